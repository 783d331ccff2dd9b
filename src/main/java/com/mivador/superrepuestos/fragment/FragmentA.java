package com.mivador.superrepuestos.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.RegistroVehiculoActivity_2;
import com.mivador.superrepuestos.adapter.WizListAdapter;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP05_GetAnios;

import java.util.Vector;

/**
 * First wizard page: the years (SP05). It puts the signed-in user's token and id on the host,
 * which FragmentB..E read; a tap stores the year's id and name there and moves to page 1. The
 * host must be RegistroVehiculoActivity_2.
 */
public class FragmentA extends Fragment {

	/**
	 * idmodeloyear and year are parallel: list row k is entry k of both.
	 */
	public Vector<Long> idmodeloyear = new Vector<Long>();
	public Vector<String> year = new Vector<String>();

	ListView listado;
	TextView conection;
	WizListAdapter adapter;
	public ProgressDialog loading;
	RegistroVehiculoActivity_2 activity;
	SP05_GetAnios getanios;
	String token, iduser;

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	private BDUsuarioDao usuarioDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_anio, container, false);
		activity = (RegistroVehiculoActivity_2) getActivity();

		listado = (ListView) rootView.findViewById(R.id.listAnios);
		conection = (TextView) rootView.findViewById(R.id.txtConexionAnio);

		// Only the first user row is read: column 0 is the id and column 5 the token.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		usuarioDao = daoSession.getUsuarioDao();
		Cursor cursor = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);
		if (cursor.moveToFirst()) {
			iduser = cursor.getString(0);
			token = cursor.getString(5);
		}
		cursor.close();
		activity.setToken(token);
		activity.setIduser(iduser);

		listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				activity.setAnio(idmodeloyear.get(position).toString());
				activity.setNombreanio(year.get(position));
				activity.getViewPager().setCurrentItem(1);
				activity.getMove2();
			}
		});

		// A tap on the connection message tries again.
		conection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetDataTask(token, iduser).execute();
			}
		});

		new GetDataTask(token, iduser).execute();
		return rootView;
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		String token, iduser;
		int resultado;

		public GetDataTask(String token, String iduser) {
			this.token = token;
			this.iduser = iduser;
		}

		@Override
		protected void onPreExecute() {
			try {
				loading = new ProgressDialog(getActivity());
				loading.setMessage(getResources().getString(R.string.cargando));
				loading.setCancelable(false);
				loading.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getanios = new SP05_GetAnios();
			getanios.getAnios(token, iduser, getActivity());
			resultado = getanios.error;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only code 3 replaces the list; any other code shows the connection message.
			if (resultado == 3) {
				idmodeloyear = getanios.idmodeloyear;
				year = getanios.year;
				conection.setVisibility(View.GONE);
				adapter = new WizListAdapter(getActivity(), year);
				listado.setAdapter(adapter);
			} else {
				conection.setVisibility(View.VISIBLE);
			}
			loading.dismiss();
		}
	}
}
