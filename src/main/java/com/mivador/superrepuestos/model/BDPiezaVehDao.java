/*
 * Maps BDPiezasVeh objects to the PIEZA SQLite table for greenDAO's AbstractDao, which calls these
 * methods. Four things must agree on column positions: the ordinals in Properties, the column
 * order in createTable, the bind index in bindValues (ordinal plus one) and the cursor index in
 * both readEntity methods (offset plus ordinal). After an insert, the base class passes the new
 * row id to updateKeyAfterInsert. getKey then returns that id for later updates and deletes.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table &quot;PIEZA&quot;.
*/
public class BDPiezaVehDao extends AbstractDao<BDPiezasVeh, Long> {

    public static final String TABLENAME = "PIEZA";

    /**
     * Properties of entity BDPiezasVeh.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag. Reordering or adding a property means moving
         * createTable, bindValues and both readEntity methods to the same positions.
         */
        public final static Property idpieza = new Property(0, Long.class, "idpieza", true, "idpieza");
        public final static Property nombre = new Property(1, String.class, "nombre", false, "nombre");
        public final static Property duracionkm = new Property(2, String.class, "duracionkm", false, "duracionkm");
        public final static Property duraciontiempo = new Property(3, String.class, "duraciontiempo", false, "duraciontiempo");
    };


    public BDPiezaVehDao(DaoConfig config) {
        super(config);
    }
    
    public BDPiezaVehDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With false, a second call fails because PIEZA already exists; with true, that second
        // call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PIEZA' (" + //
                "'idpieza' INTEGER PRIMARY KEY ," + // 0: idpieza
                "'nombre' TEXT," + // 1: nombre
                "'duracionkm' TEXT," + // 2: duracionkm
                "'duraciontiempo' TEXT);"); // 3: duraciontiempo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PIEZA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDPiezasVeh entity) {
        // The base class reuses the compiled statement across inserts. Clearing first sets every
        // parameter back to NULL, so a field left unbound below cannot keep the previous entity's
        // value.
        stmt.clearBindings();
 
        Long idpieza = entity.getIdpieza();
        // idpieza is an INTEGER PRIMARY KEY, so leaving it NULL makes SQLite pick the row id
        // itself, for example 1 in an empty table.
        if (idpieza != null) {
            stmt.bindLong(1, idpieza);
        }
 
        // nombre, duracionkm and duraciontiempo are bound only when non-null, because
        // SQLiteStatement.bindString rejects null; a null one is stored as NULL.
        String nombre = entity.getNombre();
        if (nombre != null) {
            stmt.bindString(2, nombre);
        }
        String duracionkm = entity.getDuracionkm();
        if (duracionkm != null) {
            stmt.bindString(3, duracionkm);
        }
        String duraciontiempo = entity.getDuraciontiempo();
        if (duraciontiempo != null) {
            stmt.bindString(4, duraciontiempo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong yields a number, not null, for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BDPiezasVeh readEntity(Cursor cursor, int offset) {
        // offset is where idpieza sits in the cursor. If a query puts three other columns first,
        // offset is 3 and nombre comes from column 4.
        BDPiezasVeh entity = new BDPiezasVeh( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idpieza
            cursor.getString(offset + 1), // nombre
            cursor.getString(offset + 2), // duracionkm
            cursor.getString(offset + 3) // duraciontiempo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BDPiezasVeh entity, int offset) {
        entity.setIdpieza(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNombre(cursor.getString(offset + 1));
        entity.setDuracionkm(cursor.getString(offset + 2));
        entity.setDuraciontiempo(cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BDPiezasVeh entity, long rowId) {
        // A key that was null before the insert becomes the row id SQLite returned, so getKey
        // works on this object right away.
        entity.setIdpieza(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BDPiezasVeh entity) {
        if(entity != null) {
            return entity.getIdpieza();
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
