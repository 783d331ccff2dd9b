package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.util.GPSTracker;
import com.mivador.superrepuestos.ws.SP_GETDistanciakm;

/**
 * Rendimiento por vehiculo: en un mismo mapa se elige el punto de partida (la posicion actual o
 * un toque) y luego el destino; la distancia de la ruta (SP_GETDistanciakm, en metros) pasa a
 * ActivityResultado2 como "recorrido".
 */
public class ActivityMapaCombustibleS extends ActionBarActivity {

	private MapView mMapView;
	public GoogleMap mGoogleMap;
	GPSTracker gpstracker;
	TextView textIndicacion, textPunto;

	// paso 0: punto de partida, paso 1: destino
	int paso = 0;
	LatLng inicio, destino;
	Marker marcadorInicio, marcadorDestino;

	int kilometraje, unidad;
	String galones, preciogalon, idvehiculo, nombre, correo, token, iduser;
	ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa_punto);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		// recepcion de parametros de ActivityValorGalones2
		Bundle extra = getIntent().getExtras();
		kilometraje = extra.getInt("kilometros");
		galones = (String) extra.get("galones");
		preciogalon = (String) extra.get("preciogalon");
		idvehiculo = (String) extra.get("idvehiculo");
		nombre = (String) extra.get("nombrevehiculo");
		correo = (String) extra.get("correo");
		token = (String) extra.get("token");
		iduser = (String) extra.get("iduser");
		unidad = extra.getInt("unidad");

		textIndicacion = (TextView) findViewById(R.id.textIndicacion);
		textPunto = (TextView) findViewById(R.id.textPunto);

		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.onCreate(savedInstanceState);
		MapsInitializer.initialize(this);
		mGoogleMap = mMapView.getMap();
		mGoogleMap.setMyLocationEnabled(true);

		mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				SetPunto(point);
			}
		});

		SetPaso(0);

		// posicion actual como punto de partida propuesto
		gpstracker = new GPSTracker(this);
		if (gpstracker.canGetLocation()) {
			SetPunto(new LatLng(gpstracker.getLatitude(), gpstracker.getLongitude()));
		}
	}

	void SetPaso(int nuevo) {
		paso = nuevo;
		getSupportActionBar().setTitle(getResources().getString(
				paso == 0 ? R.string.puntopartida : R.string.puntodestino));
		textIndicacion.setText(getResources().getString(
				paso == 0 ? R.string.toqueorigen : R.string.toquedestino));
		LatLng actual = paso == 0 ? inicio : destino;
		textPunto.setText(actual == null ? "" : ActivityMapaCombustible.Direccion(actual));
	}

	// Marca el punto del paso actual
	public void SetPunto(LatLng point) {
		String direccion = ActivityMapaCombustible.Direccion(point);
		if (paso == 0) {
			inicio = point;
			if (marcadorInicio != null) {
				marcadorInicio.remove();
			}
			marcadorInicio = mGoogleMap.addMarker(new MarkerOptions().position(point)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.piker_blue))
					.title(getResources().getString(R.string.puntopartida)).snippet(direccion));
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 14));
		} else {
			destino = point;
			if (marcadorDestino != null) {
				marcadorDestino.remove();
			}
			marcadorDestino = mGoogleMap.addMarker(new MarkerOptions().position(point)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.piker))
					.title(getResources().getString(R.string.puntodestino)).snippet(direccion));
		}
		textPunto.setText(direccion);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_next, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (paso == 1) {
				SetPaso(0);
				return true;
			}
			// regresa al precio del galon con los datos del vehiculo
			Intent intent = new Intent(this, ActivityValorGalones2.class);
			intent.putExtra("idvehiculo", idvehiculo);
			intent.putExtra("nombrevehiculo", nombre);
			intent.putExtra("correo", correo);
			intent.putExtra("token", token);
			intent.putExtra("iduser", iduser);
			intent.putExtra("kilometros", kilometraje);
			intent.putExtra("unidad", unidad);
			intent.putExtra("galones", galones);
			startActivity(intent);
			finish();
			return true;

		default:
			if ((paso == 0 ? inicio : destino) == null) {
				Toast.makeText(this, getResources().getString(R.string.seleccionepunto), Toast.LENGTH_SHORT).show();
			} else if (paso == 0) {
				SetPaso(1);
			} else {
				new DistanciaTask(String.valueOf(inicio.latitude), String.valueOf(inicio.longitude),
						String.valueOf(destino.latitude), String.valueOf(destino.longitude)).execute();
			}
			return true;
		}
	}

	// distancia de la ruta entre los dos puntos
	public class DistanciaTask extends AsyncTask<Void, Void, String> {
		String lati, longi, flati, flongi;

		public DistanciaTask(String lati, String longi, String flati, String flongi) {
			this.lati = lati;
			this.longi = longi;
			this.flati = flati;
			this.flongi = flongi;
		}

		@Override
		protected void onPreExecute() {
			loading = new ProgressDialog(ActivityMapaCombustibleS.this);
			loading.setMessage(getResources().getString(R.string.calculando));
			loading.setCancelable(false);
			loading.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				SP_GETDistanciakm distanciakm = new SP_GETDistanciakm();
				distanciakm.getDistancia(lati, longi, ActivityMapaCombustibleS.this, flati, flongi);
				// valordistancia en metros
				Double.parseDouble(distanciakm.valordistancia);
				return distanciakm.valordistancia;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String recorrido) {
			loading.dismiss();
			if (recorrido == null) {
				Toast.makeText(ActivityMapaCombustibleS.this,
						getResources().getString(R.string.sindistancia), Toast.LENGTH_SHORT).show();
				return;
			}
			Intent resultado = new Intent(ActivityMapaCombustibleS.this, ActivityResultado2.class);
			resultado.putExtra("recorrido", recorrido);
			resultado.putExtra("kilometros", kilometraje);
			resultado.putExtra("galones", galones);
			resultado.putExtra("preciogalon", preciogalon);
			resultado.putExtra("idvehiculo", idvehiculo);
			resultado.putExtra("nombrevehiculo", nombre);
			resultado.putExtra("correo", correo);
			resultado.putExtra("token", token);
			resultado.putExtra("iduser", iduser);
			resultado.putExtra("unidad", unidad);
			// puntos del recorrido, para el registro del consumo (SP34)
			resultado.putExtra("latitude_i", lati);
			resultado.putExtra("longiutd_i", longi);
			resultado.putExtra("latitude_f", flati);
			resultado.putExtra("longiutd_f", flongi);
			startActivity(resultado);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		gpstracker.stopUsingGPS();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}
}
