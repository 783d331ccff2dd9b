/*
 * Shows the logged-in user's saved vehicles in a swipe list, reloading them from a web service and
 * caching them in a local SQLite table. onCreateView reads the first user row for the email, token
 * and id, then starts a VehiculosTask. The task's doInBackground replaces the cached rows when the
 * service answers with code 3 or 4, and onPostExecute rebuilds the list from that table and
 * switches views by the result code. onResume reloads through the task when a network is present,
 * or builds the list straight from the cached table when it is not. Tapping a row opens
 * VehiculosMenuActivity with that row's columns as extras.
 */
package com.mivador.superrepuestos.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.NotificacionActivity;
import com.mivador.superrepuestos.activity.RegistroVehiculoActivity_2;
import com.mivador.superrepuestos.activity.VehiculosMenuActivity;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.BDVehiculosUsuario;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP13_GetVehiculosGuardados;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

@SuppressLint("NewApi")
public class MisVehiculos_Fragment extends Fragment implements OnRefreshListener {
	View rootView;

	public static final String ARG_PLANET_NUMBER = "EnVivo_Fragment";
	
	private BDVehiculosUsuarioDao vehiculosdao;
	private BDUsuarioDao usuarioDao;
	Cursor cursor,cursor2;
	Button btnemail,btnfacebook,btntwitter,btnllamada,button1;
	TextView txtMision, txtVision;

    ActionBar actionbar;
    SwipeMenuListView mListView;
    ArrayAdapter<String> itemsAdapter;
	
	/**
	 * Display labels for the online list; onPostExecute clears and refills it, and the click
	 * listener set in onCreateView reads it by the tapped position.
	 */
	final List<String> your_array_list = new ArrayList<String>();
	/**
	 * Vehicle ids collected while labels are built; the click listeners set in onResume and in the
	 * code-4 branch of onPostExecute look ids up here by position.
	 */
	List<String> listidvehiculo=new ArrayList<String>();
	List<String> nombrevehiculo=new ArrayList<String>();
	
	/**
	 * 0 until the first online onResume, which only flips it to 1 because onCreateView has already
	 * started a load; every later online onResume starts a new VehiculosTask.
	 */
	int ban=0;
	/**
	 * Blocking dialog created by VehiculosTask.onPreExecute in refreshMode 0 and dismissed in
	 * onPostExecute.
	 */
	ProgressDialog cargar;
	
	RelativeLayout conection,emp;
	Cursor cursorvehiculo,cursortask;
	String token,iduser;
	SP13_GetVehiculosGuardados getvehiculos;
	PullToRefreshLayout mPullToRefreshLayout;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	TextView textmsnj;
	View view;
	private boolean showDemo = true;
	
    private static final String DEMO_ACTIVITY_ID = "demo-main-activity";
    
	String correo;
	
	/** Constructor para llamada al fragment **/
	public MisVehiculos_Fragment()
	{
		
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		// Views found here are kept in fields, because VehiculosTask later changes their
		// visibility and content from onPostExecute.
		rootView = inflater.inflate(R.layout.fragment_misvehiculos, container, false);
		
		/** Llamada a los valores del xml **/
		mPullToRefreshLayout=(PullToRefreshLayout) rootView.findViewById(R.id.layoutTiendas1);
		// Both the list and the empty view are registered as pullable, so the gesture works
		// whether or not vehicles are shown; a pull calls onRefreshStarted on this fragment.
		ActionBarPullToRefresh
				.from(getActivity())
				.theseChildrenArePullable(
						new int[] { R.id.listView, android.R.id.empty })
				.listener(this).setup(mPullToRefreshLayout);
		mListView=(SwipeMenuListView)rootView.findViewById(R.id.listView);
		emp=(RelativeLayout)rootView.findViewById(R.id.emp);
		conection=(RelativeLayout)rootView.findViewById(R.id.conection);
		button1=(Button)rootView.findViewById(R.id.button1);
		textmsnj=(TextView)rootView.findViewById(R.id.textmsnj);
		
		/** Se establece el nombre del fragment en el actionbar **/
		actionbar = ((ActionBarActivity)getActivity()).getSupportActionBar(); 
		actionbar.setTitle(getResources().getString(R.string.bivehi));
		actionbar.removeAllTabs();
		
		/** Manipular el boton para que regrese el fragmen pricial de la aplicación **/
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		
		
		/** Se crean constructores para llamar a la base de datos **/
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(),"superrepuesto-db", null);
		// The same database name is opened again in onResume, so db and both DAOs are replaced on
		// every resume.
		db = helper.getWritableDatabase();
	    daoMaster = new DaoMaster(db);
	    daoSession = daoMaster.newSession();
	    vehiculosdao=daoSession.getVehiculosUsuariosDao();
	    usuarioDao=daoSession.getUsuarioDao();
	    
