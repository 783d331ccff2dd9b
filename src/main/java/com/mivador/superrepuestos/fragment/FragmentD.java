/*
 * Shows the engine list for the year and model chosen earlier in RegistroVehiculoActivity_2, and
 * stores the chosen engine back on it. When the page becomes visible, it copies the selections and
 * their names from the activity and shows the three names in the header texts. It then starts
 * GetDataTask behind a progress dialog, and a pull-to-refresh reruns it with the stored year and
 * model. Unlike the brand and model pages, the task writes straight into the fragment's idmotor
 * and motor lists. A tapped engine whose id is 0 goes through a dialog whose accept button makes
 * the same selection; any other id is stored at once, and the pager moves to page 4.
 */
package com.mivador.superrepuestos.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.RegistroVehiculoActivity_2;
import com.mivador.superrepuestos.adapter.WizListAdapter;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP10_GetMotores;

import java.util.Vector;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class FragmentD extends Fragment implements OnRefreshListener{
	
	
		
	/**
	 * Parallel lists shared with GetDataTask: the task clears them in the background and, on code
	 * 3, replaces them with the service's vectors, while the click handler reads them on the UI
	 * thread. After a failed load they stay empty, so taps select nothing.
	 */
	public Vector<Long> idmotor = new Vector<Long>();
	public Vector<String> motor = new Vector<String>();

	RelativeLayout emp, conection;
	WizListAdapter adapter;
	ListView listado;
	public ProgressDialog loading;
	conect conect;
	TextView test1, test2, test3;
	RegistroVehiculoActivity_2 activity;
	SP10_GetMotores getmotor;
	String token,iduser,anio,nombreanio,marca,nombremarca,modelo,nombremodelo;
	
	private PullToRefreshLayout mPullToRefreshLayout;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_d, container, false);
		// The cast ties this fragment to RegistroVehiculoActivity_2; any other host activity
		// throws ClassCastException here.
		activity = (RegistroVehiculoActivity_2) getActivity();
	    conect = new conect();
	    mPullToRefreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.layoutTiendas3);
	    
		emp = (RelativeLayout) rootView.findViewById(R.id.emp);
		conection = (RelativeLayout) rootView.findViewById(R.id.conection);
		listado = (ListView) rootView.findViewById(R.id.listview3);
		
        test1 = (TextView)rootView.findViewById(R.id.test1);
        test2 = (TextView)rootView.findViewById(R.id.test2);
        test3 = (TextView)rootView.findViewById(R.id.test3);

	    // Both the list and the empty view can start a pull, and the pull calls onRefreshStarted
	    // on this fragment.
	    ActionBarPullToRefresh.from(getActivity())
	            .theseChildrenArePullable(R.id.listview3,android.R.id.empty)
	            .listener(this)
	             .setup(mPullToRefreshLayout);
	      
		listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startListaProductoActivity(position, idmotor, motor,token,iduser);

			}
		});
		
		return rootView;
	}
	
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
	
			// marca is read and logged only; the engine request is built from year and model
			// alone.
			anio = String.valueOf(activity.getAnio());
			marca = String.valueOf(activity.getMarca());
			modelo = String.valueOf(activity.getModelo());
			Log.i("anio y marca", anio + "  y  " + marca + "   y  " + modelo); 
			
			token = String.valueOf(activity.getToken());
			iduser = String.valueOf(activity.getIduser());
			anio = String.valueOf(activity.getAnio());
			modelo = String.valueOf(activity.getModelo());
			nombreanio = String.valueOf(activity.getNombreanio());
			nombremarca = String.valueOf(activity.getNombremarca());
			nombremodelo = String.valueOf(activity.getNombremodelo());
			
	        test1.setText(nombreanio);
	        test2.setText(nombremarca);
	        test3.setText(nombremodelo);

				// The constructor takes year before model, matching this order; r = 0 means a
				// progress dialog.
				new GetDataTask(0,anio,modelo,token,iduser).execute();
        	
        	
        	
        }
    }


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}
	
	
	/**
	 * Scans the indices, so a position outside idmotor does nothing. The id is compared as text,
	 * so a Long 0 becomes "0" and takes the dialog path, while, for example, id 12 is stored at
	 * once, the pager moves to page 4 and getMove5 runs.
	 */
	private void startListaProductoActivity(int position, Vector<Long> idmotor, Vector<String> motor,String token, String iduser) {
    	for (int k = 0; k < idmotor.size(); k++) {
			if(position == k){
				// motor id "0" needs confirmation through a dialog first
				if(idmotor.get(k).toString().equals("0")){
					Log.i("pase","pase con 0");
					Alert(idmotor.get(k).toString(),motor.get(k).toString());
				}else{
					activity.setMotor(idmotor.get(k).toString());
					activity.setNombremotor(motor.get(k).toString());
					activity.getViewPager().setCurrentItem(4);
					activity.getMove5();
				}
			}
		}
	}
	@Override
	public void onRefreshStarted(View view) {
	     // r = 1 skips the dialog and ends the pull gesture when done; year, model, token and user
	     // id are those stored by the last visible setMenuVisibility.
	     new GetDataTask(1, anio,modelo,token,iduser).execute();
	}
	/**
	 * Builds the confirmation dialog from fragment_alertdialog2. id and name are final so the
	 * click listener can use them. Only the accept button stores the selection, so closing the
	 * dialog any other way leaves the activity unchanged.
	 */
	public void Alert(final String id, final String name){

        LayoutInflater inflater = (LayoutInflater) getActivity()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_alertdialog2,
                                     (ViewGroup) getActivity().findViewById(R.id.layout_root1));

        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                                getActivity());
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();
        
        Button aceptarBtn = (Button) layout.findViewById(R.id.btnaceptar1);
        aceptarBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {         
                // Dismisses first, then performs the same four steps as a direct selection of a
                // non-zero id.
                alertDialog.dismiss();
                activity.setMotor(id);
        		activity.setNombremotor(name);
        		activity.getViewPager().setCurrentItem(4);
        		activity.getMove5();
            }
        });
        alertDialog.show();
}
	
	private class GetDataTask extends AsyncTask<Void,Void, Void> {
		
		String token,iduser,idmodelo,idanio;
		/**
		 * resultado holds the service's error code; r is 1 for a pull-to-refresh and anything else
		 * for a load with a dialog.
		 */
		int resultado,r;

		public GetDataTask(int r, String idanio, String idmodelo, String token, String iduser) {
			this.r =r;
			this.idanio = idanio;
			this.idmodelo = idmodelo;
			this.token = token;
			this.iduser = iduser;
		}

		
		@Override
		protected void onPreExecute() {
			
			if(r== 1){
			}else{
				// A failure to build or show the dialog is only logged, so the load still runs.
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
			// These are the fragment's own lists, not copies held by the task; clearing them here
			// empties what the click handler reads until the load finishes.
			idmotor.clear();
			motor.clear();
			getmotor = new SP10_GetMotores();
			getmotor.getMotores(idanio,idmodelo,token,iduser,getActivity());

			resultado = getmotor.error;
			// Only code 3 hands over the service's vectors; any other code leaves the fragment's
			// lists empty.
			if(resultado == 3){
				idmotor = getmotor.idmotor;
				motor = getmotor.nombre;
			}
			return null;
		}
		
		
		
		
		@Override
		protected void onPostExecute(Void result) {
			// Code 3 hides both status layouts and shows the list, 1 and 2 only hide emp, 15 adds
			// the no-internet toast to the conection layout, and any other code shows conection;
			// only code 3 builds a new adapter.
			if(resultado == 3){
				conection.setVisibility(View.GONE);
				emp.setVisibility(View.GONE);
				// motor is the fragment's field, just set to the service's name vector, so the
				// rows line up with idmotor.
				adapter = new WizListAdapter(getActivity(), motor);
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
			
			
			// Ends the indicator onPreExecute chose: the refresh header for r = 1, otherwise the
			// dialog.
			if(r== 1){
				mPullToRefreshLayout.setRefreshComplete();
			}else{
				loading.dismiss();
			}
			
			

		}	
		
	}


}
