/*
 * Shows the branch rows whose idzona is 3 and idpais is 1 as rose markers on a MapView and in a
 * ListView through ListaUbicanosAdapter, and asks GPSTracker whether a location can be obtained.
 * onCreateView starts the map and runs that check. onActivityCreated, which follows, opens the
 * database, queries the rows, fills three parallel lists and adds one marker per row. The
 * info-window adapter maps a marker back to its row through its position in idsmarcadores, so all
 * three lists must keep row order. onActivityResult repeats the location check, and the remaining
 * lifecycle callbacks are passed on to the MapView.
 */
package com.mivador.superrepuestos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.adapter.ListaUbicanosAdapter;
import com.mivador.superrepuestos.model.BDSucursalesDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.GPSTracker;

import java.util.ArrayList;
import java.util.List;

public class TabThreeFragment extends Fragment{


    private GoogleMap googleMap;
    MapView mMapView;
    ListView listado;

    /**
     * Column 1 of each row in query order, used as the info-window title; it is indexed together
     * with snipetsdireccion and idsmarcadores.
     */
    List<String> snipets = new ArrayList<String>();
    /**
     * Column 2 of each row, used as the info-window subtitle at the same index.
     */
    List<String> snipetsdireccion = new ArrayList<String>();
    /**
     * Marker ids in the order the rows were drawn; a marker's position here selects its texts in
     * the two lists above.
     */
    List<String> idsmarcadores = new ArrayList<String>();

    /**
     * Replaced on each check; only canGetLocation and showSettingsAlert are called on it.
     */
    GPSTracker gpstracker;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private BDUsuarioDao usuarioDao;
    private BDSucursalesDao sucursalesdao;

    Cursor cursor;

    ListaUbicanosAdapter listadapter;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View v = inflater.inflate(R.layout.one_fragment, container, false);
        mMapView = (MapView)v.findViewById(R.id.mapView);
        listado = (ListView)v.findViewById(R.id.listView1);

        // The MapView has to be given onCreate with the saved state before it is used, then
        // onResume so it draws immediately.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        try {
            // Prepares the Maps factories used in onActivityCreated; an exception is printed and
            // the view is returned anyway.
            MapsInitializer.initialize(getActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }

        gpstracker = new GPSTracker(getActivity());
        // When canGetLocation reports false, showSettingsAlert is called before returning; the map
        // and list load either way.
        if(!gpstracker.canGetLocation()){
            gpstracker.showSettingsAlert();
        }
		return v;

	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens superrepuesto-db through the generated helper; the branch DAO gives the table name
        // and column order for the query.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(),
                "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        usuarioDao = daoSession.getUsuarioDao();
        sucursalesdao = daoSession.getSucursalesDao();


        // Because the projection is getAllColumns, the indices 1, 2, 6 and 7 below depend on that
        // DAO's column order.
        cursor = db.query(sucursalesdao.getTablename(),
                sucursalesdao.getAllColumns(), "idzona"+ "=3" + " AND " + "idpais" + "=1",
                null, null, null, null);



        googleMap = mMapView.getMap();


        // With no matching rows both loops are skipped, no markers are drawn and the list gets an
        // empty cursor.
        if (cursor.moveToFirst()) {
            // Collects all titles and addresses before any marker exists, so an info window always
            // finds its texts.
            for(int i = 0 ; i < cursor.getCount() ; i++){
                snipets.add(cursor.getString(1));
                snipetsdireccion.add(cursor.getString(2));
                cursor.moveToNext();
            }
            // Back to the first row for the marker pass.
            cursor.moveToFirst();



            for(int j = 0 ; j < cursor.getCount() ; j++){
                // Columns 6 and 7 become latitude and longitude; null or non-numeric text throws
                // NumberFormatException or NullPointerException out of onActivityCreated.
                MarkerOptions marker = new MarkerOptions().position(
                        new LatLng(Double.parseDouble(cursor.getString(6)),Double.parseDouble(cursor.getString(7)))
                );
                // Installed before this row's marker is added; lookups happen only when a marker
                // is tapped, after onActivityCreated has returned, so the order does not matter.
                // Each iteration replaces the previous adapter, and all of them read the same
                // lists.
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                                                   @Override
                                                   public View getInfoWindow(Marker marker) {
                                                       // Null leaves the default frame in place, so the map
                                                       // calls getInfoContents for the body.
                                                       return null;
                                                   }

                                                   // Field of the adapter instance, overwritten on
                                                   // every lookup and read only within the same call.
                                                   int dpos;

                                                   // Customizes the contents of the default info window
                                                   @Override
                                                   public View getInfoContents(Marker marker) {
                                                       // Getting view from the layout file custom_infowindow_nocall
                                                       View v = getActivity().getLayoutInflater().inflate(R.layout.custom_infowindow_nocall, null);

                                                       TextView tv = (TextView)v.findViewById(R.id.title);
                                                       TextView dir = (TextView)v.findViewById(R.id.subtitle);

                                                       Log.d("MARKER POSITION", marker.getId() + "" );
                                                       String pos = marker.getId() + "" ;
                                                       // Marker ids are numbered app-wide ("m2" need not be
                                                       // this map's third), so the index is the id's place
                                                       // among the ids this fragment added.
                                                       pos = pos.substring(1, pos.length());
                                                       Log.d("POS", pos + "-----------------------------");
                                                       // A tapped marker's id is found at the index it was
                                                       // stored under: with rows A, B and C, tapping C's
                                                       // marker gives 2 and shows C's title and address. An
                                                       // id that was not added here gives -1.
                                                       dpos = idsmarcadores.indexOf(marker.getId());

                                                       tv.setText(snipets.get(dpos));
                                                       dir.setText(snipetsdireccion.get(dpos));

                                                       // Returning the view containing InfoWindow contents
                                                       return v;

                                                   }
                                               }
                );
                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
                // Adding the id in the same iteration as the row keeps idsmarcadores in step with
                // the text lists.
                idsmarcadores.add(googleMap.addMarker(marker).getId());



                // Each iteration restarts the camera animation at zoom 8 on the current row,
                // leaving it aimed at the last row.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(Double.parseDouble( cursor.getString(6) ), Double.parseDouble( cursor.getString(7) )))      // Sets the center of the map
                .zoom(8)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                cursor.moveToNext();
            }
        }
        // The cursor handed to the list is the one the marker pass left positioned after its last
        // row.
        listadapter = new ListaUbicanosAdapter(getActivity(),cursor);


        listado.setAdapter(listadapter);
    }

    public TabThreeFragment() {
    }

    /**
     * No arguments are set, and none are read elsewhere in this class.
     */
    public static TabThreeFragment newInstance() {
    	TabThreeFragment fragment = new TabThreeFragment();

        return fragment;
    }

    /**
     * Each of these callbacks forwards the same event to the MapView so its map follows the
     * fragment's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Only a result of RESULT_CANCELED with request code 1 triggers anything; other codes and
     * results stop after the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the location settings: check again whether location is available
        if(resultCode==Activity.RESULT_CANCELED)
        {
            switch (requestCode)
            {
                case 1:
                    // Replaces the tracker from onCreateView and repeats the same check and alert
                    // as there.
                    gpstracker = new GPSTracker(getActivity());
                    if(!gpstracker.canGetLocation()){
                        gpstracker.showSettingsAlert();
                    }

                    break;

            }
        }
    }

    public class SucursalesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

    }
}
