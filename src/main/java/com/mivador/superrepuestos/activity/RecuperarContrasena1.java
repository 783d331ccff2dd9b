/*
 * First step of password recovery. It takes an email address, checks its format and asks the
 * server, through SP22_PutModificarPING, to start recovery for that address. On result 0 it opens
 * RecuperarContrasena2 with the email as the correo extra and finishes. Result 9 and all other
 * codes show different error toasts and keep the user on this screen.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDPiezaVehDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP22_PutModificarPING;

import java.util.ArrayList;
import java.util.List;

public class RecuperarContrasena1 extends ActionBarActivity {

	Spinner pspinner;
	Cursor cursor, cursorU;
	private BDPiezaVehDao piezasDao;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	String strcorreo, idusuario, token;
	Button next_button, prev_button;
	public ProgressDialog loading;
	EditText txtCorreo;
	protected int pos;
	SP22_PutModificarPING postping;

	private BDUsuarioDao usuarioDao;

	List<String> listId = new ArrayList<String>();
	List<String> listName = new ArrayList<String>();
	List<String> listKilo = new ArrayList<String>();
	List<String> listTiem = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actividad_recuperarcontrasena1);

		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		txtCorreo = (EditText) findViewById(R.id.txtCorreo);

		// Buttons
		next_button = (Button) findViewById(R.id.next_button);
		next_button.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				strcorreo = txtCorreo.getText().toString();
				
				if (strcorreo.trim().matches("[a-zA-Z0-9._-]+@[a-z._-]+\\.+[a-z]+")) {
					new GetDataTask(strcorreo).execute();
					// This transition is applied as soon as the task is queued, before
					// onPostExecute starts the next screen and sets the transition again.
					overridePendingTransition(R.anim.in_left, R.anim.out_left);
				} else {
					Toast.makeText(RecuperarContrasena1.this, 	getResources().getString(R.string.correoinva), Toast.LENGTH_SHORT)
							.show();
				}
				
				
				
				
			}
		});

		prev_button = (Button) findViewById(R.id.prev_button);
		prev_button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes this step and returns to whatever screen is below it.
				finish();
			}
		});

	}

/**
 * Sends the recovery request in the background. The progress dialog is opened in onPreExecute and
 * closed in onPostExecute, whichever result comes back.
 */
private class GetDataTask extends AsyncTask<Void, Void, Void> {
		
		int resultado,modo;
		String correo;
		
		public GetDataTask(String correo) {
			
			this.correo = correo;
			
		}

		@Override
		protected void onPreExecute() {

			// modo is never assigned, so it stays 0 and the dialog is always shown.
			if(modo != 1){
			try {
				
					loading = new ProgressDialog(RecuperarContrasena1.this);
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
			
			postping = new SP22_PutModificarPING(correo,RecuperarContrasena1.this);
			postping.PostSolicitud();
			resultado = postping.result;
			
						
			return null;
			
		}
		
		@Override
		protected void onPostExecute(Void result) {	
		
			// 0 moves on to PIN entry, 9 gets the conecinva message, and every other code gets the
			// estnoregis message.
			if (resultado == 0) {
					
				Intent intent = new Intent(RecuperarContrasena1.this,RecuperarContrasena2.class);
				intent.putExtra("correo", correo);
				startActivity(intent);
				overridePendingTransition(R.anim.in_left, R.anim.out_left);	
				finish();
				
			} else if(resultado == 9){
				Toast.makeText(RecuperarContrasena1.this, getResources().getString(R.string.conecinva),
			Toast.LENGTH_LONG).show();				
			} else {
				Toast.makeText(RecuperarContrasena1.this,
						getResources().getString(R.string.estnoregis), Toast.LENGTH_LONG).show();
			}

			// loading is the activity field set in onPreExecute.
			loading.dismiss();
		}

}

}
