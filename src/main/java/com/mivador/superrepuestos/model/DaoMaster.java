/*
 * Entry point for the greenDAO schema. It creates or drops all thirteen tables, registers the
 * thirteen DAO classes so their configs land in daoConfigMap, and hands out DaoSession objects
 * that share that map and the open database. The usual order is: an OpenHelper opens the database
 * and creates the tables on first run, the database is passed to new DaoMaster(db), and
 * newSession() then gives access to each DAO. A new table has to be added in createAllTables,
 * dropAllTables and the constructor.
 */
package com.mivador.superrepuestos.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs that DaoSession builds.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on existing installs,
     * which in DevOpenHelper erases every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        BDUsuarioDao.createTable(db, ifNotExists);
        BDVehiculosUsuarioDao.createTable(db, ifNotExists);
        BDPiezaVehDao.createTable(db, ifNotExists);
        BDPaisDao.createTable(db, ifNotExists);
        BDBitacoraVehiculoDao.createTable(db, ifNotExists);
        BDPromocionDao.createTable(db, ifNotExists);
        BDEventoDao.createTable(db, ifNotExists);
        BDSucursalesDao.createTable(db, ifNotExists);
        BDShowcaseDao.createTable(db, ifNotExists);
        DBEstadoDao.createTable(db, ifNotExists);
        DBGasolinaDao.createTable(db, ifNotExists);
        DBCombustibleDao.createTable(db, ifNotExists);
        DBValorVehiGalonDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        BDUsuarioDao.dropTable(db, ifExists);
        BDVehiculosUsuarioDao.dropTable(db, ifExists);
        BDPiezaVehDao.dropTable(db, ifExists);
        BDPaisDao.dropTable(db, ifExists);
        BDBitacoraVehiculoDao.dropTable(db, ifExists);
        BDPromocionDao.dropTable(db, ifExists);
        BDEventoDao.dropTable(db, ifExists);
        BDSucursalesDao.dropTable(db, ifExists);
        BDShowcaseDao.dropTable(db, ifExists);
        DBEstadoDao.dropTable(db, ifExists);
        DBGasolinaDao.dropTable(db, ifExists);
        DBCombustibleDao.dropTable(db, ifExists);
        DBValorVehiGalonDao.dropTable(db, ifExists);
    }

    /**
     * onUpgrade stays abstract as SQLiteOpenHelper declares it, so each subclass decides what a
     * version change does.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The version comes from SCHEMA_VERSION, so the helper and DaoMaster agree on it.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false makes CREATE TABLE fail if a table already exists; onCreate runs only when the
            // database file is new.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a table that is absent from the old schema from aborting the
            // upgrade; onCreate then rebuilds every table empty, so all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig (table name, properties) from the DAO class and
        // stores it in daoConfigMap, which every session built below reuses.
        registerDaoClass(BDUsuarioDao.class);
        registerDaoClass(BDVehiculosUsuarioDao.class);
        registerDaoClass(BDPiezaVehDao.class);
        registerDaoClass(BDPaisDao.class);
        registerDaoClass(BDBitacoraVehiculoDao.class);
        registerDaoClass(BDPromocionDao.class);
        registerDaoClass(BDEventoDao.class);
        registerDaoClass(BDSucursalesDao.class);
        registerDaoClass(BDShowcaseDao.class);
        registerDaoClass(DBEstadoDao.class);
        registerDaoClass(DBGasolinaDao.class);
        registerDaoClass(DBCombustibleDao.class);
        registerDaoClass(DBValorVehiGalonDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session, loading the same key returns the same cached entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick another scope, e.g. IdentityScopeType.None, to skip that cache.
        return new DaoSession(db, type, daoConfigMap);
    }

}
