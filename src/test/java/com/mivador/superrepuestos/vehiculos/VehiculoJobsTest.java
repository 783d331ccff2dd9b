/*
 * Tests the vehicle screens from sign-in against a local backend: the my-vehicles list and its
 * pull to refresh, the registration wizard, the typed-search registration, the vehicle menu with
 * details, edit, delete and quote, and the rule that hides the add button. start only registers
 * the user; each test signs in itself, and carros registers vehicles on the backend beforehand or
 * from a second session, as another device would. Results are checked in list rows, screen texts,
 * toasts, started intents and rows of the local VEHICULOSUSUARIO table. Static helpers drive
 * pickers and lists by touch or click, and tirar fakes a downward drag on a given layout.
 */
package com.mivador.superrepuestos.vehiculos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivador.superrepuestos.Jobs;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.CambiarPlacaActivity2;
import com.mivador.superrepuestos.activity.CotizarPaso2Activity;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.MainActivity;
import com.mivador.superrepuestos.activity.RegistroVehiculoActivity;
import com.mivador.superrepuestos.activity.RegistroVehiculoActivity3;
import com.mivador.superrepuestos.activity.RegistroVehiculoActivity_2;
import com.mivador.superrepuestos.activity.VehiculosMenuActivity;
import com.mivador.superrepuestos.fragment.Cotizar_Fragment;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.ws.SP02_GetLoginUsuario;
import com.mivador.superrepuestos.ws.SP12_PostRegistroVehiculo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Vehicle jobs from the app's start: my vehicles, register (wizard, typed search), menu, edit, delete, quote. */
@RunWith(RobolectricTestRunner.class)
public class VehiculoJobsTest {

    /**
     * Credentials used for registration and sign-in, and by carros when no session is stored
     * locally.
     */
    static final String CORREO = "ana@correo.com", CLAVE = "clave1";
    /**
     * Backend built for each test; tirarYElegir holds its monitor so a refresh answer comes after
     * the tap.
     */
    BackendServer server;

    @Before
    public void start() throws Exception {
        server = Jobs.server();
        Jobs.registered("Ana Lopez", CORREO, CLAVE);
    }

    @After
    public void stop() {
        server.stop();
    }

    // ---- jobs ----

