/*
 * Shows a vehicle's details, passed in through intent extras, and lets the user send a new plate
 * number to the server. onCreate copies the extras into fields and fills the views. Depending on
 * the "value" extra, it either hides the plate editor and its button or shows the editor filled
 * with the current plate. Pressing the button starts CambiarPlacaTaks only when the typed plate
 * differs from the original. That task shows the shared ProgressDialog cargar, posts through
 * SP32_POSTModificarPlaca on a worker thread, and turns the result code into a toast or into a
 * dialog that closes the activity. Typing into the transmission field starts GetTransmisionTask,
 * which loads transmission names and attaches them to that field as suggestions.
 */
package com.mivador.superrepuestos.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.ws.SP05_GetAnios;
import com.mivador.superrepuestos.ws.SP06_GetMarcas;
import com.mivador.superrepuestos.ws.SP07_GetModelos;
import com.mivador.superrepuestos.ws.SP08_GetTransmision;
import com.mivador.superrepuestos.ws.SP09_GetCombustible;
import com.mivador.superrepuestos.ws.SP10_GetMotores;
import com.mivador.superrepuestos.ws.SP11_GetUsoVehiculo;
import com.mivador.superrepuestos.ws.SP12_PostRegistroVehiculo;
import com.mivador.superrepuestos.ws.SP32_POSTModificarPlaca;

import java.util.Vector;

public class CambiarPlacaActivity extends ActionBarActivity{
	EditText autoCompleteTextViewMarca, autoCompleteTextViewModelo;
	EditText autoCompleteTextViewAnio, autoCompleteTextViewMotor;
	EditText autoCompleteTextViewTransmision, autoCompleteTextViewUsoVehiculo;
	String token, iduser, placa, idvehiculo;
	String nombre, anio, marca, modelo, motor, uso, transmision;
	/**
	 * Shared by both halves of CambiarPlacaTaks: onPreExecute creates and shows it, and each of
	 * the three result branches in onPostExecute dismisses it.
	 */
	public ProgressDialog cargar;
	AutoCompleteTextView autoCompleteTextViewMotor2,autoCompleteTextViewCombustible;
	SP05_GetAnios get;
	SP06_GetMarcas getmarcas;
	SP07_GetModelos getmodelos;
	SP08_GetTransmision gettrans;
	SP09_GetCombustible getcombustible;
	SP10_GetMotores getmotores;
	SP11_GetUsoVehiculo getusovehiculo;
	SP12_PostRegistroVehiculo postvehiculo;
	SP32_POSTModificarPlaca cambiar;
	TextView txtNombreVehiculo;
	EditText Editplaca;
	Button btnModificar;
	/**
	 * Read from the "value" extra. 0 makes the screen read-only by hiding the plate editor and the
	 * modify button, and any other number lets the plate be edited. A missing extra reads as 0.
	 */
	int value;
	View viewplaca;
	
	public Vector<String> YEAR;
	public Vector<String> COMBUSTIBLE;
	public Vector<String> MOTORES;  	
	public Vector<String> USOVEHICULO = new Vector<String>();
	public Vector<String> NOMBREMODELO;
	public Vector<String> NOMBRE;
	public Vector<String> NOMBRETRANSMISION;
	public Vector<Long> IDYEAR;
	public Vector<Long> IDMARCA;
	public Vector<Long> IDMODELO;
	public Vector<Long> IDCOMBUSTIBLE;
	public Vector<Long> IDMOTORES;
	public Vector<Long> IDUSOVEHICULO;
	public Vector<Long> KMESTIMADO = new Vector<Long>();
	/**
	 * Set from a worker thread by GetTransmisionTask.doInBackground to the id and name lists of
	 * the SP08_GetTransmision response.
	 */
	public Vector<Long> IDTRANSMISION;
	
