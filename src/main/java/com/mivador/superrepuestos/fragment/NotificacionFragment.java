/*
 * Shows a list of notifications fetched from a web service for the user stored in the local
 * database. onCreateView reads the token and user id from the first user row, then starts a
 * GetDataTask for the first load; a swipe refresh starts another one with a different load type.
 * The task posts in the background. On result 3 it copies the response into the fragment's public
 * vectors, reverses dates and messages so the list shows them in reverse of the response order,
 * and sets a new adapter. Tapping a row passes that row's message and date to a detail screen
 * through an intent.
 */
package com.mivador.superrepuestos.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.adapter.NotificacionAdapter;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP33_POSTNotificaciones;

import java.util.Collections;
import java.util.Vector;

public class NotificacionFragment extends Fragment {



    /**
     * id_push keeps the response order, while mensaje and fecha below are reversed after each load
     * so that their indexes match the list rows.
     */
    public Vector<String> id_push = new Vector<String>();
    public Vector<String> mensaje = new Vector<String>();
    public Vector<String> fecha = new Vector<String>();
    private String curURL;
    NotificacionAdapter adapter;
    String fechas;
    ProgressDialog loading;

    String token, titulo;
    String user;
    SP33_POSTNotificaciones postnotificaciones;
    ListView list;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BDUsuarioDao usuarioDao;
    private SQLiteDatabase db;
    Cursor cursor;

    ActionBar actionbar;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    public NotificacionFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // list is assigned in onCreateView, which runs before onActivityCreated, so it is already
        // set when the listener is attached here.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onClick(View view) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

                // position indexes the same reversed vectors the adapter was built from: with a
                // response of a, b, c the list shows c, b, a, and position 0 yields c.
                titulo = mensaje.get(position);
                fechas = fecha.get(position);
                Log.i("titulo", "" + titulo);

                Intent i = new Intent(getActivity(), NotificacionDetalleFragment.class);
                i.putExtra("titulo", titulo);
                i.putExtra("fecha", fechas);
                startActivity(i);

            }
        });

    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notificacion_fragment, container,
                false);

        actionbar = ((ActionBarActivity)getActivity()).getSupportActionBar();
        actionbar.setTitle("Notificaciones");


        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        usuarioDao = daoSession.getUsuarioDao();

        //  obtenemos datos de db

        cursor = db.query(usuarioDao.getTablename(), usuarioDao
                .getAllColumns(), null, null, null, null, null);
        // A fresh cursor sits before the first row, so moveToNext lands on the first user row;
        // with an empty table, token and user stay null and are passed to the task as they are.
        if (cursor.moveToNext()) {
            // Columns are read by position in the DAO's column order: column 5 for the token and
            // column 0 for the user id.
            token = cursor.getString(5);
            user = cursor.getString(0);
        }

        list = (ListView) rootView.findViewById(R.id.list_notificacion);
        // Load type 1 marks the first load; the refresh listener below passes 0.
        new GetDataTask(1, token, user).execute();


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black, R.color.red, R.color.white, R.color.gray);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetDataTask(0, token, user).execute();
            }
        });


        return rootView;
    }





    public void updateUrl(String url) {
        curURL = url;
        WebView webview = (WebView) getView().findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
    }

    public static AyudaWebFragment newInstance() {
        AyudaWebFragment fragment = new AyudaWebFragment();
        return fragment;
    }

    /**
     * Runs one notification request: a progress dialog is shown first, the post runs off the UI
     * thread, and the views are updated afterwards. Field i is the load type, 1 for the first load
     * and 0 for a swipe refresh.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        int resultado;
        int i; // Tipo Carga en GetDataTask
        String token, idusuario;

        public GetDataTask(int i, String token, String idusuario) {
            this.i = i;
            this.token = token;
            this.idusuario = idusuario;

        }
        @Override
        protected void onPreExecute() {
            try {


                // The dialog is shown for both load types; any exception while building or showing
                // it is only printed, so the request still runs.
                loading = new ProgressDialog(getActivity());
                loading.setMessage(getResources().getString(R.string.cargando));
                loading.setCancelable(false);
                loading.show();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The request object is kept in a fragment field so onPostExecute can read its
            // response lists, which are used only when the result is 3.
            postnotificaciones = new SP33_POSTNotificaciones(token, idusuario, "");
            postnotificaciones.PostSolicitud(getActivity());
            resultado = postnotificaciones.result;

            return null;
        }
        @Override
        protected void onPostExecute(final Void result) {
            // A fragment the user has left has no activity to show the result in.
            if (getActivity() == null) return;
            if (resultado == 3) {

                // Replaces the fragment's lists, on the UI thread, assuming the three response
                // lists have the same length.
                id_push.clear();
                mensaje.clear();
                fecha.clear();
                for (int c = 0; c < postnotificaciones.id_push.size(); c++) {
                    id_push.addElement(postnotificaciones.id_push.get(c));
                    mensaje.addElement(postnotificaciones.mensaje.get(c));
                    fecha.addElement(postnotificaciones.fecha.get(c));
                }

                // Only the two vectors handed to the adapter are reversed.
                Collections.reverse(fecha);
                Collections.reverse(mensaje);

                adapter = new NotificacionAdapter(getActivity(), fecha, mensaje);
                list.setAdapter(adapter);
                if (i == 1) {
                    //cargando
                    loading.dismiss();
                } else {
                    //refrescando
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            }

            // This dismiss runs for every result, so the dialog shown in onPreExecute also closes
            // when the request does not return 3.
            loading.dismiss();
            // A swipe refresh ends whatever the result.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

}
