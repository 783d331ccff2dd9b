/*
 * Runs the sign-up screen. On start it opens the local user database and, if a user row already
 * exists, goes straight to MainActivity. Otherwise it loads countries in the background into a
 * spinner and checks the form to enable the register button. On click it re-checks the fields,
 * hashes the password with SHA-1 and posts the data in a second background task. A success inserts
 * a BDUsuario row and opens MainActivity. Shared state includes flag (terms accepted), idpaises
 * (aligned with spinner positions minus one) and the single progress dialog cargar used by both
 * tasks.
 */
package com.mivador.superrepuestos.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuario;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP01_PostRegistroUsuario;
import com.mivador.superrepuestos.ws.SP25_GetPais;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class RegistroActivity extends ActionBarActivity {
	
	private TextView Output;
	private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BDUsuarioDao usuarioDao;
	private SQLiteDatabase db;
	
	String strNombre;
	String strFechaNacimiento;
	String strPais;
	String strEmail;
	String strContrasena;
	String strConfirContrasena;
	String stridPais;
	
	EditText txtNombre;
	EditText txtFechaNacimiento;
	EditText txtPais;
	EditText txtEmail;
	EditText txtContrasena;
	EditText txtConfirContrasena;
	
	int variableAtras;
	
	/**
	 * Country ids from the service, replaced wholesale by GetPaisTask; index i belongs to spinner
	 * position i+1, because position 0 holds the "País" placeholder.
	 */
	Vector<Long> idpaises = new Vector<Long>();
	Vector<String> paises = new Vector<String>();
	
	Spinner paisspinner;
	
	/**
	 * One progress dialog shared by both tasks: each onPreExecute replaces it and the matching
	 * onPostExecute dismisses it.
	 */
	ProgressDialog cargar;
	SP25_GetPais getpais;
	SP01_PostRegistroUsuario registeruser;
	
	Button btnRegistroVehiculo;

	/**
	 * Lowercase hex SHA-1 of the password, set in RegistroUsuarioTask.doInBackground and sent
	 * instead of the plain text; if hashing throws, it keeps whatever value it held before.
	 */
	public String kryp;
    static final int DATE_PICKER_ID = 1111;
    
    ImageButton imagecheck;
    LinearLayout lineaa;
    
    View view;
    TextView txtView;
    TextView checkBox1;
    
    /**
     * Terms-acceptance state toggled by imagecheck; while false, the lineaa listener keeps the
     * register button disabled and gray.
     */
    public Boolean flag = false;
    
    /**
     * Overwritten with today's date each time onCreateDialog builds the picker, so the value
     * assigned in onCreate never reaches the dialog.
     */
    private int year;
    private int month;
    private int day;
    
    private String regId;
    String Month; 
    String Day;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);			
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);	
        
        ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        
        // Read once here and later handed to RegistroUsuarioTask as the push token.
        regId = GCMRegistrar.getRegistrationId(RegistroActivity.this);
        
        // The DAO must exist before the count check below, which decides whether this screen is
        // shown at all.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        usuarioDao = daoSession.getUsuarioDao();	
        
        // A stored user means this device is already registered, so it opens MainActivity with ban
        // 0 (a fresh registration passes 1); the return skips the country fetch and all view
        // setup.
        if((usuarioDao.count() != 0)){
    	   	Intent mainIntent = new Intent(RegistroActivity.this, MainActivity.class);
    	   	mainIntent.putExtra("ban", 0);
            startActivity(mainIntent);
            finish();
            return;
        }
        
        // onPostExecute runs on the main thread only after onCreate returns, and
        // addItemsOnSpinner2 looks up the spinner itself, so starting the fetch before the views
        // are bound still works.
        new GetPaisTask().execute();
        
        final Calendar calendar = Calendar.getInstance();
		  year = calendar.get(Calendar.YEAR);
		  // For a current year Y this gives Y-90, which is only logged.
		  year = year - 90;
		  Log.d("year - 90", ""+year);
		  
		
        lineaa = (LinearLayout) findViewById(R.id.lineaa);
		btnRegistroVehiculo = (Button) findViewById(R.id.btnRegistrar);
	    paisspinner = (Spinner) findViewById(R.id.txtPais);
		txtFechaNacimiento = (EditText) findViewById(R.id.txtFechaNacimiento);		
		txtNombre = (EditText) findViewById(R.id.txtNombre);		
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtContrasena = (EditText) findViewById(R.id.txtContrasena);
        txtConfirContrasena = (EditText) findViewById(R.id.txtConfirContrasena);
        checkBox1 =  (TextView)findViewById(R.id.checkBox1);
        txtView =  (TextView)findViewById(R.id.txtView);
        
        imagecheck = (ImageButton)findViewById(R.id.imagecheck);
        
        // Underlines the whole terms text so it reads as a link; tapping it opens showBrowser.
        SpannableString content = new SpannableString(getResources().getString(R.string.leetermina));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtView.setText(content);
        txtView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBrowser();
				
			}
		});
        
        // Flips flag and then runs lineaa's click listener, so one block updates the check image
        // and the button state.
        imagecheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag==true){
					flag=false;
				}else{
					flag=true;
				}
				lineaa.performClick();
			}
		});
        
        // With flag set, the button turns green only if name, date, email and password are
        // non-empty, the email matches the pattern and the password has at least 4 characters; for
        // example "abc" keeps it gray and "abcd" enables it. With flag cleared, it shows the
        // unchecked image and disables the button.
        lineaa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flag==true){
					imagecheck.setBackgroundResource(R.drawable.checksi);
					strNombre = txtNombre.getText().toString();
					strFechaNacimiento = txtFechaNacimiento.getText().toString();	
	           		strEmail = txtEmail.getText().toString();
	           		strContrasena = txtContrasena.getText().toString();
	           		        	
	           		if(!strNombre.equals("") && !strFechaNacimiento.equals("") && !strEmail.equals("") && !strContrasena.equals("") ) {
	           			if(!strEmail.trim().matches("[a-zA-Z0-9._-]+@[a-z._-]+\\.+[a-z]+")){
	           				btnRegistroVehiculo.setEnabled(false);
	           				btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray));
	           			} else if(strContrasena.length() <4) {
	           				btnRegistroVehiculo.setEnabled(false);
	           				btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray));
	           			}else if(txtContrasena.getText().toString().length()>=3){
	           				btnRegistroVehiculo.setEnabled(true);
	           				btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_green));
	           			}else{
	           				if(flag==true){
	           					btnRegistroVehiculo.setEnabled(true);
	           					btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_green));
    	        			}else{
    	        				btnRegistroVehiculo.setEnabled(false);
    	        				btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray));
    	        			}
	           				
	           			}
           			} else {
           				btnRegistroVehiculo.setEnabled(false);
           				btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray));
           			}
				}else{
					imagecheck.setBackgroundResource(R.drawable.no);
					btnRegistroVehiculo.setEnabled(false);
   				btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray));
				}

			}
		});      
        
        // Opens the database again and rebuilds the session and DAO, replacing the instances
        // created above.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession(); 
        usuarioDao = daoSession.getUsuarioDao();
        
        txtFechaNacimiento.setOnFocusChangeListener(new View.OnFocusChangeListener() {

	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {

	        if (hasFocus) {
	        	Log.d("onFocusChange", "onFocusChange");
	        }
	    }
	});
	
	// Opens the date picker through the activity's managed dialog id; onCreateDialog builds it.
	txtFechaNacimiento.setOnClickListener(new View.OnClickListener() {

	    @SuppressWarnings("deprecation")
		@Override
	    public void onClick(View v) {
	        showDialog(DATE_PICKER_ID); 
	    }
	});

        // Attached only to the confirmation field, so only typing there re-runs this check. Here s
        // is the confirmation text.
        final TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			strNombre = txtNombre.getText().toString();
             strFechaNacimiento = txtFechaNacimiento.getText().toString();	
         		strEmail = txtEmail.getText().toString();
         		strContrasena = txtContrasena.getText().toString();
         		        	
         		if(!strNombre.equals("") && !strFechaNacimiento.equals("") && !strEmail.equals("") && !strContrasena.equals("") ) {
         			if(!strEmail.trim().matches("[a-zA-Z0-9._-]+@[a-z._-]+\\.+[a-z]+")){
         				btnRegistroVehiculo.setEnabled(false);
         				btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray));
         			} else if(strContrasena.length() <4) {
         				btnRegistroVehiculo.setEnabled(false);
         				btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray));
         			}else if(s.length()>=3){
         				if(flag==true){
         					btnRegistroVehiculo.setEnabled(true);
         					btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_green));
         				}
         			}else{
         				btnRegistroVehiculo.setEnabled(false);
         				btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray));
         			}
         				
         		} else {
         			btnRegistroVehiculo.setEnabled(false);
         			btnRegistroVehiculo.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_gray));
         		}
		}
	};
	txtConfirContrasena.addTextChangedListener(filterTextWatcher);
	       
		// With no active or connecting network the click does nothing and shows no message.
		btnRegistroVehiculo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
		     	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if(netInfo == null || !netInfo.isConnectedOrConnecting()) {}
				else {
					
					strNombre = txtNombre.getText().toString();
	           		strFechaNacimiento = txtFechaNacimiento.getText().toString();
	           		// The displayed country name, which is stored locally on success; the id is
	           		// looked up separately below.
	           		strPais = String.valueOf(paisspinner.getSelectedItem());
	           		strEmail = txtEmail.getText().toString();
	           		strContrasena = txtContrasena.getText().toString();
	           		strConfirContrasena = txtConfirContrasena.getText().toString();
	           		
	           		// Requires all five fields to be filled, then a password longer than 3
	           		// characters, an exact match with its confirmation, a matching email and a
	           		// chosen country; each failure shows its own toast.
	           		if(!strNombre.equals("") && !strFechaNacimiento.equals("") && !strEmail.equals("") && !strContrasena.equals("") && !strConfirContrasena.equals("") ) {
	           			
	           			if(strContrasena.length() <= 3){
	           				Toast.makeText(RegistroActivity.this, getResources().getString(R.string.lapasstres), Toast.LENGTH_LONG).show();
	           			}else if(strContrasena.equals(strConfirContrasena)) {
	           				
	           				if(strEmail.trim().matches("[a-zA-Z0-9._-]+@[a-z._-]+\\.+[a-z]+")){
		           				
			           			if (strContrasena.length() <= 3) {
			           				Toast.makeText(RegistroActivity.this, getResources().getString(R.string.lapasstres), Toast.LENGTH_LONG).show();
			           			} else if(strContrasena.equals(strConfirContrasena)) {
			           				
			           				if(strEmail.trim().matches("[a-zA-Z0-9._-]+@[a-z._-]+\\.+[a-z]+")){
			           					// Position 0 is the placeholder, so position p maps to
			           					// idpaises.get(p-1); choosing the entry at position 3
			           					// sends the id at index 2.
			           					if(paisspinner.getSelectedItemPosition()!=0){
			           						stridPais = String.valueOf(idpaises.get(paisspinner.getSelectedItemPosition()-1));
				           					new RegistroUsuarioTask(strNombre, strFechaNacimiento, strEmail, stridPais, strPais, strContrasena, regId).execute();
			           					}else{
			           						Toast.makeText(RegistroActivity.this, getResources().getString(R.string.deselec), Toast.LENGTH_SHORT).show();
			           					}
									} else {
										Toast.makeText(RegistroActivity.this, getResources().getString(R.string.correoinva), Toast.LENGTH_SHORT).show();
									}
			           			}else {
			           				Toast.makeText(RegistroActivity.this, getResources().getString(R.string.contradebe), Toast.LENGTH_SHORT).show();
			           			}
			           		} else {
			           			Toast.makeText(RegistroActivity.this, getResources().getString(R.string.correoinva), Toast.LENGTH_SHORT).show();
			           		}
	           				
	           			} else {
	           				Toast.makeText(RegistroActivity.this, getResources().getString(R.string.contradebe), Toast.LENGTH_SHORT).show();
	           			}
	           		} else {
	           			Toast.makeText(RegistroActivity.this, "Complete los campos requeridos", Toast.LENGTH_SHORT).show();
	           		}	       				           
				}
			}
		});
	}
	
	/**
	 * Puts the placeholder first and then the names in service order, which is what shifts spinner
	 * positions one ahead of idpaises indexes.
	 */
	public void addItemsOnSpinner2(Vector<String> pais) {
		 
		paisspinner = (Spinner) findViewById(R.id.txtPais);
		List<String> list = new ArrayList<String>();
		list.add("País");
		for(int i=0;i<pais.size();i++){
			list.add(pais.get(i));
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item2, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item2);
		paisspinner.setAdapter(dataAdapter);
	}
	 
	/**
	 * Only looks the spinner up again; no selection listener is attached.
	 */
	public void addListenerOnSpinnerItemSelection() {
		paisspinner = (Spinner) findViewById(R.id.txtPais);
	}
	
	//Se inicializan los valores para la ventan del datapicket
	@Override
    protected Dialog onCreateDialog(int id) {
        // Activity.showDialog calls this only the first time for an id and then reuses the dialog,
        // so the picker opens on the date that was current at its first use.
        switch (id) {
        case DATE_PICKER_ID:
            
            // open datepicker dialog. 
            // set date picker for current date 
            // add pickerListener listner to date picker
            final Calendar calendar = Calendar.getInstance();
			  year = calendar.get(Calendar.YEAR);
			  month = calendar.get(Calendar.MONTH);
			  day = calendar.get(Calendar.DAY_OF_MONTH);
            
            DatePickerDialog d= new DatePickerDialog(this, pickerListener, year, month, day);
            
            return d;
            
        }
        return null;
	}
	 
	/**
	 * Converts the picker's 0-based month to 1-based and zero-pads month and day; for example
	 * month index 2 and day 5 become "03" and "05", giving year-03-05 in the field and in
	 * strFechaNacimiento.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
			
			// when dialog box is closed, below method will be called.
			@Override
    	    public void onDateSet(DatePicker view, int selectedYear,
    	            int selectedMonth, int selectedDay) {
    	       
				selectedMonth = selectedMonth+1;
				
    	       if(selectedMonth < 10){
    	    	   Log.d("MONTH", ""+selectedMonth);
    	    	   Month = "0" + selectedMonth;
    	    	   if(selectedDay < 10){
	    	    	   Day = "0" + selectedDay;
	    	       }else{
	    	    	   Day = ""+ selectedDay;
	    	       }
				}else{
					Month = "" + selectedMonth;
					if(selectedDay < 10){
						Day = "0" + selectedDay;
					}else{
						Day = ""+ selectedDay;
					}
				}
				
					
    	       Log.d("Fecha formato", ""+Day+"/"+Month+"/"+selectedYear);
    	       // The date field has no text watcher, so setting it does not re-run the button
    	       // check; that happens on the next checkbox or confirmation-field change.
    	       txtFechaNacimiento.setText(new StringBuilder().append(selectedYear).append("-").append(Month).append("-").append(Day).toString());
    	       strFechaNacimiento = new StringBuilder().append(selectedYear).append("-").append(Month).append("-").append(Day).toString();
			}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back always goes to LoginActivity and closes this screen instead of popping the stack.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent intent = new Intent(RegistroActivity.this, LoginActivity.class);
	    	startActivity(intent);
	        finish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    //home
	    if (id == android.R.id.home) {
	    	Intent intent = new Intent(RegistroActivity.this, LoginActivity.class);
			startActivity(intent);
	    	finish();
	        return true;
	    }

	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Opens the terms page inside Webview_Activity, passing the address in the "url" extra.
	 */
	public void showBrowser(){
		String url = "http://203.0.113.10/privacy/";
		Intent i = new Intent(getApplicationContext(),Webview_Activity.class);
		i.putExtra("url",url);
		startActivity(i);
	}
	
	/**
	 * Fetches countries off the main thread. In this service an error value of 3 marks success,
	 * which swaps in the id and name vectors and fills the spinner. Any other value only logs,
	 * leaving the spinner unfilled. The progress dialog is dismissed in both cases.
	 */
	public class GetPaisTask extends AsyncTask<Void, Void, Void> {
		
		int error;

		@Override
		protected void onPreExecute() {
			cargar = new ProgressDialog(RegistroActivity.this);
			cargar.setMessage("Cargando");
			cargar.setCancelable(false);
			cargar.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			getpais = new SP25_GetPais();
			getpais.getPais(RegistroActivity.this);
			error = getpais.error;
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			if(error==3){
				idpaises = getpais.idpais;
				paises = getpais.nombre;
				addItemsOnSpinner2(paises);
				addListenerOnSpinnerItemSelection();
			}else{
				Log.e("GetPaisTask","Error obteniendo DATA");
			}
			cargar.dismiss();
		}
	}
	
	/**
	 * Holds a copy of the form values taken at click time, so later edits do not change what is
	 * sent.
	 */
	public class RegistroUsuarioTask extends AsyncTask<Void, Void, Void> {
		
		int error;
		String nombre;
		String fechanacimiento;
		String correo;
		String contrasena;
		String idpais;
		String tokenpush;
		String pais;
		
		/**
		 * Stored as the menu value of the new local user row.
		 */
		Long menu = Long.valueOf(0);
		String usuario;
		int variable = 0;

		public RegistroUsuarioTask(String nombre, String fechanacimiento, String correo, String idpais,String pais, String contrasena, String tokenpush) {
			this.nombre = nombre;
			this.fechanacimiento = fechanacimiento;
			this.correo = correo;
			this.contrasena = contrasena;
			this.idpais = idpais;
			this.pais = pais;
			this.contrasena = contrasena;
			this.tokenpush = tokenpush;
		}

		@Override
		protected void onPreExecute() {
			cargar = new ProgressDialog(RegistroActivity.this);
			cargar.setMessage(getResources().getString(R.string.cargando));
			cargar.setCancelable(false);
			cargar.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The service is given this hash, not the plain password.
				kryp = SHA1(contrasena); /* Hash SHA1 de la contraseña */
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
			registeruser = new SP01_PostRegistroUsuario(nombre,fechanacimiento,correo,kryp,idpais,tokenpush);
			registeruser.PostSolicitud(RegistroActivity.this);
			error = registeruser.result;
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			/*Resultado de la peticion */
			
			if(error==0){
				cargar.dismiss();
				 				
				// Uses the id and token returned by the server; once this row exists, the count
				// check in onCreate skips this screen on later launches.
				BDUsuario miembro = new BDUsuario(registeruser.idusuario, nombre, fechanacimiento, correo, idpais, registeruser.token, menu, pais, "0");
				usuarioDao.insert(miembro);
				
				Intent n = new Intent(RegistroActivity.this,MainActivity.class);
				n.putExtra("ban", 1);
				startActivity(n);
				finish(); 
			}else if(error==1){
				cargar.dismiss();
				Toast.makeText(RegistroActivity.this, getResources().getString(R.string.correoyaregi), Toast.LENGTH_SHORT).show();
			}else if(error==2){
				cargar.dismiss();
				Toast.makeText(RegistroActivity.this, getResources().getString(R.string.intemastarde), Toast.LENGTH_SHORT).show();
			}else if(error==3){
				cargar.dismiss();
				Intent i = new Intent(RegistroActivity.this, LoginActivity.class);
				i.putExtra("variableAtras", 0);
				startActivity(i);
			}
		}
	}
	
	/* Hash SHA1 en hexadecimal */
	private static String convertToHex(byte[] data) { 
	       // Writes each byte as two lowercase hex digits, high nibble first; the do-while runs
	       // exactly twice per byte, so 20 digest bytes give 40 characters.
	       StringBuilder buf = new StringBuilder();
	       for (byte b : data) { 
	           // The mask keeps 4 bits even for negative bytes, so 0xA0 (stored as -96) yields 0xA
	           // and then 0x0, giving "a0".
	           int halfbyte = (b >>> 4) & 0x0F;
	           int two_halfs = 0;
	           do { 
	               buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
	               halfbyte = b & 0x0F;
	           } while (two_halfs++ < 1);
	       } 
	       return buf.toString();
	    } 
	
	/**
	 * Encodes the text as ISO-8859-1 before digesting, so characters outside that charset become
	 * the encoder's replacement byte and are hashed as such.
	 */
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
	    MessageDigest md;
	    md = MessageDigest.getInstance("SHA-1");
	    md.update(text.getBytes("iso-8859-1"));
	    byte[] sha1hash = md.digest();
	    // Logs the array object's default string, not the digest bytes.
	    Log.i("data---", ""+sha1hash);
	    return convertToHex(sha1hash);
	   
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// Paired with onStop so the analytics tracker sees when this screen is visible.
		GoogleAnalytics.getInstance(RegistroActivity.this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		GoogleAnalytics.getInstance(RegistroActivity.this).reportActivityStop(this);
	}
}
