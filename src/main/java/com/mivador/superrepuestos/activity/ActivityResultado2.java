/*
 * Shows the same fuel-trip result as a plain result screen, and also records the trip. onCreate
 * reads the trip, vehicle, user, token and start/end coordinate extras. It inserts a
 * DBValorVehiGalon row into the local greenDAO database and starts GetRendimientoTask, which sends
 * the values to a web service through SP34_POSTComsumoCombustible off the UI thread and reports
 * the outcome in a toast. The coordinate fields, postCombustible and loading are shared between
 * the activity and that inner task. The menu's non-Up item opens HistoricoActivityList for the
 * same vehicle.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DBValorVehiGalon;
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP34_POSTComsumoCombustible;

public class ActivityResultado2 extends ActionBarActivity {
	/**
	 * Created in the task's onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog loading;
	TextView textkmrecorrido, textgasolina, textdistancia, textprecioGalon,
			textcambiazo, textcosto, textgalonesfinal,  textTitulo,textcambiovalor,textcambiovalor2; 
	
	SP34_POSTComsumoCombustible postCombustible;
	/**
	 * token, iduser, idvehiculo and nombre are reused as extras when opening the history list.
	 */
	String recorrido, galones, preciogalon, iduser, idvehiculo, nombre, correo,
			token, latitudA, longitudA, latitudB, longitudB;
	int kilometraje, unidad;

	Double CDReco, Gkilo, Dreco, GcDreco, Ckilo,
			conversion = 0.62137, kms, millas, kpgal, vgal, pgal;

	private BDUsuarioDao bdUsuarioDao;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private BDUsuarioDao usuarioDao;
	Cursor cursor, cursor1;
	private DBValorVehiGalonDao valorgasolinaDao;
	private BDVehiculosUsuarioDao vehiculosdao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resultado);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.detalle));
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		// Opens the database named "superrepuesto-db", so the local insert lands in the same
		// tables the user query reads.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ActivityResultado2.this, "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		valorgasolinaDao = daoSession.getValorvehiDao();
		bdUsuarioDao = daoSession.getUsuarioDao();

		// se declaran los elementos del design resultado

		textkmrecorrido = (TextView) findViewById(R.id.textkmrecorrido);
		textgasolina = (TextView) findViewById(R.id.textgasolina);
		textdistancia = (TextView) findViewById(R.id.textdistancia);
		textprecioGalon = (TextView) findViewById(R.id.textprecioGalon);
		textcambiazo = (TextView) findViewById(R.id.textcambiazo);
		textcosto = (TextView) findViewById(R.id.textcosto);
		textgalonesfinal = (TextView) findViewById(R.id.textgalonesfinal);
		textTitulo = (TextView) findViewById(R.id.textTitulo);
		textcambiovalor = (TextView) findViewById(R.id.textcambiovalor);
		textcambiovalor2 = (TextView) findViewById(R.id.textcambiovalor2);

		Bundle bundle = getIntent().getExtras();
		recorrido = (String) bundle.get("recorrido");
		galones = (String) bundle.get("galones");
		preciogalon = (String) bundle.get("preciogalon");
		kilometraje = bundle.getInt("kilometros");
		idvehiculo = (String) bundle.get("idvehiculo");
		nombre = (String) bundle.get("nombrevehiculo");
		correo = (String) bundle.get("correo");
		token = (String) bundle.get("token");
		iduser = (String) bundle.get("iduser");
		unidad = bundle.getInt("unidad");
		latitudA = (String) bundle.get("latitude_i");
		// Keys must match the sender's spelling exactly, or these fields stay null and are sent as
		// null.
		longitudA = (String) bundle.get("longiutd_i");
		latitudB = (String) bundle.get("latitude_f");
		longitudB = (String) bundle.get("longiutd_f");

		cursor = db.query(bdUsuarioDao.getTablename(),
				bdUsuarioDao.getAllColumns(), null, null, null, null, null);
		// The first user row must exist, or getString(4) throws. A value of "2" in column 4
		// switches both labels to litres.
		cursor.moveToPosition(0);
		if (cursor.getString(4).equals("2")) {
			textcambiovalor.setText("Litros consumidos:");
			textcambiovalor2.setText("Precio por Litro:");
		}

		Log.i("pasa", "" + nombre);

		// Every result is stored for the vehicle; SQLite assigns the key.
		DBValorVehiGalon vhgal = new DBValorVehiGalon(null, idvehiculo, iduser,
				galones, String.valueOf(kilometraje), "" + unidad);
		// This runs on every onCreate, so recreating the activity repeats both the insert and the
		// upload.
		valorgasolinaDao.insert(vhgal);
		
		textTitulo.setText(nombre);

		textkmrecorrido.setText("" + kilometraje);

		textgasolina.setText(galones);
		textprecioGalon.setText(preciogalon);

		kms = Double.parseDouble("" + kilometraje);
		vgal = Double.parseDouble(galones);
		pgal = Double.parseDouble(preciogalon);

		// "recorrido" (metres) is divided by 1000, e.g. "12500" shows as 12.50; in miles (unidad 2)
		// it is converted.
		Dreco = (Double.parseDouble(recorrido) / 1000) * (unidad == 2 ? conversion : 1);
		textdistancia.setText(String.format("%.2f", Dreco));
		// The record goes to the server with the values it was worked out from.
		new GetRendimientoTask(ActivityResultado2.this, token, iduser,
				idvehiculo, kms, vgal, Dreco, pgal).execute();
		// Here code 2 selects the miles label.
		if (unidad == 2) {
			textcambiazo.setText(getResources().getString(R.string.millareco));
		} else {
			textcambiazo.setText(getResources().getString(R.string.kiloreco));
		}

		Double rendimiento = kms / vgal;
		Double RendMillas = 100 * vgal / kms;
		Double CostoRecorrido = 100 * pgal * vgal / kms;

		// Continuing the example with kms 400, vgal 10 and pgal 4: 0.025 × 12.4274 × 4 = 1.24,
		// shown as "$ 1.24". This screen always uses the "$" prefix.
		Double CostoV = (vgal / kms) * Dreco * pgal;
		textcosto.setText("$ " + String.format("%.2f", CostoV));

		// Fuel used for the same example is 0.025 × 12.4274, shown as 0.31.
		Double GConsumidos = (vgal / kms) * Dreco;
		textgalonesfinal.setText(""+String.format("%.2f", GConsumidos));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_histo2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			// Passes the user, token and vehicle so the history list can load this vehicle's
			// records, then finishes so Back skips this screen.
			Intent intent = new Intent(ActivityResultado2.this,
					HistoricoActivityList.class);
			intent.putExtra("iduser", iduser);
			intent.putExtra("token", token);
			intent.putExtra("idvehiculo", idvehiculo);
			intent.putExtra("nombrevehiculo", nombre);
			startActivity(intent);
			finish();
			break;
		}
		return true;
	}

	/**
	 * Uploads one trip record. onPreExecute and onPostExecute run on the UI thread, and
	 * doInBackground runs between them on a worker thread.
	 */
	private class GetRendimientoTask extends AsyncTask<Void, Void, Void> {

		Context context;
		String token, idUser, id_vehiculo;
		Double km_recorrido, c_combustible, distancia_r, p_galon;
		/**
		 * Written in doInBackground and read in onPostExecute; 0 means the server saved the
		 * record.
		 */
		int resultado;

		public GetRendimientoTask(Context context, String token, String idUser,
				String id_vehiculo, Double km_recorrido,
				Double c_combustible, Double distancia_r, Double p_galon) {

			this.context = context;
			this.token = token;
			this.idUser = idUser;
			this.id_vehiculo = id_vehiculo;
			this.km_recorrido = km_recorrido;
			this.c_combustible = c_combustible;
			this.distancia_r = distancia_r;
			this.p_galon = p_galon;
		}

		@Override
		protected Void doInBackground(Void... param) {
			postCombustible = new SP34_POSTComsumoCombustible();
			// The coordinates come from the outer activity's fields and are passed in the order
			// start latitude, end latitude, start longitude, end longitude.
			resultado = postCombustible.PostSolicitud(context, token, idUser, id_vehiculo, km_recorrido,
					c_combustible, distancia_r, p_galon, latitudA, latitudB, longitudA, longitudB);
			return null;

		}

		@Override
		protected void onPreExecute() {
			// Exceptions while building or showing the dialog are printed, and the upload still
			// proceeds.
			try {
				loading = new ProgressDialog(ActivityResultado2.this);
				loading.setMessage("Cargando");
				loading.setCancelable(false);
				loading.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(Void result) {

			// Any nonzero result shows the failure message.
			if (resultado == 0) {
				Toast.makeText(ActivityResultado2.this.getApplicationContext(),
						"Registro guardado", Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(ActivityResultado2.this.getApplicationContext(),
						"No se pudo guardar el registro", Toast.LENGTH_SHORT)
						.show();
			}

			// Dismissed only after the toast, so the dialog blocks the screen for the whole
			// upload.
			loading.dismiss();

		}

	}

}
