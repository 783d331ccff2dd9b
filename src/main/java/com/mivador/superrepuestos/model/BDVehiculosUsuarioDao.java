/*
 * Maps BDVehiculosUsuario objects to the SQLite table VEHICULOSUSUARIO through greenDAO, with
 * idvehiculo acting as the key. The table starts with an idvehiculosusuario INTEGER PRIMARY KEY
 * that no Property names, so greenDAO's statements, built from the Property columns, leave it out
 * and SQLite fills it from the rowid. bindValues writes an entity's 20 fields into a statement,
 * readKey and the readEntity methods read them back from cursor offsets 0 through 19, and getKey
 * and updateKeyAfterInsert both report idvehiculo. Properties ordinals, bind indexes minus one and
 * cursor offsets have to stay in the same order.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class BDVehiculosUsuarioDao extends AbstractDao<BDVehiculosUsuario, Long> {

    /**
     * Has to match the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "VEHICULOSUSUARIO";

    /**
     * Properties of entity BDVehiculosUsuario.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only idvehiculo is flagged as primary key, though the table's INTEGER PRIMARY KEY is
         * idvehiculosusuario; loads, updates and deletes by key therefore match on the idvehiculo
         * column.
         */
        public final static Property idvehiculo = new Property(0, Long.class, "idvehiculo", true, "idvehiculo");
        public final static Property idmodelo = new Property(1, Long.class, "idmodelo", false, "idmodelo");
        public final static Property modelo = new Property(2, String.class, "modelo", false, "modelo");
        public final static Property idmotor = new Property(3, Long.class, "idmotor", false, "idmotor");
        public final static Property motor = new Property(4, String.class, "motor", false, "motor");
        public final static Property idusovehiculo = new Property(5, Long.class, "idusovehiculo", false, "idusovehiculo");
        public final static Property usovehiculo = new Property(6, String.class, "usovehiculo", false, "usovehiculo");
        /**
         * kmestimado sits at ordinal 7, between usovehiculo and idtransmision, the same place it
         * takes in the constructor and in the column list.
         */
        public final static Property kmestimado = new Property(7, String.class, "kmestimado", false, "kmestimado");
        public final static Property idtransmision = new Property(8, Long.class, "idtransmision", false, "idtransmision");
        public final static Property transmision = new Property(9, String.class, "transmision", false, "transmision");
        public final static Property idtipocombustible = new Property(10, Long.class, "idtipocombustible", false, "idtipocombustible");
        public final static Property tipocombustible = new Property(11, String.class, "tipocombustible", false, "tipocombustible");
        public final static Property idmarca = new Property(12, Long.class, "idmarca", false, "idmarca");
        public final static Property marca = new Property(13, String.class, "marca", false, "marca");
        public final static Property idyear = new Property(14, Long.class, "idyear", false, "idyear");
        public final static Property year = new Property(15, String.class, "year", false, "year");
        /**
         * idusuarioapp is a String property and a TEXT column here, unlike the Long key of the
         * USUARIO table.
         */
        public final static Property idusuarioapp = new Property(16, String.class, "idusuarioapp", false, "idusuarioapp");
        public final static Property estado = new Property(17, String.class, "estado", false, "estado");
        public final static Property fechamodificacion = new Property(18, String.class, "fechamodificacion", false, "fechamodificacion");
        public final static Property placa = new Property(19, String.class, "placa", false, "placa");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao; the second also ties the DAO to
     * a DaoSession.
     */
    public BDVehiculosUsuarioDao(DaoConfig config) {
        super(config);
    }

    public BDVehiculosUsuarioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, turning the call into a no-op on an existing table instead of
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The leading idvehiculosusuario column has no Property, so the columns after it line up
        // with ordinals 0 to 19; since no statement supplies it, SQLite assigns it the rowid on
        // each insert.
        db.execSQL("CREATE TABLE " + constraint + "'VEHICULOSUSUARIO' (" +
                "'idvehiculosusuario' INTEGER PRIMARY KEY ," +
                "'idvehiculo' INTEGER," +
                "'idmodelo' INTEGER," +
                "'modelo' TEXT," +
                "'idmotor' INTEGER," +
                "'motor' TEXT," +
                "'idusovehiculo' INTEGER," +
                "'usovehiculo' TEXT," +
                "'kmestimado' TEXT," +
                "'idtransmision' INTEGER," +
                "'transmision' TEXT," +
                "'idtipocombustible' INTEGER," +
                "'tipocombustible' TEXT," +
                "'idmarca' INTEGER," +
                "'marca' TEXT," +
                "'idyear' INTEGER," +
                "'year' TEXT," +
                "'idusuarioapp' TEXT," +
                "'estado' TEXT," +
                "'fechamodificacion' TEXT," +
                "'placa' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VEHICULOSUSUARIO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDVehiculosUsuario entity) {
        // Clearing keeps a field that is null now from carrying over the value bound for the
        // previous entity on the reused statement.
        stmt.clearBindings();

        // Index is ordinal + 1: idvehiculo binds at 1 and placa at 20. A null idvehiculo goes in
        // as NULL, and because this column is not the rowid alias, SQLite generates no value for
        // it.
        Long idvehiculo = entity.getIdvehiculo();
        if (idvehiculo != null) {
            stmt.bindLong(1, idvehiculo);
        }

        Long idmodelo = entity.getIdmodelo();
        if (idmodelo != null) {
            stmt.bindLong(2, idmodelo);
        }
        // Text values go through bindString, which rejects null on Android, so like the Longs each
        // String field is bound only when non-null.
        String modelo = entity.getModelo();
        if (modelo != null) {
            stmt.bindString(3, modelo);
        }

        Long idmotor = entity.getIdmotor();
        if (idmotor != null) {
            stmt.bindLong(4, idmotor);
        }
        String motor = entity.getMotor();
        if (motor != null) {
            stmt.bindString(5, motor);
        }

        Long idusovehiculo = entity.getIdusovehiculo();
        if (idusovehiculo != null) {
            stmt.bindLong(6, idusovehiculo);
        }
        String usovehiculo = entity.getUsovehiculo();
        if (usovehiculo != null) {
            stmt.bindString(7, usovehiculo);
        }
        String kmestimado = entity.getKmestimado();
        if (kmestimado != null) {
            stmt.bindString(8, kmestimado);
        }

        Long idtransmision = entity.getIdtransmision();
        if (idtransmision != null) {
            stmt.bindLong(9, idtransmision);
        }
        String transmision = entity.getTransmision();
        if (transmision != null) {
            stmt.bindString(10, transmision);
        }

        Long idtipocombustible = entity.getIdtipocombustible();
        if (idtipocombustible != null) {
            stmt.bindLong(11, idtipocombustible);
        }
        String tipocombustible = entity.getTipocombustible();
        if (tipocombustible != null) {
            stmt.bindString(12, tipocombustible);
        }

        Long idmarca = entity.getIdmarca();
        if (idmarca != null) {
            stmt.bindLong(13, idmarca);
        }
        String marca = entity.getMarca();
        if (marca != null) {
            stmt.bindString(14, marca);
        }

        Long idyear = entity.getIdyear();
        if (idyear != null) {
            stmt.bindLong(15, idyear);
        }
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(16, year);
        }
        // The getter is called twice instead of being kept in a local; being a String,
        // idusuarioapp goes through bindString at index 17.
        if (entity.getIdusuarioapp() != null) {
            stmt.bindString(17, entity.getIdusuarioapp());
        }
        String estado = entity.getEstado();
        if (estado != null) {
            stmt.bindString(18, estado);
        }
        String fechamodificacion = entity.getFechamodificacion();
        if (fechamodificacion != null) {
            stmt.bindString(19, fechamodificacion);
        }
        // placa is the last column at index 20; a new column would continue at 21 and also needs a
        // Property, a createTable entry and a read in both readEntity methods.
        String placa = entity.getPlaca();
        if (placa != null) {
            stmt.bindString(20, placa);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the idvehiculo column, because the select lists only Property columns and
        // idvehiculosusuario is not among them; a NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BDVehiculosUsuario readEntity(Cursor cursor, int offset) {
        // Long columns (offsets 0, 1, 3, 5, 8, 10, 12, 14) go through isNull because getLong
        // cannot return null, and the rest use getString, which returns null for NULL. With offset
        // 0, for example, kmestimado comes from column 7 and is passed as the eighth argument.
        BDVehiculosUsuario entity = new BDVehiculosUsuario(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idvehiculo
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
                cursor.getString(offset + 6),
                cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
                cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10),
                cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12),
                cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14),
                cursor.getString(offset + 15),
                cursor.getString(offset + 16),
                cursor.getString(offset + 17),
                cursor.getString(offset + 18),
                cursor.getString(offset + 19)
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BDVehiculosUsuario entity, int offset) {
        // Refills an existing object from the same offsets, overwriting each field with the row's
        // value, null included.
        entity.setIdvehiculo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdmodelo(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModelo(cursor.getString(offset + 2));
        entity.setIdmotor(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMotor(cursor.getString(offset + 4));
        entity.setIdusovehiculo(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUsovehiculo(cursor.getString(offset + 6));
        entity.setKmestimado(cursor.getString(offset + 7));
        entity.setIdtransmision(cursor.isNull(offset + 8)? null :cursor.getLong(offset + 8));
        entity.setTransmision(cursor.getString(offset + 9));
        entity.setIdtipocombustible(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setTipocombustible(cursor.getString(offset + 11));
        entity.setIdmarca(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setMarca(cursor.getString(offset + 13));
        entity.setIdyear(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setYear(cursor.getString(offset + 15));
        entity.setIdusuarioapp(cursor.getString(offset + 16));
        entity.setEstado(cursor.getString(offset + 17));
        entity.setFechamodificacion(cursor.getString(offset + 18));
        entity.setPlaca(cursor.getString(offset + 19));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BDVehiculosUsuario entity, long rowId) {
        // The rowid belongs to the unmapped idvehiculosusuario column, so idvehiculo keeps the
        // server's vehicle id and stays the key.
        return entity.getIdvehiculo();
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BDVehiculosUsuario entity) {
        // A null entity yields a null key rather than a NullPointerException; an entity whose
        // idvehiculo is unset also yields null.
        if(entity != null) {
            return entity.getIdvehiculo();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write values into the entity.
        return true;
    }
    
}
