/*
 * Checks the greenDAO session against the database as the app's screens open it. Before each test
 * the same DevOpenHelper and database name give the connection and a new session. The tests then
 * check that each DAO's table exists and starts empty, and that a user row reads back in the
 * column order the screens use. They also check that unset text stays null after a reload, and
 * that update and delete by key reach the stored row.
 */
package com.mivador.superrepuestos.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.dao.AbstractDao;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private SQLiteDatabase db;
    private DaoSession session;

    @Before
    public void open() {
        // As the screens open it.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        // The session is built over the same connection that the raw queries below read.
        session = new DaoMaster(db).newSession();
    }

    @Test
    public void everyTableOfTheSessionExistsAndStartsEmpty() {
        // Thirteen DAOs, each checked by its own table name.
        AbstractDao<?, ?>[] daos = {session.getUsuarioDao(), session.getVehiculosUsuariosDao(), session.getPiezasVehDao(),
                session.getPais(), session.getBitacordaDao(), session.getPromocionDao(), session.getEventoDao(),
                session.getSucursalesDao(), session.getShowcaseDao(), session.getEstadodao(), session.getGasolinaDao(),
                session.getCombustibleDao(), session.getValorvehiDao()};
        for (AbstractDao<?, ?> dao : daos) {
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{dao.getTablename()});
            // The table name is the failure message, so a missing table is named.
            assertEquals(dao.getTablename(), 1, c.getCount());
            c.close();
            assertEquals(dao.getTablename(), 0, dao.count());
        }
    }

    @Test
    public void userSavedAtLoginReadsBackAsMainActivityReadsIt() {
        // LoginActivity: idusuarioapp, nombre, fechanacimiento, correo, idpais, token, menu 0, pais, "0"
        session.getUsuarioDao().insert(new BDUsuario(7L, "Ana Pérez", "1990-01-01", "ana@x.com", "1", "tok123", 0L, "El Salvador", "0"));

        BDUsuarioDao usuariodao = session.getUsuarioDao();
        // Columns come in getAllColumns order: 0 is the user id, 3 the e-mail, 4 the country and 5
        // the token.
        Cursor c = db.query(usuariodao.getTablename(), usuariodao.getAllColumns(), null, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("7", c.getString(0));
        assertEquals("Ana Pérez", c.getString(1));
        assertEquals("ana@x.com", c.getString(3));
        assertEquals("1", c.getString(4));
        assertEquals("tok123", c.getString(5));
        c.close();
    }

    @Test
    public void textIsReadBackAsSavedAndUnsetTextAsNull() {
        session.getUsuarioDao().insert(new BDUsuario(7L, "Ana", null, "ana@x.com", "1", null, 0L, "El Salvador", "0"));
        session.getBitacordaDao().insert(new BDBitacoraVehiculo());
        session.getEventoDao().insert(new BDEvento(3L, "Feria", null, null, null));
        BDVehiculosUsuario v = new BDVehiculosUsuario();
        v.setIdvehiculo(55L);
        session.getVehiculosUsuariosDao().insert(v);
        session.getSucursalesDao().insert(new BDSucursales(1L, "Centro", "Calle 1", null, "02200001", "2200-0101", "13.6900", "-89.1910", "2", "1"));
        // Clearing the session drops cached entities, so each load below reads from the database.
        session.clear();

        assertNull(session.getUsuarioDao().load(7L).getToken());
        assertEquals(1, session.getBitacordaDao().count());
        assertNull(session.getEventoDao().load(3L).getImagen());
        assertNull(session.getVehiculosUsuariosDao().loadAll().get(0).getPlaca());
        BDSucursales s = session.getSucursalesDao().load(1L);
        // Text columns keep leading zeros and trailing decimals as they were saved.
        assertEquals("02200001", s.getPbx());
        assertEquals("13.6900", s.getLatitud());
        assertEquals("-89.1910", s.getLongitud());
    }

    @Test
    public void updateAndDeleteByKeyReachTheStoredRow() {
        // LoginActivity's first showcase row, then a step marked as seen
        BDShowcaseDao showdao = session.getShowcaseDao();
        // A null key lets the insert assign the id, later read back through getIdshowcase.
        BDShowcase sh = new BDShowcase(null, 1L, 1L, 1L, 1L, 1L, 1L);
        showdao.insert(sh);
        sh.setMenu(0L);
        showdao.update(sh);
        session.clear();
        assertEquals(Long.valueOf(0), showdao.load(sh.getIdshowcase()).getMenu());

        // a vehicle as SP13 lists it keeps the server's idvehiculo as its key
        BDVehiculosUsuarioDao vehiculosdao = session.getVehiculosUsuariosDao();
        BDVehiculosUsuario v = new BDVehiculosUsuario();
        v.setIdvehiculo(55L);
        v.setPlaca("P123");
        vehiculosdao.insert(v);
        // An explicit key is kept by the insert, so the server's vehicle id stays usable for load
        // and deleteByKey.
        assertEquals(Long.valueOf(55), v.getIdvehiculo());
        v.setPlaca("P999");
        vehiculosdao.update(v);
        session.clear();
        assertEquals("P999", vehiculosdao.load(55L).getPlaca());
        vehiculosdao.deleteByKey(55L);
        assertEquals(0, vehiculosdao.count());
    }
}
