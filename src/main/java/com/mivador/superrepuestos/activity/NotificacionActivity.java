/*
 * Shows the signed-in user's notifications in a list with pull-to-refresh and opens a detail
 * screen for a tapped item. onCreate reads the token and user id from the first stored user row.
 * GetDataTask2 then asks SP33_POSTNotificaciones for the list with "0" as its last-id argument,
 * and a pull runs GetDataTask with the ultimo field instead. Both tasks write the same activity
 * fields postnotificaciones and loading. On a list result they refill the three public vectors in
 * place, which stay aligned by index for the adapter and the click handler.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.adapter.NotificacionAdapter;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP33_POSTNotificaciones;

import java.util.Vector;

public class NotificacionActivity extends ActionBarActivity {

	/**
	 * Parallel lists: index n of id_push, mensaje and fecha describes the same notification, so
	 * they are always cleared and filled together.
	 */
	public Vector<String> id_push = new Vector<String>();
	public Vector<String> mensaje = new Vector<String>();
	public Vector<String> fecha = new Vector<String>();
	ListView list;
	ProgressDialog loading;
	private SQLiteDatabase db;
	private BDUsuarioDao usuarioDao;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	Cursor cursor;
	SP33_POSTNotificaciones postnotificaciones;
	NotificacionAdapter adapter;
	String token, user, ultimo, titulo,fechas,id_push2;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificacion_fragment);
		getSupportActionBar().setTitle(getResources().getString(R.string.notificaciones));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		MyApplication application = (MyApplication) getApplication();
		application.getTracker(MyApplication.TrackerName.APP_TRACKER);
		
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,"superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();

		usuarioDao = daoSession.getUsuarioDao();

		// Reads every stored user row but uses only the first: column 5 as the token and column 0
		// as the user id. With no row, both stay null and are still passed to the tasks.
		cursor = db.query(usuarioDao.getTablename(),
				usuarioDao.getAllColumns(), null, null, null, null, null);

		if (cursor.moveToNext()) {
			token = cursor.getString(5);
			user = cursor.getString(0);
		}
		
		list = (ListView) findViewById(R.id.list_notificacion);
		
		if (id_push.size() != 0) {
			ultimo = id_push.lastElement();
			new GetDataTask(1,token,user,ultimo).execute();
		}
		
		// Initial load; i = 1 marks it as started from onCreate rather than from a pull.
		new GetDataTask2(1,token,user).execute();

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.black, R.color.red,
				R.color.white, R.color.gray);
		// Set a listener to be invoked when the list should be refreshed.
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull passes i = 0 and the current ultimo field as the last id.
						new GetDataTask(0,token,user,ultimo).execute();
					}
				});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onClick(View v) {
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes all three vectors, which holds because the adapter is always
				// built from these same fecha and mensaje vectors.
				titulo = mensaje.get(position);
				fechas = fecha.get(position);
				id_push2 = id_push.get(position);
				Log.i("titulo", ""+titulo);
				Intent a = new Intent(NotificacionActivity.this,NotificacionDetalleActivity.class);
				a.putExtra("titulo", titulo);
				a.putExtra("fecha", fechas);
				a.putExtra("id_push", id_push2);
				startActivity(a);
				// This list closes when the detail opens, so it is not left on the back stack
				// under the detail screen.
				finish();

			}

		});
	}
	
	/**
	 * Request task used for pulls; it follows the same flow as GetDataTask2 except that the last
	 * id is passed in.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		int resultado,i;
		String last, token, idusuario;
		public GetDataTask(int i, String token, String idusuario, String last) {
			this.i = i;
			this.token = token;
			this.idusuario = idusuario;
			this.last = last;
		}

		@Override
		protected void onPreExecute() {
			try {
				loading = new ProgressDialog(NotificacionActivity.this);
				loading.setMessage(getResources().getString(R.string.cargando));
				loading.setCancelable(false);
				loading.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The result object is kept in the activity field so onPostExecute can copy its lists;
			// any later task replaces it.
			postnotificaciones = new SP33_POSTNotificaciones(token, idusuario, last);
			postnotificaciones.PostSolicitud(NotificacionActivity.this);
			resultado = postnotificaciones.result;
			
			return null;
		}

		@Override
		//llenamos la listvie con el mismo adapter
		protected void onPostExecute(Void result) {

			// Code 3 means a list arrived. Code 4 shows the noposee dialog and leaves the current
			// list untouched. Any other code changes nothing except the dialog and the refresh
			// indicator.
			if (resultado == 3) {
				// The lists the adapter reads are refilled here, on the UI thread, and only when a
				// list came back.
				id_push.clear();
				mensaje.clear();
				fecha.clear();
				//guardamos en un vector
				for(int i=0;i<postnotificaciones.id_push.size();i++){
					id_push.addElement(postnotificaciones.id_push.get(i));
					mensaje.addElement(postnotificaciones.mensaje.get(i));
					fecha.addElement(postnotificaciones.fecha.get(i));
				}

				// A new adapter is set on each load instead of notifying the previous one.
				adapter = new NotificacionAdapter(NotificacionActivity.this,fecha,mensaje);
				list.setAdapter(adapter);

				// Chooses which indicator to stop from the origin in i; the lines after the
				// if/else then dismiss the dialog and stop the refresh in every case.
				if (i == 1) {
					loading.dismiss();
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
				}

			}else if(resultado == 4){
				AlertDialog.Builder dialogo1 = new AlertDialog.Builder(NotificacionActivity.this);
				dialogo1.setMessage(getResources().getString(R.string.noposee));
				dialogo1.setPositiveButton(getResources().getString(R.string.btndialog), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogo1, int id) {
						dialogo1.dismiss();
					}
				});
				dialogo1.show();
			}

			loading.dismiss();
			// A pull ends whatever the result.
			mSwipeRefreshLayout.setRefreshing(false);

		}

	}
	
	/**
	 * Initial-load task: like GetDataTask, but it always sends "0" as the last id, and it does not
	 * touch the swipe indicator after the if/else.
	 */
	private class GetDataTask2 extends AsyncTask<Void, Void, Void> {

		int resultado,i;
		String last, token, idusuario;
		public GetDataTask2(int i, String token, String idusuario) {
			this.i = i;
			this.token = token;
			this.idusuario = idusuario;
		}

		@Override
		protected void onPreExecute() {
			try {
				loading = new ProgressDialog(NotificacionActivity.this);
				loading.setMessage(getResources().getString(R.string.cargando));
				loading.setCancelable(false);
				loading.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The fixed "0" stands in the last-id position where a pull sends ultimo.
			postnotificaciones = new SP33_POSTNotificaciones(token, idusuario, "0");
			postnotificaciones.PostSolicitud(NotificacionActivity.this);
			resultado = postnotificaciones.result;
			
			return null;
		}

		@Override
		//llenamos la listvie con el mismo adapter
		protected void onPostExecute(Void result) {

			if (resultado == 3) {
				// The lists the adapter reads are refilled here, on the UI thread, and only when a
				// list came back.
				id_push.clear();
				mensaje.clear();
				fecha.clear();
				//guardamos en un vector
				for(int i=0;i<postnotificaciones.id_push.size();i++){
					id_push.addElement(postnotificaciones.id_push.get(i));
					mensaje.addElement(postnotificaciones.mensaje.get(i));
					fecha.addElement(postnotificaciones.fecha.get(i));
				}

				adapter = new NotificacionAdapter(NotificacionActivity.this, fecha,mensaje);
				list.setAdapter(adapter);

				if (i == 1) {
					loading.dismiss();
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
				}

			}else if(resultado == 4){
				AlertDialog.Builder dialogo1 = new AlertDialog.Builder(NotificacionActivity.this);
				dialogo1.setMessage(getResources().getString(R.string.noposee));
				dialogo1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogo1, int id) {
						dialogo1.dismiss();
					}
				});
				dialogo1.show();
			}
			// Dismisses the dialog created in onPreExecute whatever the result code; the dialog
			// sits in the shared loading field, so this acts on the dialog the most recently
			// started task created.
			loading.dismiss();
		}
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
	
	//cerramos
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly and consumes the key; other keys keep the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The action-bar home button enabled in onCreate behaves like Back and just closes this
		// screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
