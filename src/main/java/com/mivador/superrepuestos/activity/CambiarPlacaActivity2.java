/*
 * Shows a vehicle's details read-only: each value from the intent extras is prefixed with a label
 * from string resources, and the plate is shown only when the "value" extra is non-zero. Its inner
 * CambiarPlacaTaks has the same progress-dialog and result-code handling as the task in
 * CambiarPlacaActivity. It shares the activity field cargar between its pre- and post-execute
 * steps.
 */
package com.mivador.superrepuestos.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.ws.SP32_POSTModificarPlaca;

public class CambiarPlacaActivity2 extends ActionBarActivity{
	TextView autoCompleteTextViewMarca, autoCompleteTextViewModelo;
	TextView autoCompleteTextViewAnio, autoCompleteTextViewMotor;
	String token, iduser, placa, idvehiculo;
	String nombre, anio, marca, modelo, motor, uso, transmision;
	public ProgressDialog cargar;
	TextView autoCompleteTextViewUsoVehiculo,autoCompleteTextViewTransmision;
	TextView txtNombreVehiculo;
	TextView Editplaca;
	Button btnModificar;
	/**
	 * Read from the "value" extra: 0, which is also what a missing extra reads as, hides the plate
	 * view; any other number shows it.
	 */
	int value;
	View viewplaca;
	SP32_POSTModificarPlaca cambiar;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle_vehiculo);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.detallev));
		Intent intent = getIntent();
		// The launching intent must carry extras or these calls throw; each missing string key
		// reads as null.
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
    	
		txtNombreVehiculo = (TextView) findViewById(R.id.txtNombreVehiculo);
		autoCompleteTextViewAnio = (TextView) findViewById(R.id.autoCompleteTextViewAnio);
		autoCompleteTextViewMarca = (TextView) findViewById(R.id.autoCompleteTextViewMarca);
		autoCompleteTextViewModelo = (TextView) findViewById(R.id.autoCompleteTextViewModelo);
		autoCompleteTextViewMotor = (TextView) findViewById(R.id.autoCompleteTextViewMotor);
		autoCompleteTextViewUsoVehiculo = (TextView) findViewById(R.id.autoCompleteTextViewUsoVehiculo);
		autoCompleteTextViewTransmision = (TextView) findViewById(R.id.autoCompleteTextViewTransmision);
		
		Editplaca = (TextView) findViewById(R.id.placa);
		
		if(value == 0){
			Editplaca.setVisibility(View.INVISIBLE);
		}
		
		txtNombreVehiculo.setText(nombre);
		// Each line is label, space, value. A missing extra is concatenated as the text "null", so
		// the year line would read as the label followed by "null".
		autoCompleteTextViewAnio.setText(getResources().getString(R.string.anios)+" "+anio);
		autoCompleteTextViewMarca.setText(getResources().getString(R.string.marcas)+" "+marca);
		autoCompleteTextViewModelo.setText(getResources().getString(R.string.modelos)+" "+modelo);
		autoCompleteTextViewMotor.setText(getResources().getString(R.string.motors)+" "+motor);
		autoCompleteTextViewUsoVehiculo.setText(getResources().getString(R.string.rendimientos)+" "+uso);
		autoCompleteTextViewTransmision.setText(getResources().getString(R.string.transmisions)+" "+transmision);
			
			// In the non-zero case the "placa" extra must be present, because equals is called on
			// it. An empty plate shows the view without text, and a non-empty one is written into
			// it.
			if(value == 0){
				Editplaca.setVisibility(View.INVISIBLE);
	    	}else{
	    		
	    		if(placa.equals("")){
	    			Editplaca.setVisibility(View.VISIBLE);
	    		}else{
	    			Editplaca.setVisibility(View.VISIBLE);
	    			Editplaca.setText(placa);
	    			}
			}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			// The up arrow in the action bar only closes this screen, returning to whatever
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
	
	
	
	/**
	 * Holds the token, user id, plate and vehicle id it was built with. It shows the shared
	 * progress dialog before running and picks a message from the error code afterwards.
	 */
	public class CambiarPlacaTaks extends AsyncTask<Void, Void, Void> {
		String token, idusuario, placa, idvehiculo;
		int error;

		public CambiarPlacaTaks(String token, String idusuario, String placa,
				String idvehiculo) {
			this.token = token;
			this.idusuario = idusuario; 
			this.placa = placa;
			this.idvehiculo = idvehiculo;
		}

		@Override
		protected void onPreExecute() {
			// A failure while showing the dialog is only printed; cargar may then be unshown when
			// a result branch dismisses it.
			try {
				cargar = new ProgressDialog(CambiarPlacaActivity2.this);
				cargar.setMessage(getResources().getString(R.string.cargando));
				cargar.setCancelable(false);
				cargar.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// error is read as it stands after doInBackground. The int starts at 0, which, like
			// any code other than 2 or 3, takes the final nosepuede branch.
			if (error == 2) {
				Toast.makeText(CambiarPlacaActivity2.this,
						"Problemas al ejecutar el pedido",
						Toast.LENGTH_LONG).show();
				cargar.dismiss();
			} else if (error == 3) {
				// The progress dialog is dismissed before the plate dialog is built, so the two
				// never show at once.
				cargar.dismiss();
				AlertDialog.Builder dialogo1 = new AlertDialog.Builder(CambiarPlacaActivity2.this);
	            dialogo1.setMessage(getResources().getString(R.string.numeroplaca));
	            // Only this button finishes the activity; leaving the dialog another way keeps the
	            // screen open.
	            dialogo1.setPositiveButton(getResources().getString(R.string.btndialog), new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialogo1, int id) {
	                	CambiarPlacaActivity2.this.finish();
	                    
	                }
	            });
	            dialogo1.show();
			}
			else {
				
				Toast.makeText(CambiarPlacaActivity2.this,
						getResources().getString(R.string.nosepuede), Toast.LENGTH_LONG)
						.show();
			    cargar.dismiss();
			}
		}
    }
}
