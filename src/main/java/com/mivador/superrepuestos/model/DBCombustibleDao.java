/*
 * Maps DBCombustible objects to rows of the COMBUSTIBLE table for greenDAO's AbstractDao, which
 * calls these hooks when it inserts, loads or updates. bindValues copies fields into a reused
 * statement at 1-based slots, and readEntity takes 0-based cursor columns starting at an offset
 * the caller gives. After an insert, updateKeyAfterInsert stores the new row id back on the
 * object. The Properties ordinals, the column order in createTable and the indexes used in both
 * directions must stay in step.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table &quot;COMBUSTIBLE&quot;.
*/
public class DBCombustibleDao extends AbstractDao<DBCombustible, Long> {

    public static final String TABLENAME = "COMBUSTIBLE";

    /**
     * Properties of entity DBCombustible.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property lists its ordinal, Java type, property name, primary-key flag and column
         * name; SQL uses the last one, so galon100km maps to the column Galon100km.
         */
        public final static Property id_combustible = new Property(0, Long.class, "id_combustible", true, "id_combustible");
        public final static Property kmGalon = new Property(1, String.class, "kmGalon", false, "kmGalon");
        public final static Property galon100km = new Property(2, String.class, "galon100km", false, "Galon100km");
        public final static Property costo100Km = new Property(3, String.class, "costo100Km", false, "Costo100Km");
        public final static Property costoDistancia = new Property(4, String.class, "costoDistancia", false, "CostoDistancia");
        public final static Property galonConsumido = new Property(5, String.class, "galonConsumido", false, "GalonConsumido");
        public final static Property id_vehiculo = new Property(6, String.class, "id_vehiculo", false, "id_vehiculo");
        public final static Property fecha = new Property(7, String.class, "fecha", false, "fecha");
    };


    public DBCombustibleDao(DaoConfig config) {
        super(config);
    }
    
    public DBCombustibleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id_combustible SQLite's rowid, so an insert with no id lets
        // SQLite pick one; every other column, including the numeric readings and fecha, is TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'COMBUSTIBLE' (" + //
                "'id_combustible' INTEGER PRIMARY KEY ," + // 0: id_combustible
                "'kmGalon' TEXT," + // 1: kmGalon
                "'Galon100km' TEXT," + // 2: galon100km
                "'Costo100Km' TEXT," + // 3: costo100Km
                "'CostoDistancia' TEXT," + // 4: costoDistancia
                "'GalonConsumido' TEXT," + // 5: galonConsumido
                "'id_vehiculo' TEXT," + // 6: id_vehiculo
                "'fecha' TEXT);"); // 7: fecha
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMBUSTIBLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBCombustible entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // field is then skipped and is stored as SQL NULL.
        stmt.clearBindings();
 
        Long id_combustible = entity.getId_combustible();
        if (id_combustible != null) {
            stmt.bindLong(1, id_combustible);
        }
 
        String kmGalon = entity.getKmGalon();
        if (kmGalon != null) {
            stmt.bindString(2, kmGalon);
        }
        String galon100km = entity.getGalon100km();
        if (galon100km != null) {
            stmt.bindString(3, galon100km);
        }
        String costo100Km = entity.getCosto100Km();
        if (costo100Km != null) {
            stmt.bindString(4, costo100Km);
        }
        String costoDistancia = entity.getCostoDistancia();
        if (costoDistancia != null) {
            stmt.bindString(5, costoDistancia);
        }
        String galonConsumido = entity.getGalonConsumido();
        if (galonConsumido != null) {
            stmt.bindString(6, galonConsumido);
        }
        String id_vehiculo = entity.getId_vehiculo();
        if (id_vehiculo != null) {
            stmt.bindString(7, id_vehiculo);
        }
        String fecha = entity.getFecha();
        if (fecha != null) {
            // Bind slots are the ordinal plus one: fecha has ordinal 7 and goes to slot 8.
            stmt.bindString(8, fecha);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong would turn a NULL key into 0, so the isNull check is needed to return null
        // instead.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBCombustible readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the cursor; with offset 3,
        // id_combustible is read from column 3 and fecha from column 10.
        DBCombustible entity = new DBCombustible( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_combustible
            cursor.getString(offset + 1), // kmGalon
            cursor.getString(offset + 2), // galon100km
            cursor.getString(offset + 3), // costo100Km
            cursor.getString(offset + 4), // costoDistancia
            cursor.getString(offset + 5), // galonConsumido
            cursor.getString(offset + 6), // id_vehiculo
            cursor.getString(offset + 7) // fecha
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBCombustible entity, int offset) {
        // Uses the same column mapping as the constructor form, but overwrites an existing entity
        // instead of creating one.
        entity.setId_combustible(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKmGalon(cursor.getString(offset + 1));
        entity.setGalon100km(cursor.getString(offset + 2));
        entity.setCosto100Km(cursor.getString(offset + 3));
        entity.setCostoDistancia(cursor.getString(offset + 4));
        entity.setGalonConsumido(cursor.getString(offset + 5));
        entity.setId_vehiculo(cursor.getString(offset + 6));
        entity.setFecha(cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBCombustible entity, long rowId) {
        // Because the key is the rowid, the insert's row id is the entity's id; writing it back
        // lets later updates and deletes find the row.
        entity.setId_combustible(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBCombustible entity) {
        if(entity != null) {
            return entity.getId_combustible();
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
