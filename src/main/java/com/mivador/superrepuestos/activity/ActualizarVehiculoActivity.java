/*
 * Edits a saved vehicle: the form opens prefilled from intent extras, and typing two or more
 * characters in the make, model, engine or transmission field starts an AsyncTask. Each task
 * builds a web-service lookup object, points the activity's shared name and id Vectors at its
 * parallel lists, and swaps in a suggestion adapter when its error code is 3. Picking a suggestion
 * finds the same text in the full name Vector and stores the id at that index. Typing in the model
 * field also refreshes the year list. A transmission pick enables the submit button, which reads
 * the usage spinner's position into the usage Vectors and runs RegistroVehiculoTask to hand the
 * plate, vehicle, engine, transmission and usage data to SP32_POSTModificarPlaca.
 */
package com.mivador.superrepuestos.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP05_GetAnios;
import com.mivador.superrepuestos.ws.SP06_GetMarcas;
import com.mivador.superrepuestos.ws.SP07_GetModelos;
import com.mivador.superrepuestos.ws.SP08_GetTransmision;
import com.mivador.superrepuestos.ws.SP09_GetCombustible;
import com.mivador.superrepuestos.ws.SP10_GetMotores;
import com.mivador.superrepuestos.ws.SP11_GetUsoVehiculo;
import com.mivador.superrepuestos.ws.SP12_PostRegistroVehiculo;
import com.mivador.superrepuestos.ws.SP32_POSTModificarPlaca;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Every lookup result and every pick lives in an activity field, so the listeners and tasks below
 * pass data only through these fields; a task's background thread assigns the Vectors that the UI
 * thread later reads.
 */
public class ActualizarVehiculoActivity extends ActionBarActivity {
	
	/**
	 * Read from the launching intent's extras in onCreate; it is 0 if the key is absent.
	 */
	int variableAtras;

	private DaoSession daoSession;
	private DaoMaster daoMaster;
	private SQLiteDatabase db;
	
	private BDUsuarioDao usuarioDao;
	private BDVehiculosUsuarioDao vehiculousuarioDao;
	
	Button btnIngresar,btnOmitir;

	Cursor cursor;
	
	/**
	 * Created and shown in RegistroVehiculoTask.onPreExecute and dismissed in each branch of its
	 * onPostExecute, so it is null until the first submit.
	 */
	ProgressDialog cargar;
	/**
	 * Replaced on each submit; its result field is read after PostSolicitud has been called.
	 */
	SP32_POSTModificarPlaca cambiar;
	
	AutoCompleteTextView autoCompleteTextViewAnio;
	AutoCompleteTextView autoCompleteTextViewMarca;
	AutoCompleteTextView autoCompleteTextViewModelo;	
	Spinner autoCompleteTextViewUsoVehiculo;
	AutoCompleteTextView autoCompleteTextViewMotor;
	AutoCompleteTextView autoCompleteTextViewCombustible;
	AutoCompleteTextView autoCompleteTextViewTransmision;
	
	
	/**
	 * Each lookup task puts a new service object here, and the activity's name and id Vectors then
	 * point at that object's lists.
	 */
	SP05_GetAnios get;
	SP06_GetMarcas getmarcas;
	SP07_GetModelos getmodelos;
	SP08_GetTransmision gettrans;
	SP09_GetCombustible getcombustible;
	SP10_GetMotores getmotores;
	SP11_GetUsoVehiculo getusovehiculo;
	SP12_PostRegistroVehiculo postvehiculo;
	
	 /**
	  * These stay null until their lookup task returns at least one row. USOVEHICULO,
	  * IDUSOVEHICULO and KMESTIMADO start empty so that code reading their size before any fetch
	  * sees 0.
	  */
	 public Vector<String> YEAR, NOMBRE, MOTORES, NOMBREMODELO, NOMBRETRANSMISION, COMBUSTIBLE;
	 public Vector<String> USOVEHICULO = new Vector<>();
	 
	 public Vector<Long> IDYEAR, IDMARCA, IDMOTORES, IDTRANSMISION, IDCOMBUSTIBLE, IDMODELO;
	 public Vector<Long> IDUSOVEHICULO = new Vector<>();
	 public Vector<Long> KMESTIMADO = new Vector<>();
	
	 
	View  viewanio,viewmarca,viewmotor,viewmodelo,viewusovehiculo,viewtransmision;

	
	/**
	 * Id and name of each current pick, set by the item click handlers; each stays null until its
	 * field gets a matching pick, and a later pick overwrites it.
	 */
	Long stridyear,stridcombustible,stridmarca,stridmodelo,stridusovehiculo,stridmotores,stridtransmision;
	 String stryear,strcombustible,strnombremarca,strnombremodelo,strusovehiculo,strnombretransmision,strmotores,strkmestimado;
	
