/*
 * Signs a user in against the login web service and keeps the result in the local greenDAO
 * database. onCreate opens the database and seeds one showcase row; when a user row is already
 * stored, it goes straight to MainActivity. Otherwise the Enter key and the sign-in button both
 * lead to Login. Login validates the fields on the UI thread and starts LoginTask. LoginTask
 * hashes the password, calls SP02_GetLoginUsuario off the UI thread and, on success, stores the
 * returned user and opens MainActivity. The activity fields getlogin and loading are shared
 * between the task's phases.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDShowcase;
import com.mivador.superrepuestos.model.BDShowcaseDao;
import com.mivador.superrepuestos.model.BDUsuario;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP02_GetLoginUsuario;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginActivity extends ActionBarActivity {

	TextView txtUsuario, txtPassword, contrasenaolvidada;
	Button btnIngresar, btnRegistrar;
	SP02_GetLoginUsuario getlogin;
	String user, psw;
	private String regId;
	conect conect=new conect();
	private ProgressDialog loading;
	long showcaseValue1 = 0l;
	long showcaseValue2 = 0l;
	long showcaseValue3 = 0l;
	long showcaseValue4 = 0l;
	long showcaseValue5 = 0l;
	long showcaseValue6 = 0l;
	long showcaseValue7 = 0l;
	
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private BDUsuarioDao usuarioDao;
	private BDShowcaseDao showdao;
	private SQLiteDatabase db;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		//Obtenemos valores push
		regId=GCMRegistrar.getRegistrationId(this);
		
		txtUsuario = (TextView) findViewById(R.id.txtUsuario);
		txtPassword = (TextView) findViewById(R.id.txtPassword);
		
		// Contraseña olvidada
		contrasenaolvidada = (TextView) findViewById(R.id.contrasenaolvidada);
		
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		usuarioDao = daoSession.getUsuarioDao();
		
		showdao = daoSession.getShowcaseDao();
		// Seeds the showcase table only when it is empty, so later starts keep whatever values the
		// stored row holds by then; the row is built from the seven zero fields declared above.
		if (showdao.count()==0) {
			BDShowcase sh=new BDShowcase(showcaseValue1, showcaseValue2, showcaseValue3, showcaseValue4, showcaseValue5, showcaseValue6, showcaseValue7);
			showdao.insert(sh);
		}
		
		// A stored user row means a session exists, so MainActivity opens with ban 0, versus ban 1
		// after a fresh login in LoginTask. finish() does not end onCreate, so the listeners below
		// are still set on the closing activity.
		if((usuarioDao.count() != 0)){
    	   	Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
    	   	mainIntent.putExtra("ban", 0);
            startActivity(mainIntent);
            finish();
        }
		
		// Escuchamos la tecla enter
		
			txtPassword.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// If the event is a key-down event on the "enter" button
					if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER: {
							Login(LoginActivity.this);
							return true;
						}

						default:
							break;
						}
					}
					// Any other key, and the key-up of Enter, goes to the default handling, so
					// typing in the field keeps working.
					return false;
				}
			});
		

		// contraseña olvidada
		contrasenaolvidada.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contrasenaolvidada(v);
			}
		});

		// Register button click event
		btnRegistrar = (Button) findViewById(R.id.btnRegistrar);
		btnRegistrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent a = new Intent(LoginActivity.this,RegistroActivity.class);
				startActivity(a);
				// finish() drops the login screen from the back stack while registration is shown.
				LoginActivity.this.finish();
			}
		});

		btnIngresar = (Button) findViewById(R.id.btnIngresar);
		btnIngresar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Login(LoginActivity.this);
			}
		});
		
		MyApplication application = (MyApplication) getApplication();
		application.getTracker(MyApplication.TrackerName.APP_TRACKER);
	}
		
	public void Login(Context contex){
		
		// The push registration id is read again on every attempt rather than reused from
		// onCreate. It is only logged and forwarded, never checked for being empty.
		regId=GCMRegistrar.getRegistrationId(contex);
		
		if (!conect.verificaConexion(contex)) {
			Toast.makeText(contex, getResources().getString(R.string.nohayinter), Toast.LENGTH_LONG).show();
		}else {
			
		user = txtUsuario.getText().toString();
		psw = txtPassword.getText().toString();
		
				if(user.equals("")){
					Toast.makeText(contex, getResources().getString(R.string.ingreusurio), Toast.LENGTH_SHORT).show();
				} else if (!user.trim().matches("[a-zA-Z0-9._-]+@[a-z._-]+\\.+[a-z]+")) {
					Toast.makeText(contex, getResources().getString(R.string.correoinva), Toast.LENGTH_SHORT).show();
				} else if(psw.equals("")){
					Toast.makeText(contex, getResources().getString(R.string.ingrecontra), Toast.LENGTH_SHORT).show();
				} else if (psw.length() < 4) {
					Toast.makeText(contex,getResources().getString(R.string.lapassdebe), Toast.LENGTH_SHORT).show();
				}else{
					Log.i("push", regId);
					// The untrimmed values read above are what the task sends.
					new LoginTask(user,psw,regId).execute();
				}
		}
	}
	
	/**
	 * One sign-in round trip: a modal progress dialog in onPreExecute, hashing and the web call in
	 * doInBackground, and handling of the service's error code in onPostExecute.
	 */
	public class LoginTask extends AsyncTask<Void, Void, Void>{
		
		String user,psw,tokenpush,kryp;
		int error;
		/**
		 * Initial value of the menu column for a newly stored user.
		 */
		Long menu=(long) 0;
		
		public LoginTask(String user, String psw, String tokenpush) {
			this.user = user;
			this.psw = psw;
			this.tokenpush = tokenpush;
		}
		
		@Override
		protected void onPreExecute() {
			try {
				loading=new ProgressDialog(LoginActivity.this);
				loading.setMessage("Cargando");
				loading.setCancelable(false);
				loading.show();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If hashing throws, kryp stays null and the request is still made with it.
				kryp = SHA1(psw); 
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			getlogin = new SP02_GetLoginUsuario(LoginActivity.this);
			getlogin.getLoginUsuario(user,kryp,tokenpush);
			// Only the numeric code is copied; onPostExecute reads the user fields directly from
			// the getlogin activity field.
			error=getlogin.error;
			return null;
		}
		
		@Override
        protected void onPostExecute(Void result) {
			// Code 3 is success. Codes 2, 5 and 6 each have their own message, and every other
			// code falls through to the connection message.
			if (error==2) {
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.probemaseje), Toast.LENGTH_SHORT).show();
			}else if(error==3){
				//Correcto	
				BDUsuario miembro=new BDUsuario(getlogin.idusuarioapp.get(0),getlogin.nombre.get(0),getlogin.fechanacimiento.get(0),getlogin.correo.get(0),getlogin.idpais.get(0),getlogin.token.get(0),menu,getlogin.pais.get(0),"0");
				usuarioDao.insert(miembro);
				
				Intent n = new Intent(getApplicationContext(), MainActivity.class);
				n.putExtra("ban",1);
				startActivity(n);
				finish();
				
			}else if(error==5){
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.datoinvalidos), Toast.LENGTH_SHORT).show();
			}else if(error==6){
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.sindatos), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.conecinva), Toast.LENGTH_LONG).show();
			}
			// Runs for every outcome; on success it runs after startActivity and finish have
			// already been called.
			loading.dismiss();	
		}
	}
	
	/**
	 * Renders each byte as two lower-case hex digits, high nibble first; the do-while body runs
	 * twice because two_halfs is tested at 0 and then 1. The & 0x0F mask drops the sign bits that
	 * widening a negative byte adds. For example, byte 0xA3 widens to 0xFFFFFFA3; >>> 4 and the
	 * mask give 10, written 'a', then the low nibble 3 gives '3', so the result is "a3". A 20-byte
	 * SHA-1 digest yields 40 characters.
	 */
	private static String convertToHex(byte[] data) { 
        StringBuilder buf = new StringBuilder(); 
        for (byte b : data) { 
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
	 * Hashes the ISO-8859-1 bytes of the text, one byte per character; characters outside that
	 * charset are replaced before hashing. Returns the lower-case hex form built by convertToHex.
	 */
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException { 
        MessageDigest md = MessageDigest.getInstance("SHA-1"); 
        md.update(text.getBytes("iso-8859-1")); 
        byte[] sha1hash = md.digest(); 
        return convertToHex(sha1hash); 
    } 
	

	// contrasena olvidada
	public void contrasenaolvidada(View v) {
        Intent i = new Intent(this,RecuperarContrasena1.class);
        startActivity(i);
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics sees the span while this screen
		// is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
