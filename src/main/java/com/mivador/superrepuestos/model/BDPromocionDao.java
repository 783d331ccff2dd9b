/*
 * Stores BDPromocion objects in the PROMOCION table. greenDAO's AbstractDao calls bindValues to
 * fill an insert statement, readEntity to turn a cursor row into an object, and
 * updateKeyAfterInsert and getKey to track the integer primary key. Each of the five columns keeps
 * the same position everywhere: Properties ordinal n is createTable column n, bind parameter n+1
 * and cursor column offset+n. The entity's token field has no column here and is never read or
 * written.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table &quot;PROMOCION&quot;.
*/
public class BDPromocionDao extends AbstractDao<BDPromocion, Long> {

    public static final String TABLENAME = "PROMOCION";

    /**
     * Properties of entity BDPromocion.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the positions used by createTable and by the bind and read methods;
         * they must stay in step.
         */
        public final static Property idpromocion = new Property(0, Long.class, "idpromocion", true, "idpromocion");
        public final static Property titulo = new Property(1, String.class, "titulo", false, "titulo");
        public final static Property imagen = new Property(2, String.class, "imagen", false, "imagen");
        public final static Property textoredsocial = new Property(3, String.class, "textoredsocial", false, "textoredsocial");
        public final static Property restriccion = new Property(4, String.class, "restriccion", false, "restriccion");
    };


    public BDPromocionDao(DaoConfig config) {
        super(config);
    }
    
    public BDPromocionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // idpromocion is an INTEGER PRIMARY KEY, which SQLite uses as the row id, so a NULL id on
        // insert is replaced by a new one.
        db.execSQL("CREATE TABLE " + constraint + "'PROMOCION' (" + //
                "'idpromocion' INTEGER PRIMARY KEY ," + // 0: idpromocion
                "'titulo' TEXT," + // 1: titulo
                "'imagen' TEXT," + // 2: imagen
                "'textoredsocial' TEXT," + // 3: textoredsocial
                "'restriccion' TEXT);"); // 4: restriccion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROMOCION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDPromocion entity) {
        // Clearing matters because the statement is reused. Without it, a null titulo would be
        // stored as the previous promotion's titulo.
        stmt.clearBindings();
 
        Long idpromocion = entity.getIdpromocion();
        if (idpromocion != null) {
            stmt.bindLong(1, idpromocion);
        }
 
        // titulo, imagen, textoredsocial and restriccion are bound only when non-null, because
        // bindString rejects null; a null one is stored as NULL.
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
        String restriccion = entity.getRestriccion();
        if (restriccion != null) {
            stmt.bindString(5, restriccion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, keeping NULL as null instead of a number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BDPromocion readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches column order. A NULL text column
        // arrives as null from getString.
        BDPromocion entity = new BDPromocion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idpromocion
            cursor.getString(offset + 1), // titulo
            cursor.getString(offset + 2), // imagen
            cursor.getString(offset + 3), // textoredsocial
            cursor.getString(offset + 4) // restriccion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BDPromocion entity, int offset) {
        // Overwrites all five mapped fields of an existing object from the row, so unsaved local
        // changes to them are lost; token is left as it was.
        entity.setIdpromocion(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitulo(cursor.getString(offset + 1));
        entity.setImagen(cursor.getString(offset + 2));
        entity.setTextoredsocial(cursor.getString(offset + 3));
        entity.setRestriccion(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BDPromocion entity, long rowId) {
        // rowId comes from SQLite's insert. For example, inserting with a null id into a table
        // whose highest id is 7 normally gives 8, which is stored in the entity and returned as
        // its key.
        entity.setIdpromocion(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BDPromocion entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getIdpromocion();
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
