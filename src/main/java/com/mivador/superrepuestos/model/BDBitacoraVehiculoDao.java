/*
 * Maps BDBitacoraVehiculo objects to the BITACORAVEHICULO table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity into a prepared
 * statement for insert or update, and readKey and both readEntity methods copy a cursor row back.
 * One numbering ties them together: property ordinal n is cursor column offset + n and statement
 * parameter n + 1, because SQLite parameters start at 1. After an insert, updateKeyAfterInsert
 * stores the new row id in the entity.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class BDBitacoraVehiculoDao extends AbstractDao<BDBitacoraVehiculo, Long> {

    public static final String TABLENAME = "BITACORAVEHICULO";

    /**
     * Properties of entity BDBitacoraVehiculo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must match the column order in createTable and the bind and read
         * positions below; only the key is flagged as primary key.
         */
        public final static Property iddetallebitacora = new Property(0, Long.class, "iddetallebitacora", true, "iddetallebitacora");
        public final static Property idpieza = new Property(1, String.class, "idpieza", false, "idpieza");
        public final static Property nombrepieza = new Property(2, String.class, "nombrepieza", false, "nombrepieza");
        public final static Property fechanotificacion = new Property(3, String.class, "fechanotificacion", false, "fechanotificacion");
        public final static Property fechacompra = new Property(4, String.class, "fechacompra", false, "fechacompra");
        public final static Property comentario = new Property(5, String.class, "comentario", false, "comentario");
        public final static Property duracion = new Property(6, String.class, "duracion", false, "duracion");
    }


    public BDBitacoraVehiculoDao(DaoConfig config) {
        super(config);
    }
    
    public BDBitacoraVehiculoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so calling it
        // again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give an unbound key a value larger than any used before, even
        // after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "'BITACORAVEHICULO' (" +
                "'iddetallebitacora' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: iddetallebitacora
                "'idpieza' TEXT," + // 1: idpieza
                "'nombrepieza' TEXT," + // 2: nombrepieza
                "'fechanotificacion' TEXT," + // 3: fechanotificacion
                "'fechacompra' TEXT," + // 4: fechacompra
                "'comentario' TEXT," + // 5: comentario
                "'duracion' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BITACORAVEHICULO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDBitacoraVehiculo entity) {
        // The statement is reused across entities; clearing first keeps a null field from carrying
        // over the previous entity's bound value.
        stmt.clearBindings();
 
        Long iddetallebitacora = entity.getIddetallebitacora();
        // A null key leaves parameter 1 unbound, so SQLite picks the key on insert and
        // updateKeyAfterInsert then records it.
        if (iddetallebitacora != null) {
            stmt.bindLong(1, iddetallebitacora);
        }
 
        // bindString rejects null, so a null text field is left unbound and stored as NULL on an
        // insert or update.
        String idpieza = entity.getIdpieza();
        if (idpieza != null) {
            stmt.bindString(2, idpieza);
        }
        String nombrepieza = entity.getNombrepieza();
        if (nombrepieza != null) {
            stmt.bindString(3, nombrepieza);
        }
        String fechanotificacion = entity.getFechanotificacion();
        if (fechanotificacion != null) {
            stmt.bindString(4, fechanotificacion);
        }
        String fechacompra = entity.getFechacompra();
        if (fechacompra != null) {
            stmt.bindString(5, fechacompra);
        }
        String comentario = entity.getComentario();
        if (comentario != null) {
            stmt.bindString(6, comentario);
        }
        String duracion = entity.getDuracion();
        if (duracion != null) {
            stmt.bindString(7, duracion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's columns begin in the cursor; the isNull check
        // turns a NULL key into null instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public BDBitacoraVehiculo readEntity(Cursor cursor, int offset) {
        // Values go to the seven-argument constructor by position, so its parameter order must
        // stay the same as the column order.
        BDBitacoraVehiculo entity = new BDBitacoraVehiculo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // iddetallebitacora
            cursor.getString(offset + 1), // idpieza
            cursor.getString(offset + 2), // nombrepieza
            cursor.getString(offset + 3), // fechanotificacion
            cursor.getString(offset + 4),// fechacompra
                    cursor.getString(offset + 5),// comentario
                    cursor.getString(offset + 6)
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BDBitacoraVehiculo entity, int offset) {
        // Overwrites all seven fields of an existing object from the row, so no earlier value
        // survives.
        entity.setIddetallebitacora(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdpieza(cursor.getString(offset + 1));
        entity.setNombrepieza(cursor.getString(offset + 2));
        entity.setFechanotificacion(cursor.getString(offset + 3));
        entity.setFechacompra(cursor.getString(offset + 4));
        entity.setComentario(cursor.getString(offset + 5));
        entity.setDuracion(cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BDBitacoraVehiculo entity, long rowId) {
        // For example, if the largest key ever used is 41, an insert with a null key gets 42, and
        // the entity's key becomes 42.
        entity.setIddetallebitacora(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BDBitacoraVehiculo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getIddetallebitacora();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, telling the base class that this entity can be changed, which the key
        // write-back and the in-place read above both do.
        return true;
    }
}
