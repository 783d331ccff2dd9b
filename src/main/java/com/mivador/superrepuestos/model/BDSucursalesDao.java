/*
 * Persists BDSucursales objects in the SUCURSALES table: an INTEGER PRIMARY KEY idsucursal plus
 * nine TEXT columns. greenDAO's AbstractDao drives the calls. It uses bindValues to fill insert
 * statements, the readEntity methods to build or refresh objects from cursor rows, and
 * updateKeyAfterInsert with getKey to keep the primary key in the entity. Column positions are
 * shared by Properties, createTable, the bind indexes (ordinal plus one) and the cursor indexes
 * (offset plus ordinal), so all of them must change together.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table &quot;SUCURSALES&quot;.
*/
public class BDSucursalesDao extends AbstractDao<BDSucursales, Long> {

    public static final String TABLENAME = "SUCURSALES";

    /**
     * Properties of entity BDSucursales.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * There are ten properties, at ordinals 0 to 9; the key is the only one with the
         * primary-key flag.
         */
        public final static Property idsucursal = new Property(0, Long.class, "idsucursal", true, "idsucursal");
        public final static Property nombre = new Property(1, String.class, "nombre", false, "nombre");
        public final static Property direccion = new Property(2, String.class, "direccion", false, "direccion");
        public final static Property imagen = new Property(3, String.class, "imagen", false, "imagen");
        public final static Property pbx = new Property(4, String.class, "pbx", false, "pbx");
        public final static Property fax = new Property(5, String.class, "fax", false, "fax");
        /**
         * latitud and longitud are kept as text, so code that needs numbers has to parse the
         * strings read back.
         */
        public final static Property latitud = new Property(6, String.class, "latitud", false, "latitud");
        public final static Property longitud = new Property(7, String.class, "longitud", false, "longitud");
        public final static Property idzona = new Property(8, String.class, "idzona", false, "idzona");
        public final static Property idpais = new Property(9, String.class, "idpais", false, "idpais");
    };


    public BDSucursalesDao(DaoConfig config) {
        super(config);
    }
    
    public BDSucursalesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating a table that
        // already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // idsucursal is declared INTEGER PRIMARY KEY, which makes it SQLite's row id, so an insert
        // with it NULL gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "'SUCURSALES' (" + //
                "'idsucursal' INTEGER PRIMARY KEY ," + // 0: idsucursal
                "'nombre' TEXT ," + // 1: nombre
                "'direccion' TEXT ," + // 2: direccion
                "'imagen' TEXT ," + // 3: imagen
                "'pbx' TEXT ," + // 4: pbx
                "'fax' TEXT ," + // 5: fax
                "'latitud' TEXT ," + // 6: latitud
                "'longitud' TEXT ," + // 7: longitud
                "'idzona' TEXT ," + // 8: idzona
                "'idpais' TEXT);"); // 9: idpais
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SUCURSALES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDSucursales entity) {
        // The insert statement is reused, so clearing resets all ten parameters to NULL before
        // this entity's values are bound. Skipping it would let a null direccion, say, keep the
        // previous entity's value.
        stmt.clearBindings();
 
        Long idsucursal = entity.getIdsucursal();
        // A null id leaves parameter 1 NULL, so SQLite assigns the key.
        if (idsucursal != null) {
            stmt.bindLong(1, idsucursal);
        }
 
        // The nine text fields are bound only when non-null, because SQLiteStatement.bindString
        // rejects null; a null one is stored as NULL.
        String nombre = entity.getNombre();
        if (nombre != null) {
            stmt.bindString(2, nombre);
        }
        String direccion = entity.getDireccion();
        if (direccion != null) {
            stmt.bindString(3, direccion);
        }
        String imagen = entity.getImagen();
        if (imagen != null) {
            stmt.bindString(4, imagen);
        }
        String pbx = entity.getPbx();
        if (pbx != null) {
            stmt.bindString(5, pbx);
        }
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(6, fax);
        }
        String latitud = entity.getLatitud();
        if (latitud != null) {
            stmt.bindString(7, latitud);
        }
        String longitud = entity.getLongitud();
        if (longitud != null) {
            stmt.bindString(8, longitud);
        }
        String idzona = entity.getIdzona();
        if (idzona != null) {
            stmt.bindString(9, idzona);
        }
        String idpais = entity.getIdpais();
        if (idpais != null) {
            stmt.bindString(10, idpais);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column only, at offset; NULL is returned as null rather than as a number
        // from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BDSucursales readEntity(Cursor cursor, int offset) {
        // Constructor arguments are in column order 0 to 9. If these columns start at cursor index
        // 5 in a joined query, offset is 5 and idpais comes from index 14. Text columns that are
        // NULL come back as null from getString.
        BDSucursales entity = new BDSucursales( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idsucursal
            cursor.getString(offset + 1), // nombre
            cursor.getString(offset + 2), // direccion
            cursor.getString(offset + 3), // imagen
            cursor.getString(offset + 4), // pbx
            cursor.getString(offset + 5), // fax
            cursor.getString(offset + 6), // latitud
            cursor.getString(offset + 7), // longitud
            cursor.getString(offset + 8), // idzona
            cursor.getString(offset + 9) // idpais
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BDSucursales entity, int offset) {
        // Replaces every field of an existing object, key included, with the row's values rather
        // than creating a new object.
        entity.setIdsucursal(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNombre(cursor.getString(offset + 1));
        entity.setDireccion(cursor.getString(offset + 2));
        entity.setImagen(cursor.getString(offset + 3));
        entity.setPbx(cursor.getString(offset + 4));
        entity.setFax(cursor.getString(offset + 5));
        entity.setLatitud(cursor.getString(offset + 6));
        entity.setLongitud(cursor.getString(offset + 7));
        entity.setIdzona(cursor.getString(offset + 8));
        entity.setIdpais(cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BDSucursales entity, long rowId) {
        // Writes the id SQLite assigned on insert into the entity, so it can be found again by
        // key.
        entity.setIdsucursal(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BDSucursales entity) {
        // Null when the entity is null or has not been given an id yet.
        if(entity != null) {
            return entity.getIdsucursal();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that BDSucursales objects may be modified after construction, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
