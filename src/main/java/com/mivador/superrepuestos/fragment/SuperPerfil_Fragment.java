/*
 * Shows the signed-in user's profile from the local greenDAO database and lets the user change
 * their country or open the password screen. When the activity is created, it starts GetPaisTask,
 * which refreshes the country table from the SP25 service, and UsuarioTask, which fills the name,
 * birth date, email and country views from the user table. UsuarioTask also stores idusuario and
 * token in fields. Those two fields are read later by the country dialog, which sends the choice
 * through PutPaisTask and updates the local user row on success, and by the password button. Both
 * network tasks share the progress dialog field cargar, and while attached they handle result code
 * 7 by clearing the user table and returning to the login screen.
 */
package com.mivador.superrepuestos.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.CambiarContraseniaActivity;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.NotificacionActivity;
import com.mivador.superrepuestos.model.BDPais;
import com.mivador.superrepuestos.model.BDPaisDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP25_GetPais;
import com.mivador.superrepuestos.ws.SP27_PutModificarDatosUsuario;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SuperPerfil_Fragment extends Fragment {
	public static final String ARG_PLANET_NUMBER = "SuperPerfil_Fragment";
	protected int pos;
	TextView txtUsuario, txtFechaNacimiento, txtEmail, txtContrasena,txtConfirContrasena,txtPais;
	TextView paisspinner;
	SP25_GetPais pais;
	SP27_PutModificarDatosUsuario datos;
	String idusuario;
	String id1;
	String token;
	String Month,Day;
	private int year=1986; 
	private int month=10; 
	private int day=12; 
	Button btnmodificar,btncontrasenia;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	ProgressDialog cargar;
	private BDPaisDao paisdao;
	Cursor cursor;
	Cursor cursor1;
	Cursor cursorU;
	String strNombre, strFechaNacimiento, strEmail,
	strPais, strUsuario, strContrasena, strConfirContrasena;
	ActionBar actionbar;
	private BDUsuarioDao usuariodao;
	List<String> listId = new ArrayList<String>();
	List<String> listName = new ArrayList<String>();
	
	int flat=0;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The database and DAOs are opened here, before onActivityCreated, so db, usuariodao and
		// paisdao are ready before the tasks started there use them.
		View rootView = inflater.inflate(R.layout.activity_superperfil2, container,
				false);

		actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionbar.setTitle(getResources().getString(R.string.misuperper));
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);

		
		// DevOpenHelper opens the superrepuesto-db file, which is the same file name
		// TabFourFragment opens.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(),
				"superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		usuariodao = daoSession.getUsuarioDao();
		paisdao = daoSession.getPais();

		setHasOptionsMenu(true);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getActivity().getApplication();
        // The returned tracker is not kept; screen start and stop are reported through
        // GoogleAnalytics in onStart and onStop.
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);

    }
	
	@Override
	public void onStart() {
	    super.onStart();
	    GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	

	// Inicia la ejecución de todas las vistas
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		

		setHasOptionsMenu(true); 
		// Views are looked up through the activity, which works because by onActivityCreated the
		// fragment's root view is attached to the activity's hierarchy.
		txtUsuario = (TextView) getActivity().findViewById(R.id.txtUsuario);

		btnmodificar = (Button) getActivity().findViewById(R.id.btnmodificar);
		btncontrasenia = (Button) getActivity().findViewById(R.id.btncontrasenia);
		
		paisspinner = (TextView) getActivity().findViewById(R.id.txtPais);
		txtFechaNacimiento = (TextView) getActivity().findViewById(
				R.id.txtFechaNacimiento2);
		txtEmail = (TextView) getActivity().findViewById(R.id.txtEmail);
		txtContrasena = (TextView) getActivity().findViewById(R.id.txtContrasena);
		txtConfirContrasena = (EditText) getActivity()
				.findViewById(R.id.txtConfirContrasena);

		// GetPaisTask starts first, so its progress dialog shows while loading. With the default
		// serial AsyncTask executor, UsuarioTask's onPostExecute runs only after the country
		// download has finished.
		new GetPaisTask().execute();
		new UsuarioTask().execute();
		
       
		
		btnmodificar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The country name on screen decides which radio button starts checked: exactly
				// "El Salvador" checks the first one, and any other text checks the second.
				final String val= paisspinner.getText().toString();
				
				
				// Assumes the user table has at least one row; on an empty table moveToFirst
				// returns false and getString throws. Column 4 is the country id, as UsuarioTask's
				// logging labels it.
				cursorU = db.query(usuariodao.getTablename(),
						usuariodao.getAllColumns(), null, null, null, null,
						null);
				cursorU.moveToFirst();
				id1 = cursorU.getString(4).toString();
				
				
				
				 
				
				LayoutInflater li = LayoutInflater.from(getActivity());
				View promptView = li.inflate(R.layout.modal_pais, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
	 				//Modal para seleccionar país
				
				alertDialogBuilder.setView(promptView);
				final RadioButton radioButton1 = (RadioButton) promptView.findViewById(R.id.radioButton1);
				final RadioButton radioButton2 = (RadioButton) promptView.findViewById(R.id.radioButton2);
				if(val.equals("El Salvador")){
					radioButton1.setChecked(true);
				}else{
					radioButton2.setChecked(true);
				}
 
				// set dialog message
				alertDialogBuilder
					.setCancelable(false)
					//Botón de guardar
					.setPositiveButton(getResources().getString(R.string.guardar),
					  new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	
					    	// The first button maps to country id "1" and the second to "2",
					    	// matching how UsuarioTask shows "1" as El Salvador. The label changes
					    	// at once, before the server answers. If the result is not 3, the
					    	// local row keeps its old id and the next load shows the old country.
					    	if(radioButton1.isChecked()){
					    		new PutPaisTask(idusuario,"1",token).execute();
								
								dialog.cancel();
								paisspinner.setText("El Salvador");
					    	}
					    	else if(radioButton2.isChecked()){
					    		new PutPaisTask(idusuario,"2",token).execute();
								
								dialog.cancel();
								paisspinner.setText("Honduras");
					    	}
					    	else{
					    		// Reached only when neither radio button is checked.
					    		Toast.makeText(
										getActivity(),
										getResources().getString(R.string.debepais),
										Toast.LENGTH_LONG).show();
					    		dialog.cancel();
					    	}
					    	
					    }
					  })
					  
					.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	 dialog.cancel();
					    	
					    	}
					  });
				
 
				
				AlertDialog alert = alertDialogBuilder.create();
				
				alert.show();
			}
		});
		
		btncontrasenia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// idusuario and token stay null until UsuarioTask's onPostExecute has run, so an
				// early tap passes null extras.
				Intent e = new Intent(getActivity(),
						CambiarContraseniaActivity.class);
				e.putExtra("idusuario", idusuario);
				e.putExtra("token", token);
				getActivity().startActivity(e);
			}
		});

	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.menu_notificacion, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b = true;
		// Returns true for the notification icon; every other item goes to the default handling.
		switch (item.getItemId()) {
		case R.id.icon_white:

			Intent a = new Intent(getActivity(), NotificacionActivity.class);
			startActivity(a);
			break;

		default:
			b = super.onOptionsItemSelected(item);
			break;
		}

		return b;
	}

	
	/**
	 * Does no background work: the query and all view updates run in onPostExecute on the main
	 * thread.
	 */
	public class UsuarioTask extends AsyncTask<Void, Void, Void> {

		String nombre;
		Cursor cursor;

		@Override
		protected void onPreExecute() {

			

		}

		@Override
		protected Void doInBackground(Void... params) {

			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			cursor = db.query(usuariodao.getTablename(),
					usuariodao.getAllColumns(), null, null, null, null, null);

			Log.d("cursor.getCount", "" + cursor.getCount());
			int i;
			// moveToFirst is called on each pass, so the values always come from the first user
			// row. Column 0 is the user id, 1 the name, 2 the birth date, 3 the email, 4 the
			// country id and 5 the token.
			for (i = 0; i < cursor.getCount(); i++) {
				cursor.moveToFirst();
				Log.d("nombre", cursor.getString(1));
				Log.d("fecha", cursor.getString(2));
				Log.d("correo", cursor.getString(3));
				Log.d("idpais", cursor.getString(4));
				Log.d("token", cursor.getString(5));
				
				idusuario=cursor.getString(0);
				token=cursor.getString(5);
				txtUsuario.setText(cursor.getString(1));

				String cut = cursor.getString(2);
				Log.i("cut", cut.length()+"");
				// Expects the stored date to start with yyyy-MM-dd, and a value shorter than 10
				// characters makes substring throw. For example, "1986-10-12" is cut into 1986, 10
				// and 12 and shown as "12-10-1986".
				String year = cut.substring(0, 4);
				String month = cut.substring(5, 7);
				String day = cut.substring(8, 10);
				
				txtFechaNacimiento.setText(day+"-"+month+"-"+year);
				txtEmail.setText(cursor.getString(3));
				// Country id "1" shows El Salvador; any other id, including one not in the country
				// table, shows Honduras.
				if(cursor.getString(4).equals("1")){
					paisspinner.setText("El Salvador");
				}else{
				
					paisspinner.setText("Honduras");
				}
				

			}

		}

	}
	
	
	/**
	 * Downloads the country list into the local country table and ends the session on result 7.
	 */
	private class GetPaisTask extends AsyncTask<Void, Void, Void> {
		int resultado;

		@Override
		protected void onPreExecute() {
			
            try{
                // Any exception while showing the dialog is printed and ignored. cargar is shared
                // with PutPaisTask, so it always refers to the dialog that was shown last.
                cargar = new ProgressDialog(getActivity());
                cargar.setMessage(getResources().getString(R.string.cargando));
                cargar.setCancelable(false);
                cargar.show();
            }catch(Exception e){
                e.printStackTrace();
            }
            
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// The table is emptied before the request, so if the result is not 3 it stays empty
			// until a later successful load.
			paisdao.deleteAll();
			pais = new SP25_GetPais();
			pais.getPais(getActivity());
			resultado = pais.error;

			// Result 3 is treated as success; idpais and nombre are parallel lists read at the
			// same index.
			if (resultado == 3) {
				int j;
				for (j = 0; j < pais.idpais.size(); j++) {
					BDPais categoria = new BDPais(pais.idpais.get(j),
							pais.nombre.get(j));
					paisdao.insert(categoria);
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Left while loading (e.g. rotated): the fragment is detached and its dialog's window is
			// gone; the recreated screen loads again.
			if (getActivity() == null) {
				return;
			}
			if (resultado == 3) {
				
				cursor1 = db.query(paisdao.getTablename(),
						paisdao.getAllColumns(), null, null, null, null, null);
				cursor1.moveToFirst();
				int i = 0;
				
				for (i = 0; i < cursor1.getCount(); i++) {
					// Rows are appended to the field lists listId and listName, which are never
					// cleared, so each successful load adds to them.
					listId.add(cursor1.getString(0));
					listName.add(cursor1.getString(1));
					cursor1.moveToNext();
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), R.layout.spinner_item, listName);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
			} else if (resultado == 7) {

				// Result 7 ends the session: the stored user is deleted, login is opened and this
				// activity is finished.
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.sehaini),
						Toast.LENGTH_LONG).show();
				usuariodao.deleteAll();
				Intent a = new Intent(getActivity(), LoginActivity.class);
				startActivity(a);
				getActivity().finish();
			}
			
			// While attached, the dialog is dismissed for every result code. Codes other than 3 and 7
			// show no message.
			cargar.dismiss();

		}

	}
	
	private class PutPaisTask extends AsyncTask<Void, Void, Void> {
		int resultado;
		String idusuario;
		String idpais;
		String token;
		
		/**
		 * The values are copied when the dialog is saved, so the request uses the id and token
		 * current at that moment.
		 */
		public PutPaisTask(String idusuario, String idpais, String token){
			this.idusuario=idusuario;
			this.idpais=idpais;
			this.token=token;
		}

		@Override
		protected void onPreExecute() {
			
            try{
                cargar = new ProgressDialog(getActivity());
                cargar.setMessage(getResources().getString(R.string.cargando));
                cargar.setCancelable(false);
                cargar.show();
            }catch(Exception e){
                e.printStackTrace();
            }
            
		}

		@Override
		protected Void doInBackground(Void... arg0) {


			datos = new SP27_PutModificarDatosUsuario(idusuario,idpais,token);
			// The service is handed the fragment itself; its result field holds the status code,
			// which onPostExecute reads on the main thread.
			datos.PostSolicitud(SuperPerfil_Fragment.this);
			
			resultado = datos.result;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (resultado == 3) {
				
				ContentValues valores = new ContentValues();
				valores.put("idpais", idpais);
				// On success only the local row changes, namely the USUARIO row whose idusuarioapp
				// equals the user id, which is joined into the where clause as text. id1 is only
				// logged.
				db.update("USUARIO", valores, "idusuarioapp="+idusuario, null);

				Log.i("id1",""+id1);
		
			} else if (resultado == 7 && getActivity() != null) {

				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.sehaini),
						Toast.LENGTH_LONG).show();
				usuariodao.deleteAll();
				Intent a = new Intent(getActivity(), LoginActivity.class);
				startActivity(a);
				getActivity().finish();
			}
			
			// Left while saving (e.g. rotated), the fragment is detached and the dialog's window is
			// gone; only the row update above still applies.
			if (getActivity() != null) {
				cargar.dismiss();
			}

		}

	}

	
	public void addListenerOnSpinnerItemSelection() {
		
	}
	
	
	/**
	 * Asks the host activity to show its managed dialog DATE_PICKER_ID when the wrapped field
	 * gains focus, and only logs when focus is lost. The activity must create a dialog for that id
	 * in onCreateDialog.
	 */
	private class MyOnFocusChangeListener implements View.OnFocusChangeListener {
		private EditText editText;
	  public MyOnFocusChangeListener(EditText et) { editText = et; }
	  public void onFocusChange(View v, boolean hasFocus) {
	      //set date from user input
		  
	   if(hasFocus) {
	     
		  Log.d("onFocusChange","TRUE");
		  getActivity().showDialog(DATE_PICKER_ID);
	   }else{
	     Log.d("onFocusChange","FALSE");
	   }
	    
	  }
	}




	/**
	 * Dialog id passed to Activity.showDialog by the focus listener.
	 */
	static final int DATE_PICKER_ID = 1111;
	
	
	
}
