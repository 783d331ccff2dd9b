package com.mivador.superrepuestos.model;

import static org.junit.Assert.assertEquals;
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
        session = new DaoMaster(db).newSession();
    }

    @Test
    public void everyTableOfTheSessionExistsAndStartsEmpty() {
        AbstractDao<?, ?>[] daos = {session.getUsuarioDao(), session.getVehiculosUsuariosDao(), session.getPiezasVehDao(),
                session.getPais(), session.getBitacordaDao(), session.getPromocionDao(), session.getEventoDao(),
                session.getSucursalesDao(), session.getShowcaseDao(), session.getEstadodao(), session.getGasolinaDao(),
                session.getCombustibleDao(), session.getValorvehiDao()};
        for (AbstractDao<?, ?> dao : daos) {
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{dao.getTablename()});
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
        Cursor c = db.query(usuariodao.getTablename(), usuariodao.getAllColumns(), null, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("7", c.getString(0));
        assertEquals("Ana Pérez", c.getString(1));
        assertEquals("ana@x.com", c.getString(3));
        assertEquals("1", c.getString(4));
        assertEquals("tok123", c.getString(5));
        c.close();
    }
}
