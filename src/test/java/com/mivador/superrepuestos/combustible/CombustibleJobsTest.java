/*
 * Drives the fuel screens end to end under Robolectric against a backend that is started before
 * each test and stopped after it. Each job test first signs a user up and in through the
 * web-service classes. It then walks the screens with drawer clicks, digit-wheel clicks, map taps
 * and action-bar items, passing each started intent to the next screen through open and next. It
 * checks shown figures, toasts, started intents and rows in the app's SQLite database. The rule
 * tests open single screens with hand-built extras, and one binds history rows straight from an
 * adapter.
 */
package com.mivador.superrepuestos.combustible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.mivador.superrepuestos.Jobs;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.*;
import com.mivador.superrepuestos.adapter.HistorialAdapter;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.ws.SP01_PostRegistroUsuario;
import com.mivador.superrepuestos.ws.SP02_GetLoginUsuario;
import com.mivador.superrepuestos.ws.SP12_PostRegistroVehiculo;
import com.mivador.superrepuestos.ws.SP34_POSTComsumoCombustible;

import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Fuel jobs from the drawer: the price, a quick trip's cost, a vehicle's consumption and its
 * history. Route used: one degree of latitude, 111195 m on the backend (111.195 km, 69.09 mi).
 */
@RunWith(RobolectricTestRunner.class)
public class CombustibleJobsTest {

	/**
	 * Both points share a longitude, so the route between them runs only along latitude; tap feeds
	 * them to the map screens as origin and destination.
	 */
	private static final LatLng A = new LatLng(13.0, -89.2), B = new LatLng(14.0, -89.2);
	/**
	 * Set by start before each test and stopped by stop after it, so no test sees another's
	 * backend.
	 */
	private BackendServer server;
	/**
	 * Set only by user(), so utilidades and vehiculo fail with null unless user() ran first in the
	 * test.
	 */
	private MainActivity main;

	@Before
	public void start() {
		server = Jobs.server();
	}

	@After
	public void stop() {
		server.stop();
	}

	// ---- jobs ----

	@Test
	public void priceSetThenChanged() throws Exception {
		// No price is stored here, so the fuel entry opens the configuration screen with bandera 0
		// instead of the hub.
		user("1", false);
		ActivityConfiguracion conf = open(utilidades());
		assertEquals(0, conf.getIntent().getIntExtra("bandera", -1));
		Jobs.click(conf, R.id.TextTerminos);
		assertEquals(TerminosActivity.class.getName(), Jobs.next(conf).getComponent().getClassName());
		// Every wheel still reads 0, so Rápido is refused with a toast and no screen starts.
		Jobs.click(conf, R.id.btnRapido);
		assertEquals("debe ingresar el precio del combustible", ShadowToast.getTextOfLatestToast());
		// "03.50" means 0, 3, 5 and 0 clicks on the four up buttons.
		wheels(conf, "03.50", R.id.arriba1, R.id.arriba2, R.id.arriba3, R.id.arriba4);
		Jobs.click(conf, R.id.btnRapido);
		RendimientoActivity rend = open(Jobs.next(conf));
		// precio also asserts that GASOLINA holds exactly one row, so saving did not add a second
		// price.
		assertEquals("03.50", precio());

		Jobs.click(rend, R.id.btnLentos);
		ActivityConfiguracion2 conf2 = open(Jobs.next(rend));
		assertEquals("03.50", digits(conf2, R.id.text1, R.id.text2, R.id.text3, R.id.text4));
		// One click on the first wheel raises the tens digit, turning 03.50 into 13.50.
		Jobs.click(conf2, R.id.arriba1);
		Jobs.click(conf2, R.id.btnRapido);
		assertEquals("Precio actualizado", ShadowToast.getTextOfLatestToast());
		assertEquals("13.50", precio());
		// the next time the fuel entry goes straight to the hub
		assertEquals(RendimientoActivity.class.getName(), utilidades().getComponent().getClassName());
	}

