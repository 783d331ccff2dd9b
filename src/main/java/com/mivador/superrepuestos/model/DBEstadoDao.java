/*
 * Converts DBEstado objects to and from ESTADO rows for greenDAO. bindValues fills statement slots
 * 1 to 3, and readEntity reads cursor columns offset+0 to offset+2. readKey and getKey return the
 * id that links a row to its entity.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table &quot;ESTADO&quot;.
*/
public class DBEstadoDao extends AbstractDao<DBEstado, Long> {

    public static final String TABLENAME = "ESTADO";

    /**
     * Properties of entity DBEstado.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id_estado is flagged as the key; estado and comentario are plain text columns.
         */
        public final static Property id_estado = new Property(0, Long.class, "id_estado", true, "id_estado");
        public final static Property estado = new Property(1, String.class, "estado", false, "estado");
        public final static Property comentario = new Property(2, String.class, "comentario", false, "comentario");
    };


    public DBEstadoDao(DaoConfig config) {
        super(config);
    }
    
    public DBEstadoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id_estado is INTEGER PRIMARY KEY, the table's rowid. An entity that already carries a
        // promotion id is stored under that id, while one with a null id gets the next rowid from
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'ESTADO' (" + //
                "'id_estado' INTEGER PRIMARY KEY ," + // 0: id_estado
                "'estado' TEXT," + // 1: estado
                "'comentario' TEXT);"); // 2: comentario
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ESTADO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBEstado entity) {
        // Clearing first stops a value from the previous entity, still bound to this reused
        // statement, from reaching a row whose field is now null.
        stmt.clearBindings();
 
        Long id_estado = entity.getId_estado();
        if (id_estado != null) {
            stmt.bindLong(1, id_estado);
        }
 
        String estado = entity.getEstado();
        if (estado != null) {
            stmt.bindString(2, estado);
        }
        String comentario = entity.getComentario();
        if (comentario != null) {
            stmt.bindString(3, comentario);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 for a NULL key, since Cursor.getLong gives 0 there.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBEstado readEntity(Cursor cursor, int offset) {
        DBEstado entity = new DBEstado( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_estado
            cursor.getString(offset + 1), // estado
            cursor.getString(offset + 2) // comentario
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBEstado entity, int offset) {
        // Refreshes an existing DBEstado in place from the same three columns.
        entity.setId_estado(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEstado(cursor.getString(offset + 1));
        entity.setComentario(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBEstado entity, long rowId) {
        // For an entity stored with id 42, SQLite returns row id 42, so this rewrites the same
        // value; for a null id it fills in the id SQLite chose.
        entity.setId_estado(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBEstado entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId_estado();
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
