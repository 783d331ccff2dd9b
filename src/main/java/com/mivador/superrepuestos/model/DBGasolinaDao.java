/*
 * Reads and writes DBGasolina objects in the GASOLINA table through greenDAO's AbstractDao.
 * createTable and dropTable run raw SQL to set up the schema. bindValues and the two readEntity
 * forms translate between fields and columns in ordinal order, and updateKeyAfterInsert and getKey
 * keep the entity's id equal to its row id.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table &quot;GASOLINA&quot;.
*/
public class DBGasolinaDao extends AbstractDao<DBGasolina, Long> {

    public static final String TABLENAME = "GASOLINA";

    /**
     * Properties of entity DBGasolina.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 fix both the cursor column, read at offset plus ordinal, and the
         * statement slot, ordinal plus one.
         */
        public final static Property id_gasolina = new Property(0, Long.class, "id_gasolina", true, "id_gasolina");
        public final static Property preciogalon = new Property(1, String.class, "preciogalon", false, "preciogalon");
        public final static Property descripcion = new Property(2, String.class, "descripcion", false, "descripcion");
    };


    public DBGasolinaDao(DaoConfig config) {
        super(config);
    }
    
    public DBGasolinaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are single-quoted and IF NOT EXISTS is added on request; the price column is TEXT,
        // so SQLite stores it exactly as the string given.
        db.execSQL("CREATE TABLE " + constraint + "'GASOLINA' (" + //
                "'id_gasolina' INTEGER PRIMARY KEY ," + // 0: id_gasolina
                "'preciogalon' TEXT," + // 1: preciogalon
                "'descripcion' TEXT);"); // 2: descripcion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true, the drop
        // is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GASOLINA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBGasolina entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the next rowid on insert; a set id, such as
        // 1, is written under that value.
        Long id_gasolina = entity.getId_gasolina();
        if (id_gasolina != null) {
            stmt.bindLong(1, id_gasolina);
        }
 
        String preciogalon = entity.getPreciogalon();
        if (preciogalon != null) {
            stmt.bindString(2, preciogalon);
        }
        String descripcion = entity.getDescripcion();
        if (descripcion != null) {
            stmt.bindString(3, descripcion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check guards the key because getLong returns 0 for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBGasolina readEntity(Cursor cursor, int offset) {
        // The column order here must match createTable: offset+1 is preciogalon and offset+2 is
        // descripcion, and getString gives null for NULL columns.
        DBGasolina entity = new DBGasolina( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_gasolina
            cursor.getString(offset + 1), // preciogalon
            cursor.getString(offset + 2) // descripcion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBGasolina entity, int offset) {
        entity.setId_gasolina(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPreciogalon(cursor.getString(offset + 1));
        entity.setDescripcion(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBGasolina entity, long rowId) {
        // Keeps the in-memory object's id equal to the row SQLite wrote.
        entity.setId_gasolina(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBGasolina entity) {
        if(entity != null) {
            return entity.getId_gasolina();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
