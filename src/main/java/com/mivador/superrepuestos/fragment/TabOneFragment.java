/*
 * Shows the rows of the branch table whose idzona is 1 and idpais is 1 as rose markers on a
 * MapView and as a ListView filled by ListaUbicanosAdapter. onCreateView inflates the layout and
 * starts the map, and onActivityCreated runs after it. onActivityCreated opens the database, runs
 * the query, fills three parallel lists and adds one marker per row. The info-window adapter finds
 * a marker's row by its position in idsmarcadores, so index k of every list must describe the same
 * row. The other lifecycle callbacks are forwarded to the MapView, which cannot see the fragment's
 * lifecycle by itself.
 */
package com.mivador.superrepuestos.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.mivador.superrepuestos.util.conect;

import java.util.ArrayList;
import java.util.List;

public class TabOneFragment extends Fragment{


    private GoogleMap googleMap;
    MapView mMapView;

    /**
     * Column 1 of each row, in query order, shown as the info-window title; it must keep the same
     * length and order as snipetsdireccion and idsmarcadores.
     */
    List<String> snipets = new ArrayList<String>();
    /**
     * Column 2 of each row, shown as the info-window subtitle.
     */
    List<String> snipetsdireccion = new ArrayList<String>();
    /**
     * Ids returned by addMarker, in row order, so a marker's index here is its row index in the
     * two text lists.
     */
    List<String> idsmarcadores = new ArrayList<String>();

    conect conect = new conect();
    String texto;

    ListView listado;
    Cursor cursor;
    ListaUbicanosAdapter listadapter;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private BDUsuarioDao usuarioDao;
    private BDSucursalesDao sucursalesdao;


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		
		View v = inflater.inflate(R.layout.one_fragment, container, false);
        mMapView = (MapView)v.findViewById(R.id.mapView);

        listado = (ListView)v.findViewById(R.id.listView1);

        // The MapView needs onCreate with the saved state before any other call, and onResume here
        // starts it drawing before the view is returned.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        try {
            // Initialises the Maps library so BitmapDescriptorFactory and CameraUpdateFactory can
            // be used in onActivityCreated; a failure is only printed, and the view is still
            // returned.
            MapsInitializer.initialize(getActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
		return v;

	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens the database superrepuesto-db through the generated helper and builds a session;
        // the branch DAO only supplies the table name and column list for the raw query.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(),
                "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        usuarioDao = daoSession.getUsuarioDao();
        sucursalesdao = daoSession.getSucursalesDao();


        // The projection is getAllColumns, so the indices 1, 2, 6 and 7 read below follow that
        // DAO's column order.
        cursor = db.query(sucursalesdao.getTablename(),
                sucursalesdao.getAllColumns(), "idzona"+ "=1" + " AND " + "idpais" + "=1",
                null, null, null, null);
        
        googleMap = mMapView.getMap();


        // An empty result skips both loops, so the map gets no markers, the lists stay empty and
        // the adapter still receives the empty cursor.
        if (cursor.moveToFirst()) {
            // First pass copies every row's title and address, so both lists are complete before
            // any marker can be tapped.
            for(int i = 0 ; i < cursor.getCount() ; i++){
                snipets.add(cursor.getString(1));
                snipetsdireccion.add(cursor.getString(2));
                cursor.moveToNext();
            }
            // Rewinds the cursor for the second pass over the same rows.
            cursor.moveToFirst();
            
            for(int j = 0 ; j < cursor.getCount() ; j++){

                Log.d("cursor::" ,cursor.getString(1 ) + "::::::::::::::" );
                // Columns 6 and 7 are parsed as latitude and longitude; a null or non-numeric
                // value throws out of onActivityCreated.
                MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(cursor.getString(6)),Double.parseDouble(cursor.getString(7))));
                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
                // Storing the id at index j keeps the lists aligned: with three rows, the second
                // marker's id lands at index 1, so its window shows snipets.get(1).
                idsmarcadores.add(googleMap.addMarker(marker).getId());
                


                // Each row aims the camera at its own point at zoom 8, so the last animation
                // started targets the last row.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(Double.parseDouble( cursor.getString(6) ), Double.parseDouble( cursor.getString(7) )))      // Sets the center of the map
                .zoom(8)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder

                // The map holds one adapter, so each row's call replaces the previous one; all of
                // them read the same field lists, so whichever remains serves every marker.
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                    @Override
                    public View getInfoWindow(Marker marker) {
                    // Returning null keeps the default window frame and makes the map ask
                    // getInfoContents for the body.
                    return null;
                    }

                    // Customizes the contents of the default info window
                    @Override
                    public View getInfoContents(Marker marker) {
                    // Getting view from the layout file custom_infowindow_nocall
                    View v = getActivity().getLayoutInflater().inflate(R.layout.custom_infowindow_nocall, null);

                    TextView tv = (TextView)v.findViewById(R.id.title);
                    TextView dir = (TextView)v.findViewById(R.id.subtitle);
                    int dpos;
                    Log.d("MARKER POSITION", marker.getId() + "" );
                    String pos = marker.getId() + "" ;
                    // Marker ids are numbered app-wide ("m3" need not be this map's fourth), so
                    // the index is the id's place among the ids this fragment added.
                    pos = pos.substring(1, pos.length());
                    Log.d("POS", pos + "-----------------------------");
                    // Only ids recorded in the loop can be found; any other id gives -1 here.
                    dpos = idsmarcadores.indexOf(marker.getId());

                    tv.setText(snipets.get(dpos));
                    dir.setText(snipetsdireccion.get(dpos));

                    // Returning the view containing InfoWindow contents
                    return v;

                    }
                    }
                );
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                cursor.moveToNext();
            }
        }



        // The adapter gets the same cursor, which the second pass has left positioned after its
        // last row.
        listadapter = new ListaUbicanosAdapter(getActivity(),cursor);


        listado.setAdapter(listadapter);
    }

    public TabOneFragment() {

    }

    /**
     * Takes no arguments, and nothing here reads getArguments, so this is equivalent to calling
     * the constructor.
     */
    public static TabOneFragment newInstance() {
    	TabOneFragment fragment = new TabOneFragment();

        return fragment;
    }

    /**
     * Forwarding onResume, onPause, onDestroy and onLowMemory lets the MapView start, stop and
     * free its map along with the fragment.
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

}
