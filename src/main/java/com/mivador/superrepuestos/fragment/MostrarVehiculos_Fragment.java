/*
 * Lists the signed-in user's saved vehicles and opens BitacoraActivity for the one tapped.
 * onCreateView opens the local greenDAO database and reads the token and user id from the first
 * user row. With no network it fills the list from the locally stored vehicle table. With a
 * network it starts VehiculosTask, which fetches the vehicles, replaces the local table, and fills
 * the list from that table in onPostExecute. Both paths append to the parallel idvehiculo and
 * namevehiculo lists, which the click listeners index by list position, and an options menu item
 * opens vehicle registration.
 */
package com.mivador.superrepuestos.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.BitacoraActivity;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.RegistroVehiculoActivity;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.BDVehiculosUsuario;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP13_GetVehiculosGuardados;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MostrarVehiculos_Fragment extends Fragment{
	public static final String ARG_PLANET_NUMBER = "EnVivo_Fragment";
	Button btnllamada, btnfacebook, btntwitter,btnemail;
	ImageView imgBackgroudhidden;
	ArrayAdapter<String> itemsAdapter;
	TextView txtInformacion,txtBienvenido,txtTitulo,txtDescripcion;
	private BDUsuarioDao usuarioDao;
	ProgressDialog cargar;
	String token,iduser,idusuario;
	Cursor cursor,cursortask,cursoruser;
	private SwipeMenuListView mListView;
	SP13_GetVehiculosGuardados getvehiculos;
	private DaoSession daoSession;
	private DaoMaster daoMaster;
	private SQLiteDatabase db;
	private BDVehiculosUsuarioDao vehiculosdao;
	/**
	 * Parallel lists: entry i of each comes from the same table row, holding column 0 and column
	 * 2, so a list position selects a matching id and name.
	 */
	List<String> idvehiculo = new ArrayList<String>();
	List<String> namevehiculo = new ArrayList<String>();
	
	public MostrarVehiculos_Fragment(){
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		View rootView = inflater.inflate(R.layout.fragment_mostrarvehiculos, container, false);
		imgBackgroudhidden	 = (ImageView) rootView.findViewById(R.id.imgBackgroudhidden);
		txtInformacion = (TextView) rootView.findViewById(R.id.txtInformacion);	
		txtBienvenido = (TextView) rootView.findViewById(R.id.txtBienvenido);	
		txtTitulo = (TextView) rootView.findViewById(R.id.txtTitulo);	
		txtDescripcion = (TextView) rootView.findViewById(R.id.txtDescripcion);	
		mListView = (SwipeMenuListView) rootView.findViewById(R.id.listView);

		// The db field opened here is reused by VehiculosTask to re-query the vehicle table after
		// the download, so it must stay open for the task's lifetime.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(),
				"superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		vehiculosdao	= daoSession.getVehiculosUsuariosDao();
		
		usuarioDao =daoSession.getUsuarioDao();
		// No selection is given and only the first row is read. On an empty user table token and
		// iduser stay null and are passed that way to VehiculosTask.
		cursoruser = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);		
		if (cursoruser.moveToNext())
		{
			token=cursoruser.getString(5);
			iduser=cursoruser.getString(0);
		}
		
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which the next line treats
		// the same as a network not yet connected.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) 
		{
			// Without a connection, show the vehicles stored locally
			cursor =db.query(vehiculosdao.getTablename(), vehiculosdao.getAllColumns(), null, null, null, null, null);
			// moveToFirst followed by exactly getCount steps visits every row once. With zero rows
			// the loop body never runs and the lists stay empty.
			cursor.moveToFirst();
			List<String> your_array_list = new ArrayList<String>();
			for (int i=0; i<cursor.getCount(); i++)
			{	
				your_array_list.add(cursor.getString(2));
				idvehiculo.add(cursor.getString(0));
				namevehiculo.add(cursor.getString(2));
				cursor.moveToNext();
			}
			// Empty-state views are hidden and the list shown only when at least one row exists;
			// with zero rows the layout's own visibilities are left as they are.
			if(cursor.getCount()!= 0)
			{
				imgBackgroudhidden.setVisibility(View.GONE);
				txtInformacion.setVisibility(View.GONE);
				txtBienvenido.setVisibility(View.GONE);
				txtTitulo.setVisibility(View.VISIBLE);
				txtDescripcion.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
			}
			// Each string is bound to the tienda_titulo view inside one item_list_favoritos row,
			// in the same order as idvehiculo and namevehiculo.
			itemsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_list_favoritos, R.id.tienda_titulo, your_array_list);
			mListView = (SwipeMenuListView) rootView.findViewById(R.id.listView);
			mListView.setAdapter(itemsAdapter);
			// idvehiculo and namevehiculo are filled in step with the list above, so a clicked
			// position indexes them as in VehiculosTask.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	Intent intent = new Intent(getActivity(), BitacoraActivity.class);
	            	intent.putExtra("idvehiculo", idvehiculo.get(position));
	            	intent.putExtra("nombrevehiculo", namevehiculo.get(position));
	            	startActivity(intent);
	            	
	            }

	        });
			
		}
		else
		{
			Log.i("puntosatenciondao", " NADA EN BASE ************************");
			// rootView is handed to the task because the list is looked up again from it once the
			// download finishes on the UI thread.
			new VehiculosTask(token, iduser, rootView).execute();
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this flag onCreateOptionsMenu and onOptionsItemSelected below are never called
		// for this fragment.
		setHasOptionsMenu(true);
	}
	
	/**
	 * Downloads the vehicles on a background thread, mirrors them into the local table, and then
	 * rebuilds the list or sends the user to login depending on the result code.
	 */
	public class VehiculosTask extends AsyncTask<Void, Void, Void> {
		int error;
		String token,iduser;
		View view;
		
		public VehiculosTask(String token, String iduser ,View view) {
			this.token= token; 
			this.iduser= iduser; 
			this.view= view;
		}
			
		@Override
		protected void onPreExecute() 
		{	try {
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			cargar = new ProgressDialog(getActivity());
			cargar.setMessage(getResources().getString(R.string.cargando));
			cargar.setCancelable(false);
			cargar.show();
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		 }
		@Override
		protected Void doInBackground(Void... params)
		{	
			// getVehiculos fills the helper's parallel lists and its error code, which the rest of
			// this method reads once the call returns.
			getvehiculos=new SP13_GetVehiculosGuardados();
			getvehiculos.getVehiculos(token,iduser,getActivity());
			// The local table is emptied only when the request lists the vehicles (3) or says there
			// are none (4); a failed request keeps the stored vehicles.
			if (getvehiculos.error==3 || getvehiculos.error==4)
				vehiculosdao.deleteAll();
			// The code is copied into the task so that onPostExecute, on the UI thread, can branch
			// on it.
			error=getvehiculos.error;
			if (error==3)
			{
				// One entity is refilled and inserted for each index i. Every field list is read
				// at i, so each must hold at least idvehiculo.size() entries.
				BDVehiculosUsuario vehiculousuario = new BDVehiculosUsuario();
				for (int i=0;i<getvehiculos.idvehiculo.size();i++){
					vehiculousuario.setIdvehiculo(getvehiculos.idvehiculo.get(i));
					vehiculousuario.setIdmodelo(getvehiculos.idmodelo.get(i));
					vehiculousuario.setModelo(getvehiculos.modelo.get(i));
					vehiculousuario.setIdmotor(getvehiculos.idmotor.get(i));
					vehiculousuario.setMotor(getvehiculos.motor.get(i));
					vehiculousuario.setIdusovehiculo(getvehiculos.idusovehiculo.get(i));
					vehiculousuario.setUsovehiculo(getvehiculos.usovehiculo.get(i));
					vehiculousuario.setKmestimado(getvehiculos.kmestimado.get(i));
					vehiculousuario.setIdtransmision(getvehiculos.idtransmision.get(i));
					vehiculousuario.setTransmision(getvehiculos.transmision.get(i));
					vehiculousuario.setIdtipocombustible(getvehiculos.idtipocombustible.get(i));
					vehiculousuario.setTipocombustible(getvehiculos.tipocombustible.get(i));
					vehiculousuario.setIdmarca(getvehiculos.idmarca.get(i));
					vehiculousuario.setMarca(getvehiculos.marca.get(i));
					vehiculousuario.setIdyear(getvehiculos.idyear.get(i));
					vehiculousuario.setYear(getvehiculos.year.get(i));
					vehiculousuario.setIdusuarioapp(getvehiculos.idusuarioapp.get(i));
					vehiculousuario.setEstado(getvehiculos.estado.get(i));
					vehiculousuario.setFechamodificacion(getvehiculos.fechamodificacion.get(i));
					vehiculosdao.insert(vehiculousuario);
				}
			}
			return null;
		}	
		
		@Override
		protected void onPostExecute(Void result) 
		{
			// A fragment the user has left has no activity to show the result in.
			if (getActivity()==null) return;
			if (error==3)
			{
				// The list is rebuilt from the table just written rather than from the downloaded
				// lists, so it shows exactly what was stored.
				cursortask =db.query(vehiculosdao.getTablename(), vehiculosdao.getAllColumns(), null, null, null, null, null);
				cursortask.moveToFirst();
				List<String> your_array_list = new ArrayList<String>();
				for (int i=0; i<cursortask.getCount(); i++)
				{	
					your_array_list.add(cursortask.getString(2));
					idvehiculo.add(cursortask.getString(0));
					namevehiculo.add(cursortask.getString(2));
					cursortask.moveToNext();
				}
				
				if(cursortask.getCount()!= 0)
				{
					imgBackgroudhidden.setVisibility(View.GONE);
					txtInformacion.setVisibility(View.GONE);
					txtBienvenido.setVisibility(View.GONE);
					txtTitulo.setVisibility(View.VISIBLE);
					txtDescripcion.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
				}
				itemsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_list_favoritos, R.id.tienda_titulo, your_array_list);
				// The view passed to the constructor is the fragment's root, so this finds the
				// same list view that onCreateView found.
				mListView = (SwipeMenuListView)  view.findViewById(R.id.listView);
				mListView.setAdapter(itemsAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	Intent intent = new Intent(getActivity(), BitacoraActivity.class);
		            	intent.putExtra("idvehiculo", idvehiculo.get(position));
		            	intent.putExtra("nombrevehiculo", namevehiculo.get(position));
		            	Log.d("idvehiculo.get(position)", idvehiculo.get(position));
		            	Log.d("namevehiculo.get(position)", namevehiculo.get(position));
		            	startActivity(intent);
		            }
		        });
				
			}
			else if (error==7)
			{
				// Session no longer valid: clear the user and go back to login
				Toast.makeText(getActivity(), getResources().getString(R.string.sehaini), Toast.LENGTH_LONG).show();
				// Removing the stored user means the next onCreateView finds no row and reads no
				// token.
				usuarioDao.deleteAll();
				Intent a = new Intent(getActivity(), LoginActivity.class);
				startActivity(a);
				// Finishing the host activity keeps Back from returning to the screen that held
				// the rejected session.
				getActivity().finish();
			}	
			// Reached for every code other than a detached fragment, including 4 and unknown
			// codes, which leave the screen unchanged.
			cargar.dismiss();
		}		
	}
	
	
	/**
	 * Converts density-independent pixels to pixels with the screen's density, truncating. For
	 * example, 90 dp at density 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.addcar, menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The addcar item opens registration with variableAtras set to 1 and returns true to
        // consume the tap. Any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.addcar:
            	Log.d("Tap", "tap");
            	Intent intent = new Intent(getActivity(), RegistroVehiculoActivity.class);
            	intent.putExtra("variableAtras", 1);
            	startActivity(intent);
                break;
             default:
            	 return super.onOptionsItemSelected(item);
        }
        return true;
    }
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// The superclass records the hint first. This override only logs whether the fragment
		// became visible or hidden.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.d("isVisibleToUser","isVisibleToUser");
		} else {
			Log.d("NO******isVisibleToUser","NO****isVisibleToUser");
		}
	}
}
