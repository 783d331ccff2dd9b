/*
 * Shows one saved fuel-consumption record on a map. It reads the start and end coordinates, fuel
 * amount, price and vehicle data from the launching Intent, draws both endpoints and the driving
 * route, and fills a summary panel with the route distance and the fuel and cost scaled to it.
 * Three chains of AsyncTasks drive the screen: SETLOGTask asks SP_GETDistanciakm for the road
 * distance and then computes the panel values; DownloadTask fetches Directions JSON and hands it
 * to ParserTask, which draws the polyline; GETHistoricoTask posts a deletion and, on success,
 * returns to HistoricoActivityList. The first row of the local user table, read through greenDAO,
 * chooses litre or gallon labels and the currency prefix.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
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
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.DirectionsJSONParser;
import com.mivador.superrepuestos.util.GPSTracker;
import com.mivador.superrepuestos.ws.SP34_POSTComsumoCombustible;
import com.mivador.superrepuestos.ws.SP36_POSTDeleteCombustible;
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
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ActivityMapaCombustible3S2 extends  ActionBarActivity {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    private MapView mMapView;
    public GoogleMap mGoogleMap;
    /**
     * Summary panel views filled by SETLOGTask.onPostExecute; textcambiovalor, textcambiovalor2
     * and textgalonesdistancia only get their labels switched in onCreate.
     */
    TextView textTitulo,textDetalle,textkmrecorrido,textgasolina
            ,textdistancia,textcambiazo,textprecioGalon,textcosto,textgalonesfinal,textTitulo2
            ,textcambiovalor,textcambiovalor2,textgalonesdistancia,textgalondista;
    LinearLayout contenedor;




    String correo;
    private BDVehiculosUsuarioDao vehiculosdao;
    public Cursor cursor1;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private BDUsuarioDao usuarioDao;
    private BDUsuarioDao bdUsuarioDao;
    ArrayList<LatLng> mMarkerPoints;
    public static boolean mMapIsTouched = false;

    Double latitud,longitud;
    GPSTracker gpstracker;
    LatLng  point;
    ImageView logo_circulo;
    /**
     * Panel state for the logo toggle: true while contenedor is hidden, so the next tap shows it
     * and flips this to false.
     */
    Boolean flag=true;
    int kilometraje;
    /**
     * Raw text from the Intent, parsed to Doubles in SETLOGTask.onPostExecute; a value that is not
     * a number makes that parse throw and leaves the panel unfilled.
     */
    public String galones,preciogalon;
    public String mlatitude_i,mlongitude_i,dirreccion_i,titulo_i,
    mlatitude_f,mlongitude_f,dirreccion_f,titulo_f;
    /**
     * Route length as text, in miles when unidad is 2 and kilometres otherwise; written by
     * SETLOGTask in the background and read back in its onPostExecute.
     */
    public String recorrido;
    /**
     * Parsed numbers used in the cost math: kms comes from the distancia extra, vgal is the fuel
     * amount, pgal the unit price and Dreco the route length from recorrido.
     */
    Double kms,vgal,pgal,Dreco,GcDreco,CDReco,Ckilo,Gkilo,millas;
    /**
     * unidad 2 selects miles output everywhere; distancia is the divisor of the fuel-per-distance
     * ratio in SETLOGTask.
     */
    int unidad,distancia;
    /**
     * Kilometres-to-miles factor; SETLOGTask declares its own copy, and that copy is the one
     * applied.
     */
    Double conversion = 0.62137;
    SP34_POSTComsumoCombustible postCombustible;
    SP_GetDireccionMapa spdireccion;
    Button btnEliminar;
    public Vector<String> formatted_address=new Vector<String>();
    SP_GETDistanciakm distanciakm;
    Polyline polyline;
    private DBValorVehiGalonDao valorgasolinaDao;
    public Cursor cursor;
    String idvehiculo;
    String nombre,token;
    String iduser;
    ProgressDialog loading;
    SP36_POSTDeleteCombustible postDelete;
    String id_detalle;
    /**
     * Reads the Intent extras, wires views, the database and the map, then starts the distance
     * task and the directions download; the four coordinate extras must parse as numbers, since
     * the Double.parseDouble calls here are not guarded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_calculos);

        getSupportActionBar().setTitle(getResources().getString(R.string.puntoini));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_su_libre);

        mMapView = (MapView)findViewById(R.id.mapView);
        // MapView needs the activity's lifecycle forwarded to it, starting with onCreate here; the
        // overrides below pass on resume, pause, destroy and low memory.
        mMapView.onCreate(savedInstanceState);
        // The device position read here is not what frames the camera; the layout listener below
        // fits the record's two endpoints instead.
        gpstracker=new GPSTracker(this);
        latitud=gpstracker.getLatitude();
        longitud=gpstracker.getLongitude();

        textTitulo = (TextView)findViewById(R.id.textTitulo);
        textDetalle=(TextView) findViewById(R.id.textDetalle);
        mGoogleMap = mMapView.getMap();



        // Coordinates arrive as Strings under the keys exactly as spelled here (longiutd_i,
        // longiutd_f); a sender using another spelling leaves the value null.
        Bundle recibir=this.getIntent().getExtras();
        this.mlatitude_i = (String) recibir.get("latitude_i");
        this.mlongitude_i = (String) recibir.get("longiutd_i");
        this.unidad = recibir.getInt("unidad");
        this.distancia = recibir.getInt("distancia");
        Log.i("distancia","" + distancia );

        this.mlatitude_f = (String) recibir.get("latitude_f");
        this.mlongitude_f = (String) recibir.get("longiutd_f");
        this.id_detalle = (String) recibir.get("id_detalle");

        this.kilometraje = recibir.getInt("kilometros");


        Log.i("distancia","" + distancia );
        this.galones = (String) recibir.get("galones");
        this.preciogalon = (String) recibir.get("preciogalon");
        this.unidad = recibir.getInt("unidad");
        this.idvehiculo=(String)recibir.get("idvehiculo");
        this.nombre=(String)recibir.get("nombrevehiculo");
        this.token=(String)recibir.get("token");
        this.iduser=(String)recibir.get("iduser");
         Log.i("pasa",""+correo );
        logo_circulo = (ImageView)findViewById(R.id.logo_circulo);
        contenedor=(LinearLayout)findViewById(R.id.contenedor);
        textkmrecorrido=(TextView)findViewById(R.id.textkmrecorrido);
        textgasolina=(TextView)findViewById(R.id.textgasolina);
        textdistancia=(TextView)findViewById(R.id.textdistancia);
        textprecioGalon=(TextView)findViewById(R.id.textprecioGalon);
        textcambiazo=(TextView)findViewById(R.id.textcambiazo);
        textcosto=(TextView)findViewById(R.id.textcosto);
        textgalonesfinal=(TextView)findViewById(R.id.textgalonesfinal);
        textTitulo2 = (TextView)findViewById(R.id.textTitulo2);
        textcambiovalor=(TextView)findViewById(R.id.textcambiovalor);
        textcambiovalor2=(TextView)findViewById(R.id.textcambiovalor2);
        textgalonesdistancia=(TextView)findViewById(R.id.textgalonesdistancia);


        textTitulo2.setText(nombre);


        Log.i("coordenadas",""+mlatitude_i+"-"+mlongitude_i+"-"+mlatitude_f+"-"+mlongitude_f);

        // Started before the database is opened below; its onPostExecute queries db, which works
        // because onPostExecute runs on the UI thread only after onCreate has returned.
        SETLOGTask task=new SETLOGTask(mlatitude_i,mlongitude_i,mlatitude_f,mlongitude_f);
        task.execute();


        MyApplication application = (MyApplication) getApplication();
        application.getTracker(
                MyApplication.TrackerName.APP_TRACKER);

        // greenDAO session over the local database; valorgasolinaDao and bdUsuarioDao come from
        // the same session.
        SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        valorgasolinaDao = daoSession.getValorvehiDao();

        bdUsuarioDao= daoSession.getUsuarioDao();


        // Reads the first user row; the table must hold at least one row, otherwise getString on
        // column 4 throws and onCreate fails.
        cursor=db.query(bdUsuarioDao.getTablename(),
                bdUsuarioDao.getAllColumns(), null, null, null, null, null);
        cursor.moveToPosition(0);


        // When column 4 holds "2", the three labels switch to litres; SETLOGTask repeats the same
        // test to choose the L prefix for prices.
        if(cursor.getString(4).equals("2"))
        {
            textcambiovalor.setText("Litros consumidos:");
            textcambiovalor2.setText("Precio por Litro:");
            textgalonesdistancia.setText("Litros por distancia");
        }


        mMarkerPoints = new ArrayList<LatLng>();


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);

        mGoogleMap.setMyLocationEnabled(true);
        // Getting LocationManager object from System Service LOCATION_SERVICE
        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

        // Creating a criteria object to retrieve provider
        Criteria criteria = new Criteria();

        // Getting the name of the best provider
        String provider = locationManager.getBestProvider(criteria, true);

        // Getting Current Location From GPS
        Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);


        point = new LatLng(gpstracker.getLatitude(), gpstracker.getLongitude());


        // Both endpoints are parsed once here and captured by the layout listener below.
        final LatLng inicio = new LatLng(Double.parseDouble(mlatitude_i), Double.parseDouble(mlongitude_i));
        final LatLng dest = new LatLng(Double.parseDouble(mlatitude_f), Double.parseDouble(mlongitude_f));



        MapsInitializer.initialize(this);
        // newLatLngBounds with padding needs the map view's measured size, so the camera move
        // waits for the first layout pass; the listener removes itself so the fit to both
        // endpoints with 50 px of padding happens once.
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(inicio).include(dest).build();

                // removeOnGlobalLayoutListener exists only from Jelly Bean on; older versions need
                // the older method name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));

            }
        });




        // Start point gets the blue pin through SetMarker, the destination the other pin through
        // SetMarker2.
        SetAllMarker(Double.parseDouble(mlatitude_i), Double.parseDouble(mlongitude_i),titulo_i,dirreccion_i);
        SetAllMarker2(Double.parseDouble(mlatitude_f), Double.parseDouble(mlongitude_f),titulo_f,dirreccion_f);

        float[] results = new float[1];
        Location.distanceBetween(Double.parseDouble(mlatitude_i), Double.parseDouble(mlongitude_i),
                Double.parseDouble(mlatitude_f),Double.parseDouble(mlongitude_f), results);
        Log.i("distancia",""+location);



        // Starts DownloadTask, which chains to ParserTask to draw the route; the first argument
        // plays no part in building the request URL.
        DirectionUrl("Destino",inicio,dest);


        // Returning false leaves the touch unconsumed so the map still pans and zooms.
        mMapView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {


                return false;
            }

        });

        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener(){

            @Override
            public void onCameraChange(CameraPosition arg0) {
                Log.e("Lat",String.valueOf(mGoogleMap.getCameraPosition().target.latitude));
                Log.e("Long", String.valueOf(mGoogleMap.getCameraPosition().target.longitude));
            }
        });

        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng arg0) {

                Log.d("arg0", arg0.latitude + "-" + arg0.longitude);
            }
        });


        logo_circulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(flag==true)
                {
                    contenedor.setVisibility(View.VISIBLE);

                    flag=false;
                }
                else
                {
                    contenedor.setVisibility(View.GONE);
                    flag=true;
                }
            }
        });

        btnEliminar = (Button)findViewById(R.id.btnEliminar);
        btnEliminar.setVisibility(View.VISIBLE);

        // One builder is shared by every tap; each click resets its title, message and buttons
        // before show() creates a fresh dialog.
        final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(ActivityMapaCombustible3S2.this);
        btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogo1.setTitle(getResources().getString(R.string.eliminar));
                dialogo1.setMessage(getResources().getString(R.string.estaseeli));
                dialogo1.setPositiveButton(getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogo1, int id) {


            // Only the Yes button starts the deletion; No just closes the dialog.
            GETHistoricoTask task = new GETHistoricoTask(ActivityMapaCombustible3S2.this,token,iduser,id_detalle,idvehiculo);
            task.execute();

                    }
                });
                dialogo1.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogo1, int id) {

                    }
                });

                dialogo1.show();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * The map is paused and destroyed before the activity, the mirror of onResume where the
     * activity resumes first.
     */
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


    /**
     * The url argument is ignored; the request URL comes from getDirectionsUrl(origin, dest). The
     * work runs asynchronously, so this returns before the route is drawn.
     */
    public void DirectionUrl(String url, LatLng origin, LatLng dest)
    {
        String directionsUrl = getDirectionsUrl(origin, dest);  // Getting URL to the Google Directions API
        DownloadTask downloadTask = new DownloadTask();   // Start downloading json data from Google Directions API
        downloadTask.execute(directionsUrl);
    }

    /**
     * Example: origin (4.6, -74.08) and dest (4.7, -74.05) give
     * directions/json?origin=4.6,-74.08&destination=4.7,-74.05&sensor=false, appended to the
     * R.string.mapsurl base.
     */
    private String getDirectionsUrl(LatLng origin,LatLng dest){

        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;

        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;


        // Sensor enabled
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin+"&"+str_dest+"&"+sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = getString(R.string.mapsurl) + "directions/"+output+"?"+parameters;


        return url;
    }




    /**
     * Adds a marker with the blue pin and installs an info-window click listener that does
     * nothing; GoogleMap keeps one such listener, so SetMarker2's call replaces it.
     */
    public void SetMarker(double latitude, double longitude, String title, String direcciones) {

        mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude ,longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.piker_blue))
                .snippet(direcciones)
                .title(title));

        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {





            }
        });


    }

    /**
     * Fetches the Directions response off the UI thread and passes the raw text, possibly empty,
     * to a new ParserTask.
     */
    private class DownloadTask extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {


        }

        // Reads the whole response of the given url as text
        private String downloadUrl(String strUrl) throws IOException {
            // Stays empty when any step inside the try throws, since that catch swallows the
            // exception; the caller then parses an empty string.
            String data = "";
            InputStream iStream = null;
            HttpURLConnection urlConnection = null;
            try{
                URL url = new URL(strUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                iStream = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                StringBuffer sb = new StringBuffer();

                String line;
                // readLine strips line breaks, so the lines are joined without separators; JSON
                // parsing is unaffected.
                while((line = br.readLine()) != null){
                    sb.append(line);
                }

                data = sb.toString();
                br.close();
            }catch(Exception e){

            }finally{
                iStream.close();
                urlConnection.disconnect();
            }
            return data;
        }

        @Override
        protected String doInBackground(String... url) {

            String data = "";

            try{
                // An IOException thrown by the finally block's close calls lands here and also
                // yields an empty string.
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Invokes the thread for parsing the JSON data
            ParserTask parserTask = new ParserTask();
            // Parsing is chained from onPostExecute so it starts only after the download has
            // finished.
            parserTask.execute(result);

        }
    }

    /**
     * Turns Directions JSON into a list of routes, each a list of points stored as string maps
     * with lat and lng keys, and draws them as a polyline.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>>{

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null if the text is not valid JSON, for example the empty string from a failed
            // download, which makes onPostExecute show the conecinva toast and return.
            List<List<HashMap<String, String>>> routes = null;

            try{
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            PolylineOptions lineOptions = null;
            // The previous route line is removed first so a second run does not leave two lines on
            // the map.
            if(polyline != null){
                Log.i("remover","remover");
                polyline.remove();
            }

            if(result == null){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.conecinva),Toast.LENGTH_SHORT).show();
                return;
            }

            try{
                // Each pass builds fresh options, so after the loop lineOptions holds only the
                // last route's points, drawn blue and 10 px wide.
                for(int i=0;i<result.size();i++){
                    ArrayList<LatLng> points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions();

                    List<HashMap<String, String>> path = result.get(i);

                    for(int j=0;j<path.size();j++){
                        HashMap<String,String> point = path.get(j);

                        // Point values are strings; one that does not parse jumps to the
                        // NumberFormatException handler, which shows the same toast and still
                        // falls through to the drawing step.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    lineOptions.addAll(points);
                    lineOptions.width(10);
                    lineOptions.color(Color.BLUE);
                }


            }catch(NumberFormatException e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.conecinva),Toast.LENGTH_SHORT).show();

            }


// Drawing polyline in the Google Map for the i-th route
            try{

                // Any exception from addPolyline is caught and logged, so a failed draw leaves the
                // map without a route while the screen keeps running.
                polyline = mGoogleMap.addPolyline(lineOptions);





            }catch(Exception e){
                e.printStackTrace();
                Log.e("ERROR addPolyline", "Imposible trazar ruta.");
            }

        }
    }

    /**
     * Adds the start marker and a click listener that only logs; returning false keeps the map's
     * default of centring on the marker and opening its info window.
     */
    public void SetAllMarker(Double latitu, Double Longitude,String titulo,String dire)
    {
        SetMarker(latitu,Longitude,titulo,dire);
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                LatLng position = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                Log.i("coordenadas","" + marker.getPosition().latitude +  "   " + marker.getPosition().latitude);

                return false;
            }
        });

    }
    /**
     * GoogleMap holds one marker-click listener, so this replaces the one set by SetAllMarker;
     * both behave the same.
     */
    public void SetAllMarker2(Double latitu, Double Longitude,String titulo,String dire)
    {
        SetMarker2(latitu, Longitude, titulo, dire);
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                LatLng position = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                Log.i("coordenadas","" + marker.getPosition().latitude +  "   " + marker.getPosition().latitude);

                return false;
            }
        });

    }

    /**
     * Same as SetMarker but with the piker icon, used for the destination.
     */
    public void SetMarker2(double latitude, double longitude, String title, String direcciones) {
        mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude ,longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.piker))
                .snippet(direcciones)
                .title(title));


        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {



            }
        });


    }





    /**
     *
     * Implementacion de A_BAR
     *
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = true;

        // Up (android.R.id.home) starts HistoricoActivityList with the vehicle extras and finishes
        // this activity instead of relying on the back stack; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:


                Intent historial=new Intent(this,HistoricoActivityList.class);
                historial.putExtra("idvehiculo", idvehiculo);
                historial.putExtra("token", token);
                historial.putExtra("iduser", iduser);
                historial.putExtra("nombrevehiculo", nombre);
                historial.putExtra("unidad", unidad);
                startActivity(historial);
                finish();

                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;

        }
        return ret;
    }





    // metodo para que al darble atras al mobil quito y regrese al historial
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only below Eclair, where the framework does not call onBackPressed itself, is Back
        // routed by hand; the key event still goes on to super.
        if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR   && keyCode == KeyEvent.KEYCODE_BACK   && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackPressed()
    {
        Log.d("CDA", "onBackPressed Called");




        // Same extras as the Up handler, so both paths reopen the history list for this vehicle;
        // finish() removes this screen.
        Intent historial=new Intent(this,HistoricoActivityList.class);
        historial.putExtra("idvehiculo", idvehiculo);
        historial.putExtra("token", token);
        historial.putExtra("iduser", iduser);
        historial.putExtra("nombrevehiculo", nombre);
        historial.putExtra("unidad", unidad);
        startActivity(historial);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so Analytics sees when the screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Fetches the road distance between the two coordinates, then fills the summary panel.
     * doInBackground only sets recorrido, titulo and detalle; onPostExecute parses the Intent
     * numbers and scales the fuel figures to the route.
     */
    public class SETLOGTask extends AsyncTask<Void, Void, Void> {

        String lati,longi,flati,flongi;
        public SETLOGTask(String lati, String longi,String flati,String flongi) {
            this.lati = lati;
            this.longi = longi;
            this.flati = flati;
            this.flongi = flongi;

        }



        /**
         * These shadow the activity's millas and conversion fields; the task reads and writes its
         * own copies.
         */
        Double millas;
        String titulo,detalle;
        Double conversion = 0.62137;
        int error;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                distanciakm=new SP_GETDistanciakm();
                // Fills valordistancia, textdistancia, tiempo and referencia on the
                // SP_GETDistanciakm object; valordistancia is divided by 1000 below, so it is read
                // as metres. Any exception leaves recorrido null.
                distanciakm.getDistancia(lati,longi,ActivityMapaCombustible3S2.this,flati,flongi);


                if(unidad==2)
                {
                    // Example: valordistancia "12500" gives 12.5 km, times 0.62137 is 7.767125
                    // miles, shown as "7.77 Millas"; recorrido keeps the unrounded value.
                    millas= conversion*(Double.parseDouble(distanciakm.valordistancia)/1000);
                    titulo="Distancia: "+String.format("%.2f", millas)+" Millas - Tiempo: "+distanciakm.tiempo;
                    detalle="referencia: "+distanciakm.referencia;
                    recorrido = String.valueOf(millas);
                }
                else
                {

                    // The kilometre case uses the service's own text in the title but still stores
                    // the numeric kilometres in recorrido, so "12500" becomes 12.5.
                    titulo="Distancia: "+distanciakm.textdistancia+" - Tiempo: "+distanciakm.tiempo;
                    detalle="referencia: "+distanciakm.referencia;
                    millas = (Double.parseDouble(distanciakm.valordistancia)/1000);
                    recorrido = String.valueOf(millas);
                }
            }catch (Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.i("kilometros","---" + distancia);
            Log.i("kilometros","-------" + galones);
            Log.i("kilometros","-----" + preciogalon);
            Log.i("kilometros","----"+recorrido);

            try {

                // kms comes from the distancia extra, not from the route; if the background step
                // failed, recorrido is null and parseDouble throws, so the catch below leaves the
                // panel unfilled.
                kms = Double.parseDouble(""+distancia +"");
                vgal=Double.parseDouble(galones);
                pgal=Double.parseDouble(preciogalon);
                Dreco=Double.parseDouble(recorrido);
                textdistancia.setText(String.format("%.2f", Dreco));



                textkmrecorrido.setText(""+distancia);
                textgasolina.setText(galones);


                if(unidad==2)
                {
                    textcambiazo.setText(getResources().getString(R.string.millareco));
                }
                else
                {
                    textcambiazo.setText(getResources().getString(R.string.kiloreco));
                }


                Double eco = (kms/vgal);
                Double Ip100=100*(vgal/kms);
                Double eco1=(pgal*100*(vgal/kms));


                textDetalle.setText(titulo);

                textTitulo.setText("Veh\u00edculo: " +  nombre );



                // Fuel per distance unit times route length times price. Example: vgal 10, kms
                // 300, Dreco 12.5 and pgal 4 give 10/300*12.5*4 = 1.67. With kms 0 the Double
                // division yields Infinity or NaN instead of throwing.
                Double CostoV = (vgal/kms)*Dreco*pgal;

                // Queried again rather than reusing onCreate's cursor; the same column-4 test
                // picks the L prefix, otherwise $.
                cursor=db.query(bdUsuarioDao.getTablename(),
                        bdUsuarioDao.getAllColumns(), null, null, null, null, null);

                cursor.moveToPosition(0);

                Log.i("pais","-"+cursor.getString(4));
                if(cursor.getString(4).equals("2"))
                {
                    textprecioGalon.setText("L "+ preciogalon);
                    textcosto.setText("L "+String.format("%.2f", CostoV));
                }
                else
                {
                    textprecioGalon.setText("$ "+ preciogalon);
                    textcosto.setText("$ "+String.format("%.2f", CostoV));
                }


                // Fuel needed for the route: with the numbers above, 10/300*12.5 = 0.4167, shown
                // as 0.42. Both branches format it the same way.
                Double GConsumidos = (vgal/kms)*Dreco;


                if(cursor.getString(4).equals("2"))
                {
                    textgalonesfinal.setText(""+String.format("%.2f", GConsumidos));
                }
                else
                {
                    textgalonesfinal.setText(""+String.format("%.2f", GConsumidos));
                }

                if (error != 0) {
                }
            }catch (Exception ex) {
                Log.i("error", "--" + ex);
            }


        }
    }

    /**
     * Holds a label and two endpoints and hands them to DirectionUrl when run; the label is passed
     * through, since DirectionUrl builds its own URL from the endpoints.
     */
    public class InternetTask extends AsyncTask<Void, Void, Void> {

        String url;
        LatLng origin,dest;
        public InternetTask(String url, LatLng origin,LatLng dest) {
            this.url = url;
            this.origin = origin;
            this.dest = dest;

        }

        @Override
        protected Void doInBackground(Void... params) {

            DirectionUrl(url, origin,dest);

            return null;

        }
    }

    /**
     * Sends the deletion of record id_registro through SP36_POSTDeleteCombustible under a blocking
     * progress dialog, then returns to the history list only when the service result equals 3.
     */
    private class GETHistoricoTask extends AsyncTask<Void, Void, Void> {

        String token,iduser,id_registro,idvehiculo;
        Context context;


        public GETHistoricoTask(Context context,String token,String iduser,String id_registro,String idvehiculo) {
            this.context = context;
            this.token = token;
            this.iduser = iduser;
            this.id_registro=id_registro;
            this.idvehiculo=idvehiculo;
        }

        String result;
        int resultado;

        @Override
        protected void onPreExecute() {
            try {
                // Stored in the activity field so onPostExecute can dismiss it; it is not
                // cancelable, so the user waits for the request to finish.
                loading = new ProgressDialog(ActivityMapaCombustible3S2.this);
                loading.setMessage("Cargando");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {



            postDelete = new SP36_POSTDeleteCombustible();
            // Runs on the worker thread; the outcome is read from postDelete.result after
            // PostSolicitud returns.
            postDelete.PostSolicitud(context, token, iduser,id_registro);

            resultado = postDelete.result;
            Log.i("resultado",""+resultado);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if(loading != null)
            {
                loading.dismiss();
            }

            // Any other result just closes the dialog and leaves the record screen open, with no
            // message shown.
            if(resultado == 3)
            {

                Intent historial=new Intent(ActivityMapaCombustible3S2.this,HistoricoActivityList.class);
                historial.putExtra("idvehiculo", idvehiculo);
                historial.putExtra("token", token);
                historial.putExtra("iduser", iduser);
                historial.putExtra("nombrevehiculo", nombre);
                historial.putExtra("unidad", unidad);
                startActivity(historial);
                finish();
            }

        }
    }

}
