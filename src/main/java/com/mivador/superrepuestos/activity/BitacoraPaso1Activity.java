/*
 * Shows the first step of a logbook entry, where the user picks a vehicle part from a spinner
 * before going on to BitacoraPaso2Activity. onCreate reads the vehicle, a saved spinner position
 * and an optional date from the intent. It then takes the token and user id from the first row of
 * the local user table and starts GetDataTask. That task refreshes the local parts table from the
 * SP16_GetPiezaVehiculos call off the main thread, then fills four parallel lists and the spinner
 * from that table. The next button reads those lists at the selected position, and both back and
 * home return to BitacoraActivity.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDPiezaVehDao;
import com.mivador.superrepuestos.model.BDPiezasVeh;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP16_GetPiezaVehiculos;

import java.util.ArrayList;
import java.util.List;

public class BitacoraPaso1Activity extends ActionBarActivity {
	String vehiculo, idvehiculo, idusuario, token;
	SP16_GetPiezaVehiculos piezas;
	public ProgressDialog loading;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	protected int pos;
	private BDPiezaVehDao piezasDao;
	private BDUsuarioDao usuarioDao;
	Cursor cursor, cursorU;
	/**
	 * Parallel lists: entry i of each describes the same part, and index 0 is a placeholder whose
	 * id is "0".
	 */
	List<String> listId = new ArrayList<String>();
	List<String> listName = new ArrayList<String>();
	List<String> listKilo = new ArrayList<String>();
	List<String> listTiem = new ArrayList<String>();
	Spinner pspinner;
	Button next_button;
	/**
	 * Spinner position to restore once the parts have loaded. It stays 0, the placeholder, when
	 * the extra is absent.
	 */
	int piezaselectedposition;

	int getday, getmonth, getyear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bitacora_paso1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		Bundle extra = getIntent().getExtras();
		idvehiculo = (String) extra.get("idvehiculo");
		vehiculo = (String) extra.get("vehiculo");
		this.pspinner = (Spinner) findViewById(R.id.txtP);

		// The value is read with get() and cast, so a missing key gives null instead of a default
		// and the absent case can be detected.
		if ((Integer) extra.get("piezaselectedposition") != null) {
			piezaselectedposition = (Integer) extra
					.get("piezaselectedposition");
			Log.d("piezaselectedposition",
					""
							+ (Integer) extra.get("piezaselectedposition"));
		} else {
			Log.e("piezaselectedposition", "NULL");
		}

		// The date is taken only when all three values are present. Otherwise the fields stay 0
		// and are forwarded as 0.
		if ((Integer) extra.get("getday") != null
				&& (Integer) extra.get("getmonth") != null
				&& (Integer) extra.get("getyear") != null) {
			getday = (Integer) extra.get("getday");
			getmonth = (Integer) extra.get("getmonth");
			getyear = (Integer) extra.get("getyear");
		}

		((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		// Opens the "superrepuesto-db" database. db, the session and the DAOs are kept in fields
		// and shared with GetDataTask.
		@SuppressWarnings("deprecation")
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		this.piezasDao = daoSession.getPiezasVehDao();
		this.usuarioDao = daoSession.getUsuarioDao();
		daoSession.getVehiculosUsuariosDao();

		// Only the first user row is used, and its columns are read by position: 5 as the token
		// and 0 as the user id. With an empty table both stay null and are still passed to the
		// task.
		cursorU = db.query(usuarioDao.getTablename(),
				usuarioDao.getAllColumns(), null, null, null, null, null);
		if (cursorU.moveToNext()) {
			token = cursorU.getString(5);
			idusuario = cursorU.getString(0);
		}

		// Mode 0 makes the task show a non-cancelable progress dialog until loading ends.
		new GetDataTask(0, token, idusuario).execute();

		next_button = (Button) findViewById(R.id.next_button);
		next_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();

				// Only the presence of a network is checked here; the chosen part's details come
				// from the local lists.
				if (netInfo != null && netInfo.isConnectedOrConnecting()) {

					// The selected position indexes the lists directly. This relies on the lists
					// being in the same order as the adapter. With no parts loaded nothing is
					// selected, as with the placeholder.
					pos = pspinner.getSelectedItemPosition();
					if (pos < 0) {
						Toast.makeText(BitacoraPaso1Activity.this, getResources().getString(R.string.debepieza),
								Toast.LENGTH_SHORT).show();
						return;
					}
					String id = listId.get(pos);
					String kilo = listKilo.get(pos);
					String name = listName.get(pos);
					String tiem = listTiem.get(pos);

					// The placeholder at index 0 has id "0", so choosing it shows a warning
					// instead of moving on.
					if (!id.equals("0")) {

						Intent intent = new Intent(BitacoraPaso1Activity.this,
								BitacoraPaso2Activity.class);
						intent.putExtra("idpieza", id);
						intent.putExtra("pieza", name);
						intent.putExtra("kilo", kilo);
						intent.putExtra("tiem", tiem);
						intent.putExtra("token", token);
						intent.putExtra("iduser", idusuario);
						intent.putExtra("idvehiculo", idvehiculo);
						intent.putExtra("vehiculo", vehiculo);
						// The current position is passed on under the same piezaselectedposition
						// key this screen reads when it is created.
						intent.putExtra("piezaselectedposition",
								pspinner.getSelectedItemPosition());
						intent.putExtra("datecompra", "");
						intent.putExtra("resumen", "");
						intent.putExtra("getday", getday);
						intent.putExtra("getmonth", getmonth);
						intent.putExtra("getyear", getyear);
						intent.putExtra("bandera", "1");
						startActivity(intent);
						overridePendingTransition(R.anim.in_left, R.anim.out_left);
						finish();
					} else {
						Toast.makeText(BitacoraPaso1Activity.this, getResources().getString(R.string.debepieza),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(BitacoraPaso1Activity.this,  getResources().getString(R.string.nohayinter),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fetches the parts in the background, then rebuilds the spinner data on the main thread. Mode
	 * 1 runs it without the progress dialog.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		int mode, resultado;
		String token, idusuario;

		public GetDataTask(int mode, String token, String idusuario) {
			this.mode = mode;
			this.token = token;
			this.idusuario = idusuario;
		}

		protected void onPreExecute() {
			if (mode != 1) { // then show progress dialog
				try {
					loading = new ProgressDialog(BitacoraPaso1Activity.this);
					loading.setMessage( getResources().getString(R.string.cargando));
					loading.setCancelable(false);
					loading.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * The local table is emptied before the call, so a failed request leaves it empty. Only
		 * result code 3 stores the response. The size of idpieza drives the loop, and nombre,
		 * duracionkm and duraciontiempo are read at the same index, so each needs at least as many
		 * entries. For example, three ids insert three rows.
		 */
		protected Void doInBackground(Void... arg0) {
			piezasDao.deleteAll();
			piezas = new SP16_GetPiezaVehiculos();
			piezas.getPiezas(token, idusuario, BitacoraPaso1Activity.this);
			resultado = piezas.error;
			if (resultado == 3) {
				Log.i("datos", "" + piezas.idpieza.size());
				for (int ir = 0; ir < piezas.idpieza.size(); ir++) {
					BDPiezasVeh categoria = new BDPiezasVeh(
							piezas.idpieza.get(ir), piezas.nombre.get(ir),
							piezas.duracionkm.get(ir),
							piezas.duraciontiempo.get(ir));
					piezasDao.insert(categoria);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On any other result no adapter is set and the lists stay empty. The spinner then
			// reports no selection, which the next button rejects.
			if (resultado == 3) {

				listName.add("Seleccione  pieza");
				listKilo.add("----");
				listTiem.add("----");
				listId.add("0");
				// The lists are built from the stored rows sorted by nombre, not from the web
				// lists, so spinner positions after the placeholder are alphabetical. For example,
				// rows "Frenos" and "Aceite" end up at positions 2 and 1.
				cursor = db
						.query(piezasDao.getTablename(),
								piezasDao.getAllColumns(), null, null, null,
								null, "nombre ASC");
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					listId.add(cursor.getString(0));
					listName.add(cursor.getString(1));
					listKilo.add(cursor.getString(2));
					listTiem.add(cursor.getString(3));

					cursor.moveToNext();
				}

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						BitacoraPaso1Activity.this,
						R.layout.spinner_item, listName);

				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				pspinner.setAdapter(dataAdapter);
				// The saved position indexes the sorted list including the placeholder, so 0
				// selects the placeholder and 1 the first part alphabetically.
				pspinner.setSelection(piezaselectedposition);

			} else if (resultado != 4) {

			}

			// Closed after the lists are bound, whether or not the request succeeded.
			if (this.mode != 1) {
				loading.dismiss();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case android.R.id.home:
			intent = new Intent(this, BitacoraActivity.class);
			intent.putExtra("idvehiculo", idvehiculo);
			intent.putExtra("nombrevehiculo", vehiculo);
			startActivity(intent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like home: it opens BitacoraActivity with the vehicle id and name and
		// finishes this screen, instead of popping the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(BitacoraPaso1Activity.this,
					BitacoraActivity.class);
			intent.putExtra("idvehiculo", idvehiculo);
			intent.putExtra("nombrevehiculo", vehiculo);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Activity start is reported to Google Analytics here and stop in onStop, so the two calls
		// stay paired.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
