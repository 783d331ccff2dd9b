package com.mivador.superrepuestos.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.adapter.ListaUbicanosAdapter;
import com.mivador.superrepuestos.model.BDSucursalesDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.GPSTracker;

/**
 * "Cerca de ti": las sucursales guardadas (tabla SUCURSALES), de la mas cercana a la mas lejana
 * de la posicion actual, en el mapa y en la lista.
 */
public class DemoActivity extends ActionBarActivity {

	private MapView mMapView;
	private GoogleMap googleMap;
	GPSTracker gpstracker;
	ListView listado;
	ListaUbicanosAdapter listadapter;
	Cursor cursor;

	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private BDSucursalesDao sucursalesdao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cerca_de_ti);

		getSupportActionBar().setTitle(getResources().getString(R.string.cercadeti_titulo));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		mMapView = (MapView) findViewById(R.id.mapView);
		mMapView.onCreate(savedInstanceState);
		MapsInitializer.initialize(this);
		googleMap = mMapView.getMap();
		googleMap.setMyLocationEnabled(true);
		listado = (ListView) findViewById(R.id.listView1);

		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		sucursalesdao = daoSession.getSucursalesDao();

		gpstracker = new GPSTracker(this);
		String columnas = TextUtils.join(",", sucursalesdao.getAllColumns());
		if (gpstracker.canGetLocation()) {
			// Orden por distancia: diferencia de latitud y de longitud (esta por el coseno de la
			// latitud actual, para que ambas valgan lo mismo en metros)
			double lat = gpstracker.getLatitude();
			double lng = gpstracker.getLongitude();
			double coseno = Math.cos(Math.toRadians(lat));
			cursor = db.rawQuery("SELECT " + columnas + " FROM " + sucursalesdao.getTablename()
					+ " ORDER BY (latitud - ?) * (latitud - ?) + (longitud - ?) * (longitud - ?) * ?",
					new String[] { String.valueOf(lat), String.valueOf(lat), String.valueOf(lng),
							String.valueOf(lng), String.valueOf(coseno * coseno) });
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12));
		} else {
			cursor = db.rawQuery("SELECT " + columnas + " FROM " + sucursalesdao.getTablename(), null);
			gpstracker.showSettingsAlert();
		}

		// Un marcador por sucursal; columnas 1 nombre, 2 direccion, 6 latitud, 7 longitud
		if (cursor.moveToFirst()) {
			do {
				LatLng posicion = new LatLng(Double.parseDouble(cursor.getString(6)),
						Double.parseDouble(cursor.getString(7)));
				googleMap.addMarker(new MarkerOptions().position(posicion)
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE))
						.title(cursor.getString(1)).snippet(cursor.getString(2)));
				if (!gpstracker.canGetLocation() && cursor.isFirst()) {
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(posicion, 12));
				}
			} while (cursor.moveToNext());
		}

		listadapter = new ListaUbicanosAdapter(this, cursor);
		listado.setAdapter(listadapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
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
