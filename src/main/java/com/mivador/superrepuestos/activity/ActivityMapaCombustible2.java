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

/**
 * Viaje rapido: eleccion del destino con un toque en el mapa, junto al punto de partida que
 * llega de ActivityMapaCombustible (o de vuelta desde ActivityMapaCombustible3).
 */
public class ActivityMapaCombustible2 extends ActionBarActivity {

	private MapView mMapView;
	public GoogleMap mGoogleMap;
	Marker marcador;
	LatLng punto;
	TextView textPunto;

	// punto de partida
	public String mlatitude_i;
	public String mlongitude_i;
	public String titulo_i;
	public String dirreccion_i;

	int kilometraje, unidad;
	String galones, preciogalon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa_punto);

		getSupportActionBar().setTitle(getResources().getString(R.string.puntodestino));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		Bundle extra = getIntent().getExtras();
		mlatitude_i = (String) extra.get("latitude");
		mlongitude_i = (String) extra.get("longiutd");
		titulo_i = (String) extra.get("titulo");
		dirreccion_i = (String) extra.get("direccion");
		kilometraje = extra.getInt("kilometros");
		galones = (String) extra.get("galones");
		preciogalon = (String) extra.get("preciogalon");
		unidad = extra.getInt("unidad");

		((TextView) findViewById(R.id.textIndicacion)).setText(getResources().getString(R.string.toquedestino));
		textPunto = (TextView) findViewById(R.id.textPunto);

		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.onCreate(savedInstanceState);
		MapsInitializer.initialize(this);
		mGoogleMap = mMapView.getMap();
		mGoogleMap.setMyLocationEnabled(true);

		// punto de partida
		LatLng inicio = new LatLng(Double.parseDouble(mlatitude_i), Double.parseDouble(mlongitude_i));
		mGoogleMap.addMarker(new MarkerOptions().position(inicio)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.piker_blue))
				.title(titulo_i).snippet(dirreccion_i));
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(inicio, 14));

		mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				SetPunto(point);
			}
		});
	}

	// Marca el destino elegido
	public void SetPunto(LatLng point) {
		punto = point;
		if (marcador != null) {
			marcador.remove();
		}
		marcador = mGoogleMap.addMarker(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.piker))
				.title(getResources().getString(R.string.puntodestino))
				.snippet(ActivityMapaCombustible.Direccion(point)));
		textPunto.setText(ActivityMapaCombustible.Direccion(point));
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
			// regresa a elegir el punto de partida
			Intent origen = new Intent(this, ActivityMapaCombustible.class);
			origen.putExtra("kilometros", kilometraje);
			origen.putExtra("galones", galones);
			origen.putExtra("preciogalon", preciogalon);
			origen.putExtra("unidad", unidad);
			startActivity(origen);
			finish();
			return true;

		default:
			if (punto == null) {
				Toast.makeText(this, getResources().getString(R.string.seleccionepunto), Toast.LENGTH_SHORT).show();
				return true;
			}
			Intent calculos = new Intent(this, ActivityMapaCombustible3.class);
			calculos.putExtra("latitude_i", mlatitude_i);
			calculos.putExtra("longiutd_i", mlongitude_i);
			calculos.putExtra("titulo_i", titulo_i);
			calculos.putExtra("direccion_i", dirreccion_i);
			calculos.putExtra("latitude_f", String.valueOf(punto.latitude));
			calculos.putExtra("longiutd_f", String.valueOf(punto.longitude));
			calculos.putExtra("titulo_f", getResources().getString(R.string.puntodestino));
			calculos.putExtra("direccion_f", ActivityMapaCombustible.Direccion(punto));
			calculos.putExtra("kilometros", kilometraje);
			calculos.putExtra("galones", galones);
			calculos.putExtra("preciogalon", preciogalon);
			calculos.putExtra("unidad", unidad);
			startActivity(calculos);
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
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}
}
