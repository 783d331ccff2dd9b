/*
 * Second recovery step. It reads the correo extra from the first step, takes the PIN the user
 * typed, and has SP23_GetVerificacionCorreoPin check the pair in the background. When the
 * service's error field is 3, the last entry of its idusuarioapp list is passed on to
 * RecuperarContrasena3 together with the email and PIN. Any other value shows the piningre toast.
 * The back button starts step one again instead of only finishing.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.ws.SP23_GetVerificacionCorreoPin;

import java.util.Calendar;

public class RecuperarContrasena2 extends ActionBarActivity{
	
	String correo;
	EditText txtF,txtPin;
	Button next_button, prev_button;
	int kilometraje;
	
	Calendar c;
	public ProgressDialog loading;
	SP23_GetVerificacionCorreoPin getverificarpin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actividad_recuperarcontrasena2);
		
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		Intent i = getIntent();
		// The Intent must carry the correo extra, or getExtras returns null here and this line
		// throws.
		correo = i.getExtras().getString("correo");
	
		txtPin = (EditText) findViewById(R.id.txtPin);
		
		next_button = (Button) findViewById(R.id.next_button);
		next_button.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// The PIN is sent exactly as typed with no local check, so an empty field still
				// reaches the server.
				new GetDataTask(correo,txtPin.getText().toString()).execute();
				overridePendingTransition(R.anim.in_left, R.anim.out_left);
				
			}
		});

		prev_button = (Button) findViewById(R.id.prev_button);
		prev_button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RecuperarContrasena2.this,RecuperarContrasena1.class);
				startActivity(i);
				overridePendingTransition(R.anim.in_right, R.anim.out_right);
				finish();
			}
		});
		
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		
		int resultado,modo;
		String correo,pin, idusuarioapp;
		
		public GetDataTask(String correo, String pin) {
			
			this.correo = correo;
			this.pin = pin;
			}

		@Override
		protected void onPreExecute() {

			// modo is never assigned, so it stays 0 and the progress dialog is always shown.
			if(modo != 1){
			try {
				
					loading = new ProgressDialog(RecuperarContrasena2.this);
					loading.setMessage(getResources().getString(R.string.cargando));
	
					loading.setCancelable(false);
					loading.show();
					}
																
					catch (Exception e) {
						e.printStackTrace();
					
					}	
			}
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {		
			
			getverificarpin = new SP23_GetVerificacionCorreoPin();
			
			getverificarpin.getVerificacionCorreoPin(correo, pin, RecuperarContrasena2.this);
			// Unlike the other steps, this step takes the outcome from the service's error field,
			// not from a result field.
			resultado = getverificarpin.error;
						
			return null;
			
		}
		
		@Override
		protected void onPostExecute(Void result) {	
		
			if (resultado == 3) {
					
				// Only the last element survives the loop; for a list [a, b] the value is b. An
				// empty list leaves idusuarioapp null, and null is then put in the extra.
				for (int j = 0; j < getverificarpin.idusuarioapp.size(); j++) {
					idusuarioapp = getverificarpin.idusuarioapp.get(j);
		
				}
				
				Intent i = new Intent(RecuperarContrasena2.this,RecuperarContrasena3.class);
				i.putExtra("correo", correo);
				i.putExtra("pin", pin);
				i.putExtra("idusuarioapp", idusuarioapp);
				startActivity(i);
				overridePendingTransition(R.anim.in_left, R.anim.out_left);
				finish();
					
			} else {
				Toast.makeText(RecuperarContrasena2.this, getResources().getString(R.string.piningre),
						Toast.LENGTH_LONG).show();
			}

			// Runs for both outcomes, after finish() in the success case.
			loading.dismiss();
		}

	}
	

}
