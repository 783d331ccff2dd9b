/*
 * Last recovery step. The user types a new password twice. If both entries match and have at least
 * four characters, GetDataTask hashes the password with SHA-1 into lowercase hex. It then sends
 * the hash through SP24_PutModificacionPassword with the email, PIN and user id received from
 * RecuperarContrasena2. Result 0 opens LoginActivity with a success toast; any other value shows
 * nosepuedeconta and keeps the user here. The back button starts step two again and passes it only
 * the email.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.ws.SP24_PutModificacionPassword;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RecuperarContrasena3 extends ActionBarActivity{
	
	String strpassword,strconfirpassword,correo,pin,idusuarioapp;
	EditText txtPassword,txtConfirContrasena;
	Button next_button, prev_button;
	public ProgressDialog loading;
	SP24_PutModificacionPassword putpassword;
	int kilometraje;
	protected int mYear;
	protected int mMonth;
	protected int mDay;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actividad_recuperarcontrasena3);
		
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		Intent i = getIntent();
		// The extras must exist. A missing pin or idusuarioapp key gives null, and that null is
		// later sent in the request.
		correo = i.getExtras().getString("correo");	
		pin = i.getExtras().getString("pin");
		idusuarioapp = i.getExtras().getString("idusuarioapp");
		
		txtPassword = (EditText) findViewById(R.id.txtPassword);		
		txtConfirContrasena = (EditText) findViewById(R.id.txtConfirContrasena);
		
		next_button = (Button) findViewById(R.id.next_button);
		next_button.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				strpassword = txtPassword.getText().toString();
				strconfirpassword = txtConfirContrasena.getText().toString();
				
				// Equality is checked before length, so a mismatch message wins over a short
				// password. For example, abc and abd give the mismatch toast, while abc twice
				// gives the minimum-length toast.
				if(strpassword.equals(strconfirpassword)){
					if(strpassword.length() >= 4){
						new GetDataTask(correo,pin,idusuarioapp,strpassword).execute();
						overridePendingTransition(R.anim.in_left, R.anim.out_left);
					} else {
						Toast.makeText(RecuperarContrasena3.this, getResources().getString(R.string.lapassminimo), Toast.LENGTH_LONG)
						.show();
					}
					
				} else {
					Toast.makeText(RecuperarContrasena3.this, "Las contrase\u00f1as deben ser iguales", Toast.LENGTH_LONG)
					.show();
				}
				
				
			}
		});

		prev_button = (Button) findViewById(R.id.prev_button);
		prev_button.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RecuperarContrasena3.this,RecuperarContrasena2.class);
				i.putExtra("correo", correo);
				startActivity(i);
				overridePendingTransition(R.anim.in_right, R.anim.out_right);
				finish();
			}
		});
		
	}
	
	/**
	 * Turns each byte into two lowercase hex digits, high nibble first. For byte 0xAF (-81), (b
	 * >>> 4) & 0x0F is 10, giving 'a', and b & 0x0F is 15, giving 'f', so the output is af. A
	 * 20-byte SHA-1 digest therefore gives 40 characters.
	 */
	private static String convertToHex(byte[] data) { 
        StringBuilder buf = new StringBuilder();
        for (byte b : data) { 
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            // The loop body runs exactly twice: once with two_halfs at 0 and once at 1. It writes
            // the high nibble first, then the low nibble.
            do { 
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while(two_halfs++ < 1);
        } 
        return buf.toString();
    }       
         
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  { 
        MessageDigest md = MessageDigest.getInstance("SHA-1"); 
        // The password is turned into ISO-8859-1 bytes before hashing, so the digest depends on
        // that encoding.
        md.update(text.getBytes("iso-8859-1")); 
        byte[] sha1hash = md.digest(); 
        Log.i("data---",""+sha1hash);
        return convertToHex(sha1hash); 
        
        
    }
    
	
	/**
	 * Hashes the password and sends the change in the background, showing a progress dialog while
	 * the request runs.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		
		int resultado,modo;
		String correo,pin,idusuarioapp,kryp,password;
		
		public GetDataTask(String correo, String pin, String idusuarioapp,String password) {
			
			this.correo = correo;
			this.pin = pin;
			this.idusuarioapp = idusuarioapp;
			this.password = password;
			}

		@Override
		protected void onPreExecute() {

			// modo is never assigned, so it stays 0 and the progress dialog is always shown.
			if(modo != 1){
			try {
				
					loading = new ProgressDialog(RecuperarContrasena3.this);
					loading.setMessage("Cargando");
	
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
			
			
			
			try {
				// If hashing throws, the exception is only printed, kryp stays null, and the
				// request below is still sent with that null value.
				kryp = SHA1(password);
				
			} catch (NoSuchAlgorithmException e) {
				
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
			
				e.printStackTrace();
			}
			
			putpassword = new SP24_PutModificacionPassword(correo,pin,idusuarioapp,kryp);
			putpassword.PostSolicitud(RecuperarContrasena3.this);
			resultado = putpassword.result;
			
						
			return null;
			
		}
		
		@Override
		protected void onPostExecute(Void result) {	
		
			// 0 means the password was changed. The login screen is started and this screen
			// finishes before the dialog is dismissed.
			if (resultado == 0) {
					
				Intent intent = new Intent(RecuperarContrasena3.this,LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_left, R.anim.out_left);
				
				Toast.makeText(RecuperarContrasena3.this, getResources().getString(R.string.contrasati),
						Toast.LENGTH_LONG).show();
				
				finish();

				loading.dismiss();
			} else {
				Toast.makeText(RecuperarContrasena3.this,
						getResources().getString(R.string.nosepuedeconta), Toast.LENGTH_LONG).show();
				// The dialog is closed in this branch as well, leaving the user on this screen to
				// try again.
				loading.dismiss();
			}

			
		}

	}


}
