package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP22_PutModificarPING;
import com.mivador.superrepuestos.ws.SP24_PutModificacionPassword;

/**
 * Change of password from the profile (extras idusuario, token; the token is not needed). The
 * backend changes a password only with a PIN: SP22 e-mails one to the signed-in user's address,
 * then SP24 stores the new password (SHA-1 hex, as RecuperarContrasena3 sends it) for that PIN
 * and idusuario.
 */
public class CambiarContraseniaActivity extends ActionBarActivity {

	String idusuario, correo;
	TextView txtCorreoCambio;
	EditText txtPinCambio, txtNuevaContrasena, txtConfirNuevaContrasena;
	Button btnEnviarPin, btnGuardarContrasena;
	ProgressDialog loading;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	private BDUsuarioDao usuarioDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cambiar_contrasenia);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setTitle(R.string.cambiarcontra);

		Bundle extras = getIntent().getExtras();
		idusuario = extras.getString("idusuario");

		// Column 3 of the user row is the e-mail the PIN goes to.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		usuarioDao = daoSession.getUsuarioDao();
		Cursor cursor = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);
		if (cursor.moveToFirst()) {
			correo = cursor.getString(3);
		}
		cursor.close();

		txtCorreoCambio = (TextView) findViewById(R.id.txtCorreoCambio);
		txtPinCambio = (EditText) findViewById(R.id.txtPinCambio);
		txtNuevaContrasena = (EditText) findViewById(R.id.txtNuevaContrasena);
		txtConfirNuevaContrasena = (EditText) findViewById(R.id.txtConfirNuevaContrasena);
		btnEnviarPin = (Button) findViewById(R.id.btnEnviarPin);
		btnGuardarContrasena = (Button) findViewById(R.id.btnGuardarContrasena);

		txtCorreoCambio.setText(correo);

		btnEnviarPin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PinTask().execute();
			}
		});

		btnGuardarContrasena.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pin = txtPinCambio.getText().toString().trim();
				String password = txtNuevaContrasena.getText().toString();
				if (pin.equals("")) {
					Toast.makeText(CambiarContraseniaActivity.this, getResources().getString(R.string.piningre), Toast.LENGTH_LONG).show();
				} else if (!password.equals(txtConfirNuevaContrasena.getText().toString())) {
					Toast.makeText(CambiarContraseniaActivity.this, "Las contrase\u00f1as deben ser iguales", Toast.LENGTH_LONG).show();
				} else if (password.length() < 4) {
					Toast.makeText(CambiarContraseniaActivity.this, getResources().getString(R.string.lapassminimo), Toast.LENGTH_LONG).show();
				} else {
					new PasswordTask(pin, password).execute();
				}
			}
		});
	}

	private void mostrarCargando() {
		try {
			loading = new ProgressDialog(CambiarContraseniaActivity.this);
			loading.setMessage(getResources().getString(R.string.cargando));
			loading.setCancelable(false);
			loading.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class PinTask extends AsyncTask<Void, Void, Void> {
		int resultado;

		@Override
		protected void onPreExecute() {
			mostrarCargando();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			SP22_PutModificarPING postping = new SP22_PutModificarPING(correo, CambiarContraseniaActivity.this);
			postping.PostSolicitud();
			resultado = postping.result;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loading.dismiss();
			if (resultado == 0) {
				Toast.makeText(CambiarContraseniaActivity.this, getResources().getString(R.string.pinenviado), Toast.LENGTH_LONG).show();
			} else if (resultado == 9) {
				Toast.makeText(CambiarContraseniaActivity.this, getResources().getString(R.string.conecinva), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(CambiarContraseniaActivity.this, getResources().getString(R.string.estnoregis), Toast.LENGTH_LONG).show();
			}
		}
	}

	private class PasswordTask extends AsyncTask<Void, Void, Void> {
		int resultado;
		String pin, password, kryp;

		public PasswordTask(String pin, String password) {
			this.pin = pin;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			mostrarCargando();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				kryp = RecuperarContrasena3.SHA1(password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SP24_PutModificacionPassword putpassword = new SP24_PutModificacionPassword(correo, pin, idusuario, kryp);
			putpassword.PostSolicitud(CambiarContraseniaActivity.this);
			resultado = putpassword.result;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loading.dismiss();
			if (resultado == 0) {
				Toast.makeText(CambiarContraseniaActivity.this, getResources().getString(R.string.contrasati), Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(CambiarContraseniaActivity.this, getResources().getString(R.string.nosepuedeconta), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