	@Test
	public void quickTripInKmAndMiles() throws Exception {
		user("1", true);
		// 400 km on 10 gallons at 3.50: the 111.195 km route takes 2.78 gal and costs 9.73
		ActivityMapaCombustible3 km = quickTrip(false);
		// The backend route is 111195 m, shown as kilometres with two decimals: 111.195 becomes
		// 111.20.
		assertEquals("111.20", text(km, R.id.textdistancia));
		assertEquals("2.78", text(km, R.id.textgalonesfinal));
		assertEquals("$ 9.73", text(km, R.id.textcosto));
		assertEquals("Kilómetros recorridos", text(km, R.id.textcambiazo));
		// the route drawn from the directions answer
		Jobs.waitFor(() -> ((MapView) km.findViewById(R.id.mapView)).getMap().getPolylines().size() == 1);
		// 400 miles on 10 gallons: the 69.09 mi route takes 1.73 gal and costs 6.05
		ActivityMapaCombustible3 mi = quickTrip(true);
		// The same 111195 m divided by about 1609.34 m per mile gives 69.09.
		assertEquals("69.09", text(mi, R.id.textdistancia));
		assertEquals("1.73", text(mi, R.id.textgalonesfinal));
		assertEquals("$ 6.05", text(mi, R.id.textcosto));
		assertEquals("Millas recorridas", text(mi, R.id.textcambiazo));
	}

	@Test
	public void vehicleConsumptionSavedSentAndPrefilledNextTime() throws Exception {
		// Without a stored price, the vehicle's Rendimiento button also passes through the price
		// configuration.
		user("1", false);
		// a row kept from before a restart, for another vehicle, under key 1
		db().execSQL("INSERT INTO VALORVEHIGALON VALUES (1, '99', '1', '05.00', '100', '1')");
		Activity menu = vehiculo();
		Jobs.click(menu, R.id.btnRendimiento);
		ActivityConfiguracion conf = open(Jobs.next(menu));
		wheels(conf, "03.50", R.id.arriba1, R.id.arriba2, R.id.arriba3, R.id.arriba4);
		Jobs.click(conf, R.id.btnRapido);
		RendimientoActivityHistorico h = open(Jobs.next(conf));
		// calcular picks the spinner's second entry before pressing Calcular.
		Activity_kilometraje2 kil = open(calcular(h));
		((Switch) kil.findViewById(R.id.on_off_switch)).setChecked(true);
		((SeekBar) kil.findViewById(R.id.seek)).setProgress(300);
		ActivityGalones2 gal = open(next(kil));
		wheels(gal, "10.00", R.id.arriba01, R.id.arriba, R.id.arriba2, R.id.arriba3);
		// 300 miles on 10 gallons at 3.50: the 69.09 mi route takes 2.30 gal and costs 8.06
		ActivityResultado2 r = resultado(open(next(gal)));
		// Unit label, distance and cost are joined so the map screen opened from the history can
		// be compared in one assertion.
		String leido = text(r, R.id.textcambiazo) + "|" + text(r, R.id.textdistancia) + "|" + text(r, R.id.textcosto);
		assertEquals("Millas recorridas|69.09|$ 8.06", leido);
		assertEquals("2.30", text(r, R.id.textgalonesfinal));

		// the next time the saved 300 km and 10 gallons come back
		h = open(new Intent(RuntimeEnvironment.getApplication(), RendimientoActivityHistorico.class).putExtra("posicion", 0));
		Intent guardados = calcular(h);
		assertEquals(300, guardados.getIntExtra("kilometros", 0));
		assertEquals("10.00", guardados.getStringExtra("galones"));
		resultado(open(guardados));
		// Three rows: the one inserted at the start plus one for each of the two resultado runs.
		try (Cursor c = db().rawQuery("SELECT id FROM VALORVEHIGALON", null)) {
			assertEquals(3, c.getCount());
		}
		// the history, from the result's menu, reads the record as its result screen did
		ListView l = historial(r);
		// Two records, one for each save sent to the backend.
		assertEquals(2, l.getAdapter().getCount());
		l.performItemClick(l.getChildAt(0), 0, 0);
		// The item click starts from the list's own activity, so its next started intent is read
		// there.
		ActivityMapaCombustible3S2 mapa = open(Jobs.next((Activity) l.getContext()));
		Jobs.waitFor(() -> !text(mapa, R.id.textcosto).isEmpty());
		assertEquals(leido, text(mapa, R.id.textcambiazo) + "|" + text(mapa, R.id.textdistancia) + "|" + text(mapa, R.id.textcosto));
		// The map screen prefixes the result screen's title with "Vehículo: ".
		assertEquals("Vehículo: " + text(r, R.id.textTitulo), text(mapa, R.id.textTitulo));
	}

