/*
 * Lets the user enter a trip's kilometres, fuel used, price per fuel unit and a planned distance,
 * and shows fuel-economy and cost figures derived from them. onCreate opens the local SQLite
 * database through DaoMaster and prefills the price from the first row of the gasolina DAO's
 * table. It reads the vehicle and user identifiers from the launching intent and wires the
 * calculate button. Each valid click starts GetRendimientoTask, which shows a blocking progress
 * dialog and then a toast, while the figures are computed on the UI thread. The options menu leads
 * to HistoricoActivityList for the same vehicle.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.DBCombustibleDao;
import com.mivador.superrepuestos.model.DBGasolinaDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP34_POSTComsumoCombustible;

import java.util.Calendar;

public class RendimientoActivityHistorico2 extends ActionBarActivity {

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private DBGasolinaDao gasolinadao;
	private DBCombustibleDao combustibledao;
	private SQLiteDatabase db;

	Cursor cursor;
	Cursor cursor2;
	Button btnRapido;

	String iduser,idvehiculo,mes, dia, anio, kilometro, marca, modelo, motor, transmision,
			placa, uso, nombrevehiculo, correo, token,
			galones,costogal, distancia;
	Double pgal, Dreco, CDReco, Gkilo, GcDreco, Ckilo;

	Calendar c;
	int mess;

	Long ahoras;

	Double kms, vgal, kpgal;
	String fechas, anios;
	ProgressDialog loading;
	SP34_POSTComsumoCombustible postCombustible;

	EditText textkm, textgal, textdistancia, textcosgal;

	TextView textvgal,
			textpgal,
			textkpgal,
			textTitulo,
			textkms,
			textDreco,
			textCDReco,
			textGkilo,
			textGcDreco,
			textCkilo,
			Vehiculo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rendimiento2);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.rendimiento);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		// DevOpenHelper opens or creates "superrepuesto-db". The writable handle is shared by the
		// DAO session and the raw cursor query below.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"superrepuesto-db", null);
		db = helper.getWritableDatabase();

		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		gasolinadao = daoSession.getGasolinaDao();
		combustibledao = daoSession.getCombustibleDao();

		// Queries every row and column of the price table with no filter or ordering, so "first
		// row" below means whatever order SQLite returns.
		cursor = db.query(gasolinadao.getTablename(),
				gasolinadao.getAllColumns(), null, null, null, null, null);

		// On an empty table (no price saved yet) there is no current row, and the price is left to
		// the user.
		cursor.moveToPosition(0);

		Vehiculo = (TextView) findViewById(R.id.Vehiculo);
		textkm = (EditText) findViewById(R.id.textKm);
		textgal = (EditText) findViewById(R.id.textGal);
		textcosgal = (EditText) findViewById(R.id.textVgalon);
		textdistancia = (EditText) findViewById(R.id.textDkm);
		textkpgal = (TextView) findViewById(R.id.textkpgal);
		textGkilo = (TextView) findViewById(R.id.textGkilo);
		textCkilo = (TextView) findViewById(R.id.textCkilo);
		textCDReco = (TextView) findViewById(R.id.textCDReco);
		textGcDreco = (TextView) findViewById(R.id.textGcDreco);

		// Prefills the price field from the second column of the first row. The count check
		// matters because getString on a cursor with no current row throws.
		if (cursor.getCount() > 0) textcosgal.setText(cursor.getString(1));

		// getExtras returns null when the intent has no extras, so this screen must be started
		// with idvehiculo, token, nombrevehiculo, correo and iduser as String extras. A non-String
		// value fails the cast.
		Bundle extra = getIntent().getExtras();
		idvehiculo = (String) extra.get("idvehiculo");
		token = (String) extra.get("token");
		nombrevehiculo = (String) extra.get("nombrevehiculo");
		correo = (String) extra.get("correo");
		iduser = (String) extra.get("iduser");

		c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1. Day and month are zero-padded to two digits,
		// so day 5 at month index 2 yields "05" and "03", and fechas reads "05/03/" followed by
		// the year.
		mess = c.get(Calendar.MONTH) + 1;

		if (c.get(Calendar.DAY_OF_MONTH) < 10) {
			dia = "0" + c.get(Calendar.DAY_OF_MONTH);
		} else {
			dia = "" + c.get(Calendar.DAY_OF_MONTH);
		}

		if (mess < 10) {
			mes = "0" + mess;
		} else {
			mes = "" + mess;
		}

		anios = "" + c.get(Calendar.YEAR);

		fechas = dia + "/" + mes + "/" + anios;

		Vehiculo.setText(nombrevehiculo);

		btnRapido = (Button) findViewById(R.id.btnCalcular);
		btnRapido.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The four fields are checked in the order kilometres, fuel, price, distance. The
				// first empty one gets its own toast, and nothing is computed.
				kilometro = textkm.getText().toString();
				galones = textgal.getText().toString();
				costogal = textcosgal.getText().toString();
				distancia = textdistancia.getText().toString();

				Log.i("....", "" + idvehiculo);
				Log.i("....", "" + galones);
				Log.i("....", "" + costogal);
				Log.i("....", "" + distancia);

				if (!kilometro.equals("")) {
					if (!galones.equals("")) {
						if (!costogal.equals("")) {
							if (!distancia.equals("")) {

								// Only emptiness is checked, so text that is not a number makes
								// parseDouble throw NumberFormatException here.
								kms = Double.parseDouble(textkm.getText().toString());
								vgal = Double.parseDouble(textgal.getText().toString());
								pgal = Double.parseDouble(textcosgal.getText().toString());
								Dreco = Double.parseDouble(textdistancia.getText().toString());

								// The task receives the parsed values and is started before the
								// figures below are computed.
								GetRendimientoTask get = new GetRendimientoTask(
										RendimientoActivityHistorico2.this, token, iduser,
										idvehiculo, kms, vgal, Dreco, pgal);
								get.execute();

								// Worked example with kms 300, fuel 10, price 3.5 and distance
								// 150: km per unit 30.00, fuel per 100 km 3.33, cost per 100 km $
								// 11.67, cost of the distance $ 17.50, and fuel for it 5.00.
								// Double division means a kms or fuel value of 0 yields Infinity
								// or NaN text rather than an exception.
								Double kgal = kms / vgal;
								textkpgal.setText(String.valueOf(String.format("%.2f", kgal)));

								Double gal100 = 100 * vgal / kms;
								textGkilo.setText(String.valueOf(String.format("%.2f", gal100)));

								Double Cgal100 = pgal * 100 * vgal / kms;
								textCkilo.setText("$ " + String.format("%.2f", Cgal100));

								Double CostoV = (vgal / kms) * Dreco * pgal;
								textCDReco.setText("$ " + String.format("%.2f", CostoV));

								Double GConsumidos = (vgal / kms) * Dreco;
								textGcDreco.setText(String.valueOf(String.format("%.2f", GConsumidos)));

								ahoras = System.currentTimeMillis();

								// Clears kilometres, fuel and distance but keeps the price, so
								// repeated calculations reuse it.
								textkm.setText("");
								textgal.setText("");
								textdistancia.setText("");
							}
							else
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.Idistancia), Toast.LENGTH_SHORT).show();
						}else
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.Icosto), Toast.LENGTH_SHORT).show();
					}else
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.Igalo), Toast.LENGTH_SHORT).show();
				}else
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Ikilo), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Home closes this screen. Any other item, including those inflated from menu_histo, opens
	 * HistoricoActivityList for the current vehicle, resets the five result fields to the "...."
	 * placeholder, and then defers to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				Intent i = new Intent(this, HistoricoActivityList.class);
				i.putExtra("idvehiculo", idvehiculo);
				i.putExtra("token", token);
				i.putExtra("iduser", iduser);
				startActivity(i);
				textkpgal.setText("....");
				textGkilo.setText("....");
				textCkilo.setText("....");
				textCDReco.setText("....");
				textGcDreco.setText("....");
				return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_histo, menu);
		return true;
	}


	/**
	 * Keeps the values passed from the click handler. It shares the activity's loading field
	 * between onPreExecute and onPostExecute, both of which run on the UI thread.
	 */
	private class GetRendimientoTask extends AsyncTask<Void, Void, Void> {

		Context context;
		int resultado;
		String iduser, token, id_vehiculo;
		Double km_recorrido, c_combustible, distancia_r, p_galon;

		public GetRendimientoTask(Context context, String token, String iduser,
								  String id_vehiculo,Double km_recorrido, Double c_combustible,
								  Double distancia_r, Double p_galon) {
			this.context = context;
			this.token = token;
			this.iduser = iduser;
			this.id_vehiculo = id_vehiculo;
			this.km_recorrido = km_recorrido;
			this.c_combustible = c_combustible;
			this.distancia_r = distancia_r;
			this.p_galon = p_galon;
		}

		@Override
		protected void onPreExecute() {
			try {
				loading = new ProgressDialog(RendimientoActivityHistorico2.this);
				loading.setMessage("Cargando");
				// Not cancelable, so the back key cannot dismiss the dialog while the task is
				// running.
				loading.setCancelable(false);
				loading.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;

		}
		protected void onPostExecute(Void result) {

			// resultado 0 selects the saved toast and any other value the failure toast. The
			// progress dialog is dismissed after the toast either way.
			if (resultado == 0) {
				Toast.makeText(getApplicationContext(),"Registro guardado", Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(getApplicationContext(),"No se pudo guardar el registro", Toast.LENGTH_SHORT).show();

			loading.dismiss();
		}
	}
}