	    /** Se consulta el usuario logeado **/
	    cursor=db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);
    	// Only the first user row is read: column 0 is the user id, 3 the email and 5 the token.
    	// With no user row these fields keep their previous values, null on a first run, and the
    	// task is still started with them.
    	if(cursor.moveToNext()){
    		correo=cursor.getString(3);
    		token=cursor.getString(5);
    		iduser=cursor.getString(0);
    	}
    	/** Se consultan los vehiculos del usuario en el WS **/
	    new VehiculosTask(0,token,iduser,rootView).execute();
	   
		/** Boton que abre el registro de un nuevo vehiculo **/
	    button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The value 1 under "variableAtras" goes to the registration screen, and the
					// hosting activity is finished, so leaving that screen does not return here
					// through the back stack.
					Intent intent=new Intent(getActivity(), RegistroVehiculoActivity_2.class);
				    intent.putExtra("variableAtras", 1);
				    startActivity(intent);
				    getActivity().finish();
				
			}
		});
	    
	     
		/** Llamado al vehiculo seleccionado **/
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	        	// The vehicle table is queried again on each tap, and the position is applied to
	        	// that cursor, so the list order must match the unfiltered, unsorted query that
	        	// onPostExecute used to build the labels. Indices depend on the column order of
	        	// vehiculosdao.getAllColumns(); the extras read 2 as model, 13 as brand, 15 as
	        	// year and 19 as plate.
	        	cursortask=db.query(vehiculosdao.getTablename(), vehiculosdao.getAllColumns(), null, null, null, null, null);
	        	cursortask.moveToPosition(position);
	        	Intent i = new Intent(getActivity(), VehiculosMenuActivity.class);
	            i.putExtra("idvehiculo", cursortask.getString(0));
	            i.putExtra("nombrevehiculo", your_array_list.get(position));
	            i.putExtra("variable", "0");	
	            //-----datos del vehiculo
	            i.putExtra("anio",cursortask.getString(15)); //year
	            i.putExtra("marca",cursortask.getString(13)); //marca
	            i.putExtra("modelo",cursortask.getString(2)); //modelo
	            i.putExtra("motor",cursortask.getString(4));
	            i.putExtra("uso",cursortask.getString(6));
	            i.putExtra("transmision",cursortask.getString(9));
	            i.putExtra("placa",cursortask.getString(19));
	            
	            i.putExtra("correo", correo);
		    	i.putExtra("token", token);
		    	i.putExtra("iduser", iduser);
		    	i.putExtra("idmotorcombustible",cursortask.getString(3));
		    	i.putExtra("idtransmision",cursortask.getString(8));
		    	i.putExtra("idusovehiculo",cursortask.getString(5));
		    	i.putExtra("posicion",position);
	            startActivity(i);
	        }

	    });
		return rootView;
	}
	
	/**
	 * Converts density-independent pixels to pixels for this display; for example 10 dp on a
	 * density-2.0 screen gives 20.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * Enabling the options menu here is what makes the framework call onCreateOptionsMenu and
	 * onOptionsItemSelected below.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	/** Creacion del menu superrior derecho **/
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_notificacion, menu);
	}
	
	/** Eventos de los botones del menu superrior derecho **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the notification icon is handled; any other item goes to the superclass.
		switch (item.getItemId()) {
        
		case R.id.icon_white:
			Intent intent=new Intent(getActivity(), NotificacionActivity.class);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	/** Creacion de Google Analytic **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests the application's tracker so it exists before onStart reports the activity to
		// Google Analytics.
		MyApplication application = (MyApplication) getActivity().getApplication();
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start and stop are reported for the host activity, paired with onStop.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	
	/** Al volver al fragment se recargan los vehiculos (WS con conexion, base de datos sin conexion) **/
	@Override
	public void onResume(){
		// The database, DAOs and user fields are read again here, because a task started from this
		// method uses token and iduser.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(),"superrepuesto-db", null);
		db = helper.getWritableDatabase();
	    daoMaster = new DaoMaster(db);
	    daoSession = daoMaster.newSession();
	    vehiculosdao=daoSession.getVehiculosUsuariosDao();
	    usuarioDao=daoSession.getUsuarioDao();
	    
		cursor=db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);
    	if(cursor.moveToNext()){
    		correo=cursor.getString(3);
    		token=cursor.getString(5);
    		iduser=cursor.getString(0);
    	}
    	// Connectivity decides the source: a network means the web service, no network means the
    	// cached table.
    	ConnectivityManager cm =(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo =cm.getActiveNetworkInfo();
		if(netInfo!=null&&netInfo.isConnectedOrConnecting()){
			// ban changes only on an online resume, so the first online resume is the one skipped;
			// for example, opening the fragment loads once from onCreateView, and coming back from
			// VehiculosMenuActivity loads again.
			if(ban==0)
			{
				ban=1;
			}
			else
			{
				new VehiculosTask(0,token,iduser,rootView).execute();
			}
		}
		else
		{
			//llenar el arreglo con los datos de la base de datos
			cursortask=db.query(vehiculosdao.getTablename(), vehiculosdao.getAllColumns(), null, null, null, null, null);
			// Two cursors run the same unsorted query: cursorvehiculo builds the labels now, and
			// cursortask stays open for the click listener, so a position means the same row in
			// both.
			cursorvehiculo=db.query(vehiculosdao.getTablename(), vehiculosdao.getAllColumns(), null, null, null, null, null);
			List<String> your_array_list = new ArrayList<String>();
			List<String> listidvehiculo=new ArrayList<String>();
			cursorvehiculo.moveToFirst();
				for(int i=0;i<cursorvehiculo.getCount();i++)
				{
					// A row without a plate is labelled by model and year, otherwise by model and
					// plate; for example, model "Aveo" with year "2010" and an empty plate gives
					// "Aveo / 2010", and with plate "ABC123" it gives "Aveo / ABC123".
					if(cursorvehiculo.getString(19).equals(""))
					{
						your_array_list.add(cursorvehiculo.getString(2)+" / "+cursorvehiculo.getString(15));
					}
					else
					{
						your_array_list.add(cursorvehiculo.getString(2)+" / "+cursorvehiculo.getString(19));
					}
					listidvehiculo.add(cursorvehiculo.getString(0));
					cursorvehiculo.moveToNext();
				}
				      // The adapter is built on the local lists declared above, not on the fields,
				      // so this offline list does not change your_array_list or listidvehiculo.
				      itemsAdapter = new ArrayAdapter<String>(getActivity(), 
				    		                         R.layout.item_list_favoritos, 
                                                     R.id.tienda_titulo, 
                                                             your_array_list);
				      mListView=(SwipeMenuListView)rootView.findViewById(R.id.listView);
				      mListView.setAdapter(itemsAdapter);
				      
				      // This listener replaces the one from onCreateView; it takes the id from the
				      // local listidvehiculo and the other columns from the kept cursortask.
				      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					        @Override
					        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					        	cursortask.moveToPosition(position);
					        	Intent i = new Intent(getActivity(), VehiculosMenuActivity.class);
					            i.putExtra("idvehiculo", listidvehiculo.get(position));
					            i.putExtra("nombrevehiculo", your_array_list.get(position));
					            i.putExtra("variable", "0");	
					            //-----datos del vehiculo
					        	i.putExtra("anio",cursortask.getString(15)); //year
					        	i.putExtra("marca",cursortask.getString(13)); //marca
					        	i.putExtra("modelo",cursortask.getString(2)); //modelo
					        	i.putExtra("motor",cursortask.getString(4));
					        	i.putExtra("uso",cursortask.getString(6));
					        	i.putExtra("transmision",cursortask.getString(9));
					        	i.putExtra("idtransmision",cursortask.getString(8));
					        	i.putExtra("idusovehiculo",cursortask.getString(5));
					        	i.putExtra("idmotorcombustible",cursortask.getString(3));
					        	//-----fin de datos de vehiculo
					        	i.putExtra("correo", correo);
						    	i.putExtra("token", token);
						    	i.putExtra("iduser", iduser);
					            startActivity(i);
					           
					        }

					    });
				      mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
							
							@Override
							public void onSwipeStart(int position) {
								// swipe start 
								
							}
							
							@Override
							public void onSwipeEnd(int position) {
								// swipe end 
								
							}
						});
		}
		super.onStart();
    }
	@Override
	public void onRefreshStarted(View view) {
		// Mode 1 skips the blocking dialog, because the pull-to-refresh header already shows
		// progress, and onPostExecute ends that header.
		new VehiculosTask(1,token,iduser,rootView).execute();
	}
	
	
	/** Clase que realizar la llamada del WS que muestra los vehiculos guardados del usuario, ademas que guarda los vehiculos en la base de datos **/
	public class VehiculosTask extends AsyncTask<Void, Void, Void> {

		/**
		 * 0 shows a blocking dialog for the load; 1 is a pull-to-refresh load.
		 */
		int refreshMode;
		int error;
		String token,iduser;
		View view;
		/**
		 * Every inserted vehicle gets this fuel type id of 0 together with an empty fuel type
		 * name.
		 */
		long idTipoCombustible=0;
		
		public VehiculosTask(int refreshMode,String token,String iduser,View view) {
			this.refreshMode=refreshMode;
			this.token=token;
			this.iduser=iduser;
			this.view=view;
		}

		/** Pantalla de carga en android **/
		@Override
		protected void onPreExecute() {
			// Dialog creation is wrapped in try/catch so that a failure to show it is only printed
			// and the web call still runs.
			if(refreshMode==0){
				try {
	            cargar=new ProgressDialog(getActivity());
				cargar.setMessage(getResources().getString(R.string.cargando));
		        cargar.setCancelable(false);
		        cargar.show();
	            } 
				catch ( Exception e ) {
				     e.printStackTrace();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The call runs on the background thread; its result code and the per-field lists are
			// read from the same object right after it returns.
			getvehiculos=new SP13_GetVehiculosGuardados();
			getvehiculos.getVehiculos(token,iduser, getActivity());
			// The local vehicle table is emptied only when the WS lists the vehicles (3) or says there
			// are none (4); only error 3 refills it. A failed call keeps the stored vehicles.
			if(getvehiculos.error==3||getvehiculos.error==4)
				vehiculosdao.deleteAll();
			// The code is copied into the task so that onPostExecute, on the UI thread, can choose
			// a branch without reading getvehiculos.
			error=getvehiculos.error;
			if(error==3)
			{
				// One entity object is filled again for each row and passed to insert each time.
				BDVehiculosUsuario vehiculousuario =new BDVehiculosUsuario();
				// The service's lists are parallel, indexed by vehicle; idvehiculo sets the count,
				// so every other list must hold at least as many entries or get(i) throws.
				for(int i=0;i<getvehiculos.idvehiculo.size();i++)
				{
					vehiculousuario.setIdvehiculo(getvehiculos.idvehiculo.get(i));
					vehiculousuario.setIdmodelo(getvehiculos.idmodelo.get(i));
					vehiculousuario.setModelo(getvehiculos.modelo.get(i));
					vehiculousuario.setIdmotor(getvehiculos.idmotor.get(i));
					vehiculousuario.setMotor(getvehiculos.motor.get(i));
					vehiculousuario.setIdusovehiculo(getvehiculos.idusovehiculo.get(i));
					vehiculousuario.setUsovehiculo(getvehiculos.usovehiculo.get(i));
					vehiculousuario.setKmestimado(getvehiculos.kmestimado.get(i));
					vehiculousuario.setIdtransmision(getvehiculos.idtransmision.get(i));
					vehiculousuario.setTransmision(getvehiculos.transmision.get(i));
					vehiculousuario.setIdtipocombustible(idTipoCombustible);
					vehiculousuario.setTipocombustible("");
					vehiculousuario.setIdmarca(getvehiculos.idmarca.get(i));
					vehiculousuario.setMarca(getvehiculos.marca.get(i));
					vehiculousuario.setIdyear(getvehiculos.idyear.get(i));
					vehiculousuario.setYear(getvehiculos.year.get(i));
					vehiculousuario.setIdusuarioapp(getvehiculos.idusuarioapp.get(i));
					vehiculousuario.setEstado(getvehiculos.estado.get(i));
					vehiculousuario.setFechamodificacion(getvehiculos.fechamodificacion.get(i));
					vehiculousuario.setPlaca(getvehiculos.placa.get(i));
					vehiculosdao.insert(vehiculousuario);
				}
				return null;
			}
			else
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// A fragment the user has left has no activity to show the result in.
			if(getActivity()==null) return;
			// The table is read again after the background work, so the UI shows what was stored
			// rather than the service's lists directly.
			cursortask=db.query(vehiculosdao.getTablename(), vehiculosdao.getAllColumns(), null, null, null, null, null);
	        cursortask.moveToFirst();
			if(error==3)
			{
				textmsnj.setVisibility(TextView.GONE);
				
				mListView.setVisibility(SwipeMenuListView.VISIBLE);
				conection.setVisibility(RelativeLayout.GONE);
				emp.setVisibility(RelativeLayout.GONE);
				Log.d("cursorVehiculosDao", cursortask.getCount()+"");
				// Five or more stored vehicles hide the add-vehicle button; for example, 5 rows
				// hide it and 4 show it.
				if(cursortask.getCount()>=5)
				{
					setHasOptionsMenu(true);
					button1.setVisibility(Button.GONE);
				}
				else
				{
					button1.setVisibility(Button.VISIBLE);
				}
				// The field list is cleared before it is refilled, because the adapter and the
				// click listener from onCreateView read it by position.
				your_array_list.clear();
				for(int i=0;i<cursortask.getCount();i++)
				{
					// Same labelling rule as in onResume: year when column 19 is empty, plate
					// otherwise.
					if(cursortask.getString(19).equals(""))
					{
						your_array_list.add(cursortask.getString(2)+" / "+cursortask.getString(15));
					}
					else
					{
						your_array_list.add(cursortask.getString(2)+" / "+cursortask.getString(19));
					}
					listidvehiculo.add(cursortask.getString(0));
					cursortask.moveToNext();
				}
				       itemsAdapter = new ArrayAdapter<String>(getActivity(), 
				    		                                  R.layout.item_list_favoritos, 
                                                                  R.id.tienda_titulo, 
                                                                          your_array_list);
				       // Looked up again from the view passed to the task, which is the rootView
				       // given at construction.
				       button1=(Button)view.findViewById(R.id.button1);
				       mListView.setAdapter(itemsAdapter);
				       
				      mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
							
							@Override
							public void onSwipeStart(int position) {
								// swipe start 
								
							}
							
							@Override
							public void onSwipeEnd(int position) {
								// swipe end 
								
							}
						});
				
				
			}
			else if(error==4)
			{
				// Code 4 emptied the table in doInBackground, so the cursor normally has no rows
				// here and the message view replaces the list.
				mListView.setVisibility(SwipeMenuListView.GONE);
				textmsnj.setVisibility(TextView.VISIBLE);
				if(cursortask.getCount()<5)
				{
					setHasOptionsMenu(true);
				
				}
				// A local list shadows the field, so the adapter and the listener below use a list
				// that is separate from the one the onCreateView listener reads.
				List<String> your_array_list = new ArrayList<String>();
				for(int i=0;i<cursortask.getCount();i++)
				{
					if(cursortask.getString(19).equals(""))
					{
						your_array_list.add(cursortask.getString(2)+" / "+cursortask.getString(15));
					}
					else
					{
						your_array_list.add(cursortask.getString(2)+" / "+cursortask.getString(19));
					}
					listidvehiculo.add(cursortask.getString(0));
					cursortask.moveToNext();
				}
				       itemsAdapter = new ArrayAdapter<String>(getActivity(), 
				    		                                  R.layout.item_list_favoritos, 
                                                                  R.id.tienda_titulo, 
                                                                          your_array_list);
				       mListView=(SwipeMenuListView)view.findViewById(R.id.listView);
				      mListView.setAdapter(itemsAdapter);
				      
				      //inicia el listview
				      
				      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					        // Sends only id, name, year, brand, model and motor of the vehicle,
					        // plus the user's email, token and id.
					        @Override
					        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					        	cursortask.moveToPosition(position);
					        	Intent i = new Intent(getActivity(), VehiculosMenuActivity.class);
					            i.putExtra("idvehiculo", listidvehiculo.get(position));
					            i.putExtra("nombrevehiculo", your_array_list.get(position));
					            i.putExtra("variable", "0");	
					            //-----datos del vehiculo
					            i.putExtra("anio",cursortask.getString(15)); //year
					            i.putExtra("marca",cursortask.getString(13)); //marca
					            i.putExtra("modelo",cursortask.getString(2)); //modelo
					            i.putExtra("motor",cursortask.getString(4));
					            //-----fin de datos de vehiculo
					            i.putExtra("correo", correo);
						    	i.putExtra("token", token);
						    	i.putExtra("iduser", iduser);
					            startActivity(i);
					           
					        }

					    });
				      mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
							
							@Override
							public void onSwipeStart(int position) {
								// swipe start 
								
							}
							
							@Override
							public void onSwipeEnd(int position) {
								// swipe end 
								
							}
						});
				      
				      //finaliza el listview
			}
			else if(error==5)
			{
				// Code 5 hides both the list and the empty-list message and shows the connection
				// layout instead; the cached rows are kept, because only codes 3 and 4 delete
				// them.
				mListView.setVisibility(SwipeMenuListView.GONE);
				textmsnj.setVisibility(TextView.GONE);
				conection.setVisibility(RelativeLayout.VISIBLE);
				if(cursortask.getCount()<5)
				{
					setHasOptionsMenu(true);
					
				}
			}
			else if(error==7) //la sesión ah caducado
			{
				// The code is handled as an expired session, as the comment above says: every
				// stored user row is deleted, so the next start finds no user, and the login
				// screen replaces the host activity.
				Toast.makeText(getActivity(),getResources().getString(R.string.sehaini), Toast.LENGTH_LONG).show();
				usuarioDao.deleteAll();
				Intent intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
			// Mode 1 must end the pull-to-refresh header, or it keeps showing progress after the
			// load.
			if(refreshMode==0){
				cargar.dismiss();
			}	
			else{
				mPullToRefreshLayout.setRefreshComplete();
				cargar.dismiss();
			}
			
		}
	}
}
