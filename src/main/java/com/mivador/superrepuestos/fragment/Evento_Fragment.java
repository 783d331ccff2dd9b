/*
 * Shows the news and events list, refreshing the local EVENTO table from the web service and then
 * listing it from the database. onCreateView reads the stored token and user id, sets up taps and
 * pull-to-refresh, then either runs GetDataTask when connected or lists the stored rows.
 * GetDataTask replaces the table in the background; on the UI thread it relists the rows, shows
 * the connection banner, or on code 7 clears the user and opens login. The cursor field backs both
 * the adapter and the tap handler, so listar must run before any row can be tapped.
 */
package com.mivador.superrepuestos.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.DetalleActivity;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.adapter.PromocionesAdapter;
import com.mivador.superrepuestos.model.BDEvento;
import com.mivador.superrepuestos.model.BDEventoDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP04_GetEventos;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * News and events (drawer entry 4): the EVENTO table, replaced from the web service when online
 * and listed as stored when offline. A tap opens the item in DetalleActivity with flag 2.
 */
public class Evento_Fragment extends Fragment implements OnRefreshListener {

    /**
     * Both stay null when no user row exists, and are then sent as null to the service.
     */
    private String iduser, token;
    private SQLiteDatabase db;
    private BDEventoDao eventoDao;
    private BDUsuarioDao usuarioDao;

    /**
     * Reassigned on every listar, so taps always read the cursor behind the list shown.
     */
    Cursor cursor;
    ListView listado;
    RelativeLayout emp, conection;
    conect conect = new conect();
    private PullToRefreshLayout mPullToRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the promotions layout, so the list, empty and connection views come from there.
        View rootView = inflater.inflate(R.layout.fragment_promociones, container, false);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.notiyeven));

        mPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.layoutTiendas);
        emp = (RelativeLayout) rootView.findViewById(R.id.emp);
        conection = (RelativeLayout) rootView.findViewById(R.id.conection);
        listado = (ListView) rootView.findViewById(R.id.listview);
        // Both the list and its empty view can be pulled, so a refresh also works when there are
        // no rows.
        ActionBarPullToRefresh.from(getActivity())
                .theseChildrenArePullable(R.id.listview, android.R.id.empty)
                .listener(this).setup(mPullToRefreshLayout);

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        DaoSession daoSession = new DaoMaster(db).newSession();
        eventoDao = daoSession.getEventoDao();
        usuarioDao = daoSession.getUsuarioDao();

        // Column 5 of the first user row is the token and column 0 the user id.
        Cursor cursorU = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);
        if (cursorU.moveToFirst()) {
            token = cursorU.getString(5);
            iduser = cursorU.getString(0);
        }

        listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Columns 1 to 4 follow the insert order in doInBackground: title, image URL,
                // social text and description.
                cursor.moveToPosition(position);
                Intent intent = new Intent(getActivity(), DetalleActivity.class);
                intent.putExtra("titulo", cursor.getString(1));
                intent.putExtra("imagen", cursor.getString(2));
                intent.putExtra("textoredsocial", cursor.getString(3));
                intent.putExtra("descripcion", cursor.getString(4));
                intent.putExtra("flag", 2);
                startActivity(intent);
            }
        });

        if (conect.verificaConexion(getActivity())) {
            // r 0 marks the first load, which has no refresh indicator to end.
            new GetDataTask(0).execute();
        } else {
            listar();
        }
        return rootView;
    }

    /** Lists the stored rows; with none, the no-data message. */
    private void listar() {
        cursor = db.query(eventoDao.getTablename(), eventoDao.getAllColumns(), null, null, null, null, null);
        // The no-data view shows only when the table has zero rows.
        emp.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        // false because events have no read state, so no row shows the new-item dot.
        listado.setAdapter(new PromocionesAdapter(getActivity(), cursor, false));
    }

    @Override
    public void onRefreshStarted(View view) {
        // r=1 makes onPostExecute end the pull-to-refresh indicator.
        new GetDataTask(1).execute();
    }

    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        int resultado;
        int r;

        public GetDataTask(int r) {
            this.r = r;
        }

        @Override
        protected Void doInBackground(Void... params) {
            SP04_GetEventos geteventos = new SP04_GetEventos();
            geteventos.getEventos(token, iduser, getActivity());
            // The service's error field is the result code every later branch checks.
            resultado = geteventos.error;

            // 3 brings the current items and 6 says there are none: either way they replace the
            // stored rows.
            if (resultado == 3 || resultado == 6) {
                // Deleting first makes items no longer sent by the service disappear; on code 6
                // the loop inserts nothing and the table stays empty.
                eventoDao.deleteAll();
                // The service's lists are parallel, so index i of each gives one item.
                for (int i = 0; i < geteventos.ideventoynotica.size(); i++) {
                    eventoDao.insert(new BDEvento(geteventos.ideventoynotica.get(i), geteventos.titulo.get(i),
                            geteventos.imagen.get(i), geteventos.textoredsocial.get(i), geteventos.descripcion.get(i)));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (resultado == 3 || resultado == 6) {
                conection.setVisibility(View.GONE);
                listar();
            } else if (resultado == 7) {
                Toast.makeText(getActivity(), getResources().getString(R.string.sehaini), Toast.LENGTH_LONG).show();
                // Clearing the user row removes the stored token before the login screen opens.
                usuarioDao.deleteAll();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host activity keeps Back from returning to this list without a
                // user row.
                getActivity().finish();
            } else {
                // The list keeps what it had; on the first online load listar never ran, so it
                // stays empty.
                conection.setVisibility(View.VISIBLE);
            }

            // The indicator ends after a refresh whatever the result, including errors.
            if (r == 1) {
                mPullToRefreshLayout.setRefreshComplete();
            }
        }
    }
}
