/*
 * Shows the user's saved vehicles in a spinner and sends the chosen vehicle either to a fuel-yield
 * entry screen or to a history list. onResume opens the local greenDAO database and reads the
 * stored user's email, token and id. When offline it fills the spinner from the stored vehicle
 * rows; when online it runs VehiculosTask, which replaces those rows with a web service download
 * and then rebuilds the spinner. The spinner listener and both buttons share their state through
 * fields: posi, cursortask (positioned on the selected vehicle's row) and nombree. The buttons can
 * act only once a real vehicle, not the placeholder, has been selected.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.BDVehiculosUsuario;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP13_GetVehiculosGuardados;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class RendimientoActivityHistorico extends ActionBarActivity {

	ImageView btnCalcular;

	ImageView btnSiguientes;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private DBValorVehiGalonDao valorgasolinaDao;
	private BDVehiculosUsuarioDao vehiculosdao;
	private BDUsuarioDao usuarioDao;
	/**
	 * Vehicle ids that VehiculosTask appends in the same order as the spinner labels that follow
	 * the placeholder.
	 */
	List<String> listidvehiculo = new ArrayList<String>();
	List<String> nombrevehiculo = new ArrayList<String>();
	private Spinner mListView;
	/**
	 * Cursor over all stored vehicles, moved by the spinner listener to the selected vehicle's
	 * row; both buttons read that vehicle's id from its column 0.
	 */
	Cursor cursortask;
	ArrayAdapter<String> itemsAdapter;
	/**
	 * Spinner position kept as a string. "0" means the placeholder is selected, and both buttons
	 * refuse to act in that case; it starts at "0", so a click before any selection only shows a
	 * prompt.
	 */
	String posi = "0";
	String idvehiculo;
	/**
	 * Label of the selected entry, forwarded to the next screen as nombrevehiculo.
	 */
	String nombree;
	String correo;
	String token;
	String iduser;
	RelativeLayout conection;
	int posicion;
	RelativeLayout emp;
	ProgressDialog cargar;
	/**
	 * Labels behind the spinner: index 0 is the placeholder and index n is vehicle row n-1 of the
	 * table.
	 */
	List<String> your_array_list = new ArrayList<String>();
	conect Conect = new conect();
	View rootView;
	PullToRefreshLayout mPullToRefreshLayout;
	SP13_GetVehiculosGuardados getvehiculos;
	Cursor cursorvehiculo;
	Cursor cursorvehiculo2;
	Cursor cursor;
	Cursor cursorfil;
	Cursor cursor2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rendimiento_historico);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.rendimiento);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		// The caller must pass extras containing "posicion". It is the vehicle index that gets
		// preselected after an online load.
		posicion = getIntent().getExtras().getInt("posicion");
		Log.i("posicion", "" + posicion);
		((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		emp=(RelativeLayout)findViewById(R.id.emp);
		conection = (RelativeLayout) findViewById(R.id.conection);
		// valorgasolinaDao comes from this session and is used by both buttons; the vehicle and
		// user DAOs are assigned later, in onResume.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		valorgasolinaDao = daoSession.getValorvehiDao();
		
		mListView = (Spinner) findViewById(R.id.listView);
		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Re-queries the vehicle table on every selection so the cursor matches the rows
				// as they are now stored. Example: position 2 moves it to row 1, the second
				// vehicle; position 0 moves it before the first row, but posi "0" then stops the
				// buttons from reading it.
				cursortask = db.query(vehiculosdao.getTablename(),
						vehiculosdao.getAllColumns(), null, null, null, null,
						null);
				// the first entry of the list is the placeholder, so rows are shifted by one
				cursortask.moveToPosition(position - 1);
				posi = "" + position;
				// Takes the label at the same index the spinner reports, so this list must be the
				// one backing the adapter.
				nombree = your_array_list.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
		
		
		
		btnCalcular = (ImageView) findViewById(R.id.btnCalcular);
		btnCalcular.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Only this button checks connectivity; btnSiguientes also works offline.
					if (Conect.verificaConexion(RendimientoActivityHistorico.this)) {
						if (posi.equals("0") == false) {
							// The count of all fuel-value rows tells a first-ever entry apart from
							// a vehicle that simply has no row yet.
							cursorvehiculo2 = db.query(valorgasolinaDao
									.getTablename(), valorgasolinaDao
									.getAllColumns(), null, null, null, null,
									null);
							cursorfil = db.query(valorgasolinaDao
									.getTablename(), valorgasolinaDao
									.getAllColumns(), "idvehiculo=?",
									new String[] { cursortask.getString(0) }, null,
									null, null);
							
							// With no fuel-value rows at all, the user goes to the kilometraje
							// screen to enter starting values.
							if (cursorvehiculo2.getCount() == 0) {

								Intent i = new Intent(
										RendimientoActivityHistorico.this,
										Activity_kilometraje2.class);
								i.putExtra("idvehiculo", cursortask.getString(0));
								i.putExtra("nombrevehiculo", nombree);
								i.putExtra("correo", correo);
								i.putExtra("token", token);
								i.putExtra("iduser", iduser);
								startActivity(i);
								finish();
							} else if (cursorfil.getCount() != 0) {
								cursorfil.moveToPosition(0);
								Intent i = new Intent(
										RendimientoActivityHistorico.this,
										ActivityValorGalones2.class);
								i.putExtra("kilometros",Integer.parseInt(cursorfil.getString(4)));
								i.putExtra("galones", cursorfil.getString(3));
								i.putExtra("idvehiculo", cursortask.getString(0));
								i.putExtra("iduser", iduser);
								i.putExtra("token", token);
								i.putExtra("nombrevehiculo", nombree);
								i.putExtra("correo", correo);
								i.putExtra("unidad",Integer.parseInt(cursorfil.getString(5)) );
								Log.i("idvehiculo", ""+cursortask.getString(0));
								startActivity(i);
								finish();
							} 
							else if (posi.equals("0") == false) {
								Intent i = new Intent(
										RendimientoActivityHistorico.this,
										Activity_kilometraje2.class);
								i.putExtra("idvehiculo", cursortask.getString(0));
								i.putExtra("nombrevehiculo", nombree);
								i.putExtra("correo", correo);
								i.putExtra("token", token);
								i.putExtra("iduser", iduser);
								Log.i("vehi", ""+cursortask.getString(0));
								startActivity(i);
								finish();
							} else {
								Toast.makeText(
										RendimientoActivityHistorico.this,
										getResources().getString(
												R.string.selecciona),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(RendimientoActivityHistorico.this,
									getResources()
											.getString(R.string.selecciona),
											Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(RendimientoActivityHistorico.this,
								getResources().getString(R.string.nohayinter),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
				
			}
		});

		btnSiguientes = (ImageView) findViewById(R.id.btnSiguiente);
		btnSiguientes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (posi.equals("0") == false) {
					
					// History requires at least one fuel-value row for the selected vehicle;
					// otherwise the debedecalcular prompt is shown.
					cursorfil = db.query(valorgasolinaDao.getTablename(),
							valorgasolinaDao.getAllColumns(),
							"idvehiculo=?", new String[] { cursortask.getString(0) }, null,
							null, null);
					if (cursorfil.getCount() != 0) {
						

						if (posi.equals("0") == false) {
							Intent i = new Intent(
									RendimientoActivityHistorico.this,
									HistoricoActivityList.class);
							i.putExtra("idvehiculo", cursortask.getString(0));
							i.putExtra("token", token);
							i.putExtra("iduser", iduser);
							// unidad is fixed at 0 here, whereas the calculate path reads it from
							// the stored row.
							i.putExtra("unidad", 0);
							i.putExtra("nombrevehiculo", nombree);
							startActivity(i);
							finish();
						} else {
							Toast.makeText(
									RendimientoActivityHistorico.this,
									getResources().getString(R.string.selevehi),
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(RendimientoActivityHistorico.this,
								getResources().getString(R.string.debedecalcular),
								Toast.LENGTH_LONG).show();
					}
				}  else {
					Toast.makeText(RendimientoActivityHistorico.this,
							getResources().getString(R.string.selevehi),
							Toast.LENGTH_LONG).show();
				}
				
			}
		});

	}

	
	/**
	 * The action bar Up arrow just closes this screen; every other item falls through to the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	
	/**
	 * Downloads the user's vehicles, replaces the stored vehicle rows off the UI thread, then
	 * rebuilds the spinner on the UI thread according to the web service result code. refreshMode
	 * 0 shows a blocking progress dialog, while any other value loads silently.
	 */
	public class VehiculosTask extends AsyncTask<Void, Void, Void> {
		int refreshMode;
		String token;
		String iduser;
		int error;
		/**
		 * Every inserted row gets this fuel type id of 0 and an empty fuel type name.
		 */
		long idTipoCombustible = 0;
		View view;
		/**
		 * Vehicle index to preselect; one is added to it to skip the placeholder.
		 */
		int positivo;
		// This load's own labels: cleared off the UI thread, filled in onPostExecute, and handed to
		// the screen there together with the adapter that shows them.
		List<String> your_array_list = new ArrayList<String>();

		public VehiculosTask(int refreshMode, String token, String iduser,
				View view, int positivo) {
			this.refreshMode = refreshMode;
			this.token = token;
			this.iduser = iduser;
			this.view = view;
			this.positivo = positivo;
		}

		@Override
		protected void onPreExecute() {

			// The dialog is created only in mode 0, and onPostExecute dismisses it under the same
			// test, so the two checks must stay matched.
			if (refreshMode == 0) {
				try {
					cargar = new ProgressDialog(RendimientoActivityHistorico.this);
					cargar.setMessage("Cargando ...");
					cargar.setCancelable(false);
					cargar.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The call runs synchronously on the background thread and leaves its result in error
			// plus a set of parallel lists.
			getvehiculos = new SP13_GetVehiculosGuardados();
			getvehiculos.getVehiculos(token, iduser,
					RendimientoActivityHistorico.this);
			// The stored vehicles are deleted only when the WS lists them (3) or says there are none
			// (4); a failed call keeps them.
			if (getvehiculos.error == 3 || getvehiculos.error == 4)
				vehiculosdao.deleteAll();
			your_array_list.clear();

			// Copied into the task so onPostExecute, on the UI thread, can branch on it.
			error = getvehiculos.error;
			if (error == 3) {
				BDVehiculosUsuario vehiculousuario = new BDVehiculosUsuario();
				// The lists are read in parallel by index, so each must have at least as many
				// entries as idvehiculo. One entity is filled and inserted per pass.
				for (int i = 0; i < getvehiculos.idvehiculo.size(); i++) {
					vehiculousuario.setIdvehiculo(getvehiculos.idvehiculo
							.get(i));
					vehiculousuario
							.setIdmodelo(getvehiculos.idmodelo.get(i));
					vehiculousuario.setModelo(getvehiculos.modelo.get(i));
					vehiculousuario.setIdmotor(getvehiculos.idmotor.get(i));
					vehiculousuario.setMotor(getvehiculos.motor.get(i));
					vehiculousuario
							.setIdusovehiculo(getvehiculos.idusovehiculo
									.get(i));
					vehiculousuario.setUsovehiculo(getvehiculos.usovehiculo
							.get(i));
					vehiculousuario
							.setKmestimado(getvehiculos.kmestimado.get(i));
					vehiculousuario.setIdtransmision(getvehiculos.idtransmision
							.get(i));
					vehiculousuario.setTransmision(getvehiculos.transmision
							.get(i));
					vehiculousuario
							.setIdtipocombustible(idTipoCombustible);
					vehiculousuario.setTipocombustible("");
					vehiculousuario.setIdmarca(getvehiculos.idmarca.get(i));
					vehiculousuario.setMarca(getvehiculos.marca.get(i));
					vehiculousuario.setIdyear(getvehiculos.idyear.get(i));
					vehiculousuario.setYear(getvehiculos.year.get(i));
					vehiculousuario
							.setIdusuarioapp(getvehiculos.idusuarioapp
									.get(i));
					vehiculousuario.setEstado(getvehiculos.estado.get(i));
					vehiculousuario
							.setFechamodificacion(getvehiculos.fechamodificacion
									.get(i));
					vehiculousuario.setPlaca(getvehiculos.placa.get(i));
					vehiculosdao.insert(vehiculousuario);
				}
						
				
				
			} 
			
			
			
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Reads the table after the background writes. With code 4 the table was emptied and
			// nothing was inserted, so the loops below run zero times and only the placeholder is
			// listed.
			cursortask = db.query(vehiculosdao.getTablename(),
					vehiculosdao.getAllColumns(), null, null, null, null, null);
			cursortask.moveToFirst();
			// Code 3 hides the connection and emp layouts before building the list.
			if (error == 3) {

				conection.setVisibility(View.GONE);
				emp.setVisibility(View.GONE);
				Log.d("cursorVehiculosDao", ""+String.valueOf(cursortask.getCount()));
				int i = cursortask.getCount();

				your_array_list.add("Seleccione un vehículo");

				// Each label is column 2 joined with column 19, or with column 15 when column 19
				// is empty, in the form "A / B".
				for (int abc = 0; abc < cursortask.getCount(); abc++) {
					if (cursortask.getString(19).equals("")) {
						your_array_list.add(cursortask.getString(2) + " / "
								+ cursortask.getString(15));
					} else {
						your_array_list.add(cursortask.getString(2) + " / "
								+ cursortask.getString(19));
					}
					listidvehiculo.add(cursortask.getString(0));
					cursortask.moveToNext();
				}

				// Publishes this task's list so the spinner listener's label lookup uses the same
				// entries as the new adapter.
				RendimientoActivityHistorico.this.your_array_list = your_array_list;
				itemsAdapter = new ArrayAdapter<String>(RendimientoActivityHistorico.this,
						R.layout.spinner_item, R.id.textid, your_array_list);
				mListView = (Spinner) findViewById(R.id.listView);

				mListView.setAdapter(itemsAdapter);

				// Example: positivo 0 selects index 1, the first vehicle. The selection fires
				// onItemSelected, which sets posi and positions cursortask.
				mListView.setSelection(positivo + 1);

			} else if (error == 4) {
				int i = cursortask.getCount();

				your_array_list.add("Seleccione un vehículo");

				for (int abc = 0; abc < cursortask.getCount(); abc++) {
					if (cursortask.getString(19).equals("")) {
						your_array_list.add(cursortask.getString(2) + " / "
								+ cursortask.getString(15));
					} else {
						your_array_list.add(cursortask.getString(2) + " / "
								+ cursortask.getString(19));
					}
					listidvehiculo.add(cursortask.getString(0));
					cursortask.moveToNext();
				}
				RendimientoActivityHistorico.this.your_array_list = your_array_list;
				itemsAdapter = new ArrayAdapter<String>(RendimientoActivityHistorico.this,
						R.layout.item_list_favoritos2, R.id.tienda_titulo,
						your_array_list);

				mListView = (Spinner) findViewById(R.id.listView);
				mListView.setAdapter(itemsAdapter);
				mListView.setSelection(positivo + 1);

			} else if (error == 5) {
				conection.setVisibility(View.VISIBLE);
			
				
				int i = cursortask.getCount();

			
			}		else if (error==7) {
				Toast.makeText(RendimientoActivityHistorico.this,	"Se ha iniciado sesión con su cuenta en otro dispositivo.",
						Toast.LENGTH_LONG).show();


				usuarioDao.deleteAll();
				Intent intent=new Intent(RendimientoActivityHistorico.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}

			// In mode 0 the dialog is dismissed whatever the result code.
			if (refreshMode == 0) {
				cargar.dismiss();
			}
		}
	}

	@Override
	public void onResume() {
		// The database and DAOs are reopened on every resume. vehiculosdao and usuarioDao are
		// first assigned here, before the spinner or the task can use them.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		vehiculosdao = daoSession.getVehiculosUsuariosDao();

		usuarioDao = daoSession.getUsuarioDao();

		cursor = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(),
				null, null, null, null, null);

		// Only the first user row is read. If there is none, correo, token and iduser keep their
		// previous values, which are null on the first resume, and are passed on as they are.
		if (cursor.moveToNext()) {
			correo = cursor.getString(3);
			token = cursor.getString(5);
			iduser = cursor.getString(0);
		}

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// test for connection
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// With no active network, or one that is not connecting, the spinner is built from the
		// stored rows without calling the web service.
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {

			cursorvehiculo = db.query(vehiculosdao.getTablename(),
					vehiculosdao.getAllColumns(), null, null, null, null, null);
			// This local list shadows the field, so the ids gathered here stay local.
			List<String> listidvehiculo = new ArrayList<String>();

			// Cleared first so that repeated resumes do not duplicate the entries.
			your_array_list.clear();
			your_array_list.add("Seleccione un vehículo");

			cursorvehiculo.moveToFirst();
			for (int i = 0; i < cursorvehiculo.getCount(); i++) {

				if (cursorvehiculo.getString(19).equals("")) {
					your_array_list.add(cursorvehiculo.getString(2) + " / "
							+ cursorvehiculo.getString(15));
				} else {
					your_array_list.add(cursorvehiculo.getString(2) + " / "
							+ cursorvehiculo.getString(19));
				}

				listidvehiculo.add(cursorvehiculo.getString(0));
				cursorvehiculo.moveToNext();
			}

			// No selection is set here, so the spinner shows the placeholder at index 0 and posi
			// stays "0" until the user picks a vehicle.
			itemsAdapter = new ArrayAdapter<String>(this,
					R.layout.item_list_favoritos2, R.id.tienda_titulo,
					your_array_list);

			mListView = (Spinner) findViewById(R.id.listView);
			mListView.setAdapter(itemsAdapter);
			

		} else {
			Log.i("INTERNET", " Descargando de Internet");
			// Online path: mode 0 shows the dialog, and the intent's posicion is preselected once
			// the load finishes.
			new VehiculosTask(0, token, iduser, rootView, posicion).execute();
		}
		super.onStart();
		
	}

	/**
	 * Reloads with refreshMode 1, so no progress dialog is shown; it uses the credentials read in
	 * onResume.
	 */
	public void onRefreshStarted(View view) {
		new VehiculosTask(1, token, iduser, rootView, posicion).execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Reports the activity start to Analytics, paired with the stop report in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		  
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
