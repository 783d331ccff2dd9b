/*
 * Shows one stored fuel record passed in through intent extras and lets the user delete it.
 * onCreate parses the kilometres, fuel, price and distance strings and displays them with the
 * record's date and the same derived figures as the entry screen. It also wires the delete button
 * to a confirmation dialog. Confirming runs GETHistoricoTask, which posts the deletion through
 * SP36_POSTDeleteCombustible off the UI thread and, on result code 3, reopens
 * HistoricoActivityList and finishes. The home button and the back key take that same route back
 * to the list.
 */
package com.mivador.superrepuestos.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.ws.SP36_POSTDeleteCombustible;

public class RendimientoActivityHistorico3 extends ActionBarActivity {

	String token, id_detalle, iduser, id_vehiculo;
	Button btnRapido, btnEliminar;
	ProgressDialog loading;
	TextView textTitulo, Detalle_histo;
	String skms, svgal, spgal, sDreco, fechas, nombrevehiculo, correo;
	int histo;
	TextView textkm;
	TextView textkpgal, textdistancia, textgal, textGkilo, textGcDreco;
	TextView textkms, textvgal, textcosgal, textDreco, textCDReco, textCkilo;
	Double kms, vgal, pgal, kpgal, Dreco, CDReco, Gkilo, GcDreco, Ckilo;

	SP36_POSTDeleteCombustible postDelete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rendimiento_detalle2);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.rendimiento);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		Detalle_histo = (TextView) findViewById(R.id.Detalle_histo);
		btnEliminar = (Button) findViewById(R.id.btnEliminar);

		textTitulo = (TextView) findViewById(R.id.Vehiculo);

		textkm = (TextView) findViewById(R.id.textKm);
		textgal = (TextView) findViewById(R.id.textGal);
		textcosgal = (TextView) findViewById(R.id.textVgalon);
		textdistancia = (TextView) findViewById(R.id.textDkm);
		textkpgal = (TextView) findViewById(R.id.textkpgal);
		textGkilo = (TextView) findViewById(R.id.textGkilo);
		textCkilo = (TextView) findViewById(R.id.textCkilo);
		textCDReco = (TextView) findViewById(R.id.textCDReco);
		textGcDreco = (TextView) findViewById(R.id.textGcDreco);

		Bundle extras = getIntent().getExtras();

		// histo must be present as an Integer extra: a missing value fails when unboxed, and any
		// other type fails the cast. The four numeric strings must parse as doubles, or the screen
		// fails to open with NumberFormatException.
		histo = (Integer) extras.get("histo");
		skms = (String) extras.get("recorrido_km");
		svgal = (String) extras.get("combustible_consumido");
		spgal = (String) extras.get("precio");
		sDreco = (String) extras.get("distancia");
		fechas = (String) extras.get("fecha");
		id_detalle = (String) extras.get("id_detalle");
		iduser = (String) extras.get("iduser");
		id_vehiculo = (String) extras.get("id_vehiculo");
		token = (String) extras.get("token");
		nombrevehiculo = (String) extras.get("nombrevehiculo");
		correo = (String) extras.get("correo");

		kms = Double.parseDouble(skms);
		vgal = Double.parseDouble(svgal);
		pgal = Double.parseDouble(spgal);
		Dreco = Double.parseDouble(sDreco);

		Log.i("nn", ""+ id_vehiculo);
		Log.i("nn", ""+ svgal);
		Log.i("nn", ""+ spgal);
		Log.i("nn", ""+ sDreco);

		// histo appears as the record number in the heading, and the record's date goes into the
		// title view.
		Detalle_histo.setText("Detalle de Historial " + histo);

		textkm.setText(skms + " Kms ");
		textgal.setText(svgal);
		textcosgal.setText("$ " + spgal);
		textdistancia.setText(sDreco + " Km");

		textTitulo.setText(fechas);

		// These are the same formulas as the entry screen. For example, 300 km, 10 units, price
		// 3.5 and distance 150 give 30.00, 3.33, $ 11.67, $ 17.50 and 5.00. A zero kms or fuel
		// value shows Infinity or NaN.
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

		// One builder is created here and reconfigured on every click. Each show() builds a new
		// dialog from it.
		final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);

		btnEliminar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogo1.setTitle("Eliminar");
				dialogo1.setMessage("¿Esta seguro que desea eliminar este registro?");
				dialogo1.setPositiveButton("SI",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogo1,int id) {
						GETHistoricoTask get = new GETHistoricoTask(RendimientoActivityHistorico3.this, token, iduser, id_detalle, id_vehiculo);
						get.execute();
					}
				});
				// The NO listener is empty. AlertDialog buttons dismiss the dialog on their own,
				// so nothing is deleted.
				dialogo1.setNegativeButton("NO",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogo1,int id) {
					}
				});
				
				dialogo1.show();
			}
		});
	}

	/**
	 * Inside the task, iduser and token refer to its own fields, while id_vehiculo refers to the
	 * activity's field. The caller passes them the same values.
	 */
	private class GETHistoricoTask extends AsyncTask<Void, Void, Void> {

		Context context;
		int resultado;
		String iduser, token, id_registro, idvehiculo;
		String result;

		public GETHistoricoTask(Context context, String token, String iduser,
				String id_registro, String idvehiculo) {

			this.context = context;
			this.token = token;
			this.iduser = iduser;
			this.id_registro = id_registro;
			this.idvehiculo = idvehiculo;
		}

		@Override
		protected void onPreExecute() {
			try {
				loading = new ProgressDialog(RendimientoActivityHistorico3.this);
				loading.setMessage("Cargando");
				loading.setCancelable(false);
				loading.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// PostSolicitud runs on the background thread. Its result field is read once the call
			// returns and reaches onPostExecute through resultado.
			postDelete = new SP36_POSTDeleteCombustible();
			Log.i("token", ""+id_vehiculo);
			Log.i("token", ""+iduser);
			postDelete.PostSolicitud(context, token, iduser, id_registro);
			resultado = postDelete.result;
			Log.i("resultado", "" + resultado);

			return null;
		}

		protected void onPostExecute(Void result) {
			
			// The progress dialog is dismissed first, so it closes whatever the outcome. Only
			// result code 3 leads back to the list; any other code leaves this detail screen open
			// with no message.
			loading.dismiss();
			if (resultado == 3) {
				Intent i = new Intent(RendimientoActivityHistorico3.this, HistoricoActivityList.class);
				i.putExtra("iduser", iduser);
				i.putExtra("token", token);
				i.putExtra("idvehiculo", id_vehiculo);
				startActivity(i);
				finish();
			} 
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// Home does not just finish. It starts HistoricoActivityList with iduser, token and
		// idvehiculo and then finishes, matching the back-key handling below.
		case android.R.id.home:
			Intent i = new Intent(this, HistoricoActivityList.class);
			i.putExtra("iduser", iduser);
			i.putExtra("token", token);
			i.putExtra("idvehiculo", id_vehiculo);
			startActivity(i);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default back behaviour does not run. Other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(this, HistoricoActivityList.class);
			i.putExtra("iduser", iduser);
			i.putExtra("token", token);
			i.putExtra("idvehiculo", id_vehiculo);
			startActivity(i);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
