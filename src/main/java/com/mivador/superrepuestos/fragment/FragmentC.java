/*
 * Shows the model list for the year and brand chosen earlier in RegistroVehiculoActivity_2, and
 * stores the tapped model back on it. When the page becomes visible, it copies token, user id,
 * year, brand and their names from the activity. It then shows the names in two header texts and
 * starts GetDataTask behind a progress dialog; a pull-to-refresh reruns the task with the stored
 * values. The task calls SP07_GetModelos in the background and builds modelo2, a copy of the names
 * without index 0, and the list shows modelo2. Rows are therefore offset by one from idmodelo and
 * modelo, so the click handler adds 1 before the lookup that moves the pager to page 3.
 */
package com.mivador.superrepuestos.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.RegistroVehiculoActivity_2;
import com.mivador.superrepuestos.adapter.WizListAdapter;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP07_GetModelos;

import java.util.Vector;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class FragmentC extends Fragment implements OnRefreshListener{
	
	
		
		/**
		 * idmodelo and modelo are parallel full lists, and modelo2 is modelo minus its first
		 * entry, so row n of the list is entry n + 1 of the other two. onPostExecute replaces all
		 * three together.
		 */
		public Vector<Long> idmodelo = new Vector<Long>();
		public Vector<String> modelo = new Vector<String>();
		public Vector<String> modelo2 = new Vector<String>();
		
		
		RelativeLayout emp,conection;
		WizListAdapter adapter;
		ListView listado;
		public ProgressDialog loading;
		conect conect;
		RegistroVehiculoActivity_2 activity;
		SP07_GetModelos getmodelo;
		TextView test1, test2;
		String nombreanio, anio, nombremarca, marca;
		String token,iduser;
		
		 private PullToRefreshLayout mPullToRefreshLayout;
		
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View rootView = inflater.inflate(R.layout.fragment_c, container, false);
		    activity = (RegistroVehiculoActivity_2) getActivity();
		    conect = new conect();
		    mPullToRefreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.layoutTiendas2);
		
			emp = (RelativeLayout) rootView.findViewById(R.id.emp);
			conection = (RelativeLayout) rootView.findViewById(R.id.conection);
			listado = (ListView) rootView.findViewById(R.id.listview2);
			
	        test1 = (TextView)rootView.findViewById(R.id.test1);
	        test2 = (TextView)rootView.findViewById(R.id.test2);

		    ActionBarPullToRefresh.from(getActivity())
		            .theseChildrenArePullable(R.id.listview2,android.R.id.empty)
		            .listener(this)
		             .setup(mPullToRefreshLayout);
		    
			// Example: with models [A, B, C] the list shows B and C; tapping the second row,
			// position 1, selects index 2, which is C.
			listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// the list shows the models without the first entry, so shift by one
					startListaProductoActivity(position + 1, idmodelo, modelo,token,iduser);

				}
			});
			
			return rootView;
		}
		
	    @Override
	    public void setMenuVisibility(final boolean visible) {
	        super.setMenuVisibility(visible);
	        if (visible) {
	        	
				// The second read of anio and marca below uses the same getters; the task receives
				// only the values held when it is created.
				anio = String.valueOf(activity.getAnio());
				marca = String.valueOf(activity.getMarca());
				Log.i("anio y marca", anio + "  y  " + marca);
				
				token = String.valueOf(activity.getToken());
				iduser = String.valueOf(activity.getIduser());
				anio = String.valueOf(activity.getAnio());
				marca = String.valueOf(activity.getMarca());
				nombreanio = String.valueOf(activity.getNombreanio());
				nombremarca = String.valueOf(activity.getNombremarca());
				
		        test1.setText(nombreanio);
		        test2.setText(nombremarca);

					// Brand goes first, then year, matching the constructor's idmarca, idanio
					// order; r = 0 means a progress dialog.
					new GetDataTask(0,marca,anio,token,iduser).execute();
	        	
	        }
	    }


		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			

			
		}
		
		
		/**
		 * Matches position against each index, so a shifted position past the end of idmodelo does
		 * nothing; after a failed load the lists are empty and no tap has an effect. On a match,
		 * the model id and name are saved before the pager moves to page 3 and getMove4 runs.
		 */
		private void startListaProductoActivity(int position, Vector<Long> idmodelo, Vector<String> modelo,String token, String iduser) {
		    	for (int k = 0; k < idmodelo.size(); k++) {
				if(position == k){
					activity.setModelo(idmodelo.get(k).toString());
					activity.setNombremodelo(modelo.get(k).toString());
					activity.getViewPager().setCurrentItem(3);
					activity.getMove4();
				}
			}

		}

		@Override
		public void onRefreshStarted(View view) {

		     // r = 1 skips the dialog and ends the pull gesture when done; brand, year, token and
		     // user id are those stored by the last visible setMenuVisibility.
		     new GetDataTask(1, marca,anio,token,iduser).execute();
		}
		
		
		private class GetDataTask extends AsyncTask<Void,Void, Void> {
			
			String idanio,idmarca,token,iduser;
			int resultado,r;
			// This load's own lists: doInBackground fills them, and onPostExecute hands them to
			// the page together with the adapter that shows them, on the UI thread.
			Vector<Long> idmodelo = new Vector<Long>();
			Vector<String> modelo = new Vector<String>(), modelo2 = new Vector<String>();
			
			public GetDataTask(int r, String idmarca, String idanio, String token, String iduser) {
				this.r =r;
				this.token = token;
				this.iduser = iduser;
				this.idanio = idanio;
				this.idmarca = idmarca;
			}

			
			@Override
			protected void onPreExecute() {
				
				if(r== 1){
				}else{
					// A failure to build or show the dialog is only logged, so the load still
					// runs.
					try {
						loading = new ProgressDialog(getActivity());
						loading.setMessage(getResources().getString(R.string.cargando));
						loading.setCancelable(false);
						loading.show();
					} catch (Exception e) {	
						e.printStackTrace();
					}
				}
			}
			
			@Override
			protected Void doInBackground(Void... arg0) {
				Log.i("paso","paso");
				// All three lists are cleared so that a result other than 3 leaves this load's
				// display list empty, and the page keeps the list it shows. The filtering loop then
				// runs over an empty modelo.
				idmodelo.clear();
				modelo.clear();
				modelo2.clear();
				getmodelo = new SP07_GetModelos();
				getmodelo.getModelos(idmarca,idanio,token,iduser,FragmentC.this,getActivity());

				resultado = getmodelo.error;
				// Only code 3 hands over the service's vectors; any other code leaves the cleared,
				// empty ones.
				if(resultado == 3){
					idmodelo = getmodelo.idmodelo;
					modelo = getmodelo.nombre;
				}
				// the displayed list leaves out the first model
                for (int j = 0; j < modelo.size(); j++) {
                	Log.i("valores",""+modelo.get(j));
                	// Example: modelo [X, Y, Z] gives modelo2 [Y, Z]. A single model gives an
                	// empty modelo2, so the list is empty even on code 3.
                	if(!(j==0)){
                		modelo2.add(modelo.get(j));
                	}
                }
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// Code 3 hides both status layouts and shows the list, 1 and 2 only hide emp, 15
				// adds the no-internet toast to the conection layout, and any other code shows
				// conection; only code 3 replaces the lists.
				if(resultado == 3){
					conection.setVisibility(View.GONE);
					emp.setVisibility(View.GONE);
					FragmentC.this.idmodelo = idmodelo;
					FragmentC.this.modelo = modelo;
					FragmentC.this.modelo2 = modelo2;
					// The adapter gets modelo2 rather than modelo, which is why clicks are shifted
					// by one.
					adapter = new WizListAdapter(getActivity(), modelo2);
					listado.setAdapter(adapter);
					listado.setVerticalScrollBarEnabled(false);
				}else if(resultado == 1){
					emp.setVisibility(View.GONE);
				}else if(resultado == 2){
					emp.setVisibility(View.GONE);
				}else if(resultado == 15){
					Toast.makeText(getActivity(), getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
					conection.setVisibility(View.VISIBLE);
				}else{
					conection.setVisibility(View.VISIBLE);
				}

				
				// Ends the indicator onPreExecute chose: the refresh header for r = 1, otherwise
				// the dialog.
				if(r== 1){
					mPullToRefreshLayout.setRefreshComplete();
				}else{
					loading.dismiss();
				}


			}
			
		}

}
