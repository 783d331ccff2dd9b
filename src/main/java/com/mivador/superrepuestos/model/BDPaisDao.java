/*
 * Converts between BDPais objects and the two-column PAIS table, using the same position scheme as
 * the other greenDAO DAOs: idpais is cursor column offset + 0 and statement parameter 1, and
 * nombre is offset + 1 and parameter 2. A key left unbound on insert is assigned by SQLite and
 * then written back into the entity.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PAIS".
*/
public class BDPaisDao extends AbstractDao<BDPais, Long> {

    public static final String TABLENAME = "PAIS";

    /**
     * Properties of entity BDPais.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match createTable's column order; idpais is the primary key
         * property.
         */
        public final static Property idpais = new Property(0, Long.class, "idpais", true, "idpais");
        public final static Property nombre = new Property(1, String.class, "nombre", false, "nombre");
    };


    public BDPaisDao(DaoConfig config) {
        super(config);
    }
    
    public BDPaisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring idpais as INTEGER PRIMARY KEY makes it the row id, so when no key is bound
        // SQLite picks one, and updateKeyAfterInsert later copies it into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'PAIS' (" +
                "'idpais' INTEGER PRIMARY KEY ," + // 0: idpais
                "'nombre' TEXT);"); // 1: nombre
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAIS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDPais entity) {
        // Clears values left from the previous entity on the reused statement, so a null nombre is
        // not stored with an older value.
        stmt.clearBindings();
 
        Long idpais = entity.getIdpais();
        if (idpais != null) {
            stmt.bindLong(1, idpais);
        }
 
        // bindString rejects null, so a null nombre is left unbound and stored as NULL.
        String nombre = entity.getNombre();
        if (nombre != null) {
            stmt.bindString(2, nombre);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor; a NULL key becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public BDPais readEntity(Cursor cursor, int offset) {
        // The arguments follow BDPais's constructor order: idpais first, then nombre.
        BDPais entity = new BDPais(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idpais
            cursor.getString(offset + 1) // nombre
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BDPais entity, int offset) {
        entity.setIdpais(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNombre(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BDPais entity, long rowId) {
        // Stores the row id SQLite reports, so a row inserted as row id 12 gives the entity key
        // 12.
        entity.setIdpais(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BDPais entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getIdpais();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks BDPais as changeable, which the key write-back and the in-place readEntity
        // require.
        return true;
    }
    
}