	/**
	 * stryearid is the picked year's id and goes to the make, model and engine lookups;
	 * kmestimadoselected is filled at submit from KMESTIMADO.
	 */
	Long stryearid, kmestimadoselected;
	
	/**
	 * Usage id and name, copied at submit from the spinner's selected position.
	 */
	Long idusovehiculoSelected;
	String usovehiculoSelected;
	
	/**
	 * Values from the launching intent: anio, marca, modelo, motor and transmision prefill the
	 * fields, token and iduser go to the lookups, and placa and idvehiculo go to the update
	 * request.
	 */
	String nombre, idvehiculo, anio, marca, modelo, transmision, motor, uso, placa, token, iduser;
	int value;
	
	/**
	 * Index in the full name Vector of the last suggestion picked, or -1 when its text was not
	 * found; the five item handlers share it, so it holds whichever one ran last.
	 */
	protected int selectedposition;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modificacion_vehiculos);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
	
		 
		 Intent i = getIntent();
		 // The launching intent must carry an extras bundle, since this read and the ones below
		 // call getExtras() with no check.
		 variableAtras = i.getExtras().getInt("variableAtras");
		
		getResources().getStringArray(R.array.countries);
		
		
		// Opens a writable handle on the local database named superrepuesto-db and builds the
		// session that supplies the two DAOs.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                this, "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        
        usuarioDao = daoSession.getUsuarioDao();
        vehiculousuarioDao = daoSession.getVehiculosUsuariosDao();
        
        ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        
        try{
		autoCompleteTextViewAnio = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewAnio);		
		autoCompleteTextViewMarca = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewMarca);		
		autoCompleteTextViewModelo= (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewModelo); 
		autoCompleteTextViewUsoVehiculo= (Spinner) findViewById(R.id.autoCompleteTextViewUsoVehiculo);
		autoCompleteTextViewMotor= (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewMotor);
		autoCompleteTextViewTransmision= (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewTransmision);
        }catch(Exception e){
        	
        }
		
     // Colour strips beside the fields; only viewtransmision is recoloured in this class.
     viewanio=  findViewById(R.id.viewanio);
     viewmarca=  findViewById(R.id.viewmarca);
     viewmodelo=  findViewById(R.id.viewmodelo);
     viewmotor=  findViewById(R.id.viewmotor);
     viewusovehiculo=  findViewById(R.id.viewusovehiculo);
     viewtransmision=  findViewById(R.id.viewtransmision);
	 
	 Intent intent = getIntent();
	 // getString gives null for any key the caller did not put, and getInt gives 0.
	 nombre = intent.getExtras().getString("nombre");
	 anio = intent.getExtras().getString("anio");
	 marca = intent.getExtras().getString("marca");
	 modelo = intent.getExtras().getString("modelo");
	 motor = intent.getExtras().getString("motor");
	 uso = intent.getExtras().getString("uso");
	 transmision = intent.getExtras().getString("transmision");
	 placa = intent.getExtras().getString("placa");
	 token = intent.getExtras().getString("token");
	 iduser = intent.getExtras().getString("iduser");
	 idvehiculo = intent.getExtras().getString("idvehiculo");
	 value = intent.getExtras().getInt("value");
	 
	 Log.i("valor",anio+ "");
						
			// Starts the usage fetch and sets an adapter over USOVEHICULO as it is at this moment,
			// which is empty on open; the fetched names arrive later through the task's own
			// adapter.
			addItemsOnSpinnerUsoVehiculo(token,iduser);
			// The field stays on the usage spinner, so adapter updates from GetUsoVehiculoTask and
			// the position read in the submit handler come from that view.
			addListenerOnSpinnerItemSelection();
		        
	        // The texts are set before any TextWatcher is attached below, so prefilling starts no
	        // lookup task; setting them after the watchers would fire one task for each field
	        // holding two or more characters.
	        autoCompleteTextViewAnio.setText(anio);
	        autoCompleteTextViewMarca.setText(marca);
	        autoCompleteTextViewModelo.setText(modelo);
	        autoCompleteTextViewMotor.setText(motor);
	        autoCompleteTextViewTransmision.setText(transmision);
	        		
	        
	        btnOmitir = (Button)findViewById(R.id.btnOmitir);
			btnOmitir.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Goes on to MainActivity and finishes, so this screen is not kept beneath it;
					// the Up button handled below only finishes.
					Intent i = new Intent(ActualizarVehiculoActivity.this,MainActivity.class);
        			startActivity(i);

        			finish();
				    
					}
			});
			
			// Suggestions show from the second typed character, which matches the length > 1
			// checks that start the lookups in the other fields.
			autoCompleteTextViewAnio.setThreshold(2);
			// The year field's watcher only logs; the year list is fetched from the model field's
			// watcher instead.
			autoCompleteTextViewAnio.addTextChangedListener(new TextWatcher() {
				
				
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					 Log.d("beforeTextChanged", "beforeTextChanged");
				}
				
				public void afterTextChanged(Editable s) {
					Log.d("afterTextChanged", "afterTextChanged");
				}
			});
			autoCompleteTextViewAnio
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
					public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					Log.i("autoCompleteTextViewAnio", "ONITEMCLICK");
					String item = (String) parent.getItemAtPosition(pos);
					// selectedposition goes to -1 first, so it stays -1 when no entry equals the
					// text, and stryear and stryearid then keep their earlier values.
					selectedposition = -1;
					// find the picked item in the full list, the adapter position may be filtered
					for(int i = 0; i < YEAR.size(); i++){
						// For example, with YEAR holding 2010, 2011 and 2012 and the typed text
						// leaving only 2011 shown, pos is 0 but the loop stops at i = 1, so
						// stryearid becomes IDYEAR at index 1.
						if(YEAR.elementAt(i).equals(item)){
							stryear = YEAR.get(i);
							stryearid = IDYEAR.get(i);
							Log.d("ARRAY SELECT","["+stryearid+"]["+stryear+"]");
							selectedposition = i;
							break;
						}
					} 
	        }});
			
			autoCompleteTextViewMarca.setThreshold(2);
			autoCompleteTextViewMarca.addTextChangedListener(new TextWatcher() {
				
				
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Each change that leaves two or more characters starts a new GetMarcaTask
					// with the year id held at that moment, which is null until a year is picked;
					// each finished task with code 3 replaces the suggestion adapter.
					String busqueda = s.toString();
					if(busqueda.length() > 1)
			        {
			        	new GetMarcaTask(busqueda,token,iduser,stryearid).execute();
			        }
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				public void afterTextChanged(Editable s) {
				}
			});
			autoCompleteTextViewMarca
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
					public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					
					String item = (String) parent.getItemAtPosition(pos);
					selectedposition = -1;
					Log.d("get.NOMBRE.size()",""+NOMBRE.size());
					// Same search as the year field: the first NOMBRE entry equal to the picked
					// text gives the index read from IDMARCA, so when two makes share a name the
					// earlier one wins.
					for(int i = 0; i < NOMBRE.size(); i++){
						if(NOMBRE.elementAt(i).equals(item)){
							stridmarca = IDMARCA.get(i);
							strnombremarca = NOMBRE.get(i);
							Log.d("ARRAY SELECT","["+stridmarca+"]["+strnombremarca+"]");
							selectedposition = i;
							Log.i("onItemClick",selectedposition +"   "+item);
							break;
					}
				} 
	        }});
			
			autoCompleteTextViewModelo.setThreshold(2);
			autoCompleteTextViewModelo.addTextChangedListener(new TextWatcher() {
				
				
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String busqueda = s.toString();
					if(busqueda.length() > 1)
			        {
			        	// Two tasks per change: GetAnioTask refreshes the year list and its
			        	// adapter, and GetModeloTask gets the make and year ids held now, null for
			        	// any not yet picked.
			        	new GetAnioTask(busqueda,token,iduser).execute();
			        	new GetModeloTask(busqueda,token,iduser,stridmarca,stryearid).execute();
			        }
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				public void afterTextChanged(Editable s) {
				}
			});
			autoCompleteTextViewModelo
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
					public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					
					String item = (String) parent.getItemAtPosition(pos);
					selectedposition = -1;
					Log.d("get.MODELO.size()",""+NOMBREMODELO.size());
					// The model id found here at the matching index of IDMODELO is what the later
					// engine and transmission lookups take.
					for(int i = 0; i < NOMBREMODELO.size(); i++){
						if(NOMBREMODELO.elementAt(i).equals(item)){
							stridmodelo = IDMODELO.get(i);
							strnombremodelo = NOMBREMODELO.get(i);
							Log.d("ARRAY SELECT","["+stridmodelo+"]["+strnombremodelo+"]");
							selectedposition = i;
							Log.i("onItemClick",selectedposition +"   "+item);
							break;
					}
				} 
	        }});
			
			
			autoCompleteTextViewMotor.setThreshold(2);
			autoCompleteTextViewMotor.addTextChangedListener(new TextWatcher() {
				
				
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String busqueda = s.toString();
					if(busqueda.length() > 1)
			        {
			        	// The typed text is only checked for length; the task gets the year, model
			        	// and fuel ids held when the change happens.
			        	new GetMotorTask(stryearid,stridmodelo,stridcombustible,token,iduser).execute();
			        }
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				public void afterTextChanged(Editable s) {
				}
			});
			autoCompleteTextViewMotor
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
					public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					
					String item = (String) parent.getItemAtPosition(pos);
					selectedposition = -1;
					Log.d("get.MOTOR.size()",""+MOTORES.size());
					// The engine id and name found here both go into the update request on submit.
					for(int i = 0; i < MOTORES.size(); i++){
						if(MOTORES.elementAt(i).equals(item)){
							strmotores = MOTORES.get(i);
							stridmotores = IDMOTORES.get(i);
							Log.d("ARRAY SELECT","["+stridmotores+"]["+strmotores+"]");
							selectedposition = i;
							Log.i("onItemClick",selectedposition +"   "+item);
							break;
					}
				} 
	        }});
			
			autoCompleteTextViewTransmision.setThreshold(2);
			autoCompleteTextViewTransmision.addTextChangedListener(new TextWatcher() {
				
				
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String busqueda = s.toString();
					if(busqueda.length() > 1)
			        {
				       	// Passes the model id held now, which is null if no model has been picked.
				       	new GetTransmisionTask(stridmodelo,token,iduser).execute();
			        }
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				public void afterTextChanged(Editable s) {
				}
			});
			autoCompleteTextViewTransmision
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
					public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					
					String item = (String) parent.getItemAtPosition(pos);
					selectedposition = -1;
					Log.d("get.MODELO.size()",""+NOMBRETRANSMISION.size());
					for(int i = 0; i < NOMBRETRANSMISION.size(); i++){
						if(NOMBRETRANSMISION.elementAt(i).equals(item)){
							strnombretransmision = NOMBRETRANSMISION.get(i);
							stridtransmision = IDTRANSMISION.get(i);
							Log.d("ARRAY SELECT","["+stridtransmision+"]["+strnombretransmision+"]");
							selectedposition = i;
							Log.i("onItemClick",selectedposition +"   "+item);
							break;
							
					}
					
				} 
					// These run after the loop whether or not a match was found: the strip turns
					// green and the submit button, disabled since creation, becomes usable. No
					// other code in this class enables it.
					viewtransmision.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
					btnIngresar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_green));
					btnIngresar.setEnabled(true);
	        }});
			
			
			// Assigned after the transmission listener that uses it; that listener reads the field
			// only on a later pick, after onCreate has set it.
			btnIngresar = (Button)findViewById(R.id.btnIngresar);
			btnIngresar.setEnabled(false);
			btnIngresar.setOnClickListener(new View.OnClickListener() {
				
				
				public void onClick(View v) {
						
						// Every pass reads the same spinner position, so the loop gives the same
						// result as one pass; with no usage rows it never runs, and the three
						// selected values keep their earlier contents, null on a first submit.
						for(int j=0;j<IDUSOVEHICULO.size();j++){
						 idusovehiculoSelected = IDUSOVEHICULO.get(autoCompleteTextViewUsoVehiculo.getSelectedItemPosition());
						 usovehiculoSelected = USOVEHICULO.get(autoCompleteTextViewUsoVehiculo.getSelectedItemPosition());
						 kmestimadoselected = KMESTIMADO.get(autoCompleteTextViewUsoVehiculo.getSelectedItemPosition());}
						 
								// Every id and name picked so far goes in, null for any field not
								// picked; the task passes only some of them on to the request.
								new RegistroVehiculoTask(token,iduser,stridmodelo,idusovehiculoSelected,stridtransmision,stridcombustible,stridmarca,stryearid,stridmotores,strnombremodelo,usovehiculoSelected,strnombretransmision,strcombustible,strnombremarca,stryear,strmotores,kmestimadoselected).execute();

							Log.d("DAO:kmestimadoselected", ""+kmestimadoselected);
	        }
			});
			
	
	}
	
		
	/**
	 * Looks up the usage spinner again, starts GetUsoVehiculoTask and at once copies USOVEHICULO
	 * into a new list. The task runs in the background, so the copy sees the Vector as it was
	 * before this fetch, empty on the first call, and the task's onPostExecute later sets its own
	 * adapter over the fetched names.
	 */
	public void addItemsOnSpinnerUsoVehiculo(String token, String iduser) {
		 
		 
		 
		autoCompleteTextViewUsoVehiculo = (Spinner) findViewById(R.id.autoCompleteTextViewUsoVehiculo);
		List<String> list = new ArrayList<String>();
		new GetUsoVehiculoTask(token,iduser).execute();
		
		for(int i=0; i<USOVEHICULO.size(); i++){
			list.add(USOVEHICULO.get(i));}
		

		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, list);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		autoCompleteTextViewUsoVehiculo.setAdapter(dataAdapter);
		
	}
	