	@Test
	public void historyShowsRecordsAndDeletesOne() throws Exception {
		user("1", true);
		String[] u = sesion();
		SP34_POSTComsumoCombustible sp34 = new SP34_POSTComsumoCombustible();
		// Two consumption records are posted directly, one with route coordinates and one without;
		// 0 is the success code.
		assertEquals(0, sp34.PostSolicitud(RuntimeEnvironment.getApplication(), u[0], u[1], u[2], 300.0, 10.0, 111.195, 3.5,
				"13.0", "14.0", "-89.2", "-89.2"));
		assertEquals(0, sp34.PostSolicitud(RuntimeEnvironment.getApplication(), u[0], u[1], u[2], 300.0, 10.0, 50.0, 3.5,
				null, null, null, null));
		// A NULL key lets SQLite assign the row id; u[2] is the vehicle and u[1] the user.
		db().execSQL("INSERT INTO VALORVEHIGALON VALUES (NULL, ?, ?, '10.00', '300', '1')", new Object[] { u[2], u[1] });
		// A price was stored in user(), so the fuel entry opens the hub directly.
		RendimientoActivity rend = open(utilidades());
		Jobs.click(rend, R.id.btnLento);
		// Built through a controller so the test can pause and resume the screen.
		ActivityController<RendimientoActivityHistorico> hc = Robolectric.buildActivity(RendimientoActivityHistorico.class, Jobs.next(rend)).setup();
		RendimientoActivityHistorico h = hc.get();
		elegir(h);
		// back on the screen: the vehicles load again, and the row shown stays until they arrive
		Object visto = ((Spinner) h.findViewById(R.id.listView)).getSelectedItem();
		hc.pause().resume();
		Jobs.background();
		assertEquals(visto, ((Spinner) h.findViewById(R.id.listView)).getSelectedItem());
		elegir(h);
		Jobs.click(h, R.id.btnSiguiente);
		HistoricoActivityList lista = open(Jobs.next(h));
		// Both posted records must arrive before rows are read.
		ListView l = rows(lista, 2);
		View fila = l.getChildAt(0);
		// The first row opens its month, so its header shows and reads as month name, dash and
		// year.
		assertEquals(View.VISIBLE, fila.findViewById(R.id.negro).getVisibility());
		assertTrue(((TextView) fila.findViewById(R.id.valor)).getText().toString().matches("[A-Z][a-z]+ - 20\\d\\d"));
		// The second record falls in the same month, so its header is hidden and its number
		// continues at 2.
		assertEquals(View.GONE, l.getChildAt(1).findViewById(R.id.negro).getVisibility());
		assertEquals("2", ((TextView) l.getChildAt(1).findViewById(R.id.textnumero)).getText().toString());

		// the record without a route shows its figures: 30 km per gallon, 50 km cost 5.83
		l.performItemClick(l.getChildAt(1), 1, 0);
		RendimientoActivityHistorico3 h3 = open(Jobs.next(lista));
		// 300 km on 10 gallons gives 30.00 km per gallon.
		assertEquals("30.00", text(h3, R.id.textkpgal));
		assertEquals("$ 5.83", text(h3, R.id.textCDReco));
		// Up returns to the list, which is reopened from the intent it starts.
		h3.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		lista = open(Jobs.next(h3));
		l = rows(lista, 2);
		// the record with a route opens on the map, and is deleted there
		l.performItemClick(l.getChildAt(0), 0, 0);
		ActivityMapaCombustible3S2 mapa = open(Jobs.next(lista));
		Jobs.waitFor(() -> !text(mapa, R.id.textcosto).isEmpty());
		// 111.195 km ÷ 30 km per gallon = 3.7065 gallons, × 3.50 = 12.97.
		assertEquals("$ 12.97", text(mapa, R.id.textcosto));
		assertEquals("10", text(mapa, R.id.textgasolina));
		Jobs.click(mapa, R.id.btnEliminar);
		// Confirming the dialog deletes the record and returns to the list, which then waits for
		// one row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		rows(open(Jobs.next(mapa)), 1);
	}

	// ---- rules ----

