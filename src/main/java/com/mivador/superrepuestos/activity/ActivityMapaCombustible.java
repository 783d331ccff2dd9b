package com.mivador.superrepuestos.activity;

import android.content.Intent;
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

/**
 * Viaje rapido: eleccion del punto de partida (la posicion actual, o un toque en el mapa).
 * Sigue a ActivityMapaCombustible2, que elige el destino.
 */
public class ActivityMapaCombustible extends ActionBarActivity {

	private MapView mMapView;
	public GoogleMap mGoogleMap;
	GPSTracker gpstracker;
	Marker marcador;
	LatLng punto;
	TextView textPunto;

	int kilometraje, unidad;
	String galones, preciogalon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa_punto);

		getSupportActionBar().setTitle(getResources().getString(R.string.puntopartida));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		// recepcion de parametros de ActivityValorGalones
		Bundle extra = getIntent().getExtras();
		kilometraje = extra.getInt("kilometros");
		galones = (String) extra.get("galones");
		preciogalon = (String) extra.get("preciogalon");
		unidad = extra.getInt("unidad");

		((TextView) findViewById(R.id.textIndicacion)).setText(getResources().getString(R.string.toqueorigen));
		textPunto = (TextView) findViewById(R.id.textPunto);

		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.onCreate(savedInstanceState);
		MapsInitializer.initialize(this);
		mGoogleMap = mMapView.getMap();
		mGoogleMap.setMyLocationEnabled(true);

		// posicion actual como punto de partida propuesto
		gpstracker = new GPSTracker(this);
		if (gpstracker.canGetLocation()) {
			SetPunto(new LatLng(gpstracker.getLatitude(), gpstracker.getLongitude()));
		}

		mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				SetPunto(point);
			}
		});
	}

	// Marca el punto elegido y centra el mapa en el
	public void SetPunto(LatLng point) {
		punto = point;
		if (marcador != null) {
			marcador.remove();
		}
		marcador = mGoogleMap.addMarker(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.piker_blue))
				.title(getResources().getString(R.string.puntopartida)).snippet(Direccion(point)));
		mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 14));
		textPunto.setText(Direccion(point));
	}

	static String Direccion(LatLng point) {
		return String.format(java.util.Locale.US, "%.5f, %.5f", point.latitude, point.longitude);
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
			// regresa al precio del galon con sus datos
			Intent a = new Intent(this, ActivityValorGalones.class);
			a.putExtra("kilometros", kilometraje);
			a.putExtra("unidad", unidad);
			a.putExtra("galones", galones);
			startActivity(a);
			finish();
			return true;

		default:
			if (punto == null) {
				Toast.makeText(this, getResources().getString(R.string.seleccionepunto), Toast.LENGTH_SHORT).show();
				return true;
			}
			Intent destino = new Intent(this, ActivityMapaCombustible2.class);
			destino.putExtra("kilometros", kilometraje);
			destino.putExtra("galones", galones);
			destino.putExtra("preciogalon", preciogalon);
			destino.putExtra("unidad", unidad);
			destino.putExtra("latitude", String.valueOf(punto.latitude));
			destino.putExtra("longiutd", String.valueOf(punto.longitude));
			destino.putExtra("titulo", getResources().getString(R.string.puntopartida));
			destino.putExtra("direccion", Direccion(punto));
			startActivity(destino);
			finish();
			return true;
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
