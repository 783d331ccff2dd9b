/*
 * Stores BDShowcase objects in the SHOWCASE table, where all seven columns are INTEGER and every
 * field is a nullable Long. greenDAO's AbstractDao calls bindValues for inserts, the readEntity
 * methods to turn cursor rows into objects, and updateKeyAfterInsert and getKey to manage the
 * primary key. Column n in createTable, Properties ordinal n, bind parameter n+1 and cursor column
 * offset+n all name the same field.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table &quot;SHOWCASE&quot;.
*/
public class BDShowcaseDao extends AbstractDao<BDShowcase, Long> {

    public static final String TABLENAME = "SHOWCASE";

    /**
     * Properties of entity BDShowcase.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is at ordinal 0; the other six properties follow at 1 to 6, in the order
         * of the entity constructor.
         */
        public final static Property idshowcase = new Property(0, Long.class, "idshowcase", true, "idshowcase");
        public final static Property bitacora = new Property(1, Long.class, "bitacora", false, "bitacora");
        public final static Property menu = new Property(2, Long.class, "menu", false, "menu");
        public final static Property redessociales = new Property(3, Long.class, "redessociales", false, "redessociales");
        public final static Property sucursales = new Property(4, Long.class, "sucursales", false, "sucursales");
        public final static Property cotizacion = new Property(5, Long.class, "cotizacion", false, "cotizacion");
        public final static Property misvehiculos = new Property(6, Long.class, "misvehiculos", false, "misvehiculos");
    };


    public BDShowcaseDao(DaoConfig config) {
        super(config);
    }
    
    public BDShowcaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // idshowcase as INTEGER PRIMARY KEY is SQLite's row id, so inserting it as NULL lets
        // SQLite assign it.
        db.execSQL("CREATE TABLE " + constraint + "'SHOWCASE' (" + //
                "'idshowcase' INTEGER PRIMARY KEY ," + // 0: idshowcase
                "'bitacora' INTEGER," + // 1: bitacora
                "'menu' INTEGER," + // 2: menu
                "'redessociales' INTEGER," + // 3: redessociales
                "'sucursales' INTEGER," + // 4: sucursales
                "'cotizacion' INTEGER," + // 5: cotizacion
                "'misvehiculos' INTEGER);"); // 6: misvehiculos
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHOWCASE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDShowcase entity) {
        // Needed because the statement is reused between inserts. Without it, a field skipped
        // below would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long idshowcase = entity.getIdshowcase();
        if (idshowcase != null) {
            stmt.bindLong(1, idshowcase);
        }
 
        // Every non-key field is bound only when non-null, so a null Long is stored as NULL and
        // not as 0. Reading uses isNull to bring it back as null.
        Long bitacora = entity.getBitacora();
        if (bitacora != null) {
            stmt.bindLong(2, bitacora);
        }

        Long menu = entity.getMenu();
        if (menu != null) {
            stmt.bindLong(3, menu);
        }

        Long redessociales = entity.getRedessociales();
        if (redessociales != null) {
            stmt.bindLong(4, redessociales);
        }

        Long sucursales = entity.getSucursales();
        if (sucursales != null) {
            stmt.bindLong(5, sucursales);
        }

        Long cotizacion = entity.getCotizacion();
        if (cotizacion != null) {
            stmt.bindLong(6, cotizacion);
        }

        // Parameter 7 is misvehiculos, column 6, the last one.
        Long misvehiculo = entity.getMisvehiculos();
        if (misvehiculo != null) {
            stmt.bindLong(7, misvehiculo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BDShowcase readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before getLong, so NULL stays null in the entity.
        // With offset 2, bitacora is read from cursor column 3.
        BDShowcase entity = new BDShowcase( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idshowcase
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bitacora
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // menu
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // redessociales
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sucursales
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // cotizacion
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // misvehiculos
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BDShowcase entity, int offset) {
        // Uses the same per-column null handling as the constructor path, but writes into an
        // existing object, replacing all seven fields.
        entity.setIdshowcase(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBitacora(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMenu(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRedessociales(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSucursales(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCotizacion(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMisvehiculos(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BDShowcase entity, long rowId) {
        // After an insert with a null id, the id SQLite chose is copied into the entity and
        // returned as its key.
        entity.setIdshowcase(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BDShowcase entity) {
        // Returns null both for a null entity and for one that has no id set yet.
        if(entity != null) {
            return entity.getIdshowcase();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that BDShowcase objects can be changed after construction, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
