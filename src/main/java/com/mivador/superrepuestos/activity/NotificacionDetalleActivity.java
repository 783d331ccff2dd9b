/*
 * Shows one notification's title and date, taken from the launching Intent, and lets the user
 * delete it on the server. onCreate opens the local database and reads the stored token and user
 * id from the first user row. The delete menu action asks for confirmation, then GetDataTask sends
 * those two values with the push id in the background. On result code 3 the screen returns to
 * NotificacionActivity; any other code shows a toast and the user stays here. Start and stop of
 * the screen are reported to Google Analytics.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDShowcaseDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DBEstadoDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP40_DelBorrarMsj;

public class NotificacionDetalleActivity extends ActionBarActivity  {
		
	private DaoSession daoSession;
	private DaoMaster daoMaster;
	private SQLiteDatabase db;
	private BDUsuarioDao usuariodao;
	private DBEstadoDao estadoDao;
	Cursor cursor3;
	private BDShowcaseDao showdao;
	TextView texttitulo,textfecha;
	String fecha,titulo,token,idpush,iduser;
	ProgressDialog loading;
	SP40_DelBorrarMsj postborrar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.fragment_notificacion_detalle);
		getSupportActionBar().setTitle(getResources().getString(R.string.notificaciones));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		//GoogleAnalytics
		((MyApplication) getApplication()).getTracker(
		    MyApplication.TrackerName.APP_TRACKER);
		    
		 // DB
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this.getApplicationContext(), "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		usuariodao = daoSession.getUsuarioDao();
		estadoDao = daoSession.getEstadodao();
		// Reads every row of the user table with no filter or ordering; only the first row is used
		// below.
		cursor3 = db.query(usuariodao.getTablename(), usuariodao.getAllColumns(),
				null, null, null, null, null);
		// If the table is empty this move fails and the getString calls below throw, so a stored
		// user row is a precondition for opening this screen.
		cursor3.moveToPosition(0);
				
		// Column 5 is read as the session token and column 0 as the user id, by position in
		// getAllColumns order.
		token = cursor3.getString(5);
		iduser = cursor3.getString(0);	
		
		texttitulo = (TextView)findViewById(R.id.textTitulo);
		textfecha = (TextView)findViewById(R.id.textFecha);
		
		// The Intent must carry extras. A missing titulo, fecha or id_push key gives null, which
		// shows as empty text or is sent as a null push id.
		Bundle extras = getIntent().getExtras();
		titulo = (String) extras.get("titulo");
		fecha = (String) extras.get("fecha");
		idpush = (String) extras.get("id_push");
		
		Log.i("push", "" + idpush);
		
		texttitulo.setText(titulo);
		textfecha.setText(fecha);
		
		
		
	}
	
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	
	switch(item.getItemId()) {
    
    
	case android.R.id.home:
    	 // Up opens the notification list explicitly and finishes this screen instead of only
    	 // finishing.
    	 Intent into = new Intent(NotificacionDetalleActivity.this,NotificacionActivity.class);
    	 startActivity(into);
    	 finish();
         return true;  
         
	case R.id.icon_hito:
		// Deletion is confirmed first. The positive button starts GetDataTask with the token, user
		// id and push id read in onCreate, and the negative button only closes the dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(NotificacionDetalleActivity.this).create();
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.setMessage(getResources().getString(R.string.deseelimen));
		alertDialog.setButton( getResources().getString(R.string.eliminar),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				new GetDataTask(token,iduser,idpush).execute();		
				
			}
		});
		alertDialog.setButton2(getResources().getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
		return true;
	default:
		return super.onOptionsItemSelected(item);
	}

}


@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	MenuInflater menuInflater = getMenuInflater();
	// menu_borrar supplies the icon_hito item that onOptionsItemSelected handles.
	menuInflater.inflate(R.menu.menu_borrar, menu);
	
	
	return true;
}

	/**
	 * Runs the delete request off the UI thread. onPreExecute shows a progress dialog that cannot
	 * be cancelled, doInBackground stores the service's result code, and onPostExecute acts on
	 * that code and closes the dialog.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		int resultado;
		String token;
		String fnoticacion, fcompra, resumen, idpieza,iduser,idPush;

		public GetDataTask( String token,String iduser, String idPush) {
			
			this.token = token;
			this.iduser = iduser;
			this.idPush = idPush;
			
		}

		@Override
		protected void onPreExecute() {

			try {

				loading = new ProgressDialog(NotificacionDetalleActivity.this);
				loading.setMessage("Cargando");

				loading.setCancelable(false);
				loading.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		@Override
		protected Void doInBackground(Void... arg0) {
			
			Log.i("idPush", "" + idPush);
			
			postborrar = new SP40_DelBorrarMsj(token,iduser,idPush);
			postborrar.PostSolicitud(NotificacionDetalleActivity.this);
			// The code is copied once PostSolicitud returns. AsyncTask then hands control to
			// onPostExecute on the UI thread, where the code is read.
			resultado = postborrar.result;
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 3 is the only code treated as a successful delete, and it reopens the notification
			// list.
			if (resultado == 3) {	
				Intent intent = new Intent(NotificacionDetalleActivity.this,NotificacionActivity.class);
				startActivity(intent);
				finish();

			} else {
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.nosepudo),
						Toast.LENGTH_SHORT).show();
			}

			// Runs for both outcomes; in the success case it comes after finish().
			loading.dismiss();
		}

	}

@Override
protected void onStart() {
    super.onStart();
    // Start and stop are paired so that Analytics can time the screen.
    GoogleAnalytics.getInstance(this).reportActivityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    GoogleAnalytics.getInstance(this).reportActivityStop(this);
  }	
	
		
}