/**
 * Works on the usage spinner, not a transmission view: the same steps as
 * addItemsOnSpinnerUsoVehiculo plus a log of USOVEHICULO's size, taken before the new fetch
 * returns.
 */
public void addItemsOnSpinnerTransmision(String token, String iduser) {
	 
		 
		 
		autoCompleteTextViewUsoVehiculo = (Spinner) findViewById(R.id.autoCompleteTextViewUsoVehiculo);	
		List<String> list = new ArrayList<String>();
		new GetUsoVehiculoTask(token,iduser).execute();
		
		Log.d("ADDITEMSONSPINNER",""+USOVEHICULO.size());
		
		for(int i=0; i<USOVEHICULO.size(); i++){
		list.add(USOVEHICULO.get(i));
		 }
		 
		 
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		autoCompleteTextViewUsoVehiculo.setAdapter(dataAdapter);
	}

	/**
	 * This binds the spinner field to the usage spinner again.
	 */
	public void addListenerOnSpinnerItemSelection() {
		autoCompleteTextViewUsoVehiculo = (Spinner) findViewById(R.id.autoCompleteTextViewUsoVehiculo);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:        	
	          
	        	// Only finishes, returning to whatever activity lies beneath, while btnOmitir
	        	// starts MainActivity first.
	        	finish();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	  protected void onStart() {
	    super.onStart();	
	    // Register this Activity with Google Analytics.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }
	@Override
	  protected void onStop() {
	    super.onStop();
	    // Stop Google Analytics.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }
	
	
	/**
	 * doInBackground only builds a new SP05_GetAnios and reads its error code and year lists; YEAR
	 * and IDYEAR are pointed at those lists when at least one year came back.
	 */
	private class GetAnioTask extends AsyncTask<Void, Void, Void> { 
		String busqueda;
		int resultado;
		String token,iduser;
	    
		public GetAnioTask(String busqueda, String token, String iduser) {
			this.busqueda = busqueda;
			this.token = token;
			this.iduser = iduser;
		}
	    
	    
	    @Override
	    protected void onPreExecute() { 
	    	
	    }

	      
	    @Override
	    protected Void doInBackground(Void... arg0)
	    { 
	    	
			// Stored in the shared field get, so onPostExecute on the UI thread reads the same
			// object built here.
			get  = new SP05_GetAnios();
			
			resultado  = get.error;
			Log.d("GetDataTask==>>get.year.size()",String.valueOf(get.year.size()));
			// The loop assigns the same two references on every pass, so its only effect is to
			// skip the assignment when the list is empty; YEAR and IDYEAR then keep their previous
			// lists, or stay null.
			for(int i=0; i<get.year.size(); i++){
				YEAR = get.year;
				IDYEAR = get.idmodeloyear;
				}
			
	        return null; 
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    { 
	    	// Only an error code of 3 replaces the suggestions; any other value leaves the field's
	    	// current adapter in place.
	    	if(resultado == 3)
	    	{
	    		 ArrayAdapter adapter = new ArrayAdapter(ActualizarVehiculoActivity.this,android.R.layout.simple_list_item_1,get.year);
	   		 	 adapter.notifyDataSetChanged();
   		 		 autoCompleteTextViewAnio.setAdapter(adapter);
	    	}
	    }
	}
	
	/**
	 * Make lookup in the same pattern as GetAnioTask: a new SP06_GetMarcas feeds IDMARCA and
	 * NOMBRE, and code 3 sets the make field's adapter.
	 */
	private class GetMarcaTask extends AsyncTask<Void, Void, Void> { 
		String busqueda;
		int resultado;
		String token,iduser;
		Long stryearid;
	    
		public GetMarcaTask(String busqueda, String token, String iduser, Long stryearid) {
			this.busqueda = busqueda;
			this.token = token;
			this.iduser = iduser;
			this.stryearid = stryearid;
		}
	    
	    
	    @Override
	    protected void onPreExecute() { 
	    	
	    }

	      
	    @Override
	    protected Void doInBackground(Void... arg0)
	    { 
	    	
	    	getmarcas  = new SP06_GetMarcas();
						
			resultado  = getmarcas.error;
			Log.d("GetMarcaTask==>>getmarcas.idmarca.size()",String.valueOf(getmarcas.idmarca.size()));
			// An empty result skips these assignments, so the click handler keeps matching against
			// the previous makes in NOMBRE.
			for(int i=0; i<getmarcas.idmarca.size(); i++){
				IDMARCA = getmarcas.idmarca;
				NOMBRE = getmarcas.nombre;
				
				}
			
	        return null; 
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    { 
	    	if(resultado == 3)
	    	{
	    		 ArrayAdapter adapter = new ArrayAdapter(ActualizarVehiculoActivity.this,android.R.layout.simple_list_item_1,getmarcas.nombre);
	   		 	 adapter.notifyDataSetChanged();
	   		 	 autoCompleteTextViewMarca.setAdapter(adapter);
	    	}
	    }
	}
	
	/**
	 * Model lookup: a new SP07_GetModelos feeds IDMODELO and NOMBREMODELO, and code 3 sets the
	 * model field's adapter.
	 */
	private class GetModeloTask extends AsyncTask<Void, Void, Void> { 
		String busqueda;
		int resultado;
		String token,iduser;
		Long stridmarca,stryearid;
	    
		public GetModeloTask(String busqueda, String token, String iduser, Long stridmarca,Long stryearid) {
			this.busqueda = busqueda;
			this.token = token;
			this.iduser = iduser;
			this.stridmarca = stridmarca;
			this.stryearid = stryearid;
		}
	    
	    
	    @Override
	    protected void onPreExecute() { 
	    	
	    }

	      
	    @Override
	    protected Void doInBackground(Void... arg0)
	    { 
	    	
			getmodelos  = new SP07_GetModelos();
									
			resultado  = getmodelos.error;
			Log.d("GetModeloTask==>>getModelos.idmodelo.size()",String.valueOf(getmodelos.idmodelo.size()));
			// As with the other lookups, an empty result leaves IDMODELO and NOMBREMODELO on their
			// previous lists.
			for(int i=0; i<getmodelos.idmodelo.size(); i++){
				IDMODELO = getmodelos.idmodelo;
				NOMBREMODELO = getmodelos.nombre;
				
				}
			
	        return null; 
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    { 
	    	if(resultado == 3)
	    	{
	    		 ArrayAdapter adapter = new ArrayAdapter(ActualizarVehiculoActivity.this,android.R.layout.simple_list_item_1,getmodelos.nombre);
	   		 	 adapter.notifyDataSetChanged();
	   		 	 autoCompleteTextViewModelo.setAdapter(adapter);
	    	}
	    }
	}

	/**
	 * Engine lookup over a new SP10_GetMotores; IDMOTORES and MOTORES follow its lists when any
	 * engine came back, and code 3 sets the engine field's adapter.
	 */
	private class GetMotorTask extends AsyncTask<Void, Void, Void> { 
		int resultado;
		String token,iduser;
		Long idyear,idModelo,idcombustible;
	    
		public GetMotorTask(Long idyear,Long idModelo,Long idcombustible, String token, String iduser) {
			this.idyear = idyear;
			this.idModelo = idModelo;
			this.idcombustible = idcombustible;
			this.token = token;
			this.iduser = iduser;
		}
	    
	    
	    @Override
	    protected void onPreExecute() { 
	    	
	    }

	      
	    @Override
	    protected Void doInBackground(Void... arg0)
	    { 
	    	
			getmotores  = new SP10_GetMotores();
									
			resultado  = getmotores.error;
			
			for(int i=0; i<getmotores.idmotor.size(); i++){
				IDMOTORES = getmotores.idmotor;
				MOTORES = getmotores.nombre;
				
				}
			
	        return null; 
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    { 
	    	if(resultado == 3)
	    	{
	    		 ArrayAdapter adapter = new ArrayAdapter(ActualizarVehiculoActivity.this,android.R.layout.simple_list_item_1,getmotores.nombre);
	   		 	 adapter.notifyDataSetChanged();
	   		 	 autoCompleteTextViewMotor.setAdapter(adapter);
	    	}
	    }
	}
	
	/**
	 * Transmission lookup over a new SP08_GetTransmision, feeding IDTRANSMISION and
	 * NOMBRETRANSMISION and, on code 3, the adapter whose picks enable submission.
	 */
	private class GetTransmisionTask extends AsyncTask<Void, Void, Void> { 
		int resultado;
		String token,iduser;
		Long idModelo;
	    
		public GetTransmisionTask(Long idModelo, String token, String iduser) {			
			this.idModelo = idModelo;
			this.token = token;
			this.iduser = iduser;
		}
	    
	    
	    @Override
	    protected void onPreExecute() { 
	    	
	    }

	      
	    @Override
	    protected Void doInBackground(Void... arg0)
	    { 
	    	
			gettrans  = new SP08_GetTransmision();
									
			resultado  = gettrans.error;
			Log.d("GetTransmisionTask==>>gettrans.idtransmision.size()",String.valueOf(gettrans.idtransmision.size()));
			for(int i=0; i<gettrans.idtransmision.size(); i++){
				IDTRANSMISION = gettrans.idtransmision;
				NOMBRETRANSMISION = gettrans.nombre;
				
				}
			
	        return null; 
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    { 
	    	if(resultado == 3)
	    	{
	    		 ArrayAdapter adapter = new ArrayAdapter(ActualizarVehiculoActivity.this,android.R.layout.simple_list_item_1,gettrans.nombre);
	   		 	 adapter.notifyDataSetChanged();
	   		 	 autoCompleteTextViewTransmision.setAdapter(adapter);
	    	}
	    }
	}
	/**
	 * Fuel lookup over a new SP09_GetCombustible, feeding IDCOMBUSTIBLE and COMBUSTIBLE; on code 3
	 * onPostExecute sets the adapter on autoCompleteTextViewCombustible.
	 */
	private class GetCombustibleTask extends AsyncTask<Void, Void, Void> { 
		int resultado;
		Long idyear,idModelo;
		String token,iduser;
	    
		public GetCombustibleTask(Long idyear,Long idModelo,String token, String iduser) {
			this.idyear = idyear;
			this.idModelo = idModelo;			
			this.token = token;
			this.iduser = iduser;
		}
	    
	    
	    @Override
	    protected void onPreExecute() { 
	    	
	    }

	      
	    @Override
	    protected Void doInBackground(Void... arg0)
	    { 
	    	
	    	getcombustible  = new SP09_GetCombustible();
									
			resultado  = getcombustible.error;
			
			for(int i=0; i<getcombustible.idtipocombustible.size(); i++){
				IDCOMBUSTIBLE = getcombustible.idtipocombustible;
				COMBUSTIBLE = getcombustible.nombre;
				
				}
			
	        return null; 
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    { 
	    	if(resultado == 3)
	    	{
	    		 ArrayAdapter adapter = new ArrayAdapter(ActualizarVehiculoActivity.this,android.R.layout.simple_list_item_1,getcombustible.nombre);
	   		 	 adapter.notifyDataSetChanged();
	   		 	 autoCompleteTextViewCombustible.setAdapter(adapter);
	    	}
	    }
	}
	
	/**
	 * Usage lookup, started from the spinner setup in onCreate; unlike the other tasks it calls
	 * getUsoVehiculo with the token, the user id and this activity before reading the result.
	 */
	private class GetUsoVehiculoTask extends AsyncTask<Void, Void, Void> { 
		int resultado;		
		String token,iduser;
	    
		public GetUsoVehiculoTask(String token, String iduser) {			
			this.token = token;
			this.iduser = iduser;
		}
	    
	    
	    @Override
	    protected void onPreExecute() { 
	    	
	    }

	      
	    @Override
	    protected Void doInBackground(Void... arg0)
	    { 
	    	
	    	getusovehiculo  = new SP11_GetUsoVehiculo();
	    	getusovehiculo.getUsoVehiculo(token,iduser,ActualizarVehiculoActivity.this);
								
			resultado  = getusovehiculo.error;
			Log.d("GetUsoVehiculoTask==>>getusovehiculo.idusovehiculo.size()",String.valueOf(getusovehiculo.idusovehiculo.size()));
			// IDUSOVEHICULO stays empty until a fetch returns at least one row. KMESTIMADO gets
			// each row's kmestimado, parallel to it.
			for(int i=0; i<getusovehiculo.idusovehiculo.size(); i++){
				IDUSOVEHICULO = getusovehiculo.idusovehiculo;
				USOVEHICULO = getusovehiculo.nombre;
				KMESTIMADO.addElement(Long.valueOf(getusovehiculo.kmestimado.get(i)));
				
				}
			
	        return null; 
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    { 
	    	if(resultado == 3)
	    	{
	    		 // The spinner gets a list-item adapter over the fetched names, replacing the
	    		 // empty one set in addItemsOnSpinnerUsoVehiculo; the submit handler then reads
	    		 // the selected position into the parallel usage Vectors.
	    		 ArrayAdapter adapter = new ArrayAdapter(ActualizarVehiculoActivity.this,android.R.layout.simple_list_item_1,getusovehiculo.nombre);
	   		 	 adapter.notifyDataSetChanged();
	   		 	 autoCompleteTextViewUsoVehiculo.setAdapter(adapter);
	    	}
	    }
	}
	
	/**
	 * Shows a progress dialog, hands the update to SP32_POSTModificarPlaca on the background
	 * thread, then reports the outcome by its result code.
	 */
	public class RegistroVehiculoTask extends AsyncTask<Void, Void, Void> { 
		int var;
		int resultado;		
		String token,iduser;
		Long idmodelo,idusovehiculo,idtransmision,idtipocombustible,idmarca,idmodeloyear,idmotor;
		String nombremodelo,nombreusovehiculo,nombretransmision,nombrecombustible,nombremarca,nombreyear,nombremotor;
		Long kmestimado;
		
	    
		public RegistroVehiculoTask(String token, String iduser, Long idmodelo, Long idusovehiculo, Long idtransmision, Long idtipocomsbustible, Long idmarca,Long idmodeloyear, Long idmotor,
									 String nombremodelo, String nombreusovehiculo, String nombretransmision, String nombrecombustible, String nombremarca, String nombreyear, String nombremotor, Long kmestimado) {			
			var = 0;
			this.token = token;
			this.iduser = iduser;
			this.idmodelo = idmodelo;
			this.idusovehiculo = idusovehiculo;
			this.idtransmision = idtransmision;
			this.idtipocombustible = idtipocomsbustible;
			this.idmarca = idmarca;
			this.idmodeloyear = idmodeloyear;
			this.idmotor = idmotor;
			this.nombremodelo = nombremodelo;
			this.nombreusovehiculo = nombreusovehiculo;
			this.nombretransmision = nombretransmision;
			this.nombrecombustible = nombrecombustible;
			this.nombremarca = nombremarca;
			this.nombreyear = nombreyear;
			this.nombremotor = nombremotor;
			this.kmestimado = kmestimado;
			
		}
	    
	    
	    @Override
	    protected void onPreExecute() { 
	    	// setCancelable(false) keeps back presses from closing the dialog, so it stays up
	    	// until onPostExecute dismisses it.
	    	cargar = new ProgressDialog(ActualizarVehiculoActivity.this);
			cargar.setMessage(getResources().getString(R.string.cargando));
			cargar.setCancelable(false);
			cargar.show();
	    }

	      
	    @Override
	    protected Void doInBackground(Void... arg0)
	    { 
	    				
	    	// String.valueOf on a null Long gives the text "null", so any id never picked (for
	    	// example idmotor before a motor is chosen) is sent as the four letters "null". Only
	    	// placa, idvehiculo, idmotor, idtransmision, nombremotor and idusovehiculo reach
	    	// the request; the other constructor arguments are held but not sent.
	    	cambiar = new SP32_POSTModificarPlaca(token,iduser,String.valueOf(idusovehiculo),String.valueOf(idmotor),String.valueOf(idtransmision),String.valueOf(idvehiculo),placa,nombremotor);
	    	cambiar.PostSolicitud(ActualizarVehiculoActivity.this);
	    	// resultado takes the request object's result field once PostSolicitud has been
	    	// called, and onPostExecute branches on it.
	    	resultado  = cambiar.result;
			
	        return null; 
	    }
	    
	    @Override
	    protected void onPostExecute(Void result)
	    { 
	    	// Every branch dismisses cargar: code 2 shows a fixed error toast, code 3 shows the
	    	// confirmation dialog, and any other code shows the nosepuede string.
	    	if(resultado == 2)
	    	{
				Toast.makeText(ActualizarVehiculoActivity.this, "Problemas al ejecutar el pedido", Toast.LENGTH_LONG).show();						
				cargar.dismiss();				
	    	}
	    	else if(resultado == 3)
	    	{
	    		cargar.dismiss();
	    		AlertDialog.Builder dialogo1 = new AlertDialog.Builder(ActualizarVehiculoActivity.this);

                dialogo1.setMessage(getResources().getString(R.string.numeroplaca));                

                // The activity finishes from this button, after the user has seen the confirmation
                // message.
                dialogo1.setPositiveButton(getResources().getString(R.string.btndialog), new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(DialogInterface dialogo1, int id) {
                    	finish();
                    }	            
                });
                dialogo1.show();
	    	}
	    	else
	    	{
				Toast.makeText(ActualizarVehiculoActivity.this, getResources().getString(R.string.nosepuede), Toast.LENGTH_LONG).show();						
				cargar.dismiss();
	    	}
	    }
	}
	
}
