/*
 * Shows the route between a start point and an end point on an embedded map, and works out the
 * fuel used and its cost over that route. onCreate reads both points and the vehicle's distance,
 * fuel amount and fuel price from the intent extras, and reads the first user row to choose gallon
 * or litre labels. It then starts two independent background chains. SETLOGTask asks
 * SP_GETDistanciakm for the route distance, stores it in recorrido, and then fills the distance
 * and cost texts. DirectionUrl → DownloadTask → ParserTask fetches the Directions JSON, parses it
 * and draws it as a polyline. The back key and home item reopen ActivityMapaCombustible2 with the
 * inputs this screen was given.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.DirectionsJSONParser;
import com.mivador.superrepuestos.util.GPSTracker;
import com.mivador.superrepuestos.ws.SP_GETDistanciakm;
import com.mivador.superrepuestos.ws.SP_GetDireccionMapa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The fields are shared between onCreate, the AsyncTask callbacks and the click listeners; all of
 * them run on the UI thread except the doInBackground methods.
 */
public class ActivityMapaCombustible3 extends ActionBarActivity {

	/**
	 * Must receive every lifecycle call (onCreate, onResume, onPause, onDestroy, onLowMemory)
	 * forwarded by this activity.
	 */
	private MapView mMapView;
	Double latitud;
	Double longitud;
	/**
	 * Last route drawn; ParserTask removes it before drawing a new one, so at most one route line
	 * stays on the map.
	 */
	Polyline polyline;

	// Como acceso a los elementos graficos

	// Google Map
	public GoogleMap mGoogleMap;
	public Vector<String> formatted_address = new Vector<String>();

	GPSTracker gpstracker;

	TextView textDetalle;

	TextView textTitulo;

	TextView textgalonesdistancia;
	
	// Objetos para ubicaciones
	public String mlatitude_i;
	public String mlongitude_i;
	public String titulo_i;

	public String dirreccion_i;

	/**
	 * Written in SETLOGTask.doInBackground and parsed in its onPostExecute: it holds miles when
	 * unidad is 1, otherwise the raw distance string that onPostExecute divides by 1000.
	 */
	public String recorrido;

	/**
	 * Kept as text from the extras and only parsed in SETLOGTask.onPostExecute, so a non-numeric
	 * value only stops the cost figures from being filled in.
	 */
	public String galones;
	public String preciogalon;
	int kilometraje;

	// latitude and longitude
	public String mlatitude_f;
	public String mlongitude_f;

	public String titulo_f;
	public String dirreccion_f;
	
	ImageView logo_circulo;

	/**
	 * Read from the "unidad" extra; a missing key gives 0, which takes the kilometre branch
	 * everywhere.
	 */
	int unidad;

	TextView textkmrecorrido;
	TextView textcambiovalor;
	TextView textcambiovalor2;

	TextView textgasolina;
	TextView textprecioGalon;
	TextView textdistancia;
	TextView textcambiazo;

	TextView textgalonesfinal;

	TextView textcosto;

	SP_GETDistanciakm distanciakm;

	/**
	 * Details panel whose visibility is toggled by the logo click and the default menu branch,
	 * both through flag.
	 */
	LinearLayout contenedor;

	Double Ckilo;
	Double Gkilo;
	Double CDReco;
	Double GcDreco;
	/**
	 * Kilometres-to-miles factor: 1 km × 0.62137 = 0.62137 miles.
	 */
	Double conversion = 0.62137;
	Double millas;
	
	Double vgal;

	Double pgal;

	Double kpgal;

	Double kms;

	Double Dreco;
	/**
	 * Kept open as a field so SETLOGTask.onPostExecute can read column 4 of the first user row
	 * again to pick the cost prefix.
	 */
	Cursor cursor;

	// Variables Base de datos
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private DBValorVehiGalonDao valorgasolinaDao;
	private BDUsuarioDao bdUsuarioDao;

	// ArrayList for LatLng
	ArrayList<LatLng> mMarkerPoints;

	SP_GetDireccionMapa spdireccion;

	public static boolean mMapIsTouched = false;

