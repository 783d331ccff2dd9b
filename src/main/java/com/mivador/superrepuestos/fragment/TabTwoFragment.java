/*
 * Shows the branch rows whose idzona is 2 and idpais is 1 as rose markers on a MapView and in a
 * ListView backed by ListaUbicanosAdapter. onCreateView inflates the layout and starts the map;
 * onActivityCreated runs later, opens the database, queries the rows, fills three parallel lists
 * and draws one marker per row. The info-window adapter maps a tapped marker to its row by the
 * marker's position in idsmarcadores, which only works while all three lists stay in row order.
 * The remaining lifecycle callbacks are handed to the MapView.
 */
package com.mivador.superrepuestos.fragment;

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

import java.util.ArrayList;
import java.util.List;

public class TabTwoFragment extends Fragment{



    private GoogleMap googleMap;
    MapView mMapView;
    /**
     * Title text (column 1) per row, in cursor order; index k matches snipetsdireccion and
     * idsmarcadores at k.
     */
    List<String> snipets = new ArrayList<String>();
    /**
     * Address text (column 2) per row, shown under the title.
     */
    List<String> snipetsdireccion = new ArrayList<String>();
    /**
     * Marker ids in drawing order, used to find a tapped marker's row.
     */
    List<String> idsmarcadores = new ArrayList<String>();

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

        // The MapView is not tied to the fragment lifecycle, so onCreate with the saved state and
        // then onResume are called on it directly.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        try {
            // Makes the Maps factories usable for the markers and camera built in
            // onActivityCreated; errors are printed and the view is still returned.
            MapsInitializer.initialize(getActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
		return v;

	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens superrepuesto-db and a session; the DAO only supplies the table name and the
        // column list of the query.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(),
                "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        usuarioDao = daoSession.getUsuarioDao();
        sucursalesdao = daoSession.getSucursalesDao();


        // The query projects getAllColumns, so the column indices read below follow that DAO's
        // order.
        cursor = db.query(sucursalesdao.getTablename(),
                sucursalesdao.getAllColumns(), "idzona"+ "=2" + " AND " + "idpais" + "=1",
                null, null, null, null);

        googleMap = mMapView.getMap();


        // A query with no rows skips both loops, so no markers are added and the list gets an
        // empty cursor.
        if (cursor.moveToFirst()) {
            // Fills the text lists for every row before any marker is added.
            for(int i = 0 ; i < cursor.getCount() ; i++){
                snipets.add(cursor.getString(1));
                snipetsdireccion.add(cursor.getString(2));
                cursor.moveToNext();
            }
            // Returns to the first row for the marker pass.
            cursor.moveToFirst();

            for(int j = 0 ; j < cursor.getCount() ; j++){
                // Logs the raw coordinate text before it is parsed, which shows the value at fault
                // when parsing throws.
                Log.d("Par de Coordenadas", cursor.getString(6) + "-" + cursor.getString(7));
                // Columns 6 and 7 are read as latitude and longitude; text that is null or not a
                // number throws out of onActivityCreated.
                MarkerOptions marker = new MarkerOptions().position(
                        new LatLng(Double.parseDouble(cursor.getString(6)),Double.parseDouble(cursor.getString(7)))
                );

                // The map keeps one adapter, so this call replaces the one from the previous row;
                // all versions read the same lists, and they are only used once a marker is
                // tapped, after the loop has finished.
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                                                   @Override
                                                   public View getInfoWindow(Marker marker) {
                                                       // Null keeps the default frame and makes the map
                                                       // call getInfoContents for the body.
                                                       return null;
                                                   }

                                                   // Shared by every call of this adapter; each call
                                                   // overwrites it before reading it.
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
                                                       // Marker ids are numbered app-wide ("m4" need not be
                                                       // this map's fifth), so the index is the id's place
                                                       // among the ids this fragment added.
                                                       pos = pos.substring(1, pos.length());
                                                       Log.d("POS", pos + "-----------------------------");
                                                       // The index found here is the row whose texts are
                                                       // shown: with four rows, the third marker's id sits
                                                       // at index 2, so snipets.get(2) becomes the title.
                                                       // An id not stored in the loop returns -1.
                                                       dpos = idsmarcadores.indexOf(marker.getId());

                                                       tv.setText(snipets.get(dpos));
                                                       dir.setText(snipetsdireccion.get(dpos));

                                                       // Returning the view containing InfoWindow contents
                                                       return v;

                                                   }
                                               }
                );
                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
                // Appending in the same iteration keeps the id's index equal to the row index j.
                idsmarcadores.add(googleMap.addMarker(marker).getId());

                // Each row starts a new animation at zoom 8 on its own point, so the camera ends
                // up aimed at the last row.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(cursor.getString(6)), Double.parseDouble(cursor.getString(7))))      // Sets the center of the map
                        .zoom(8)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                cursor.moveToNext();
            }
        }

        // The list adapter shares the cursor, which the marker pass has left positioned after its
        // last row.
        listadapter = new ListaUbicanosAdapter(getActivity(),cursor);


        listado.setAdapter(listadapter);
    }

    public TabTwoFragment() {
    }

    /**
     * No arguments are stored, and this class reads none.
     */
    public static TabTwoFragment newInstance() {
    	TabTwoFragment fragment = new TabTwoFragment();

        return fragment;
    }

    /**
     * Forwarding onResume, onPause, onDestroy and onLowMemory keeps the MapView running, paused or
     * released in step with the fragment.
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
