/*
 * Shows the brand list for the year chosen earlier in the host RegistroVehiculoActivity_2, and
 * stores the tapped brand back on that activity. When the page's menu becomes visible, it copies
 * token, user id and year from the activity and starts a GetDataTask behind a blocking progress
 * dialog. A pull-to-refresh starts the same task with those stored values, showing only the
 * refresh header. The task calls SP06_GetMarcas off the UI thread and, on result 3, swaps in the
 * id and name vectors and a new adapter. A tap reads the same index from both vectors, saves them
 * on the activity and moves the pager to page 2.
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
import com.mivador.superrepuestos.ws.SP06_GetMarcas;

import java.util.Vector;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class FragmentB extends Fragment implements OnRefreshListener{
	
	
	
	/**
	 * Parallel lists: index i of idmarca and marca describe the same brand and the same list row.
	 * onPostExecute replaces them together, as a pair, so a tap never mixes ids from one load with
	 * names from another.
	 */
	public Vector<Long> idmarca = new Vector<Long>();
	public Vector<String> marca = new Vector<String>();

	RelativeLayout emp, conection;
	WizListAdapter adapter;
	ListView listado;
	public ProgressDialog loading;
	conect conect;
	TextView test1;
	RegistroVehiculoActivity_2 activity;
	SP06_GetMarcas getmarca;
	String token,iduser,anio,nombreanio;
	
    private PullToRefreshLayout mPullToRefreshLayout;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_b, container, false);
	    // The cast ties this fragment to RegistroVehiculoActivity_2; any other host activity
	    // throws ClassCastException here.
	    activity = (RegistroVehiculoActivity_2) getActivity();
	    conect = new conect();
	    mPullToRefreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.layoutTiendas1);
	
		emp = (RelativeLayout) rootView.findViewById(R.id.emp);
		conection = (RelativeLayout) rootView.findViewById(R.id.conection);
		listado = (ListView) rootView.findViewById(R.id.listview1);
		test1 = (TextView) rootView.findViewById(R.id.test1);

    // Both the list and the empty view can start a pull, and the pull calls onRefreshStarted on
    // this fragment.
    ActionBarPullToRefresh.from(getActivity())
            .theseChildrenArePullable(R.id.listview1,android.R.id.empty)
            .listener(this)
             .setup(mPullToRefreshLayout);
		listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startListaProductoActivity(position, idmarca, marca,token,iduser);

				
			}
		});
		
		return rootView;
	}
	
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {

			// Selections are read fresh each time the page becomes visible, so a year changed on
			// an earlier page is used here; onRefreshStarted reuses these stored copies.
			token = String.valueOf(activity.getToken());
			iduser = String.valueOf(activity.getIduser());
			anio = String.valueOf(activity.getAnio());
			nombreanio = String.valueOf(activity.getNombreanio());
			test1.setText(nombreanio);

			new GetDataTask(0,anio,token,iduser).execute();

			// The task already holds its own copy of anio, so this second read only affects the
			// log and later refreshes.
			anio = String.valueOf(activity.getAnio());
			Log.i("anio",""+String.valueOf(anio));
					
			
        }
    }

    /**
     * Scans the indices instead of indexing directly, which works as a bounds check: with 5
     * brands, position 4 matches k = 4, and a position of 5 or more matches nothing. On a match,
     * the brand is saved on the activity before the pager moves to page 2 and getMove3 runs.
     */
    private void startListaProductoActivity(int position, Vector<Long> idmmarca, Vector<String> marca, String token, String iduser) {
    	for (int k = 0; k < idmmarca.size(); k++) {
			if(position == k ){
				activity.setMarca(idmmarca.get(k).toString());
				activity.setNombremarca(marca.get(k).toString());
				activity.getViewPager().setCurrentItem(2);
				activity.getMove3();
			}
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
    public void onRefreshStarted(View view) {
	 // Uses r = 1, so no dialog appears and onPostExecute ends the pull gesture instead. Year,
	 // token and user id are the values stored by the last visible setMenuVisibility, and they
	 // stay null until that has run.
	 new GetDataTask(1,anio,token,iduser).execute();
    }
	
	private class GetDataTask extends AsyncTask<Void,Void, Void> {
		String idanio,token,iduser;
		/**
		 * resultado holds the service's error code; r is 1 for a pull-to-refresh and anything else
		 * for a load with a progress dialog.
		 */
		int resultado, r;
		// This load's own lists: doInBackground fills them, and onPostExecute hands them to the
		// page together with the adapter that shows them, on the UI thread.
		Vector<Long> idmarca = new Vector<Long>();
		Vector<String> marca = new Vector<String>();


		public GetDataTask(int r, String idanio, String token, String iduser) {
			this.r =r;
			this.token = token;
			this.iduser = iduser;
			this.idanio = idanio;
		}

		@Override
		protected void onPreExecute() {

			if(r== 1){
			}else{
				// A failure to build or show the dialog is only logged, so the load still runs.
				try {
					loading = new ProgressDialog(getActivity());
					loading.setMessage("Loading");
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
			// Cleared first, so any result other than 3 leaves this load's lists empty; the page
			// then keeps the list it shows.
			idmarca.clear();
			marca.clear();
			getmarca = new SP06_GetMarcas();
			getmarca.getMarcas(idanio,token,iduser, FragmentB.this);

			// Only code 3 carries data; the service's vectors are taken over as they are, not
			// copied.
			resultado = getmarca.error;
			if(resultado == 3){
				idmarca = getmarca.idmarca;
				marca = getmarca.nombre;
			}
			return null;
		}
		
		
		
		
		@Override
		protected void onPostExecute(Void result) {
			// Codes map to the screen like this: 3 hides both status layouts and shows the new
			// list; 1 and 2 only hide emp; 15 shows the no-internet toast plus the conection
			// layout; any other code shows conection alone. Only code 3 replaces the list.
			if(resultado == 3){
				conection.setVisibility(View.GONE);
				emp.setVisibility(View.GONE);
				FragmentB.this.idmarca = idmarca;
				FragmentB.this.marca = marca;
				adapter = new WizListAdapter(getActivity(), marca);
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
			
			
			// Ends whichever indicator onPreExecute chose: the refresh header for r = 1, otherwise
			// the dialog.
			if(r== 1){
				mPullToRefreshLayout.setRefreshComplete();
			}else{
				loading.dismiss();
			}
			

		}

		
		
		
	}



}