	/**
	 * Order matters: the layout must be set before any findViewById, and mMapView.onCreate must
	 * run before getMap. The extras must exist and hold parseable coordinate strings, or the
	 * Double.parseDouble calls below throw.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Get the view from activity_mapa_calculos.xml
		setContentView(R.layout.activity_mapa_calculos);

		getSupportActionBar().setTitle("Trayectoria");// Nombre del la actividad
														// cargada
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		logo_circulo = (ImageView) findViewById(R.id.logo_circulo);
		

		contenedor = (LinearLayout) findViewById(R.id.contenedor);

		mMapView = (MapView) findViewById(R.id.mapView);
		// The MapView needs the saved state passed on here for its own restore.
		mMapView.onCreate(savedInstanceState);

		gpstracker = new GPSTracker(this);

		latitud = gpstracker.getLatitude();
		longitud = gpstracker.getLongitude();

		textTitulo = (TextView) findViewById(R.id.textTitulo);
		textDetalle = (TextView) findViewById(R.id.textDetalle);

		textgalonesdistancia = (TextView) findViewById(R.id.textgalonesdistancia);

		mGoogleMap = mMapView.getMap();

		// Obtener el seguidor de Google Analytics.
		((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		// recepcion de parametros enviados por la clase anterior
		Bundle extra = getIntent().getExtras();

		// The keys, including the longiutd_ spelling, must match what the calling activity puts; a
		// missing key yields null and later Double.parseDouble(null) throws NullPointerException.
		this.mlatitude_i = (String) extra.get("latitude_i");
		this.mlongitude_i = (String) extra.get("longiutd_i");
		this.titulo_i = (String) extra.get("titulo_i");
		this.dirreccion_i = (String) extra.get("direccion_i");

		// latitude and longitude
		this.mlatitude_f = (String) extra.get("latitude_f");
		this.mlongitude_f = (String) extra.get("longiutd_f");
		this.titulo_f = (String) extra.get("titulo_f");
		this.dirreccion_f = (String) extra.get("direccion_f");

		// Bundle.getInt returns 0 when the key is absent.
		this.kilometraje = extra.getInt("kilometros");
		this.galones = (String) extra.get("galones");
		this.preciogalon = (String) extra.get("preciogalon");

		this.unidad = extra.getInt("unidad");

		textkmrecorrido = (TextView) findViewById(R.id.textkmrecorrido);
		textgasolina = (TextView) findViewById(R.id.textgasolina);
		textdistancia = (TextView) findViewById(R.id.textdistancia);
		textprecioGalon = (TextView) findViewById(R.id.textprecioGalon);
		textcambiazo = (TextView) findViewById(R.id.textcambiazo);
		textcosto = (TextView) findViewById(R.id.textcosto);

		textgalonesfinal = (TextView) findViewById(R.id.textgalonesfinal);

		textcambiovalor = (TextView) findViewById(R.id.textcambiovalor);
		textcambiovalor2 = (TextView) findViewById(R.id.textcambiovalor2);

		// ------------------ inicio base de datos------------------
		// obtener usuario si es unidad o kilometraje
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"superrepuesto-db", null);

		// greenDAO's DevOpenHelper opens, or creates, the "superrepuesto-db" database.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);

		daoSession = daoMaster.newSession();
		bdUsuarioDao = daoSession.getUsuarioDao();

		// All rows and columns of the user table, unfiltered and unordered; only the first row is
		// used.
		cursor = db.query(bdUsuarioDao.getTablename(),
				bdUsuarioDao.getAllColumns(), null, null, null, null, null);

		// On an empty table moveToPosition returns false and the getString below throws.
		cursor.moveToPosition(0);

		// Value "2" in column 4 switches the labels to litres; any other value keeps the labels
		// from the layout.
		if (cursor.getString(4).equals("2")) {
			textcambiovalor.setText(getResources().getString(
					R.string.litroconsumi));
			textcambiovalor2.setText(getResources().getString(
					R.string.precioporl));
			
			textgalonesdistancia.setText("Litros por distancia");
		}

		// ------------------fin base de datos------------------

		SETLOGTask logtask = new SETLOGTask(mlatitude_i, mlongitude_i,
				mlatitude_f, mlongitude_f);

		// iniciar asynctask
		logtask.execute();

		// Initializing
		mMarkerPoints = new ArrayList<LatLng>();

		// Obteniendo la funcion del mapa por ID
		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapView);

		// Habilitar mi ubicacion
		mGoogleMap.setMyLocationEnabled(true);

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();

		String provider = locationManager.getBestProvider(criteria, true);
		if (provider != null) locationManager.getLastKnownLocation(provider);

		// posicion por facto de seguridad
		point = new LatLng(gpstracker.getLatitude(), gpstracker.getLongitude());

		// Final so the global-layout listener below can capture both points.
		final LatLng inicio = new LatLng(
				Double.parseDouble(this.mlatitude_i), Double
						.parseDouble(this.mlongitude_i));

		final LatLng dest = new LatLng(Double.parseDouble(this.mlatitude_f),
				Double.parseDouble(this.mlongitude_f));

		MapsInitializer.initialize(this);

		// newLatLngBounds needs the map view to have a size, so the camera move waits for the
		// first layout pass.
		mMapView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						// Remove listener to prevent position reset on camera
						// move.

						@SuppressWarnings("deprecation")
						LatLngBounds bounds = new LatLngBounds.Builder()
								.include(inicio).include(dest).build();

						// Before Jelly Bean only the older removeGlobalOnLayoutListener name
						// exists; the listener is removed first so the camera is framed only once.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							mMapView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							mMapView.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
						// Frames both markers with 50 pixels of padding on each side.
						mGoogleMap.moveCamera(CameraUpdateFactory
								.newLatLngBounds(bounds, 50));

					}
				});

		// Markers de busqueda del mapa

		SetAllMarker(Double.parseDouble(this.mlatitude_i),
				Double.parseDouble(this.mlongitude_i), this.titulo_i,
				this.dirreccion_i);
		// The map keeps one marker-click listener and one info-window listener, so this call
		// replaces those that SetAllMarker set; both are the same.
		SetAllMarker2(Double.parseDouble(this.mlatitude_f),
				Double.parseDouble(this.mlongitude_f), this.titulo_f,
				this.dirreccion_f);

		// Existen diferencias entre la distancia entre 2 puntos con respecto
		// ala distancia de la ruta
		// usando una herramienta de google

		float[] results = new float[1];

		Location.distanceBetween(Double.parseDouble(this.mlatitude_i),
				Double.parseDouble(this.mlongitude_i),
				Double.parseDouble(this.mlatitude_f),
				Double.parseDouble(this.mlongitude_f), results);

		// mostrar la ruta entre inicio y destino
		DirectionUrl("Destino", inicio, dest);

		// -----------------------------------------------
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the map's own gesture handling.
				return false;
			}
		});

		mGoogleMap
				.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition position) {
					}

				});

		mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {

			}
		});

		// kms is the same integer as a Double, the divisor for every per-distance figure in
		// SETLOGTask.
		textkmrecorrido.setText("" + kilometraje);
		kms = Double.parseDouble("" + kilometraje);
		textgasolina.setText(this.galones);

		textprecioGalon.setText("$ "+this.preciogalon);

		// unidad 1 shows the millareco label, any other value shows kiloreco.
		if (this.unidad == 1) {
			textcambiazo.setText(getResources().getString(R.string.millareco));
		} else {
			textcambiazo.setText(getResources().getString(R.string.kiloreco));
		}

		
		// flag true means the panel is hidden: the first click shows it, the next hides it, and so
		// on.
		logo_circulo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flag){
					contenedor.setVisibility(View.VISIBLE);
					flag=false;
				}else{
					contenedor.setVisibility(View.GONE);
					flag=true;
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded after super, matching MapView's lifecycle contract; onPause and onDestroy
		// forward before super.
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

	LatLng point;

	/** A class, to download Google Directions data */
	private class DownloadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		// Downloading data in non-ui thread
		@Override
		protected String doInBackground(String... url) {

			// For storing data from web service
			String data = "";

			// Any failure leaves data as "", and new JSONObject("") then throws inside ParserTask,
			// which returns null routes.
			try {
				// Fetching the data from web service
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		// Executes in UI thread, after the execution of
		// doInBackground()
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Parsing runs in a second AsyncTask so the JSON work also stays off the UI thread.
			ParserTask parserTask = new ParserTask();
			parserTask.execute(result);
		}

	}

