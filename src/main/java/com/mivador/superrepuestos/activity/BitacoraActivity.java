/*
 * Shows the service log of one vehicle, identified by the "idvehiculo" extra, and lets the user
 * delete entries or open them for editing. When a network is active, VehiculosTask fetches the log
 * from the server, replaces the local greenDAO table with it and builds the swipe list from that
 * table. Without a network, the list is built from whatever the table already holds. Deleting goes
 * through a confirmation dialog and DeleteVehiculoTaks, which reloads the list through
 * VehiculosTask on success. The tasks share the database session, the cursor fields and the
 * progress-dialog fields of the activity.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.adapter.BitacoraAdapter;
import com.mivador.superrepuestos.model.BDBitacoraVehiculo;
import com.mivador.superrepuestos.model.BDBitacoraVehiculoDao;
import com.mivador.superrepuestos.model.BDPiezaVehDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP18_GetBitacoraVehiculo;
import com.mivador.superrepuestos.ws.SP21_DeletePiezaBitacora;
import com.mivador.superrepuestos.ws.SP28_POSTModificar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class BitacoraActivity extends ActionBarActivity {
	BitacoraAdapter bitacoraAdapter;
	TextView textbitacora;
	Button btnAddBitacora;
	private BDPiezaVehDao dbpieza;
	private BDUsuarioDao usuarioDao;
	private DaoSession daoSession;
	private DaoMaster daoMaster;
	private SQLiteDatabase db;
	TextView txtTitulo;
	private BDBitacoraVehiculoDao bitacoravehiculodao;
	/**
	 * Rows of the local log table for the list on screen, replaced on every load. The swipe-menu
	 * and item-click listeners move it to the tapped list position, so its row order must match
	 * the adapter's.
	 */
	Cursor cursorbit;
	SP21_DeletePiezaBitacora deletebit;
	SP28_POSTModificar post_modificar;
	public static final String ARG_PLANET_NUMBER = "EnVivo_Fragment";
	/**
	 * Token and user id are read from the first row of the user table (columns 5 and 0) and stay
	 * null when that table is empty.
	 */
	String token;
	String iduser;
	/**
	 * Progress dialog of GetDataTask2 only, kept apart from cargar so that finishing one task does
	 * not close the other task's dialog.
	 */
	ProgressDialog loading;
	/**
	 * Shared by DeleteVehiculoTaks and VehiculosTask; each onPreExecute replaces it, so it always
	 * refers to the most recently shown dialog.
	 */
	ProgressDialog cargar;
	SP18_GetBitacoraVehiculo getbitacoravehiculo;
	Cursor cursor3;
	Cursor cursoruser;
	String idvehiculo;
	Cursor cursorpieza;
	ArrayAdapter<String> itemsAdapter;
	private SimpleDateFormat dateFormatter;
	private DatePickerDialog fromDatePickerDialog;
	private DatePickerDialog toDatePickerDialog;
	Cursor cursorU;
	String nombrevehiculo;
	String txt;
	private SwipeMenuListView mListView;
	View view;
	/**
	 * Indexed by month number minus one: month 3 gives months[2], "MAR".
	 */
	String months[] = { "ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL",
			"AGO", "SEP", "OCT", "NOV", "DIC" };

	/**
	 * Durations from the last successful server load, in the order their rows were inserted; the
	 * item click reads it by list position, and the offline path never fills it.
	 */
	public Vector<String> duraciontiempo = new Vector<String>();

	// step 1. create a MenuCreator (a field, so that the online list gets it too)
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		// Adds a single item, which arrives as index 0 in the menu-click listeners; 90 dp wide, so
		// its pixel width scales with screen density.
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color.rgb(131,
					176, 66)));
			// set item width
			deleteItem.setWidth(dp2px(90));
			// set item icon
			deleteItem.setIcon(R.drawable.check_icon);
			menu.addMenuItem(deleteItem);

		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bitacora);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);// poner flecha
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.bita);
		txtTitulo = (TextView) findViewById(R.id.txtTitulo);
		Intent intent = getIntent();
		// Vehicle id and display name come from the calling screen; the name is shown as the title
		// and forwarded to the next screens as "vehiculo".
		idvehiculo = intent.getStringExtra("idvehiculo");
		txt = intent.getStringExtra("nombrevehiculo");
		txtTitulo.setText(txt);

		btnAddBitacora = (Button) findViewById(R.id.btnAddBitacora);
		// Get tracker GOOGLE
		((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		// The log, user and part tables all live in the "superrepuesto-db" database; greenDAO's
		// DevOpenHelper drops and recreates its tables when the schema version changes.
		final DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
				this, "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		usuarioDao = daoSession.getUsuarioDao();
		bitacoravehiculodao = daoSession.getBitacordaDao();
		dbpieza = daoSession.getPiezasVehDao();
		cursoruser = db.query(usuarioDao.getTablename(),
				usuarioDao.getAllColumns(), null, null, null, null, null);
		// On a fresh cursor moveToNext lands on the first row, so only the first stored user is
		// used.
		if (cursoruser.moveToNext()) {
			token = cursoruser.getString(5);
			iduser = cursoruser.getString(0);
		}

		// Read once here; nothing else in this class reads it.
		cursorpieza = db.query(dbpieza.getTablename(),
				dbpieza.getAllColumns(), null, null, null, null, null);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

		// The network state picks the data source. Online, the server copy replaces the local
		// table before the list is shown; offline, the list shows the local table as last saved.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			VehiculosTask vehiculosTask = new VehiculosTask(idvehiculo, token,
					iduser, view);
			vehiculosTask.execute();
		} else {

			// Offline path: no server call, and no delete or edit dialog on tap, although a swipe
			// delete still starts a server request.
			cursorbit = db.query(bitacoravehiculodao.getTablename(),
					bitacoravehiculodao.getAllColumns(), null, null, null,
					null, null);
			
			final List<String> Name = new ArrayList<String>();
			final List<String> fechanotificacion = new ArrayList<String>();
			final List<String> fechacompra = new ArrayList<String>();
			final List<String> comentario = new ArrayList<String>();
			final List<String> duracion = new ArrayList<String>();

			// Copies columns 2 to 6 (name, notification date, purchase date, comment, duration)
			// into parallel lists whose index equals the list position.
			cursorbit.moveToFirst();
			for (int i = 0; i < cursorbit.getCount(); i++) {

				// Pongo las piezas en el nombre de las listas
				Name.add(cursorbit.getString(2));
				fechanotificacion.add(cursorbit.getString(3));
				fechacompra.add(cursorbit.getString(4));
				comentario.add(cursorbit.getString(5));
				duracion.add(cursorbit.getString(6));
				cursorbit.moveToNext();
			}

			bitacoraAdapter = new BitacoraAdapter(this, cursorbit);

			// OBTENER LISTView
			mListView = (SwipeMenuListView) findViewById(R.id.listView1);
			mListView.setAdapter(bitacoraAdapter);
			// set creator
			mListView.setMenuCreator(creator);

			// step 2. listener item click event
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu,
						int index) {
					switch (index) {

					case 0:
						// Borrar Pieza
						cursorbit.moveToPosition(position);
						String iddetallebitacora = cursorbit.getString(0);
						delete(iddetallebitacora, idvehiculo, view);

						break;

					}
				}
			});

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Turns stored "yyyy-MM-dd" dates into "dd-MM-yyyy": "2015-03-25" gives
					// "25-03-2015". Values shorter than 10 characters make substring throw.
					String cut = fechacompra.get(position);
					String cut2 = fechanotificacion.get(position);

					String year = cut.substring(0, 4);
					String month = cut.substring(5, 7);
					String day = cut.substring(8, 10);
					String fecha1 = day + "-" + month + "-" + year;

					String year2 = cut2.substring(0, 4);
					String month2 = cut2.substring(5, 7);
					String day2 = cut2.substring(8, 10);
					String fecha2 = day2 + "-" + month2 + "-" + year2;
				}

			});

			mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

				@Override
				public void onSwipeStart(int position) {
					// swipe start

				}

				@Override
				public void onSwipeEnd(int position) {
					// swipe end
				}

			});
			
			
		}
		
		// Opens the first step of adding a log entry for this vehicle and closes this screen.
		btnAddBitacora.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent firstpage = new Intent(BitacoraActivity.this,
						BitacoraPaso1Activity.class);

				// Parámetros del vehículo en juego
				firstpage.putExtra("idvehiculo", idvehiculo);
				firstpage.putExtra("vehiculo", txt);
				startActivity(firstpage);
				finish();
			}
		});

		cursor3 = db.query(bitacoravehiculodao.getTablename(),
				bitacoravehiculodao.getAllColumns(), null, null, null, null,
				null);

	}

	/**
	 * applyDimension multiplies by the display density: 90 dp at density 2.0 gives 180 px, and the
	 * cast truncates any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar up arrow closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Asks for confirmation first; only "yes" starts DeleteVehiculoTaks with the stored token and
	 * user id, and "cancel" just closes the dialog.
	 */
	public void delete(final String iddetallebitacora, final String idvehiculo,
			final View view) {

		android.app.AlertDialog alertDialog = new AlertDialog.Builder(this)
				.create();

		alertDialog.setTitle("" + getResources().getString(R.string.app_name));
		alertDialog.setMessage(getResources().getString(R.string.deseapiezaeli));

		alertDialog.setButton(getResources().getString(R.string.si),
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						DeleteVehiculoTaks deletepiezatask = new DeleteVehiculoTaks(
								token, iduser, idvehiculo, iddetallebitacora,
								view);
						deletepiezatask.execute();

					}
				});
		alertDialog.setButton2(getResources().getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						alertDialog.dismiss();

					}
				});

		alertDialog.show();
	}

	/**
	 * Deletes one log entry on the server off the UI thread, then reports the outcome and, on
	 * success, reloads the list from the server.
	 */
	public class DeleteVehiculoTaks extends AsyncTask<Void, Void, Void> {

		String idvehiculo, iddetallebitacora, token, idusuario;
		int error;
		View view;

		public DeleteVehiculoTaks(String token, String idusuario,
				String idvehiculo, String iddetallebitacora, View view) {
			this.token = token;
			this.idusuario = idusuario;
			this.idvehiculo = idvehiculo;
			this.iddetallebitacora = iddetallebitacora;
			this.view = view;

		}

		@Override
		protected void onPreExecute() {
			try {
				cargar = new ProgressDialog(BitacoraActivity.this);
				cargar.setMessage("Cargando ...");
				// Not cancelable, so the user cannot interact with the list while the request
				// runs.
				cargar.setCancelable(false);
				cargar.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs the blocking web call on the background thread; its result code is read in
			// onPostExecute.
			deletebit = new SP21_DeletePiezaBitacora(iddetallebitacora,
					idvehiculo, token, idusuario);

			deletebit.DeleteVehiculo(BitacoraActivity.this);
			error = deletebit.result;

			return null;
		}

		protected void onPostExecute(final Void result) {
			// Result codes: 2 shows a request problem, 3 means deleted, and any other value shows
			// a "cannot delete" message.
			if (error == 2) {
				Toast.makeText(
						BitacoraActivity.this,
						getResources().getString(R.string.problepedido),
						Toast.LENGTH_LONG).show();
				cargar.dismiss();
			} else if (error == 3) {
				Toast.makeText(BitacoraActivity.this,
						getResources().getString(R.string.piezaeli), Toast.LENGTH_LONG)
						.show();
				// The dialog must be dismissed before the reload starts, because execute runs
				// VehiculosTask.onPreExecute at once and that replaces cargar with a new dialog.
				cargar.dismiss();

				// Reloads from the server so that both the local table and the list drop the
				// deleted entry.
				VehiculosTask getBitacoraTask = new VehiculosTask(idvehiculo,
						token, idusuario, view);
				getBitacoraTask.execute();

			} else {
				Toast.makeText(BitacoraActivity.this,
						getResources().getString(R.string.nosepuede),
						Toast.LENGTH_LONG).show();
				cargar.dismiss();

			}

		}

	}

	/**
	 * Shows the detail dialog for one log entry, with both dates rendered as "day-MON-year". Its
	 * buttons delete the entry (cursor holds the entry id and valor the vehicle id) or open
	 * BitacoraPaso22Activity to edit it.
	 */
	public void Alert(final Context context, String txt, final String name,
			final String fechacompra, final String fecharecomen,
			final String comentario, final String cursor, final String valor,
			final View view, final String idPieza, final int posicion,
			final String tiempo, final String token, final String idusuario,
			final String kilo, final String tiempos, final String bitacora,
			final String duratiempo, final String fechacompra2,
			final String fechacompra3) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		final View layout = inflater.inflate(R.layout.fragment_alertdialog1,
				(ViewGroup) findViewById(R.id.layout_root1));

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				BitacoraActivity.this);
		builder.setView(layout);

		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		int dia = today.monthDay;
		int mes = today.month;
		int anio = today.year;

		// Time.month counts from 0, so 25 March 2015 gives "2015-2-25".
		String hoy = anio + "-" + mes + "-" + dia;

		TextView nameA, piezaA, vehiculoA, compraA, recomendadaA, recomendadaA2;
		Button Eliminar;
		Button modificar;

		nameA = (TextView) layout.findViewById(R.id.name);
		piezaA = (TextView) layout.findViewById(R.id.piezaA);
		vehiculoA = (TextView) layout.findViewById(R.id.vehiculoA);
		compraA = (TextView) layout.findViewById(R.id.compraA);
		recomendadaA = (TextView) layout.findViewById(R.id.recomendadaA);
		recomendadaA2 = (TextView) layout.findViewById(R.id.recomendadaA2);
		Eliminar = (Button) layout.findViewById(R.id.btnEliminar);
		modificar = (Button) layout.findViewById(R.id.btnActualizar);

		final android.app.AlertDialog alertDialog = builder.create();

		nameA.setText(txt);
		piezaA.setText(name);
		recomendadaA.setText(comentario);
		// Only an empty string hides the comment rows; a null comment falls to the else branch and
		// keeps them visible.
		if ("".equals(comentario)) {
			recomendadaA.setVisibility(View.GONE);
			recomendadaA2.setVisibility(View.GONE);

		} else {
			recomendadaA.setVisibility(View.VISIBLE);
			recomendadaA2.setVisibility(View.VISIBLE);
		}

		Calendar c = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		// The caller passes dd-MM-yyyy, so part 0 is the day although it lands in years:
		// "25-03-2015" gives years=25, mesess=3, diasss=2015 and shows "25-MAR-2015". The string
		// needs three numeric parts and a month from 1 to 12, or parseInt or months[mesess - 1]
		// throws.
		String arrayColores[] = fechacompra.split("-");

		int mesess = 0;
		int years = 0;
		int diasss = 0;
		for (int j = 0; j < arrayColores.length; j++) {

			if (j == 1) {
				Log.i("mes", "" + arrayColores[j]);
				years = Integer.parseInt(arrayColores[0]);
				mesess = Integer.parseInt(arrayColores[1]);
				diasss = Integer.parseInt(arrayColores[2]);

			}
			System.out.println(arrayColores[j]);
		}
		// mesess stays 0 when the split yields fewer than two parts, and months[-1] then throws.
		String fechas = years + "-" + months[mesess - 1] + "-" + diasss;
		compraA.setText(fechas);

		// The recommended date uses the same dd-MM-yyyy parsing and the same failure cases as the
		// purchase date; it is shown in vehiculoA.
		String arrayColores2[] = fecharecomen.split("-");

		int mesess2 = 0;
		int years2 = 0;
		int diasss2 = 0;
		for (int j = 0; j < arrayColores2.length; j++) {

			if (j == 1) {
				Log.i("mes", "" + arrayColores[j]);
				years2 = Integer.parseInt(arrayColores2[0]);
				mesess2 = Integer.parseInt(arrayColores2[1]);
				diasss2 = Integer.parseInt(arrayColores2[2]);

			}
			System.out.println(arrayColores[j]);
		}
		String fechas2 = years2 + "-" + months[mesess2 - 1] + "-" + diasss2;
		vehiculoA.setText(fechas2);

		// Opens the edit screen with the entry's data; "fechacompra3" is sent empty here, while
		// the modify button sends the fechacompra3 argument.
		Button aceptarBtn = (Button) layout.findViewById(R.id.btnCambiar);
		aceptarBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				Intent a = new Intent(BitacoraActivity.this, BitacoraPaso22Activity.class);
				a.putExtra("idpieza", idPieza);
				a.putExtra("pieza", name);
				a.putExtra("kilo", kilo);
				a.putExtra("tiem", duratiempo);
				a.putExtra("token", token);
				a.putExtra("iduser", idusuario);
				a.putExtra("idvehiculo", valor);
				a.putExtra("vehiculo", txt);
				a.putExtra("piezaselectedposition", posicion);
				// "datecompra" and "resumen" are always sent empty from this dialog.
				a.putExtra("datecompra", "");
				a.putExtra("resumen", "");

				a.putExtra("bitacora", bitacora);
				a.putExtra("fechaCompra", fechacompra2);
				a.putExtra("fechacompra3", "");
				startActivity(a);
				alertDialog.dismiss();
				// Closes this screen, so the log is not shown again until it is opened anew.
				finish();
			}
		});
		// cursor carries the log entry id and valor the vehicle id, matching the order of delete's
		// parameters.
		Eliminar.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				delete(cursor, valor, view);
				alertDialog.dismiss();

			}
		});

		modificar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Intent a = new Intent(BitacoraActivity.this, BitacoraPaso22Activity.class);
				a.putExtra("idpieza", idPieza);
				a.putExtra("pieza", name);
				a.putExtra("kilo", kilo);
				a.putExtra("tiem", duratiempo);
				a.putExtra("token", token);
				a.putExtra("iduser", idusuario);
				a.putExtra("idvehiculo", valor);
				a.putExtra("vehiculo", txt);
				a.putExtra("piezaselectedposition", posicion);
				a.putExtra("datecompra", "");
				a.putExtra("resumen", "");

				a.putExtra("bitacora", bitacora);
				a.putExtra("fechaCompra", fechacompra2);
				a.putExtra("fechacompra3", fechacompra3);
				startActivity(a);
				alertDialog.dismiss();
				finish();

			}
		});

		alertDialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this screen's start and stop to Google Analytics so that its visible time is
		// tracked.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * CLASE PARA HACER EN LINEA LA MODIFICAR LOS KM O TIEMPO
	 */
	private class GetDataTask2 extends AsyncTask<Void, Void, Void> {
		/**
		 * Values sent unchanged to SP28_POSTModificar; fnoticacion is filled from the
		 * fnotoficacion constructor parameter.
		 */
		String token, iduser, idpieza, idvehiculo, fcompra, fnoticacion,
				resumen;
		int resultado;

		public GetDataTask2(String token, String iduser, String idpieza,
				String idvehiculo, String fcompra, String fnotoficacion,
				String resumen) {
			this.token = token;
			this.iduser = iduser;
			this.idpieza = idpieza;
			this.idvehiculo = idvehiculo;
			this.fnoticacion = fnotoficacion;
			this.fcompra = fcompra;
			this.resumen = resumen;
		}

		@Override
		protected void onPreExecute() {
			try {
				loading = new ProgressDialog(BitacoraActivity.this);
				loading.setMessage("Cargando");
				loading.setCancelable(false);
				loading.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			post_modificar = new SP28_POSTModificar(token, iduser, idpieza,
					idvehiculo, fcompra, fnoticacion, resumen);
			// Blocking web call on the background thread; result 3 means the change was saved.
			post_modificar.PostSolicitud(BitacoraActivity.this);
			resultado = post_modificar.result;
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			// On success the list is reloaded through VehiculosTask, with idpieza given as its id
			// argument.
			if (resultado == 3) {
				Toast.makeText(
						BitacoraActivity.this.getApplicationContext(),
						getResources().getString(R.string.datosac),
						Toast.LENGTH_SHORT).show();

				// OBTENGO LA PIEZA MODIFICADA
				VehiculosTask getBitacoraTask = new VehiculosTask(idpieza,
						token, iduser, view);
				getBitacoraTask.execute();

			} else {

				Toast.makeText(BitacoraActivity.this.getApplicationContext(),
						getResources().getString(R.string.nosepudo),
						Toast.LENGTH_SHORT).show();

			}
			// Runs after the reload task has started; it closes only the loading dialog, because
			// the reload shows its own dialog in cargar.
			loading.dismiss();

		}
	}

	/**
	 * Fetches the vehicle's log from the server, mirrors it into the local table and rebuilds the
	 * list. The background step writes the database and duraciontiempo; onPostExecute rebuilds the
	 * adapter and listeners on the UI thread.
	 */
	public class VehiculosTask extends AsyncTask<Void, Void, Void> {

		String idvehiculo;
		int error;
		String token;
		String iduser;
		View view;

		public VehiculosTask(String idvehiculo, String token, String iduser,
				View view) {
			this.idvehiculo = idvehiculo;// aqui tomo un valor que es un
											// id
			this.token = token;
			this.iduser = iduser;
			this.view = view;
		}

		@Override
		protected void onPreExecute() {

			try {
				cargar = new ProgressDialog(BitacoraActivity.this);
				cargar.setMessage("Cargando ...");
				cargar.setCancelable(false);
				cargar.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Blocking call that fills the result lists and the error code of getbitacoravehiculo.
			getbitacoravehiculo = new SP18_GetBitacoraVehiculo();
			getbitacoravehiculo.getBitacoraVehiculo(idvehiculo, token, iduser,
					BitacoraActivity.this);
			// The local table and the duration list are cleared before the result code is checked,
			// so any result other than 3 leaves both empty.
			bitacoravehiculodao.deleteAll();
			// durations are refilled together with the stored entries
			duraciontiempo.clear();
			error = getbitacoravehiculo.error;

			// Code 3 means data was received. Each server list read here must be at least as long
			// as iddetallebitacora, or get(i) throws.
			if (error == 3) {
				Log.d("---------", "Guardando bitacoravehiculo");

				BDBitacoraVehiculo bitacora = new BDBitacoraVehiculo();
				for (int i = 0; i < getbitacoravehiculo.iddetallebitacora
						.size(); i++) {
					bitacora.setIddetallebitacora(getbitacoravehiculo.iddetallebitacora
							.get(i));
					bitacora.setIdpieza(getbitacoravehiculo.idpieza.get(i));
					bitacora.setNombrepieza(getbitacoravehiculo.nombrepieza
							.get(i));
					bitacora.setFechanotificacion(getbitacoravehiculo.fechanotificacion
							.get(i));
					bitacora.setFechacompra(getbitacoravehiculo.fechacompra
							.get(i));
					bitacora.setComentario(getbitacoravehiculo.comentario.get(i));
					bitacora.setDuracion(getbitacoravehiculo.duracion.get(i));

					// Keeps one duration per inserted row so that the item click can read it by
					// the same position.
					duraciontiempo.addElement(getbitacoravehiculo.duraciontiempo
							.get(i));

					bitacoravehiculodao.insert(bitacora);

				}

			}

			return null;
		}

		protected void onPostExecute(final Void result) {

			// Code 4 shows a "no parts" dialog; the list is still rebuilt below from the now empty
			// table.
			if (error == 4) {
				AlertDialog.Builder dialogo1 = new AlertDialog.Builder(
						BitacoraActivity.this);
				dialogo1.setMessage(getResources().getString(
						R.string.nopiezasve));
				dialogo1.setPositiveButton(
						getResources().getString(R.string.aceptar),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									final DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				dialogo1.show();

			}

			// Re-reads the table written in doInBackground; with no sort order given, list
			// positions are expected to follow insertion order, which keeps duraciontiempo
			// aligned.
			cursorbit = db.query(bitacoravehiculodao.getTablename(),
					bitacoravehiculodao.getAllColumns(), null, null, null,
					null, null);

			final List<String> Name = new ArrayList<String>();
			final List<String> fechanotificacion = new ArrayList<String>();
			final List<String> fechacompra = new ArrayList<String>();
			final List<String> comentario = new ArrayList<String>();
			final List<String> idPieza = new ArrayList<String>();

			cursorU = db.query(usuarioDao.getTablename(),
					usuarioDao.getAllColumns(), null, null, null, null, null);

			// Same copy as the offline path, plus column 1 (part id); duration is taken from
			// duraciontiempo instead.
			cursorbit.moveToFirst();
			for (int i = 0; i < cursorbit.getCount(); i++) {

				idPieza.add(cursorbit.getString(1));
				// Pongo las piezas en el nombre de las listas
				Name.add(cursorbit.getString(2));
				fechanotificacion.add(cursorbit.getString(3));
				fechacompra.add(cursorbit.getString(4));
				comentario.add(cursorbit.getString(5));
				cursorbit.moveToNext();
			}

			bitacoraAdapter = new BitacoraAdapter(BitacoraActivity.this,
					cursorbit);

			// OBTENER LISTView
			mListView = (SwipeMenuListView) findViewById(R.id.listView1);
			mListView.setAdapter(bitacoraAdapter);
			mListView.setMenuCreator(creator);

			// Swipe delete works as in the offline path, but uses this task's vehicle id.
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu,
						int index) {
					switch (index) {

					case 0:
						// Borrar Pieza
						cursorbit.moveToPosition(position);
						String iddetallebitacora = cursorbit.getString(0);

						delete(iddetallebitacora, idvehiculo, view);

						break;

					}
				}
			});

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Dates are turned from "yyyy-MM-dd" into "dd-MM-yyyy" here because Alert
					// splits its date arguments on "-" and reads them in that order.
					String cut = fechacompra.get(position);
					String cut2 = fechanotificacion.get(position);

					String year = cut.substring(0, 4);
					String month = cut.substring(5, 7);
					String day = cut.substring(8, 10);
					String fecha1 = day + "-" + month + "-" + year;

					String year2 = cut2.substring(0, 4);
					String month2 = cut2.substring(5, 7);
					String day2 = cut2.substring(8, 10);
					String fecha2 = day2 + "-" + month2 + "-" + year2;

					// The user cursor is placed on its first row, and the log cursor on the tapped
					// row so that the getString calls below read that entry.
					cursorU.moveToPosition(0);
					cursorbit.moveToPosition(position);

					// Column use: 0 is the entry id (passed as both cursor and bitacora), 1 the
					// part id, 3 the notification date (tiempo and fechacompra3), 4 the purchase
					// date, 5 the comment (tiempos) and 6 the duration (kilo).
					Alert(BitacoraActivity.this, txt, Name.get(position),
							fecha1, fecha2, comentario.get(position),
							cursorbit.getString(0), idvehiculo, view,
							cursorbit.getString(1), position,
							cursorbit.getString(3), token, iduser,
							cursorbit.getString(6), cursorbit.getString(5),
							cursorbit.getString(0), duraciontiempo.get(position),
							cursorbit.getString(4), cursorbit.getString(3));

				}

			});

			mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

				@Override
				public void onSwipeStart(int position) {
					// swipe start

				}

				@Override
				public void onSwipeEnd(int position) {
					// swipe end
				}

			});

			// Closes the dialog opened in onPreExecute only after the list and its listeners are
			// in place.
			cargar.dismiss();

		}
	}

}
