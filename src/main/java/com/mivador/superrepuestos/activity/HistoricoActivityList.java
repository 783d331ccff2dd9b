/*
 * Lists a vehicle's fuel records fetched from a web service and opens one record in the matching
 * detail screen. onCreate reads the extras, looks up the vehicle's unit in the local database,
 * sets up list taps and starts HistorialTask. The task fills gethistorial, whose parallel lists
 * back both the adapter and abrirRegistro, so a row index means the same record in every list.
 * Opening a record and leaving with Up or Back each start another activity and finish this one,
 * instead of relying on the back stack.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.adapter.HistorialAdapter;
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.ws.SP35_POSTHistorialComsumo;

/**
 * A vehicle's saved fuel records (SP35). Extras: idvehiculo, token, iduser (Strings), optional
 * nombrevehiculo; the unit is the vehicle's stored one. A record with route coordinates opens on
 * the map (ActivityMapaCombustible3S2), one without opens RendimientoActivityHistorico3.
 */
public class HistoricoActivityList extends ActionBarActivity {

	/**
	 * All four are passed on again to the detail screens; nombrevehiculo may be null.
	 */
	String idvehiculo, token, iduser, nombrevehiculo;
	/**
	 * Stays 0 when the vehicle has no VALORVEHIGALON row; it is only forwarded to the map screen.
	 */
	int unidad;
	ListView listHistorico;
	TextView txtVehiculo, txtSinHistorial;
	ProgressDialog loading;
	HistorialAdapter adapter;
	/**
	 * Assigned on the background thread; rows only exist after onPostExecute sets the adapter, so
	 * taps always find it filled.
	 */
	SP35_POSTHistorialComsumo gethistorial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historico_lista);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.rendimiento);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		Bundle extras = getIntent().getExtras();
		idvehiculo = (String) extras.get("idvehiculo");
		token = (String) extras.get("token");
		iduser = (String) extras.get("iduser");
		nombrevehiculo = (String) extras.get("nombrevehiculo");
		// The vehicle's unit (2: miles) is column 5 of its first VALORVEHIGALON row, as
		// RendimientoActivityHistorico reads it; the callers' "unidad" extras don't carry it.
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null).getWritableDatabase();
		DBValorVehiGalonDao valorgasolinaDao = new DaoMaster(db).newSession().getValorvehiDao();
		Cursor cursorfil = db.query(valorgasolinaDao.getTablename(),
				valorgasolinaDao.getAllColumns(), "idvehiculo=?", new String[] { idvehiculo }, null, null, null);
		if (cursorfil.moveToFirst()) {
			// The unit is stored as text, hence the parse.
			unidad = Integer.parseInt(cursorfil.getString(5));
		}
		// Only the first row is needed, so the cursor is closed right after reading it.
		cursorfil.close();

		txtVehiculo = (TextView) findViewById(R.id.txtVehiculoHisto);
		txtSinHistorial = (TextView) findViewById(R.id.txtSinHistorial);
		listHistorico = (ListView) findViewById(R.id.listHistorico);
		// Without the extra, the header keeps the layout's own text.
		if (nombrevehiculo != null) {
			txtVehiculo.setText(nombrevehiculo);
		}

		listHistorico.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				abrirRegistro(position);
			}
		});

		// The load runs on every creation, including a recreation after rotation.
		new HistorialTask().execute();
	}

	/**
	 * Opens record i with the extras its detail screen reads, then finishes: both detail screens
	 * come back here with a new intent.
	 */
	private void abrirRegistro(int i) {
		Intent intent;
		try {
			// These four parses only test that each coordinate is numeric; their values are
			// discarded. A coordinate such as an empty string throws and sends the record to the
			// catch branch.
			Double.parseDouble(gethistorial.latitudeA.get(i));
			Double.parseDouble(gethistorial.longitudeA.get(i));
			Double.parseDouble(gethistorial.latitudeB.get(i));
			Double.parseDouble(gethistorial.longitudeB.get(i));
			// recorrido_km is the distance driven on the fuel, read by the map screen as the int
			// "distancia"; it recomputes the route length from the coordinates.
			int recorrido = (int) Math.round(Double.parseDouble(gethistorial.recorrido_km.get(i)));
			intent = new Intent(this, ActivityMapaCombustible3S2.class);
			intent.putExtra("latitude_i", gethistorial.latitudeA.get(i));
			intent.putExtra("longiutd_i", gethistorial.longitudeA.get(i));
			intent.putExtra("latitude_f", gethistorial.latitudeB.get(i));
			intent.putExtra("longiutd_f", gethistorial.longitudeB.get(i));
			intent.putExtra("unidad", unidad);
			intent.putExtra("distancia", recorrido);
			intent.putExtra("kilometros", recorrido);
			intent.putExtra("id_detalle", gethistorial.id_detalle.get(i));
			intent.putExtra("galones", gethistorial.combustible_consumido.get(i));
			intent.putExtra("preciogalon", gethistorial.precio.get(i));
			intent.putExtra("idvehiculo", idvehiculo);
			intent.putExtra("nombrevehiculo", nombrevehiculo);
			intent.putExtra("token", token);
			intent.putExtra("iduser", iduser);
		} catch (NumberFormatException e) {
			intent = new Intent(this, RendimientoActivityHistorico3.class);
			// histo is the 1-based record number: the first row sends 1.
			intent.putExtra("histo", i + 1);
			intent.putExtra("recorrido_km", gethistorial.recorrido_km.get(i));
			intent.putExtra("combustible_consumido", gethistorial.combustible_consumido.get(i));
			intent.putExtra("precio", gethistorial.precio.get(i));
			intent.putExtra("distancia", gethistorial.distancia.get(i));
			intent.putExtra("fecha", gethistorial.fecha.get(i));
			intent.putExtra("id_detalle", gethistorial.id_detalle.get(i));
			intent.putExtra("iduser", iduser);
			// This screen gets the vehicle id as "id_vehiculo", while the map branch uses
			// "idvehiculo".
			intent.putExtra("id_vehiculo", idvehiculo);
			intent.putExtra("token", token);
			intent.putExtra("nombrevehiculo", nombrevehiculo);
		}
		startActivity(intent);
		finish();
	}

	private class HistorialTask extends AsyncTask<Void, Void, Void> {
		int resultado;

		@Override
		protected void onPreExecute() {
			try {
				loading = new ProgressDialog(HistoricoActivityList.this);
				loading.setMessage(getResources().getString(R.string.cargando));
				loading.setCancelable(false);
				loading.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			gethistorial = new SP35_POSTHistorialComsumo();
			// The returned code decides in onPostExecute between the list, the empty message and
			// the connection error.
			resultado = gethistorial.PostSolicitud(HistoricoActivityList.this, token, iduser, idvehiculo);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (loading != null) {
				loading.dismiss();
			}
			// 3 with records fills the list; 3 with no records or 4 shows the no-history text;
			// every other code shows the connection toast and leaves the list empty.
			if (resultado == 3 && gethistorial.id_detalle.size() > 0) {
				txtSinHistorial.setVisibility(View.GONE);
				adapter = new HistorialAdapter(HistoricoActivityList.this, gethistorial.id_detalle,
						gethistorial.mensaje, gethistorial.recorrido_km, gethistorial.combustible_consumido,
						gethistorial.distancia, gethistorial.precio, gethistorial.fecha);
				listHistorico.setAdapter(adapter);
			} else if (resultado == 3 || resultado == 4) {
				txtSinHistorial.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(HistoricoActivityList.this, getResources().getString(R.string.conecinva),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Up and Back go to the vehicle list of the fuel screens; the screens that open this one have
	 * finished.
	 */
	private void volver() {
		Intent intent = new Intent(this, RendimientoActivityHistorico.class);
		// posicion 0 selects the first entry of that screen.
		intent.putExtra("posicion", 0);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			volver();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the default handling does not simply finish this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			volver();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