	@Test
	public void vehicleResultInMilesAndLitresForCountryTwo() throws Exception {
		user("2", true);
		// 300 miles on 10 litres: the route is 69.09 mi, takes 2.30 L and costs L 8.06
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityMapaCombustible3.class)
				.putExtra("latitude_i", "13.0").putExtra("longiutd_i", "-89.2").putExtra("latitude_f", "14.0")
				.putExtra("longiutd_f", "-89.2").putExtra("kilometros", 300).putExtra("galones", "10.00")
				.putExtra("preciogalon", "03.50").putExtra("unidad", 1);
		ActivityMapaCombustible3 m = open(i);
		Jobs.waitFor(() -> !text(m, R.id.textcosto).isEmpty());
		// For country 2 the labels speak of litres instead of gallons.
		assertEquals("Litros consumidos:", text(m, R.id.textcambiovalor));
		assertEquals("2.30", text(m, R.id.textgalonesfinal));
		// Country 2 prefixes the cost with "L" where country 1 shows "$".
		assertEquals("L 8.06", text(m, R.id.textcosto));
		String[] u = sesion();
		// recorrido is given in metres, the same 111195 the backend returns for the route.
		ActivityResultado2 r = open(new Intent(RuntimeEnvironment.getApplication(), ActivityResultado2.class)
				.putExtra("recorrido", "111195").putExtra("kilometros", 300).putExtra("galones", "10.00")
				.putExtra("preciogalon", "03.50").putExtra("unidad", 2).putExtra("idvehiculo", u[2])
				.putExtra("token", u[0]).putExtra("iduser", u[1]));
		assertEquals("Millas recorridas", text(r, R.id.textcambiazo));
		assertEquals("69.09", text(r, R.id.textdistancia));
		assertEquals("2.30", text(r, R.id.textgalonesfinal));
		assertEquals("Precio por Litro:", text(r, R.id.textcambiovalor2));
		// An empty galones extra leaves the screen with its litres prompt for country 2.
		ActivityGalones g = open(new Intent(RuntimeEnvironment.getApplication(), ActivityGalones.class)
				.putExtra("kilometros", 300).putExtra("unidad", 1).putExtra("galones", ""));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ingresalitros), text(g, R.id.textMensaje));
	}

	@Test
	public void enteredValuesComeBackAndEmptyOnesAreRefused() throws Exception {
		user("1", true);
		// A distance of 0 with unidad 1 still opens with the switch checked.
		Activity_kilometraje kil = open(new Intent(RuntimeEnvironment.getApplication(), Activity_kilometraje.class)
				.putExtra("kilometros", 0).putExtra("unidad", 1));
		assertTrue(((Switch) kil.findViewById(R.id.on_off_switch)).isChecked());
		// Siguiente with no distance is refused with the selecmilla toast.
		kil.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.selecmilla), ShadowToast.getTextOfLatestToast());
		ActivityGalones g = open(new Intent(RuntimeEnvironment.getApplication(), ActivityGalones.class)
				.putExtra("kilometros", 300).putExtra("unidad", 1).putExtra("galones", "12.34"));
		// A galones extra of "12.34" is split across the four digit views.
		assertEquals("12.34", digits(g, R.id.valor01, R.id.valor, R.id.valor2, R.id.valor3));
		// Up goes back with the distance and unit
		g.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(((Switch) open(Jobs.next(g)).findViewById(R.id.on_off_switch)).isChecked());
		ActivityGalones2 g2 = open(new Intent(RuntimeEnvironment.getApplication(), ActivityGalones2.class)
				.putExtra("kilometros", 300).putExtra("unidad", 1).putExtra("galones", "00.00"));
		// Zero gallons is refused: a toast and, as the next check shows, no started screen.
		g2.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.selecgalone), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(g2).getNextStartedActivity());
	}

	@Test
	public void historyRowsBoundAgainKeepTheirMonthHeaderAndNumber() {
		// One vector serves all six value columns; only the dates differ.
		Vector<String> v = new Vector<>(List.of("300", "300", "300"));
		HistorialAdapter a = new HistorialAdapter(RuntimeEnvironment.getApplication(), v, v, v, v, v, v,
				new Vector<>(List.of("2026-03-15 10:00:00", "2026-02-20 10:00:00", "2026-02-02 10:00:00")));
		ListView l = new ListView(RuntimeEnvironment.getApplication());
		String filas = "";
		// scrolled down to the end, then back to the first row of February
		for (int i : new int[] { 0, 1, 2, 1, 2 }) {
			// A null convertView inflates a new row each time, so each result depends only on the
			// position and not on which rows were bound before.
			View f = a.getView(i, null, l);
			filas += (f.findViewById(R.id.negro).getVisibility() == View.VISIBLE ? "+" : "") + ((TextView) f.findViewById(R.id.textnumero)).getText() + " ";
		}
		// The March row and the first February row each show a header and number 1; the second
		// February row shows 2, and binding again gives the same.
		assertEquals("+1 +1 2 +1 2 ", filas);
	}

	// ---- steps ----

	/** Signs a user of the country up (with a vehicle if asked), signs in, and stores 03.50 if asked. */
	private void user(String pais, boolean conPrecio) throws Exception {
		// The password is hashed with LoginActivity.SHA1, so the later sign-in with "clave1"
		// matches.
		SP01_PostRegistroUsuario r = new SP01_PostRegistroUsuario("Ana Ruiz", "1990-01-01", "ana@correo.com",
				LoginActivity.SHA1("clave1"), pais, "");
		assertEquals(0, r.PostSolicitud(RuntimeEnvironment.getApplication()));
		// The vehicle is registered with the token and user id returned by the sign-up.
		assertEquals(0, new SP12_PostRegistroVehiculo(r.token, String.valueOf(r.idusuario), 1L, 1L, 1L, 1L, 1L, "1", 1L,
				"Corolla", "Toyota", "1.8L Gasolina", "2012", "P123456").PostSolicitud(RuntimeEnvironment.getApplication()));
		main = Jobs.signIn("ana@correo.com", "clave1");
		if (conPrecio) {
			ActivityConfiguracion conf = open(utilidades());
			wheels(conf, "03.50", R.id.arriba1, R.id.arriba2, R.id.arriba3, R.id.arriba4);
			Jobs.click(conf, R.id.btnRapido);
			// The started intent is taken but not opened; only the stored price matters for later
			// steps.
			Jobs.next(conf);
		}
	}

	/** Drawer entry 7, Utilidades, then its fuel button: the screen it starts. */
	private Intent utilidades() {
		// Clearing first makes Jobs.next return the intent started by this click and not an older
		// one.
		shadowOf(main).clearNextStartedActivities();
		((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 7, 7);
		Jobs.settle();
		Jobs.click(main, R.id.btnRendimiento);
		return Jobs.next(main);
	}

	private ActivityMapaCombustible3 quickTrip(boolean millas) {
		RendimientoActivity rend = open(utilidades());
		Jobs.click(rend, R.id.btnRapido);
		Activity_kilometraje kil = open(Jobs.next(rend));
		((Switch) kil.findViewById(R.id.on_off_switch)).setChecked(millas);
		((SeekBar) kil.findViewById(R.id.seek)).setProgress(400);
		ActivityGalones gal = open(next(kil));
		wheels(gal, "10.00", R.id.arriba01, R.id.arriba, R.id.arriba2, R.id.arriba3);
		ActivityValorGalones valor = open(next(gal));
		// The price stored by user() comes back prefilled on the wheels.
		assertEquals("03.50", digits(valor, R.id.text1, R.id.text2, R.id.text3, R.id.text4));
		ActivityMapaCombustible origen = open(next(valor));
		tap(origen, A);
		ActivityMapaCombustible2 destino = open(next(origen));
		tap(destino, B);
		ActivityMapaCombustible3 ruta = open(next(destino));
		// The cost text is filled only after the route answer, so it is awaited before returning.
		Jobs.waitFor(() -> !text(ruta, R.id.textcosto).isEmpty());
		return ruta;
	}

	/** MisVehiculos (drawer 0, shown after sign-in) → the vehicle's menu. */
	private Activity vehiculo() {
		ListView v = (ListView) main.findViewById(R.id.listView);
		// Exactly one vehicle, the one user() registered, must be listed before its row is
		// clicked.
		Jobs.waitFor(() -> v.getAdapter() != null && v.getAdapter().getCount() == 1);
		shadowOf(main).clearNextStartedActivities();
		v.performItemClick(v.getChildAt(0), 0, 0);
		return open(Jobs.next(main));
	}

	/** token, iduser, idvehiculo of the signed-in user's vehicle. */
	private static String[] sesion() throws Exception {
		try (Cursor c = db().rawQuery("SELECT * FROM USUARIO", null)) {
			c.moveToFirst();
			String idv;
			try (Cursor v = db().rawQuery("SELECT idvehiculo FROM VEHICULOSUSUARIO", null)) {
				assertTrue(v.moveToFirst());
				idv = v.getString(0);
			}
			// Column 5 of USUARIO is the token and column 0 the user id, in the order
			// DataLayerTest reads them.
			return new String[] { c.getString(5), c.getString(0), idv };
		}
	}

	private static void elegir(RendimientoActivityHistorico h) {
		Spinner s = (Spinner) h.findViewById(R.id.listView);
		// Waits for the spinner's two entries before choosing the second.
		Jobs.waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() == 2);
		s.setSelection(1);
		Jobs.settle();
	}

	private static Intent calcular(RendimientoActivityHistorico h) {
		elegir(h);
		Jobs.click(h, R.id.btnCalcular);
		return Jobs.next(h);
	}

	/** From ActivityValorGalones2 (price prefilled): route A→B on ActivityMapaCombustibleS → the saved result. */
	private static ActivityResultado2 resultado(ActivityValorGalones2 valor) {
		assertEquals("03.50", digits(valor, R.id.text1, R.id.text2, R.id.text3, R.id.text4));
		ActivityMapaCombustibleS s = open(next(valor));
		tap(s, A);
		// The order matters: tap the origin, press item 0, then tap the destination before going
		// on.
		s.onOptionsItemSelected(new RoboMenuItem(0));
		tap(s, B);
		ActivityResultado2 r = open(next(s));
		// The result screen shows "Registro guardado" once the record is sent.
		Jobs.waitFor(() -> "Registro guardado".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting keeps this toast from satisfying the wait in a later resultado call.
		ShadowToast.reset();
		return r;
	}

	private static ListView historial(ActivityResultado2 r) {
		HistoricoActivityList l = open(next(r));
		// -1 accepts whatever count the history loads.
		return rows(l, -1);
	}

	private static ListView rows(HistoricoActivityList a, int n) {
		ListView l = (ListView) a.findViewById(R.id.listHistorico);
		// A negative n waits only for the adapter; otherwise the count must equal n.
		Jobs.waitFor(() -> l.getAdapter() != null && (n < 0 || l.getAdapter().getCount() == n));
		// Cleared so a row click's intent can be read next with Jobs.next.
		shadowOf(a).clearNextStartedActivities();
		return l;
	}

	// ---- helpers ----

	private static <T extends Activity> T open(Intent i) {
		return Jobs.open(i);
	}

	/** The action bar's "Siguiente". */
	private static Intent next(Activity a) {
		// Item id 0 stands for the "Siguiente" action on these screens.
		a.onOptionsItemSelected(new RoboMenuItem(0));
		return Jobs.next(a);
	}

	private static void tap(Activity a, LatLng p) {
		((MapView) a.findViewById(R.id.mapView)).getMap().performMapClick(p);
	}

	/** Raises each digit wheel (from 0) to the digit of "DD.DD" at its place. */
	private static void wheels(Activity a, String valor, int... arriba) {
		// The wheels must start at 0: each is clicked as many times as its digit, so "10.00" gives
		// 1, 0, 0, 0 clicks.
		String d = valor.replace(".", "");
		for (int i = 0; i < 4; i++) {
			for (int n = 0; n < d.charAt(i) - '0'; n++) {
				Jobs.click(a, arriba[i]);
			}
		}
	}

	private static String digits(Activity a, int... ids) {
		// Reads four digit views back as "DD.DD", for comparison with the values wheels was given.
		return text(a, ids[0]) + text(a, ids[1]) + "." + text(a, ids[2]) + text(a, ids[3]);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static SQLiteDatabase db() {
		// Opens the same database name the app's screens use, so rows written by either side are
		// seen by the other.
		return new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "superrepuesto-db", null)
				.getWritableDatabase();
	}

	private static String precio() {
		// Column 1 of the single GASOLINA row holds the price text such as "03.50".
		try (Cursor c = db().rawQuery("SELECT * FROM GASOLINA", null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			return c.getString(1);
		}
	}
}