	// A class to parse the Google Directions in JSON format
	private class ParserTask extends
			AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

		// Parsing the data in non-ui thread
		@Override
		protected List<List<HashMap<String, String>>> doInBackground(
				String... jsonData) {

			JSONObject jObject;
			// Stays null if the JSON can't be built or parsed; onPostExecute then skips its loop.
			List<List<HashMap<String, String>>> routes = null;

			try {
				jObject = new JSONObject(jsonData[0]);
				DirectionsJSONParser parser = new DirectionsJSONParser();

				// Returns one list per route, each a list of point maps read below by their "lat"
				// and "lng" keys.
				routes = parser.parse(jObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		// Executes in UI thread, after the parsing process
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			// Both stay null when result is null or empty, and null is then passed to addPolyline.
			ArrayList<LatLng> points = null;
			PolylineOptions lineOptions = null;

			// elimina la ruta dibujada anteriormente
			if (polyline != null) {
				Log.i("remover", "remover");
				// Without this, each new result would add another line on top of the old one.
				polyline.remove();
			}

			try {
				// Traversing through all the routes
				for (int i = 0; result != null && i < result.size(); i++) {
					points = new ArrayList<LatLng>();
					lineOptions = new PolylineOptions();

					// Fetching i-th route
					List<HashMap<String, String>> path = result.get(i);

					// Fetching all the points in i-th route
					for (int j = 0; j < path.size(); j++) {
						HashMap<String, String> point = path.get(j);

						// Coordinates come back as strings; a non-numeric one throws
						// NumberFormatException and ends the loop.
						double lat = Double.parseDouble(point.get("lat"));
						double lng = Double.parseDouble(point.get("lng"));
						LatLng position = new LatLng(lat, lng);

						points.add(position);
					}

					// Adding all the points in the route to LineOptions
					lineOptions.addAll(points);
					// Width is in screen pixels.
					lineOptions.width(10);
					lineOptions.color(Color.BLUE);

				}

			} catch (NumberFormatException e) {
				// After this, lineOptions may hold a route whose points were never added, and that
				// is still passed to addPolyline.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.conecinva),
						Toast.LENGTH_SHORT).show();
			}

			// Drawing polyline in the Google Map for the i-th route
			try {

				// Kept so the next ParserTask run can remove this line.
				polyline = mGoogleMap.addPolyline(lineOptions);
			} catch (Exception e) {

				e.printStackTrace();
				Log.e("ERROR addPolyline", "Imposible trazar ruta.");
			}

		}
	}

