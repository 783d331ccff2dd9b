/*
 * Tests the vehicle maintenance log end to end against a BackendServer. log() builds a user, a
 * vehicle and log entries straight through the ws classes, then reaches BitacoraActivity through
 * the real screens. The job tests walk the add flow (Paso1, 2, 3, 5, 4) and the renew flow
 * (Paso22, 33, 55, 44), checking dates, rows and the calendar reminder. The rule tests open single
 * steps with hand-built intents or feed BitacoraAdapter a MatrixCursor. Dates are built from
 * today, so the due colours keep their meaning whenever the tests run, and SystemClock is set
 * because the app reads the framework clock.
 */
package com.mivador.superrepuestos.bitacora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.app.DatePickerDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivador.superrepuestos.Jobs;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.BitacoraActivity;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.adapter.BitacoraAdapter;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.ws.SP02_GetLoginUsuario;
import com.mivador.superrepuestos.ws.SP12_PostRegistroVehiculo;
import com.mivador.superrepuestos.ws.SP13_GetVehiculosGuardados;
import com.mivador.superrepuestos.ws.SP17_PostPiezaBitacora;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A vehicle's maintenance log: see it, add, renew and delete entries; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BitacoraJobsTest {

	/**
	 * Spanish month abbreviations, indexed by Calendar.MONTH, which is 0 for January.
	 */
	private static final String[] MES = { "ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC" };
	private final Context ctx = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void start() {
		server = Jobs.server();
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock (Time.setToNow) at today
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Today shifted by whole days, keeping the current time of day.
	 */
	private static Calendar dia(int desdeHoy) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, desdeHoy);
		return c;
	}

	private static String ymd(Calendar c) {
		// The form the log entries are sent in, for example 2026-03-05.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static String dMy(Calendar c) {
		// The day-first form shown on the summary and the row dialog, with an unpadded day:
		// 5-MAR-2026.
		return c.get(Calendar.DATE) + "-" + MES[c.get(Calendar.MONTH)] + "-" + c.get(Calendar.YEAR);
	}

	/** Signs up, registers a Corolla (use "Particular", 15000 km a year) with its log entries {idpieza, bought, next
	 * change, comment} through the ws classes, signs in, taps it in MisVehiculos and opens VehiculosMenu's parts. */
	private BitacoraActivity log(String[]... entradas) throws Exception {
		Jobs.registered("Luis Mejia", "luis@correo.com", "clave1");
		SP02_GetLoginUsuario l = new SP02_GetLoginUsuario(ctx);
		l.getLoginUsuario("luis@correo.com", LoginActivity.SHA1("clave1"), "");
		// The first token and app user id from the login lists authorize the ws calls below.
		String token = l.token.get(0), id = String.valueOf(l.idusuarioapp.get(0));
		// SP12 answers 0 on success; the vehicle's id is then read back with SP13, because each
		// SP17 entry needs it.
		assertEquals(0, new SP12_PostRegistroVehiculo(token, id, 1L, 1L, 1L, 1L, 1L, "1", 1L, "Corolla", "Toyota",
				"1.8L Gasolina", "2012", "P123456").PostSolicitud(ctx));
		SP13_GetVehiculosGuardados v = new SP13_GetVehiculosGuardados();
		v.getVehiculos(token, id, ctx);
		for (String[] e : entradas) {
			assertEquals(0, new SP17_PostPiezaBitacora(token, id, e[0], String.valueOf(v.idvehiculo.get(0)), e[1], e[2], e[3],
					ctx).PostSolicitud());
		}
		Activity main = Jobs.signIn("luis@correo.com", "clave1");
		ListView vehiculos = (ListView) main.findViewById(R.id.listView);
		// The vehicles load in the background, so the click waits for the single row.
		Jobs.waitFor(() -> vehiculos.getAdapter() != null && vehiculos.getAdapter().getCount() == 1);
		// Drops the intents Main started already, such as the first-run guide, so Jobs.next
		// returns the vehicle's menu.
		shadowOf(main).clearNextStartedActivities();
		vehiculos.performItemClick(vehiculos.getChildAt(0), 0, 0);
		Activity menu = Jobs.open(Jobs.next(main));
		Jobs.click(menu, R.id.btnVerPieza);
		return shown(Jobs.open(Jobs.next(menu)));
	}

	private static BitacoraActivity shown(BitacoraActivity b) {
		// The list gets its adapter only once the entries have loaded, so rows are read only after
		// that.
		Jobs.waitFor(() -> ((ListView) b.findViewById(R.id.listView1)).getAdapter() != null);
		return b;
	}

	/** Each row as "part colour", colour from the circle's drawable. */
	private static List<String> filas(Activity b) {
		ListView lista = (ListView) b.findViewById(R.id.listView1);
		List<String> filas = new ArrayList<>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// Rows are built without a recycled view, so every entry is read even if the list has
			// not laid it out.
			View v = lista.getAdapter().getView(i, null, lista);
			filas.add(((TextView) v.findViewById(R.id.tienda_titulo)).getText() + " " + color(v));
		}
		return filas;
	}

	private static String color(View fila) {
		// The circle's background resource tells the due state, and anything else gives ? so a
		// mismatch shows in the assertion.
		int id = shadowOf(fila.findViewById(R.id.imagenllave).getBackground()).getCreatedFromResId();
		return id == R.drawable.red_circulo ? "rojo" : id == R.drawable.yellow_circulo ? "amarillo" : id == R.drawable.verde_circulo ? "verde" : "?";
	}

	private static String texto(Object a, int id) {
		// Works for screens and dialogs alike, since the renewal dialog's fields are read too.
		View v = a instanceof Activity ? ((Activity) a).findViewById(id) : ((Dialog) a).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Taps the date field and picks the day in its dialog. */
	private static void elegir(Activity a, int campo, Calendar c) {
		Jobs.click(a, campo);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months count from 0, as the picker's do, so they pass unchanged.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the dialog to close means its date listener has run.
		Jobs.waitFor(() -> !d.isShowing());
	}

	private static void boton(Dialog d, int cual) {
		((AlertDialog) d).getButton(cual).performClick();
		// As with the date picker, the close is awaited so the button's handler has run.
		Jobs.waitFor(() -> !d.isShowing());
	}

	private static void toque(View v, int accion, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and event time are both now, and the event is recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(t, t, accion, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void logShowsTheEntriesColouredByDueDateAndOfflineTheSavedOnes() throws Exception {
		// Next changes 3 days ago, in 3 days and in 60 days give red, yellow and green, and
		// idpieza 1, 3 and 5 come back with the names below.
		BitacoraActivity b = log(new String[] { "1", ymd(dia(-120)), ymd(dia(-3)), "" },
				new String[] { "3", ymd(dia(-300)), ymd(dia(3)), "" }, new String[] { "5", ymd(dia(-10)), ymd(dia(60)), "" });
		assertEquals("Corolla / P123456", texto(b, R.id.txtTitulo));
		List<String> esperadas = List.of("Aceite de motor rojo", "Pastillas de freno amarillo", "Llantas verde");
		assertEquals(esperadas, filas(b));

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the reopened log is expected to show the same rows from what the
		// device saved.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(esperadas, filas(shown(Jobs.open(b.getIntent()))));
	}

	@Test
	public void addEntryByKmWithReminder() throws Exception {
		BitacoraActivity b = log();
		Jobs.click(b, R.id.btnAddBitacora);
		Activity p1 = Jobs.open(Jobs.next(b));
		Spinner piezas = (Spinner) p1.findViewById(R.id.txtP);
		// The parts come from the backend, and the spinner has no adapter until they arrive.
		Jobs.waitFor(() -> piezas.getAdapter() != null);
		// Next is refused while the first row is still selected.
		Jobs.click(p1, R.id.next_button);
		assertEquals("Debe seleccionar una pieza", ShadowToast.getTextOfLatestToast());
		piezas.setSelection(1);
		assertEquals("Aceite de motor", piezas.getSelectedItem());
		Jobs.click(p1, R.id.next_button);

		Activity p2 = Jobs.open(Jobs.next(p1));
		Calendar compra = dia(-10), cambio = dia(110); // 5000 km of 15000 a year: 120 days
		elegir(p2, R.id.txtF, compra);
		Jobs.click(p2, R.id.next_button);
		Activity p3 = Jobs.open(Jobs.next(p2));
		// Paso3 prints the suggested date year first, unlike the day-first summary.
		assertEquals(cambio.get(Calendar.YEAR) + "-" + MES[cambio.get(Calendar.MONTH)] + "-" + cambio.get(Calendar.DATE),
				texto(p3, R.id.txtF_Recomendado));
		Jobs.click(p3, R.id.next_button);
		// Paso3 goes on to the comment screen, and that screen goes on to the summary.
		Activity p5 = Jobs.open(Jobs.next(p3));
		Jobs.type(p5, R.id.txtResumen, "Aceite sintetico");
		Jobs.click(p5, R.id.btnConfirmar);
		Activity p4 = Jobs.open(Jobs.next(p5));
		assertEquals("Aceite de motor|Corolla / P123456|" + dMy(compra) + "|" + dMy(cambio), texto(p4, R.id.pieza) + "|"
				+ texto(p4, R.id.vehiculo) + "|" + texto(p4, R.id.compra) + "|" + texto(p4, R.id.recomendada));

		Jobs.click(p4, R.id.btnConfirmar);
		Jobs.waitFor(() -> "Registro guardado exitosamente".equals(ShadowToast.getTextOfLatestToast()));
		// Saying yes to the reminder writes a calendar event.
		boton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		// The first insert on the resolver is the event, and its dtstart must fall on the
		// next-change day.
		ShadowContentResolver.InsertStatement evento = shadowOf(p4.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://com.android.calendar/events", evento.getUri().toString());
		assertEquals(ymd(cambio), ymd(new GregorianCalendar() {{ setTimeInMillis(evento.getContentValues().getAsLong("dtstart")); }}));
		// Back on the log, the new entry is green, since it is 110 days away.
		assertEquals(List.of("Aceite de motor verde"), filas(shown(Jobs.open(Jobs.next(p4)))));
	}

	/** Row i's renewal dialog as "bought|next change|comment"; the dialog is closed again. */
	private static String entrada(BitacoraActivity b, int i) {
		ListView lista = (ListView) b.findViewById(R.id.listView1);
		// Tapping a row opens its renewal dialog, which is dismissed again so the next tap starts
		// clean.
		lista.performItemClick(lista.getChildAt(i), i, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		String s = texto(d, R.id.compraA) + "|" + texto(d, R.id.vehiculoA) + "|" + texto(d, R.id.recomendadaA);
		d.dismiss();
		return s;
	}

	/** Renews row i through its dialog, bought two days ago: Paso22 → 33 → 55, which it returns. */
	private static Activity renovar(BitacoraActivity b, int i) {
		ListView lista = (ListView) b.findViewById(R.id.listView1);
		lista.performItemClick(lista.getChildAt(i), i, 0);
		// btnActualizar in the row's dialog starts the renewal at Paso22.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnActualizar).performClick();
		Activity p22 = Jobs.open(Jobs.next(b));
		// Bought two days ago; Paso33 is passed unchanged, and the comment screen after it is
		// returned.
		elegir(p22, R.id.txtF, dia(-2));
		Jobs.click(p22, R.id.next_button);
		Activity p33 = Jobs.open(Jobs.next(p22));
		Jobs.click(p33, R.id.next_button);
		return Jobs.open(Jobs.next(p33));
	}

	@Test
	public void renewAnEntryChangesItsDatesAndItsOwnComment() throws Exception {
		// Two oil entries: only the second is renewed, and the first must keep its dates and
		// comment.
		BitacoraActivity b = log(new String[] { "1", ymd(dia(-100)), ymd(dia(20)), "Mobil 1 10W40 - taller Ruiz" },
				new String[] { "1", ymd(dia(-40)), ymd(dia(80)), "Castrol 5W30" });
		ListView lista = (ListView) b.findViewById(R.id.listView1);
		lista.performItemClick(lista.getChildAt(1), 1, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog shows the tapped row's part, purchase and next change, so row 1 is the
		// Castrol entry.
		assertEquals("Aceite de motor|" + dMy(dia(-40)) + "|" + dMy(dia(80)), texto(d, R.id.piezaA) + "|" + texto(d, R.id.compraA) + "|" + texto(d, R.id.vehiculoA));
		d.findViewById(R.id.btnActualizar).performClick();
		Activity p22 = Jobs.open(Jobs.next(b));
		Jobs.click(p22, R.id.prev_button); // back to the vehicle's log, then in again
		// The log reopened from Paso22's back intent must still know the vehicle, hence the title
		// check.
		b = shown(Jobs.open(Jobs.next(p22)));
		assertEquals("Corolla / P123456", texto(b, R.id.txtTitulo));

		Activity p55 = renovar(b, 1);
		// The comment screen is filled in with this entry's comment, not the first entry's.
		assertEquals("Castrol 5W30", texto(p55, R.id.txtResumen));
		Jobs.type(p55, R.id.txtResumen, "Castrol 5W30 y filtro");
		Jobs.click(p55, R.id.btnConfirmar);
		Activity p44 = Jobs.open(Jobs.next(p55));
		assertEquals("Aceite de motor|Corolla / P123456", texto(p44, R.id.pieza) + "|" + texto(p44, R.id.vehiculo));
		Jobs.click(p44, R.id.btnConfirmar);
		Jobs.waitFor(() -> "Registro guardado exitosamente".equals(ShadowToast.getTextOfLatestToast()));
		// Declining the reminder still leads back to the log.
		boton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);

		BitacoraActivity otra = shown(Jobs.open(Jobs.next(p44)));
		assertEquals("Corolla / P123456", texto(otra, R.id.txtTitulo));
		assertEquals(dMy(dia(-100)) + "|" + dMy(dia(20)) + "|Mobil 1 10W40 - taller Ruiz", entrada(otra, 0));
		// Bought two days ago plus the oil's 120 days puts the next change 118 days ahead, with
		// the edited comment.
		assertEquals(dMy(dia(-2)) + "|" + dMy(dia(118)) + "|Castrol 5W30 y filtro", entrada(otra, 1));
	}

	@Test
	public void aRenewalTheBackendDoesNotTakeSaysSoAndOffersNoReminder() throws Exception {
		Activity p55 = renovar(log(new String[] { "1", ymd(dia(-100)), ymd(dia(20)), "" }), 0);
		Jobs.click(p55, R.id.btnConfirmar);
		Activity p44 = Jobs.open(Jobs.next(p55));
		// The server stops only once the summary is open, so only the save itself fails.
		server.stop();
		Jobs.click(p44, R.id.btnConfirmar);
		Jobs.waitFor(() -> "No se pudo guardar el registro".equals(ShadowToast.getTextOfLatestToast()));
		// No reminder AlertDialog is showing, and no screen is started.
		assertEquals(false, ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(p44).getNextStartedActivity());
	}

	/** Confirms the summary p, says yes to the reminder and returns the screen it goes on to. */
	private static Intent recordar(Activity p) {
		ShadowToast.reset();
		Jobs.click(p, R.id.btnConfirmar);
		Jobs.waitFor(() -> "Registro guardado exitosamente".equals(ShadowToast.getTextOfLatestToast()));
		boton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		return Jobs.next(p);
	}

	@Test
	public void aReminderTheCalendarDoesNotTakeStillLeadsBackToTheLog() throws Exception {
		ShadowContentResolver.registerProviderInternal("com.android.calendar", new ContentProvider() { // no calendar 1: no event made
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		// Renewing reaches the summary as usual; only the reminder step meets the calendar
		// provider that returns nothing.
		Activity p55 = renovar(log(new String[] { "1", ymd(dia(-100)), ymd(dia(20)), "" }), 0);
		Jobs.click(p55, R.id.btnConfirmar);
		Intent p44 = Jobs.next(p55);
		// Yes to the reminder still moves on to the log, though no calendar event could be made.
		assertEquals(BitacoraActivity.class.getName(), recordar(Jobs.open(p44)).getComponent().getClassName());
		// the same entry added anew
		Intent p4 = new Intent(p44).setClassName(ctx, "com.mivador.superrepuestos.activity.BitacoraPaso4Activity").putExtra("bandera", "1");
		// This path too must end at the log after saying yes.
		assertEquals(BitacoraActivity.class.getName(), recordar(Jobs.open(p4)).getComponent().getClassName());
	}

	@Test
	public void partsThatDoNotLoadLeaveNothingToPick() {
		// With the server down before Paso1 opens, the parts never load.
		server.stop();
		Activity p1 = Jobs.open(paso("1"));
		// settle lets the failing request finish, so the click meets the screen in its final
		// state.
		Jobs.settle();
		Jobs.click(p1, R.id.next_button);
		assertEquals("Debe seleccionar una pieza", ShadowToast.getTextOfLatestToast());
		// Nothing is started, so the step stays where it is.
		assertEquals(null, shadowOf(p1).getNextStartedActivity());
	}

	@Test
	public void swipeDeleteRemovesTheEntry() throws Exception {
		BitacoraActivity b = log(new String[] { "1", ymd(dia(-100)), ymd(dia(20)), "" }, new String[] { "2", ymd(dia(-30)), ymd(dia(150)), "" });
		ListView lista = (ListView) b.findViewById(R.id.listView1);
		ViewGroup fila = (ViewGroup) lista.getChildAt(0);
		// The swipe starts near the right edge, halfway down the first row.
		float x = lista.getWidth() - 20, y = fila.getTop() + fila.getHeight() / 2f;
		toque(lista, MotionEvent.ACTION_DOWN, x, y);
		// Ten moves of 25 pixels and a lift 250 pixels to the left swipe the row open to its menu.
		for (int i = 1; i <= 10; i++) {
			toque(lista, MotionEvent.ACTION_MOVE, x - 25 * i, y);
		}
		toque(lista, MotionEvent.ACTION_UP, x - 250, y);
		// Child 0 of the row is the revealed menu, and its first button is tapped at its centre.
		ViewGroup menu = (ViewGroup) fila.getChildAt(0);
		float bx = menu.getLeft() + menu.getChildAt(0).getLeft() + menu.getChildAt(0).getWidth() / 2f;
		toque(lista, MotionEvent.ACTION_DOWN, bx, y);
		toque(lista, MotionEvent.ACTION_UP, bx, y);
		// An always-true condition only idles the main looper once, so the tap's dialog shows.
		Jobs.waitFor(() -> true);

		boton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		// Both the toast and the shorter list are awaited before the rows are read.
		Jobs.waitFor(() -> "Pieza eliminada".equals(ShadowToast.getTextOfLatestToast()) && lista.getAdapter().getCount() == 1);
		// Only the idpieza 2 entry, due in 150 days, is left.
		assertEquals(List.of("Filtro de aire verde"), filas(b));
	}

	// ---- the rules the jobs rest on ----

	/** Paso3 as Paso2 opens it, for a part changed every kilo km or tiem months, bought on compra. */
	private static Activity paso3(String kilo, String tiem, String compra) {
		// Builds the intent by hand, so one step can be tested without the screens before it.
		Intent i = paso("3").putExtra("kilo", kilo).putExtra("tiem", tiem).putExtra("datecompra", compra).putExtra("var", "0")
				.putExtra("mYear", 0).putExtra("mMonth", 0).putExtra("mDay", 0).putExtra("daterecomendacion", "");
		return Jobs.open(i);
	}

	private static Intent paso(String n) {
		// Extras shared by every BitacoraPasoN screen here: part 1 on vehicle 7, with the flag
		// bandera at 1.
		return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivador.superrepuestos.activity.BitacoraPaso" + n + "Activity")
				.putExtra("idpieza", "1").putExtra("idvehiculo", "7").putExtra("pieza", "Aceite de motor").putExtra("vehiculo", "Corolla")
				.putExtra("piezaselectedposition", 1).putExtra("resumen", "").putExtra("bandera", "1").putExtra("datecompra", "");
	}

	private static String rango(Activity a, int campo) {
		// Opens the date field's picker and reads its allowed minimum and maximum as yyyy-MM-dd.
		Jobs.click(a, campo);
		DatePicker p = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		Calendar min = Calendar.getInstance(), max = Calendar.getInstance();
		min.setTimeInMillis(p.getMinDate());
		max.setTimeInMillis(p.getMaxDate());
		return ymd(min) + ".." + ymd(max);
	}

	@Test
	public void nextChangeDateFromKmOrMonthsAndThePickersRanges() {
		// Vehicle 7, the one paso() names, is stored as doing 20000 km a year, the figure the
		// part's km are scaled against.
		new DaoMaster.DevOpenHelper(ctx, "superrepuesto-db", null).getWritableDatabase()
				.execSQL("INSERT INTO VEHICULOSUSUARIO (idvehiculo, kmestimado) VALUES (7, '20000')");
		// 5000 km on a vehicle that does 20000 a year: a quarter of 360 days
		assertEquals("2027-MAR-15", texto(paso3("5000", "3", "2026-12-15"), R.id.txtF_Recomendado));
		// by months when the part gives no km; the day is kept within the month
		Activity meses = paso3("0", "24", "2024-2-29");
		assertEquals("2026-FEB-28", texto(meses, R.id.txtF_Recomendado));

		// bought within the last five years; next change from today to five years after the worked-out date
		Calendar hace5 = dia(0);
		hace5.add(Calendar.YEAR, -5);
		assertEquals(ymd(hace5) + ".." + ymd(dia(0)), rango(Jobs.open(paso("2")), R.id.txtF));
		// From 2024-02-29, 24 months on is 2026-02-28, and five years after that gives the
		// 2031-02-28 maximum.
		assertEquals(ymd(dia(0)) + "..2031-02-28", rango(meses, R.id.txtF_Recomendado));
	}

	@Test
	public void renewalWithTheSavedPurchaseDateSendsItsYearMonthAndDay() {
		// The saved purchase date arrives as fechaCompra and is shown day first.
		Activity p22 = Jobs.open(paso("22").putExtra("fechaCompra", "2026-11-05").putExtra("fechacompra3", ""));
		assertEquals("05-NOV-2026", texto(p22, R.id.txtF));
		Jobs.click(p22, R.id.next_button);
		Intent p33 = Jobs.next(p22);
		// the month counts from 0, as the picker's
		assertEquals("2026-11-05 2026/10/5", p33.getStringExtra("datecompra") + " " + p33.getIntExtra("mYear", 0) + "/"
				+ p33.getIntExtra("mMonth", 0) + "/" + p33.getIntExtra("mDay", 0));
	}

	private static List<String> colores(long hoy, String... vencen) {
		// The adapter compares against the framework clock, so that clock is moved to the given
		// day.
		SystemClock.setCurrentTimeMillis(hoy);
		MatrixCursor c = new MatrixCursor(new String[] { "id", "idpieza", "nombrepieza", "fechanotificacion", "fechacompra", "comentario", "duracion" });
		for (String v : vencen) {
			// Only the notification date differs between rows, and the other columns are fixed.
			c.addRow(new Object[] { 1, "1", "Aceite", v, "2026-01-01", "", "5000" });
		}
		// A MatrixCursor lets the adapter run on chosen rows without the database.
		BitacoraAdapter a = new BitacoraAdapter(RuntimeEnvironment.getApplication(), c);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < vencen.length; i++) {
			// getView with no parent and no recycled view is enough to read the circle's
			// background.
			l.add(color(a.getView(i, null, null)));
		}
		return l;
	}

	@Test
	public void dueColoursCompareWholeDatesAcrossMonthEnds() {
		// red: due by tomorrow; yellow: within the week; green: later
		assertEquals(List.of("rojo", "amarillo", "verde"),
				colores(new GregorianCalendar(2027, Calendar.FEBRUARY, 27, 12, 0).getTimeInMillis(), "2027-02-28", "2027-03-02", "2027-03-06"));
		// From 27 February, 28 February is tomorrow (red), 2 March is 3 days on (yellow) and 6
		// March is 7 days on (green); from 5 March, past dates and tomorrow are red, 11 March at 6
		// days is yellow and 12 March at 7 days is green.
		assertEquals(List.of("rojo", "rojo", "rojo", "amarillo", "verde"), colores(new GregorianCalendar(2027, Calendar.MARCH, 5, 12, 0)
				.getTimeInMillis(), "2026-12-31", "2027-02-28", "2027-03-06", "2027-03-11", "2027-03-12"));
	}
}