    @Test
    public void misVehiculosListsSavesKeepsOfflineAndRefreshes() throws Exception {
        // One vehicle exists on the backend before sign-in, so the first load lists it and stores
        // it in the local table.
        carros("P100");
        MainActivity main = Jobs.signIn(CORREO, CLAVE);
        // Rows read as model / plate; carros always registers the same model.
        assertEquals(List.of("Corolla / P100"), filas(main));
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "VEHICULOSUSUARIO"));

        carros("P200"); // a second device adds one; a pull shows it
        tirar(main);
        Jobs.waitFor(() -> filas(main).size() == 2);

        server.stop(); // a pull the backend does not answer keeps the saved vehicles
        tirar(main);
        Jobs.settle();
        // Offline, a new MainActivity opened with ban 0 shows my vehicles and lists both vehicles
        // from the local table.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = Jobs.open(new Intent(main, MainActivity.class).putExtra("ban", 0));
        assertEquals(List.of("Corolla / P100", "Corolla / P200"), filas(offline));
    }

    @Test
    public void wizardRegistersAVehicle() {
        MainActivity main = Jobs.signIn(CORREO, CLAVE);
        // button1 is the add button on my vehicles and starts the wizard.
        Jobs.click(main, R.id.button1);
        RegistroVehiculoActivity_2 wiz = abrir(main);
        elegir(wiz, R.id.listAnios, "2014");
        // Brand and model lists are pulled down and tapped while the refresh answer is held, so a
        // tap during a reload still picks the row that was shown.
        tirarYElegir(wiz, R.id.layoutTiendas1, R.id.listview1, "Toyota");
        tirarYElegir(wiz, R.id.layoutTiendas2, R.id.listview2, "Hilux");
        elegir(wiz, R.id.listview3, "No se"); // the "don't know" engine asks first
        // The engine dialog's btnaceptar1 confirms the don't-know choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnaceptar1).performClick();
        Jobs.waitFor(() -> true);
        assertEquals(List.of("2014", "Toyota", "Hilux", "No se"), textos(wiz, R.id.test1, R.id.test2, R.id.test3, R.id.test4));
        ViewGroup usos = (ViewGroup) wiz.findViewById(R.id.li1), trans = (ViewGroup) wiz.findViewById(R.id.li2);
        // Waits until li1 holds three use choices and li2 two transmission choices before any is
        // tapped.
        Jobs.waitFor(() -> usos.getChildCount() == 3 && trans.getChildCount() == 2);
        Jobs.click(wiz, R.id.btnRegistrar); // nothing chosen yet
        assertEquals(wiz.getString(R.string.seletransmi), ShadowToast.getTextOfLatestToast());
        // Index 1 of each group is chosen, then the plate is typed before registering.
        usos.getChildAt(1).performClick();
        trans.getChildAt(1).performClick();
        Jobs.type(wiz, R.id.edit_registro, "P300");
        Jobs.click(wiz, R.id.btnRegistrar);
        MainActivity back = abrir(wiz);
        assertEquals(List.of("Hilux / P300"), filas(back));
        // The local row keeps the year and brand as chosen and idmotor 0 for the unknown engine.
        Cursor v = db().rawQuery("SELECT year, marca, idmotor FROM VEHICULOSUSUARIO", null);
        assertTrue(v.moveToFirst());
        assertEquals(List.of("2014", "Toyota", "0"), List.of(v.getString(0), v.getString(1), v.getString(2)));
    }

    @Test
    public void typedSearchRegistersAVehicleAndKeepsUnmatchedText() {
        MainActivity main = Jobs.signIn(CORREO, CLAVE);
        Jobs.click(main, R.id.button1);
        RegistroVehiculoActivity_2 wiz = abrir(main);
        // The addcar item asks through an alert; its negative button leads to the typed-search
        // screen instead of the wizard.
        shadowOf(wiz).clickMenuItem(R.id.addcar);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        RegistroVehiculoActivity reg = abrir(wiz);
        // A welcome dialog shows on the first visit and is dismissed with btnaceptar1.
        Dialog bienvenida = ShadowDialog.getLatestDialog();
        assertTrue(bienvenida.isShowing());
        bienvenida.findViewById(R.id.btnaceptar1).performClick();

        buscar(reg, R.id.autoCompleteTextViewAnio, "201", "2015", "2015"); // typing on: a tap before the new rows takes the row shown
        buscar(reg, R.id.autoCompleteTextViewMarca, "a", "Hond", "Honda");
        buscar(reg, R.id.autoCompleteTextViewModelo, "C", "CR", "CR-V");
        buscar(reg, R.id.autoCompleteTextViewMotor, "TurboX", "TurboX"); // no match: kept with id 0
        // Transmission and use are chosen without typing, so null is passed for the text.
        buscar(reg, R.id.autoCompleteTextViewTransmision, null, "Automatica");
        buscar(reg, R.id.autoCompleteTextViewUsoVehiculo, null, "Taxi");
        Jobs.type(reg, R.id.placa, "P400");
        Jobs.click(reg, R.id.btnIngresar);
        MainActivity back = abrir(reg);
        assertEquals(List.of("CR-V / P400"), filas(back));
        // The unmatched engine is stored with its typed text and idmotor 0.
        Cursor v = db().rawQuery("SELECT year, marca, motor, idmotor, transmision, usovehiculo FROM VEHICULOSUSUARIO", null);
        assertTrue(v.moveToFirst());
        assertEquals(List.of("2015", "Honda", "TurboX", "0", "Automatica", "Taxi"),
                List.of(v.getString(0), v.getString(1), v.getString(2), v.getString(3), v.getString(4), v.getString(5)));

        // Reopening the screen with variableAtras set must show no further dialog.
        int dialogos = ShadowDialog.getShownDialogs().size();
        Jobs.open(new Intent(back, RegistroVehiculoActivity.class).putExtra("variableAtras", 1));
        assertEquals(dialogos, ShadowDialog.getShownDialogs().size()); // the welcome shows once
    }

    @Test
    public void menuShowsDetailsAndQuotesTheVehicle() throws Exception {
        carros("P100");
        // menu taps the first vehicle, whose menu is headed model / plate.
        VehiculosMenuActivity menu = menu(Jobs.signIn(CORREO, CLAVE));
        assertEquals("Corolla / P100", texto(menu, R.id.txtnombre));
        Jobs.click(menu, R.id.btnVerDetalle);
        CambiarPlacaActivity2 det = abrir(menu);
        // The detail screen labels each value and reuses the search-field ids.
        assertEquals(List.of("Año: 2012", "Marca: Toyota", "Modelo: Corolla", "Motor: 1.8L Gasolina", "Uso: Particular", "Transmisión: Manual"),
                textos(det, R.id.autoCompleteTextViewAnio, R.id.autoCompleteTextViewMarca, R.id.autoCompleteTextViewModelo,
                        R.id.autoCompleteTextViewMotor, R.id.autoCompleteTextViewUsoVehiculo, R.id.autoCompleteTextViewTransmision));

        // The quote screen starts filled from this vehicle and the signed-in user's email, with
        // the model field disabled.
        Jobs.click(menu, R.id.btnCotizarPieza);
        CotizarPaso2Activity cot = abrir(menu);
        assertEquals(List.of("2012", "Toyota", "Corolla", "1.8L Gasolina", CORREO),
                textos(cot, R.id.txtAnioCot, R.id.txtMarcaCot, R.id.txtModeloCot, R.id.txtMotorCot, R.id.txtCorreoCot));
        assertFalse(cot.findViewById(R.id.txtModeloCot).isEnabled());
    }

    @Test
    public void editChangesEngineUseTransmissionAndPlate() throws Exception {
        carros("P100");
        MainActivity main = Jobs.signIn(CORREO, CLAVE);
        VehiculosMenuActivity menu = menu(main);
        Jobs.click(menu, R.id.btnCambiarPlaca);
        RegistroVehiculoActivity3 ed = abrir(menu);
        buscar(ed, R.id.autoCompleteTextViewAnio, "201", "2015", "2012"); // typing on: a tap before the new rows takes the row shown
        buscar(ed, R.id.autoCompleteTextViewMarca, "a", "Mazd", "Toyota");
        // Year and brand end on the vehicle's current values, while engine, use and transmission
        // change.
        buscar(ed, R.id.autoCompleteTextViewMotor, "Gasolina", "1.6", "1.6L Gasolina");
        buscar(ed, R.id.autoCompleteTextViewUsoVehiculo, null, "Trabajo");
        buscar(ed, R.id.autoCompleteTextViewTransmision, null, "Automatica");
        ((TextView) ed.findViewById(R.id.placa)).setText("N555");
        Jobs.click(ed, R.id.btnIngresar);
        VehiculosMenuActivity nuevo = abrir(ed);
        // The refreshed menu heading has no spaces around the slash, unlike the list rows.
        assertEquals("Corolla/N555", texto(nuevo, R.id.txtnombre));
        Jobs.click(nuevo, R.id.btnVerDetalle);
        CambiarPlacaActivity2 det = abrir(nuevo);
        assertEquals(List.of("Motor: 1.6L Gasolina", "Uso: Trabajo", "Transmisión: Automatica"), textos(det,
                R.id.autoCompleteTextViewMotor, R.id.autoCompleteTextViewUsoVehiculo, R.id.autoCompleteTextViewTransmision));

        // A pull on the original main screen shows the new plate from the backend.
        tirar(main);
        Jobs.waitFor(() -> filas(main).equals(List.of("Corolla / N555")));
    }

    @Test
    public void deleteAfterConfirmRemovesTheVehicle() throws Exception {
        carros("P100", "P200");
        MainActivity main = Jobs.signIn(CORREO, CLAVE);
        VehiculosMenuActivity menu = menu(main);
        // Confirming the alert finishes the menu and shows vehielimi; of two vehicles the first is
        // removed and the second stays after a pull.
        Jobs.click(menu, R.id.btnEliminarVehiculo);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(menu::isFinishing);
        assertEquals(menu.getString(R.string.vehielimi), ShadowToast.getTextOfLatestToast());
        tirar(main);
        Jobs.waitFor(() -> filas(main).equals(List.of("Corolla / P200")));
    }

    @Test
    public void quoteTabOpensStepTwoAndComesBack() throws Exception {
        carros("P100");
        MainActivity main = Jobs.signIn(CORREO, CLAVE);
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // Drawer position 1 is the quote tab; its spinner holds two entries for one vehicle, and
        // index 1 is chosen.
        drawer.performItemClick(null, 1, 1);
        Jobs.waitFor(() -> main.findViewById(R.id.idspinner) != null);
        AbsSpinner vehiculos = (AbsSpinner) main.findViewById(R.id.idspinner);
        Jobs.waitFor(() -> vehiculos.getCount() == 2);
        // Selecting the entry starts CotizarPaso2Activity with no further tap.
        vehiculos.setSelection(1);
        CotizarPaso2Activity cot = abrir(main);
        assertEquals(List.of("2012", "Toyota", "Corolla", "1.8L Gasolina"),
                textos(cot, R.id.txtAnioCot, R.id.txtMarcaCot, R.id.txtModeloCot, R.id.txtMotorCot));
        Jobs.click(cot, R.id.btnEnviarCot); // no parts typed
        assertEquals(cot.getString(R.string.ingresapiezas), ShadowToast.getTextOfLatestToast());
        Jobs.type(cot, R.id.txtPiezasCot, "Filtro de aceite");
        Jobs.click(cot, R.id.btnEnviarCot);
        Intent correo = sig(cot);
        // The started intent carries the send intent under EXTRA_INTENT; only its text is checked
        // for SEND.
        assertTrue(correo.getParcelableExtra(Intent.EXTRA_INTENT).toString().contains("SEND"));
        // Returning RESULT_OK from the mail screen brings MainActivity back on the
        // Cotizar_Fragment tab.
        shadowOf(cot).receiveResult(correo, Activity.RESULT_OK, null);
        MainActivity tab = abrir(cot);
        Jobs.waitFor(() -> tab.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Cotizar_Fragment);

        Jobs.click(tab, R.id.btnGo); // start blank
        CotizarPaso2Activity blanco = abrir(tab);
        // A blank quote leaves the model empty and editable.
        assertEquals("", texto(blanco, R.id.txtModeloCot));
        assertTrue(blanco.findViewById(R.id.txtModeloCot).isEnabled());
    }

    // ---- rules ----

    @Test
    public void addButtonHidesAtFiveVehicles() throws Exception {
        // Four vehicles keep button1 visible; a fifth added on the backend and pulled hides it.
        carros("A1", "A2", "A3", "A4");
        MainActivity main = Jobs.signIn(CORREO, CLAVE);
        assertEquals(4, filas(main).size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button1).getVisibility());
        carros("A5");
        tirar(main);
        Jobs.waitFor(() -> filas(main).size() == 5);
        assertEquals(View.GONE, main.findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void wizardLastStepSurvivesAFailedReloadAndARotationWhileSaving() {
        MainActivity main = Jobs.signIn(CORREO, CLAVE);
        Jobs.click(main, R.id.button1);
        RegistroVehiculoActivity_2 wiz = abrir(main);
        elegir(wiz, R.id.listAnios, "2014");
        // Plain taps here, with no held refresh, and a named engine, so no confirm dialog is
        // answered.
        elegir(wiz, R.id.listview1, "Toyota");
        elegir(wiz, R.id.listview2, "Hilux");
        elegir(wiz, R.id.listview3, "2.5L Diesel");
        ViewGroup usos = (ViewGroup) wiz.findViewById(R.id.li1), trans = (ViewGroup) wiz.findViewById(R.id.li2);
        Jobs.waitFor(() -> usos.getChildCount() == 3 && trans.getChildCount() == 2);
        server.stop(); // the last step shown again cannot reload: its images stay and still work
        // button4 leaves the last step; setCurrentItem(4) then shows it again.
        Jobs.click(wiz, R.id.button4);
        wiz.getViewPager().setCurrentItem(4); // swiped on to the last step again
        Jobs.settle();
        usos.getChildAt(1).performClick();
        trans.getChildAt(1).performClick();
        Jobs.type(wiz, R.id.edit_registro, "P300");
        Jobs.click(wiz, R.id.btnRegistrar);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // both chosen: saving
        wiz.recreate(); // rotated while saving
        Jobs.settle();
    }

    @Test
    public void editWithAnUnmatchedEngineSendsEngineIdZero() throws Exception {
        carros("P100");
        VehiculosMenuActivity menu = menu(Jobs.signIn(CORREO, CLAVE));
        Jobs.click(menu, R.id.btnCambiarPlaca);
        RegistroVehiculoActivity3 ed = abrir(menu);
        buscar(ed, R.id.autoCompleteTextViewMotor, "V8X", "V8X"); // no match: the engine id becomes 0
        Jobs.click(ed, R.id.btnIngresar);
        // sig only takes the started intent without opening it, so the extras sent for the edit
        // can be read: engine id "0" and the typed engine text.
        Intent nuevo = sig(ed);
        assertEquals(List.of("0", "V8X"), List.of(nuevo.getStringExtra("idmotorcombustible"), nuevo.getStringExtra("motor")));
    }

    // ---- helpers ----

    /** Registers Corolla 2012 vehicles on the backend, with the signed-in session (or a new one before sign-in). */
    static void carros(String... placas) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token, id;
        // A stored USUARIO row supplies the token from column 5 and the user id from column 0;
        // without one, a fresh login is made with the SHA1 of the password.
        Cursor u = db().rawQuery("SELECT * FROM USUARIO", null);
        if (u.moveToFirst()) {
            token = u.getString(5);
            id = u.getString(0);
        } else {
            SP02_GetLoginUsuario login = new SP02_GetLoginUsuario(app);
            login.getLoginUsuario(CORREO, LoginActivity.SHA1(CLAVE), "");
            token = login.token.get(0);
            id = login.idusuarioapp.get(0) + "";
        }
        for (String placa : placas) {
            // Each plate is registered with ids of 1 and the same model, brand, engine and year;
            // any PostSolicitud result other than 0 fails the test.
            assertEquals(0, new SP12_PostRegistroVehiculo(token, id, 1L, 1L, 1L, 1L, 1L, "1", 1L,
                    "Corolla", "Toyota", "1.8L Gasolina", "2012", placa).PostSolicitud(app));
        }
    }

    static SQLiteDatabase db() {
        // Opens superrepuesto-db through DaoMaster's helper on each call, so tests read the tables
        // the app writes.
        return new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "superrepuesto-db", null).getWritableDatabase();
    }

    /** Taps the first row of my vehicles and opens the menu it starts. */
    static VehiculosMenuActivity menu(MainActivity main) {
        // Waits for the list to be filled before tapping row 0.
        filas(main);
        ListView l = (ListView) main.findViewById(R.id.listView);
        l.performItemClick(null, 0, 0);
        return abrir(main);
    }

    /** The next screen started, passing over the tutorial (Showcase_Red) that Main starts once. */
    static Intent sig(Activity from) {
        Intent i;
        // Loops past every Showcase_Red start; String.valueOf turns a missing component into the
        // text null instead of throwing.
        do i = Jobs.next(from); while (String.valueOf(i.getComponent()).contains("Showcase_Red"));
        return i;
    }

    static <T extends Activity> T abrir(Activity from) {
        return Jobs.open(sig(from));
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> textos(Activity a, int... ids) {
        List<String> r = new ArrayList<>();
        for (int id : ids) r.add(texto(a, id));
        return r;
    }

    /** Opens a search field's picker, types the text (if it has a box) and taps the row that shows the choice. */
    static void buscar(Activity a, int campo, String escrito, String eleccion) {
        buscar(a, campo, escrito, null, eleccion);
    }

    /** As above; with luego, types that on once the choice shows and taps before the new rows arrive. */
    static void buscar(Activity a, int campo, String escrito, String luego, String eleccion) {
        View v = a.findViewById(campo);
        long t = SystemClock.uptimeMillis();
        // Counts shown dialogs before the touch, so a click is sent only when the touch opened
        // none.
        int antes = ShadowDialog.getShownDialogs().size();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0)); // the pickers open on touch or on click
        if (ShadowDialog.getShownDialogs().size() == antes) v.performClick();
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        View d = null;
        // Walks shown dialogs from newest to oldest and takes the first ListView of one still
        // showing; with no such dialog the index drops below zero and the lookup throws.
        for (int i = ds.size() - 1; d == null; i--) {
            d = ds.get(i).isShowing() ? hallar(ds.get(i).getWindow().getDecorView(), ListView.class) : null;
        }
        // The search box, when present, lies in the same dialog as the list and is found from the
        // list's root view.
        if (escrito != null) hallar(d.getRootView(), EditText.class).setText(escrito);
        ListView l = (ListView) d;
        // Waits until the choice is among the rows, then keeps its position before any further
        // typing.
        Jobs.waitFor(() -> posicion(l, eleccion) >= 0);
        int p = posicion(l, eleccion);
        // With luego, the box text changes again and Jobs.background is called, but the tap still
        // uses the position found before.
        if (luego != null) {
            hallar(d.getRootView(), EditText.class).setText(luego);
            Jobs.background();
        }
        l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
        Jobs.waitFor(() -> true);
        // The field must show the chosen text once the tap has been handled.
        assertEquals(eleccion, texto(a, campo));
    }

    static <T extends View> T hallar(View v, Class<T> c) {
        // Depth-first search that returns the first view of class c, the root included, or null
        // when none is found.
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = hallar(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    static List<String> filas(Activity a) {
        ListView l = (ListView) a.findViewById(R.id.listView);
        Jobs.waitFor(() -> l.getAdapter() != null);
        List<String> r = new ArrayList<>();
        // Row texts are String.valueOf of each adapter item, so the row format is the item's own
        // toString.
        for (int i = 0; i < l.getAdapter().getCount(); i++) r.add(String.valueOf(l.getAdapter().getItem(i)));
        return r;
    }

    /** Waits for the list to show the text, then taps that row. */
    static void elegir(Activity a, int lista, String texto) {
        AdapterView<?> l = (AdapterView<?>) a.findViewById(lista);
        Jobs.waitFor(() -> posicion(l, texto) >= 0 && l.isShown());
        int p = posicion(l, texto);
        l.performItemClick(null, p, p);
        Jobs.waitFor(() -> true);
    }

    static int posicion(AdapterView<?> l, String texto) {
        // Gives -1 while the view or its adapter is missing, so waits keep going until the list
        // exists.
        if (l == null || l.getAdapter() == null) return -1;
        for (int i = 0; i < l.getAdapter().getCount(); i++) if (texto.equals(String.valueOf(l.getAdapter().getItem(i)))) return i;
        return -1;
    }

    /** Pulls the list down and, while the new rows are on their way, taps the row that shows the text. */
    void tirarYElegir(Activity a, int capa, int lista, String texto) {
        ListView l = (ListView) a.findViewById(lista);
        Jobs.waitFor(() -> posicion(l, texto) >= 0 && l.isShown());
        int p = posicion(l, texto);
        synchronized (server) { // the backend answers after the tap
            tirar(a, capa, lista);
            Jobs.held();
            // The row view is built from the current adapter, before the refreshed rows arrive.
            l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
        }
        Jobs.waitFor(() -> true);
    }

    /** Pulls my vehicles' list down (a refresh). */
    static void tirar(Activity a) {
        tirar(a, R.id.layoutTiendas1, R.id.listView);
    }

    static void tirar(Activity a, int capaId, int lista) {
        View capa = a.findViewById(capaId), pullable = a.findViewById(lista);
        // The list's bounds are moved into the layout's coordinates so the drag starts 5 pixels
        // below the list's top, at its horizontal center.
        Rect r = new Rect(0, 0, pullable.getWidth(), pullable.getHeight());
        ((ViewGroup) capa).offsetDescendantRectToMyCoords(pullable, r);
        long t = SystemClock.uptimeMillis();
        float x = r.centerX(), y = r.top + 5;
        // A down, two moves reaching 400 pixels lower and an up, all at one timestamp, form the
        // pull gesture.
        capa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        capa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + 50, 0));
        capa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + 400, 0));
        capa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 400, 0));
    }
}
