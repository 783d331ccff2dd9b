/*
 * Shows one group of branch locations from the local database both as rose-colored markers on a
 * map and as a list. onCreateView sets up the MapView, and the fragment forwards its lifecycle
 * calls to it, which the MapView needs in order to draw. onActivityCreated opens the database,
 * reads the filtered branch rows, adds one marker per row and hands the same cursor to the list
 * adapter. Three parallel lists filled in row order let the info window find a marker's name and
 * address from the marker's place among the ids this fragment added.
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

public class TabFourFragment extends Fragment{
	
	Cursor cursor;
	ListaUbicanosAdapter listadapter;
	/**
	 * snipets holds column 1 (title), snipetsdireccion holds column 2 (subtitle) and idsmarcadores
	 * holds the marker id; entry i of each list belongs to the i-th cursor row.
	 */
	List<String> snipets= new ArrayList<String>();
	List<String> snipetsdireccion= new ArrayList<String>();
	List<String> idsmarcadores= new ArrayList<String>();
	
	ListView listado;

    public TabFourFragment() {}
    
    MapView mMapView;
    private GoogleMap googleMap;
    
    //DB
    private DaoMaster daoMaster;
  	private DaoSession daoSession;
  	private SQLiteDatabase db;
  	private BDSucursalesDao sucursalesdao;
  	private BDUsuarioDao usuarioDao;
  	//DB

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.one_fragment, container, false);

        // Gets the MapView from the XML layout and creates it
        mMapView = (MapView) v.findViewById(R.id.mapView);
        listado = (ListView) v.findViewById(R.id.listView1);

        // MapView is a plain view, so the fragment passes onCreate and its later lifecycle calls
        // on to it.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();// needed to get the map to display immediately

        //en el caso de que haya algún error en esta parte

        try {
            // Initialization errors are printed and ignored, and the view is still returned.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(),"superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		usuarioDao = daoSession.getUsuarioDao();
		sucursalesdao = daoSession.getSucursalesDao();
		
		// Only rows whose idzona is 4 and whose idpais is 2 are read; the same cursor feeds both
		// the markers and the list.
		cursor = db.query(sucursalesdao.getTablename(), sucursalesdao.getAllColumns(), "idzona=4 AND idpais=2", null,
				null, null,null);
		
		googleMap = mMapView.getMap();
		
		// An empty result skips both loops, leaving the map without markers.
		if ( cursor.moveToFirst() ) {
			for(int j = 0; j<cursor.getCount(); j++){
				snipets.add(cursor.getString(1));
				snipetsdireccion.add(cursor.getString(2));
				cursor.moveToNext();
			}
			
			// The cursor is rewound so the second pass reads the rows in the same order, keeping
			// marker ids aligned with the title and address lists.
			cursor.moveToFirst();
			
			for(int j=0;j<cursor.getCount();j++){
				// create marker
				Log.d("Par de Coordenadas", cursor.getString(6)+"-"+cursor.getString(7));
				// Columns 6 and 7 are parsed as latitude and longitude; a non-numeric value makes
				// parseDouble throw.
				MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(cursor.getString(6)), Double.parseDouble(cursor.getString(7))));
				
				// The adapter is replaced on every pass and only the last one stays. Because it
				// reads the lists when a window opens, it serves every marker.
				googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

		            public View getInfoWindow(Marker arg0) {
		                return null;
		            }

		
		            public View getInfoContents(Marker arg0) {
		                View popup = getActivity().getLayoutInflater().inflate(R.layout.custom_infowindow_nocall, null);

		        		TextView tv = (TextView) popup.findViewById(R.id.title);
		        		TextView dir = (TextView) popup.findViewById(R.id.subtitle);
		        		
		        		Log.d("MARKER POSITION", arg0.getId()+"");
		        		
		        		// Marker ids are numbered app-wide ("m3" need not be this map's fourth), so
		        		// the list position is the id's place among the ids this fragment added.
		        		String pos = String.valueOf(arg0.getId());
		        		pos=pos.substring(1, pos.length());
		        		
		        		Log.d("POS",pos+"-----------------------------");
		        		
		        		// indexOf matches the id string. For example, the third marker added maps
		        		// to index 2 whatever its id. A marker this fragment did not add gives -1,
		        		// and then get throws. pos is only logged.
		        		int dpos = idsmarcadores.indexOf(arg0.getId());
		        		
		        		tv.setText(snipets.get(dpos));
		        		dir.setText(snipetsdireccion.get(dpos));
		                
		                return popup;
		            }
		       });
				
				
				marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
				
				idsmarcadores.add(googleMap.addMarker(marker).getId());
		        // The camera animates to each new marker in turn, so it ends on the last row's
		        // position at zoom 8.
		        CameraPosition cameraPosition = new CameraPosition.Builder().target(
		                new LatLng(Double.parseDouble(cursor.getString(6)), Double.parseDouble(cursor.getString(7)))).zoom(8).build();
		        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		        
				cursor.moveToNext();
				
			}
		}
		
		// The list adapter receives the same cursor, not the collected lists.
		listadapter = new ListaUbicanosAdapter(getActivity(), cursor);
		listado.setAdapter(listadapter);
		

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
    
    /**
     * Factory with no arguments; it returns the same thing as the public constructor.
     */
    public static TabFourFragment newInstance() {
    	TabFourFragment fragment = new TabFourFragment();
        return fragment;
    }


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