	/**
	 * Only origin and dest shape the request. Because the call creates and executes an AsyncTask,
	 * it belongs on the UI thread.
	 */
	public void DirectionUrl(String url,
			LatLng origin, LatLng dest) {
		// Getting URL to the Google Directions API
		String directionsUrl = getDirectionsUrl(origin, dest);

		DownloadTask downloadTask = new DownloadTask();

		// Start downloading json data from Google Directions API
		downloadTask.execute(directionsUrl);
	}

	/**
	 * Coordinates are joined with Double.toString: origin (1.5, 2.25) and dest (3.0, 4.5) give the
	 * value of R.string.mapsurl followed by
	 * "directions/json?origin=1.5,2.25&destination=3.0,4.5&sensor=false".
	 */
	private String getDirectionsUrl(LatLng origin, LatLng dest) {

		// Origin of route
		String str_origin = "origin=" + origin.latitude + ","
				+ origin.longitude;

		// Destination of route
		String str_dest = "destination=" + dest.latitude + ","
				+ dest.longitude;

		// Sensor enabled
		String sensor = "sensor=false";

		// Building the parameters to the web service
		String parameters = str_origin + "&" + str_dest + "&" + sensor;

		// Output format
		String output = "json";

		// Building the url to the web service
		String url = getString(R.string.mapsurl) + "directions/"
				+ output + "?" + parameters;

		return url;
	}

