/*
 * Maps BDEvento objects to the five-column EVENTO table through greenDAO's AbstractDao, with one
 * numbering for every step: property ordinal n is cursor column offset + n and statement parameter
 * n + 1. bindValues fills a prepared statement for insert or update, readKey and readEntity build
 * or refresh an entity from a cursor row, and updateKeyAfterInsert writes the row id back into the
 * entity.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class BDEventoDao extends AbstractDao<BDEvento, Long> {


    public static final String TABLENAME = "EVENTO";

    public static class Properties {
        /**
         * Ordinals 0 to 4 must follow createTable's column order; ideventoynotica is the only
         * primary key property.
         */
        public final static Property ideventoynotica = new Property(0, Long.class, "ideventoynotica", true, "ideventoynotica");
        public final static Property titulo = new Property(1, String.class, "titulo", false, "titulo");
        public final static Property imagen = new Property(2, String.class, "imagen", false, "imagen");
        public final static Property textoredsocial = new Property(3, String.class, "textoredsocial", false, "textoredsocial");
        public final static Property descripcion = new Property(4, String.class, "descripcion", false, "descripcion");

    }


    public BDEventoDao(DaoConfig config) {
        super(config);
    }
    
    public BDEventoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is INTEGER PRIMARY KEY without AUTOINCREMENT. A bound key is stored as given,
        // while an unbound one gets one more than the current largest row id. If row 10 was the
        // largest and was deleted, leaving 9 as the largest, the next unbound key is 10 again.
        db.execSQL("CREATE TABLE " + constraint + "'EVENTO' (" +
                "'ideventoynotica' INTEGER PRIMARY KEY ," + // 0: ideventoynotica
                "'titulo' TEXT," + // 1: titulo
                "'imagen' TEXT," + // 2: imagen
                "'textoredsocial' TEXT,"+
                "'descripcion' TEXT);"); // 4: descripcion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENTO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDEvento entity) {
        // Clearing first stops a null field from keeping a value bound for the previous entity on
        // this reused statement.
        stmt.clearBindings();
 
        Long ideventoynotica = entity.getIdeventoynotica();
        // When the key is set, the entity's own key is stored; because the key column is unique,
        // two rows cannot share it.
        if (ideventoynotica != null) {
            stmt.bindLong(1, ideventoynotica);
        }
 
        // bindString rejects null, so a null text field is left unbound and stored as NULL.
        String titulo = entity.getTitulo();
        if (titulo != null) {
            stmt.bindString(2, titulo);
        }
        String imagen = entity.getImagen();
        if (imagen != null) {
            stmt.bindString(3, imagen);
        }
        String textoredsocial = entity.getTextoredsocial();
        if (textoredsocial != null) {
            stmt.bindString(4, textoredsocial);
        }
        String descripcion = entity.getDescripcion();
        if (descripcion != null) {
            stmt.bindString(5, descripcion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public BDEvento readEntity(Cursor cursor, int offset) {
        // The arguments must follow BDEvento's constructor order: key, titulo, imagen,
        // textoredsocial, descripcion.
        BDEvento entity = new BDEvento(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ideventoynotica
            cursor.getString(offset + 1), // titulo
            cursor.getString(offset + 2), // imagen
            cursor.getString(offset + 3), // textoredsocial
            cursor.getString(offset + 4)
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BDEvento entity, int offset) {
        // Refreshes an existing object field by field from the row that starts at offset.
        entity.setIdeventoynotica(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitulo(cursor.getString(offset + 1));
        entity.setImagen(cursor.getString(offset + 2));
        entity.setTextoredsocial(cursor.getString(offset + 3));
        entity.setDescripcion(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BDEvento entity, long rowId) {
        // Records the row id SQLite used, which equals the bound key when one was given.
        entity.setIdeventoynotica(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BDEvento entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getIdeventoynotica();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that BDEvento can be changed, as
        // updateKeyAfterInsert and the in-place readEntity require.
        return true;
    }

}
