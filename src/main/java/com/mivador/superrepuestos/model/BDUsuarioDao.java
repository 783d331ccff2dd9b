/*
 * Maps BDUsuario objects to rows of the SQLite table USUARIO through greenDAO's AbstractDao, keyed
 * by the Long idusuarioapp. The static createTable and dropTable manage the table itself. greenDAO
 * calls the instance overrides: bindValues fills an insert or update statement from an entity,
 * readKey and the two readEntity methods turn cursor columns back into values, and
 * updateKeyAfterInsert copies the new rowid into the entity. The Properties ordinals, the column
 * order in createTable, the bind indexes and the cursor offsets all follow one order, so a column
 * change has to be made in every one of them.
 */
package com.mivador.superrepuestos.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class BDUsuarioDao extends AbstractDao<BDUsuario, Long> {

    /**
     * Has to match the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "USUARIO";

    /**
     * Properties of entity BDUsuario.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name,
         * and only idusuarioapp is flagged as key. The ordinal is the cursor position readEntity
         * reads and one below the bind index, e.g. correo at ordinal 3 is read from offset + 3 and
         * bound at index 4.
         */
        public final static Property idusuarioapp = new Property(0, Long.class, "idusuarioapp", true, "idusuarioapp");
        public final static Property nombre = new Property(1, String.class, "nombre", false, "nombre");
        public final static Property fechanacimiento = new Property(2, String.class, "fechanacimiento", false, "fechanacimiento");
        public final static Property correo = new Property(3, String.class, "correo", false, "correo");
        public final static Property idpais = new Property(4, String.class, "idpais", false, "idpais");
        public final static Property token = new Property(5, String.class, "token", false, "token");
        /**
         * menu is the only Long besides the key, so it is the only other column read through
         * isNull and getLong.
         */
        public final static Property menu = new Property(6, Long.class, "menu", false, "menu");
        public final static Property pais = new Property(7, String.class, "pais", false, "pais");
        public final static Property estados = new Property(8, String.class, "estados", false, "estados");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao; the second also ties the DAO to
     * a DaoSession.
     */
    public BDUsuarioDao(DaoConfig config) {
        super(config);
    }

    public BDUsuarioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'USUARIO' (...),
        // so calling it on an existing table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // idusuarioapp is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the
        // rowid, so inserting a row with no id lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "'USUARIO' (" +
                "'idusuarioapp' INTEGER PRIMARY KEY ," + // 0: idusuarioapp
                "'nombre' TEXT," + // 1: nombre
                "'fechanacimiento' TEXT," + // 2: fechanacimiento
                "'correo' TEXT," + // 3: correo
                "'idpais' TEXT," + // 4: idpais
                "'token' TEXT," + // 5: token
                "'menu' TEXT," + // 6: menu
                "'pais' TEXT," + // 7: pais
                "'estados' TEXT);"); // 8: estados
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USUARIO'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, BDUsuario entity) {
        // greenDAO reuses the compiled statement, so clearing first keeps a field that is null now
        // from carrying over the value bound for the previous entity; unbound parameters are
        // written as NULL.
        stmt.clearBindings();

        // Bind indexes are 1-based, one above the property ordinal: idusuarioapp is ordinal 0 and
        // index 1, estados ordinal 8 and index 9.
        Long idusuarioapp = entity.getIdusuarioapp();
        // Leaving a null key unbound inserts NULL into the rowid alias, so SQLite picks the next
        // rowid, which updateKeyAfterInsert then writes back.
        if (idusuarioapp != null) {
            stmt.bindLong(1, idusuarioapp);
        }
        // Android's bindString rejects null, so these text fields are bound only when non-null.
        String nombre = entity.getNombre();
        if (nombre != null) {
            stmt.bindString(2, nombre);
        }
        String fechanacimiento = entity.getFechanacimiento();
        if (fechanacimiento != null) {
            stmt.bindString(3, fechanacimiento);
        }
        String correo = entity.getCorreo();
        if (correo != null) {
            stmt.bindString(4, correo);
        }
        String idpais = entity.getIdpais();
        if (idpais != null) {
            stmt.bindString(5, idpais);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }

        Long menu = entity.getMenu();
        if (menu != null) {
            stmt.bindLong(7, menu);
        }
        String pais = entity.getPais();
        if (pais != null) {
            stmt.bindString(8, pais);
        }
        String estados = entity.getEstados();
        if (estados != null) {
            stmt.bindString(9, estados);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first column of this entity's block, hence offset + 0; the isNull
        // check gives null instead of a number for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BDUsuario readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query and
        // higher when other columns come first. Long columns go through isNull because getLong
        // cannot yield null, while getString already returns null for NULL.
        BDUsuario entity = new BDUsuario(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idusuarioapp
                cursor.getString(offset + 1), // nombre
                cursor.getString(offset + 2), // fechanacimiento
                cursor.getString(offset + 3), // correo
                cursor.getString(offset + 4), // idpais
                cursor.getString(offset + 5), // token
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // menu
                cursor.getString(offset + 7), // pais
                cursor.getString(offset + 8) // estados
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BDUsuario entity, int offset) {
        // Refills an existing object in place from the same column positions, overwriting every
        // field with what the row holds, nulls included.
        entity.setIdusuarioapp(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNombre(cursor.getString(offset + 1));
        entity.setFechanacimiento(cursor.getString(offset + 2));
        entity.setCorreo(cursor.getString(offset + 3));
        entity.setIdpais(cursor.getString(offset + 4));
        entity.setToken(cursor.getString(offset + 5));
        entity.setMenu(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPais(cursor.getString(offset + 7));
        entity.setEstados(cursor.getString(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(BDUsuario entity, long rowId) {
        // Because idusuarioapp aliases the rowid, the rowid SQLite returns is the key itself;
        // writing it back gives a freshly inserted entity its id, e.g. an entity saved with a null
        // id into an empty table gets 1.
        entity.setIdusuarioapp(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(BDUsuario entity) {
        // A null entity yields a null key rather than a NullPointerException; an entity that was
        // never given an id also yields null.
        if (entity != null) {
            return entity.getIdusuarioapp();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write values into the entity, such as the key set by
        // updateKeyAfterInsert.
        return true;
    }

}