	Long stridmodelo;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cambiarplaca);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
		Intent intent = getIntent();
		// The launching intent must carry extras, or getExtras() returns null and these calls
		// throw. Each string key absent from the bundle reads as null.
		nombre = intent.getExtras().getString(("nombre"));
    	anio = intent.getExtras().getString(("anio"));
    	marca = intent.getExtras().getString(("marca"));
    	modelo = intent.getExtras().getString(("modelo"));
    	motor = intent.getExtras().getString(("motor"));
    	uso = intent.getExtras().getString(("uso"));
    	transmision = intent.getExtras().getString(("transmision"));
    	placa = intent.getExtras().getString(("placa"));
    	token = intent.getExtras().getString(("token"));
    	iduser = intent.getExtras().getString(("iduser"));
    	idvehiculo = intent.getExtras().getString(("idvehiculo"));
    	value = intent.getExtras().getInt("value");
    	
    	((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		
		autoCompleteTextViewCombustible = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewCombustible);
		autoCompleteTextViewMotor2 = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewMotor);
		txtNombreVehiculo = (TextView) findViewById(R.id.txtNombreVehiculo);
		autoCompleteTextViewAnio = (EditText) findViewById(R.id.autoCompleteTextViewAnio);
		autoCompleteTextViewMarca = (EditText) findViewById(R.id.autoCompleteTextViewMarca);
		autoCompleteTextViewModelo = (EditText) findViewById(R.id.autoCompleteTextViewModelo);
		autoCompleteTextViewTransmision = (EditText) findViewById(R.id.autoCompleteTextViewTransmision);
		
		Editplaca = (EditText) findViewById(R.id.placa);
		btnModificar = (Button) findViewById(R.id.btnModificar);
		viewplaca = findViewById(R.id.viewplaca);
		
		// Read-only mode: with the key listener removed, the keyboard cannot edit the plate, and
		// the editor and its divider view are hidden but still take up layout space.
		if(value == 0){
			btnModificar.setVisibility(View.GONE);
			Editplaca.setKeyListener(null);
			Editplaca.setVisibility(View.INVISIBLE);
			viewplaca.setVisibility(View.INVISIBLE);
		}
		
		txtNombreVehiculo.setText(nombre);
		autoCompleteTextViewAnio.setText(anio);
		autoCompleteTextViewMarca.setText(marca);
		autoCompleteTextViewModelo.setText(modelo);
		// The fuel view shows the "uso" extra, and its text is what the button later sends as the
		// last task argument.
		autoCompleteTextViewCombustible.setText(uso);
		autoCompleteTextViewMotor2.setText(motor);
		autoCompleteTextViewTransmision.setText(transmision);
		
		// In edit mode the "placa" extra must be present, because equals is called on it; an empty
		// plate leaves the editor blank.
		if(value != 0){
    		if(placa.equals("")){
    			Editplaca.setVisibility(View.VISIBLE);
    		}else{
    			Editplaca.setVisibility(View.VISIBLE);
    			Editplaca.setText(placa);
    			}
		}
		
		
		autoCompleteTextViewTransmision.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// Runs on every text change once the text has at least two characters, so each
				// keystroke after the first starts a new GetTransmisionTask. Empty or
				// one-character text loads nothing.
				if (text.length() > 1) {
					GetTransmisionTask transmision = new GetTransmisionTask(stridmodelo, token, iduser);
					transmision.execute();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		btnModificar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All values come straight from the views. A plate kept as "ABC123" when the extra
				// was "ABC123" sends nothing and shows no message. If the extra was null, equals
				// is false, so any text, even empty, is sent.
				String placas = Editplaca.getText().toString();
			     String marcas = autoCompleteTextViewMarca.getText().toString();
			     String modelos = autoCompleteTextViewModelo.getText().toString();
			     String motors = autoCompleteTextViewMotor2.getText().toString();
			     String usovh = autoCompleteTextViewCombustible.getText().toString();
			     // only send the request when the plate actually changed
			     if(!placas.equals(placa)){
			    	 Log.i("Cambiarplaca", "Cambiarplaca");
			    	 // Arguments go to the constructor by position: the motor, brand, model and
			    	 // fuel texts fill its idmotor, iddetallemotorcomb, motor and idusovehiculo
			    	 // parameters in that order.
			    	 CambiarPlacaTaks taks = new CambiarPlacaTaks(token, iduser, placas, idvehiculo,motors,marcas,modelos,usovh);
			    	 taks.execute();
			     }
			}
		});
		
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			// The action bar's up arrow just closes this screen, returning to whatever activity
			// launched it.
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Start and stop reports are paired across onStart and onStop so analytics sees this
		// screen's visible span.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	/**
	 * Runs one plate-change request: it shows a blocking dialog on the main thread, posts on a
	 * worker thread, and reports the stored result code back on the main thread.
	 */
	public class CambiarPlacaTaks extends AsyncTask<Void, Void, Void> {
		String token, idusuario, placa, idvehiculo,idmotor,iddetallemotorcomb,motor,idusovehiculo;
		int error;
		String iddispositivo;

		public CambiarPlacaTaks(String token, String idusuario, String placa,
				String idvehiculo,String idmotor,
				String iddetallemotorcomb,String motor, String idusovehiculo) {
			this.token = token;
			this.idusuario = idusuario; 
			this.placa = placa;
			this.idvehiculo = idvehiculo;
			this.idmotor = idmotor;
			this.iddetallemotorcomb = iddetallemotorcomb;
			this.motor = motor;
			this.idusovehiculo = idusovehiculo;
		}

		@Override
		protected void onPreExecute() {
			try {
				// A failure while building or showing the dialog is only printed, so the request
				// still runs.
				cargar = new ProgressDialog(CambiarPlacaActivity.this);
				cargar.setMessage(getResources().getString(R.string.cargando));
				cargar.setCancelable(false);
				cargar.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The fifth constructor argument is always null; the plate, vehicle id and other
			// values come from this task's fields.
			cambiar = new SP32_POSTModificarPlaca(token, idusuario, idusovehiculo, iddetallemotorcomb, null, idvehiculo, placa, idmotor);
			// The post runs on the worker thread, and the code copied from result into error is
			// what onPostExecute branches on.
			cambiar.PostSolicitud(CambiarPlacaActivity.this);
			error = cambiar.result;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// Code 2 gives a generic failure toast, code 3 gives a dialog, and every other code,
			// including 0, gives the nosepuede toast. The progress dialog is dismissed in each
			// branch.
			if (error == 2) {
				Toast.makeText(CambiarPlacaActivity.this,
						"Problemas al ejecutar el pedido",
						Toast.LENGTH_LONG).show();
				cargar.dismiss();
			} else if (error == 3) {
				cargar.dismiss();
				AlertDialog.Builder dialogo1 = new AlertDialog.Builder(CambiarPlacaActivity.this);
	            dialogo1.setMessage(getResources().getString(R.string.numeroplaca));
	            // Only the positive button finishes the activity. An AlertDialog is cancelable by
	            // default, so dismissing it another way leaves this screen open.
	            dialogo1.setPositiveButton(getResources().getString(R.string.btndialog), new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialogo1, int id) {
	                	CambiarPlacaActivity.this.finish();
	                    
	                }
	            });
	            dialogo1.show();
			}
			else {
				
				Toast.makeText(CambiarPlacaActivity.this,
						getResources().getString(R.string.nosepuede), Toast.LENGTH_LONG)
						.show();
			    cargar.dismiss();
			}
		}
    }
	
	/**
	 * Loads the transmission list on a worker thread and, on success, makes it the suggestion list
	 * of the transmission field.
	 */
	private class GetTransmisionTask extends AsyncTask<Void, Void, Void> {
		Long idModelo;
		String token,iduser;
		int resultado;

		public GetTransmisionTask(Long idModelo, String token, String iduser) {
			this.idModelo = idModelo;
			this.token = token;
			this.iduser = iduser;
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			gettrans = new SP08_GetTransmision();
			this.resultado = gettrans.error;
			Log.d("GetTransmisionTask==>>gettrans.idtransmision.size()",String.valueOf(gettrans.idtransmision.size()));
			// Each pass assigns the same two list references, so afterwards they point at the
			// response lists; with an empty response they keep their earlier values. idtransmision
			// must be non-null, as its size is also logged.
			for(int i=0; i < gettrans.idtransmision.size();i++){
				IDTRANSMISION = gettrans.idtransmision;
				NOMBRETRANSMISION = gettrans.nombre;
			 }
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only result code 3 attaches suggestions; any other code leaves the field's adapter
			// as it was. The field is typed EditText, so the layout view must really be an
			// AutoCompleteTextView for the cast to succeed.
			if (resultado == 3) {
				ArrayAdapter transmi = new ArrayAdapter(CambiarPlacaActivity.this,android.R.layout.simple_list_item_1,gettrans.nombre);
				transmi.notifyDataSetChanged();
			    ((AutoCompleteTextView) autoCompleteTextViewTransmision).setAdapter(transmi);
			
			}
		}
	}
	
	
	
	
}