	// Para crear un marcador
	public void SetMarker(double latitude, double longitude, String title,
			String direcciones) {
		// Creating a marker

		mGoogleMap.addMarker(new MarkerOptions().position(
				new LatLng(latitude, longitude)).icon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.piker_blue))
				.snippet(direcciones).title(title));

		// adding on click event to marker

		mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {

			}
		});
	}

	// Para crear los marcadores en el mapa
	public void SetAllMarker(Double latitu, Double Longitude,
			final String titulo, String dire) {
		// SetMarker adds the start pin with the piker_blue icon; the listener set next replaces
		// any earlier marker-click listener on the map.
		SetMarker(latitu, Longitude, titulo, dire);
		// Returning false keeps the map's default marker behaviour of centring the camera and
		// opening the info window.
		mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				LatLng markerLocation = new LatLng(marker.getPosition().latitude,
						marker.getPosition().longitude);
				// Logs only the tapped marker's coordinates.
				Log.i("coordenadas", marker.getPosition().latitude + "   "
						+ marker.getPosition().longitude);

				return false;
			}
		});
	}

	public void SetAllMarker2(Double latitu, Double Longitude,
			final String titulo, String dire) {
		// The destination pin uses the piker icon, so the two ends can be told apart.
		SetMarker2(latitu, Longitude, titulo, dire);
		mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				LatLng markerLocation = new LatLng(marker.getPosition().latitude,
						marker.getPosition().longitude);
				Log.i("coordenadas", marker.getPosition().latitude + "   "
						+ marker.getPosition().longitude);

				return false;
			}
		});
	}

	// Para crear un marcador
	public void SetMarker2(double latitude, double longitude, String title,
			String direcciones) {
		// Creating a marker

		mGoogleMap.addMarker(new MarkerOptions().position(
				new LatLng(latitude, longitude)).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.piker))
				.snippet(direcciones).title(title));

		// adding on click event to marker

		mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {

			}
		});
	}

	/**
	 * Reads the whole body line by line. readLine drops the line breaks, which JSON does not need.
	 * Any exception inside the try is swallowed and "" is returned.
	 */
	private String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communicate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(
					new InputStreamReader(iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
		} finally {
			// Runs in every case, so the stream and connection are released even after a read
			// error.
			iStream.close();
			urlConnection.disconnect();
		}
		return data;
	}

	// Deteccion de botones internos del telefono

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled here only on platforms older than Eclair, and only for the first back press
		// (repeat count 0); on all others the default back handling in super applies.
		if ((Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			// The start point goes back under the keys without the _i suffix, which the previous
			// screen reads; the end point is not passed.
			Intent calculos2 = new Intent(this, ActivityMapaCombustible2.class);
			calculos2.putExtra("kilometros", this.kilometraje);
			calculos2.putExtra("unidad", this.unidad);
			calculos2.putExtra("galones", this.galones);
			calculos2.putExtra("preciogalon", preciogalon);

			calculos2.putExtra("latitude", this.mlatitude_i);
			calculos2.putExtra("longiutd", this.mlongitude_i);
			calculos2.putExtra("titulo", this.titulo_i);
			calculos2.putExtra("direccion", this.dirreccion_i);
			startActivity(calculos2);
			this.finish();

			onBackPressed();
		}
		// Every key path, handled or not, also reaches the default handling.
		return super.onKeyDown(keyCode, event);
	}

	// Creacion del menu de accion

	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the menu_final items visible.
		getMenuInflater().inflate(R.menu.menu_final, menu);
		return true;
	}

	// Indica si el contenedor de detalles esta oculto
	boolean flag = true;

	/**
	 * Home rebuilds the same intent as the older-platform back path, so the previous screen gets
	 * its inputs back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Para diagnosticar lo que se selecciono
		switch (item.getItemId()) {
		case android.R.id.home:

			Intent calculos2 = new Intent(this, ActivityMapaCombustible2.class);
			calculos2.putExtra("kilometros", this.kilometraje);
			calculos2.putExtra("unidad", this.unidad);
			calculos2.putExtra("galones", this.galones);
			calculos2.putExtra("preciogalon", preciogalon);

			calculos2.putExtra("latitude", this.mlatitude_i);
			calculos2.putExtra("longiutd", this.mlongitude_i);
			calculos2.putExtra("titulo", this.titulo_i);
			calculos2.putExtra("direccion", this.dirreccion_i);
			startActivity(calculos2);
			this.finish();

			return true;

		default:
			
			// Any other item first shows the hidden panel, and a later one closes the screen; flag
			// is shared with the logo toggle, so if the logo already opened the panel, the next
			// item closes the screen at once.
			if(flag){
				contenedor.setVisibility(View.VISIBLE);
				flag=false;
			}else{
				finish();
			}
			return super.onOptionsItemSelected(item);

		}

	}

	// pantalla de información
	public class SETLOGTask extends AsyncTask<Void, Void, Void> {
		int error;
		// informacion de interfaz
		String titulo;
		String detalle;
		String lati;
		String longi;
		String flati;
		String flongi;

		/**
		 * These shadow the outer fields of the same names; the miles figure below uses them.
		 */
		Double conversion = 0.62137;
		Double millas;

		/**
		 * Start and end coordinates are kept as the strings received from the extras and handed
		 * unparsed to getDistancia.
		 */
		public SETLOGTask(String lati, String longi, String flati, String flongi) {
			this.lati = lati;
			this.longi = longi;
			this.flati = flati;
			this.flongi = flongi;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Any failure, including a non-numeric distance, is swallowed: titulo and detalle stay
			// null, and recorrido keeps its prior value (null on first run).
			try {

				distanciakm = new SP_GETDistanciakm();

				// Fills valordistancia, textdistancia, tiempo and referencia on distanciakm, all
				// read just below.
				distanciakm.getDistancia(lati, longi, ActivityMapaCombustible3.this,
						flati, flongi);

				if (unidad == 1) {

					// Example: valordistancia "12500" gives 12500 / 1000 × 0.62137 = 7.767…, shown
					// as "7.77 Millas".
					millas = conversion
							* (Double.parseDouble(distanciakm.valordistancia) / 1000);

					titulo = "Distancia: " + String.format("%.2f", millas)
							+ " Millas - Tiempo: " + distanciakm.tiempo;
					detalle = "referencia: " + distanciakm.referencia;

					// Stores the unrounded miles, so the figure shown later can differ from the
					// title only in rounding.
					recorrido = String.valueOf(millas);

				} else {
					titulo = "Distancia: " + distanciakm.textdistancia
							+ " - Tiempo: " + distanciakm.tiempo;
					detalle = "referencia: " + distanciakm.referencia;

					// Stored raw; onPostExecute divides it by 1000 for display and cost.
					recorrido = distanciakm.valordistancia;

				}

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {

				// The reference text is filled in but hidden.
				textDetalle.setText(detalle);
				textDetalle.setVisibility(View.GONE);

				textTitulo.setText(titulo);

				
				
				// A non-numeric galones or preciogalon throws here, and the catch at the end
				// leaves every later text view unchanged.
				vgal = Double.parseDouble(galones);

				pgal = Double.parseDouble(preciogalon);

				// Turns the distance in recorrido into the figure shown and used for cost: metres
				// "12500" become 12.5 km; in miles it is already the figure. kms, vgal and pgal are Doubles, so kms of 0 gives Infinity or NaN
				// instead of an exception, and the text shows that value.
				Dreco = Double.parseDouble(recorrido) / (unidad == 1 ? 1 : 1000);

				// Two decimals, as in every figure below.
				textdistancia.setText(String.format("%.2f", Dreco));

				// calculos
				Double ckg = kms / vgal;

				Double llkilometro = (vgal * 100.0 / kms);

				Double preciokm = (pgal * 100.0 * vgal / kms);

				// Amount used per distance unit of the vehicle, times trip distance, times price:
				// vgal 10, kms 400, Dreco 12.5 and pgal 3 give 0.025 × 12.5 × 3 = 0.9375, shown as
				// "0.94".
				Double CostoV = ((vgal / kms) * Dreco) * pgal;

				// Same column-4 check as in onCreate: "2" prefixes the cost with "L ", anything
				// else with "$ ".
				if (cursor.getString(4).equals("2")) {

					textcosto.setText("L " + String.format("%.2f", CostoV));
				} else {

					textcosto.setText("$ " + String.format("%.2f", CostoV));
				}

				// finalizacion de costo variante

				Double GConsumidos = (vgal / kms) * Dreco;
				// Both branches show the amount used in the same two-decimal form, with no unit.
				if (cursor.getString(4).equals("2")) {

					textgalonesfinal.setText(""
							+ String.format("%.2f", GConsumidos));
				} else {

					textgalonesfinal.setText(""
							+ String.format("%.2f", GConsumidos));
				}

				if (error != 0) {
				}

			} catch (Exception xe) {

			}
		}

	}

	@Override
	protected void onStart() {
		// Reports the start after super, and the stop in onStop after super, so the analytics
		// sessions pair with the visible lifetime.
		super.onStart();
		// Iniciar el rastreo de Google Analytics.
		GoogleAnalytics.getInstance(this)
				.reportActivityStart(this);

	}

	/** Detener el rastreado de analytics. */
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this)
				.reportActivityStop(this);

	}

	public class InternetTask extends AsyncTask<Void, Void, Void> {
		String url;
		LatLng origin;
		LatLng dest;

		/**
		 * Keeps the arguments so doInBackground can pass them to DirectionUrl.
		 */
		public InternetTask(String url, LatLng origin, LatLng dest) {
			this.url = url;
			this.origin = origin;
			this.dest = dest;
		}

		@Override
		protected Void doInBackground(Void... params) {
			DirectionUrl(url, origin, dest);

			return null;
		}
	}

}
