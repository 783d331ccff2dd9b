/*
 * Lists promotions and keeps them, with a per-promotion estado row, in the local database so they
 * can be shown offline. onCreateView binds the views, sets up pull-to-refresh and reads the token
 * and user id from the first user row. onActivityCreated then shows cached promotions when there
 * is no connection, or else starts a GetDataTask. The task replaces the promotion table with the
 * web service response and rebuilds the estado table, keeping state "2" for ids already marked
 * that way; it then shows the table's rows or a status layout chosen by the result code. Opening a
 * promotion sets its estado to "2" and fetches again.
 */
package com.mivador.superrepuestos.fragment;

import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.DetalleActivity;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.NotificacionActivity;
import com.mivador.superrepuestos.adapter.PromocionesAdapter;
import com.mivador.superrepuestos.model.BDPromocion;
import com.mivador.superrepuestos.model.BDPromocionDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DBEstado;
import com.mivador.superrepuestos.model.DBEstadoDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP03_GetPromociones;

import java.util.Vector;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class Promociones_Fragment extends Fragment implements
        OnRefreshListener {

    /**
     * Read once in onCreateView from the user table and passed to every GetDataTask.
     */
    private String iduser, token;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BDPromocionDao promoDao;
    private BDUsuarioDao usuarioDao;
    private DBEstadoDao estadoDao;
    private SQLiteDatabase db;
    public Vector<String> duraciontiempo = new Vector<String>();

    /**
     * cursor holds the promotion rows behind the current adapter; the click listener reads the
     * field at click time, so it follows each reload done in onPostExecute.
     */
    public Cursor cursorE, cursorU, cursor, cursorb;
    PromocionesAdapter adapter;
    ListView listado;
    RelativeLayout emp, conection, nodata;
    conect conect = new conect();

    ActionBar actionbar;
    SP03_GetPromociones getpromo;
    private PullToRefreshLayout mPullToRefreshLayout;

    //Progress Dialog
    public ProgressDialog loading;

    int ban = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_promociones, container, false);

        actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionbar.setTitle(getResources().getString(R.string.promociones));
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);


        mPullToRefreshLayout = (PullToRefreshLayout) rootView
                .findViewById(R.id.layoutTiendas);

        emp = (RelativeLayout) rootView.findViewById(R.id.emp);
        conection = (RelativeLayout) rootView.findViewById(R.id.conection);
        nodata = (RelativeLayout) rootView.findViewById(R.id.nodata);
        listado = (ListView) rootView.findViewById(R.id.listview);

        // Pulling on the list or on the empty view calls onRefreshStarted on this fragment.
        ActionBarPullToRefresh.from(getActivity())
                .theseChildrenArePullable(R.id.listview, android.R.id.empty)
                .listener(this).setup(mPullToRefreshLayout);


        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        promoDao = daoSession.getPromocionDao();
        usuarioDao = daoSession.getUsuarioDao();
        estadoDao = daoSession.getEstadodao();

        //  obtenemos datos de db
        cursorU = db.query(usuarioDao.getTablename(), usuarioDao
                .getAllColumns(), null, null, null, null, null);
        // Column 5 is read as the token and column 0 as the user id; with no user row, both stay
        // null.
        if (cursorU.moveToFirst()) {
            token = cursorU.getString(5);
            iduser = cursorU.getString(0);

        }



        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getActivity().getApplication();
        // Asks the application for its app tracker; the returned tracker is not kept here.
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported in pairs from onStart and onStop, so the host activity's
        // visible period reaches Google Analytics.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag, onCreateOptionsMenu below is not called and the notifications icon
        // does not appear.
        setHasOptionsMenu(true);

        //verifica la conexion a internet
        if (conect.verificaConexion(getActivity()) == false) {

            //si no existe internet y a pasado cargado
            if (promoDao.count() != 0) {

                // With no connection, the cached promotion rows are shown and nothing is fetched.
                cursor = db.query(promoDao.getTablename(), promoDao
                        .getAllColumns(), null, null, null, null, null);
                adapter = new PromocionesAdapter(getActivity(), cursor);
                listado.setAdapter(adapter);
                listado.setVerticalScrollBarEnabled(false);

            } else {
                // With no connection and an empty promotion table, only the empty layout is made
                // visible.
                emp.setVisibility(View.VISIBLE);

            }
        } else {
            //si existe conexion
            new GetDataTask(0, token, iduser).execute();
        }

        listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                startListaProductoActivity(position, cursor);
            }

        });






    }

    /**
     * Opens the detail screen for the tapped row. Columns 1 to 4 of the promotion row are passed
     * as extras in table column order, and column 0 selects the estado row whose state becomes
     * "2". The update runs before the activity starts, and a type 0 fetch follows, so the list is
     * rebuilt with the updated states.
     */
    private void startListaProductoActivity(int position, Cursor cursorItems) {
        // The listener passes the field cursor itself, so moving cursorItems also moves cursor,
        // and the reads below hit the tapped row.
        cursorItems.moveToPosition(position);

        Intent intent = new Intent(getActivity(), DetalleActivity.class);
        intent.putExtra("titulo", cursor.getString(1));
        intent.putExtra("imagen", cursor.getString(2));
        intent.putExtra("textoredsocial", cursor.getString(3));
        intent.putExtra("restriccion", cursor.getString(4));
        intent.putExtra("flag", 1);
        Log.i("aaaaaaaaaa", "" + cursor.getString(0));


        // The row id is bound as a parameter; only the table name, taken from the DAO, is
        // concatenated.
        String sql = "UPDATE " + estadoDao.getTablename() + " SET estado='2'" + " where id_estado = ?";
        db.execSQL(sql, new Object[]{cursor.getString(0)});
        Log.i("aaaaaaaaaa", "" + sql);
        Log.i("aaaaaaaaaa", "" + cursor.getString(0));
        startActivity(intent);


        new GetDataTask(0, token, iduser).execute();


    }


    //refrescar
    @Override
    public void onRefreshStarted(View view) {
        // Type 1 makes onPostExecute call setRefreshComplete to end the pull gesture.
        new GetDataTask(1, token, iduser).execute();

    }



    /**
     * Returns true when at least one estado row has an id other than idEstado, comparing the ids
     * as strings. With rows 4 and 5 and idEstado "4" it returns true; with only row 4, or an empty
     * table, it returns false.
     */
    public Boolean valor(String idEstado) {
        Boolean ban = false;
        //devuelve true si algun estado tiene un id distinto de idEstado
        Cursor cursor3 = db.query(estadoDao.getTablename(), estadoDao
                .getAllColumns(), null, null, null, null, null);

        for (int i = 0; i < cursor3.getCount(); i++) {
            cursor3.moveToPosition(i);
            Log.i("imprime", "" + cursor3.getString(0));
            Log.i("imprime", "" + cursor3.getString(1));
            Log.i("imprime", "" + cursor3.getString(2));

            if (!cursor3.getString(0).equals(idEstado)) {
                ban = true;
            }
        }
        return (ban);
    }

    /**
     * Fetches promotions and syncs both tables in doInBackground, then updates the views in
     * onPostExecute. r is 1 for a pull-to-refresh and 0 otherwise, and resultado holds the code
     * the web service object reports.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        Cursor cursor2;
        int resultado;
        int r;
        String token, iduser;

        public GetDataTask(int r, String token, String iduser) {
            this.r = r;
            this.token = token;
            this.iduser = iduser;

        }

        @Override
        protected void onPreExecute() {
            if (r != 1) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {


            getpromo = new SP03_GetPromociones();
            getpromo.getPromociones(token, iduser, getActivity());
            // Database writes happen only for code 3; every other code leaves both tables as they
            // were.
            resultado = getpromo.error;


            if (resultado == 3) {
                // The promotion table is fully replaced by the response.
                promoDao.deleteAll();
                BDPromocion miembro;
                DBEstado miembro2;


                // The old estado rows are queried before the table is cleared, so their states can
                // be looked up while the new rows are built.
                cursor2 = db.query(estadoDao.getTablename(), estadoDao
                        .getAllColumns(), null, null, null, null, null);

                for (int i = 0; i < cursor2.getCount(); i++) {
                    cursor2.moveToPosition(i);

                    Log.i("imprime", "" + cursor2.getString(0));
                    Log.i("imprime", "" + cursor2.getString(1));
                    Log.i("imprime", "" + cursor2.getString(2));
                }
                estadoDao.deleteAll();  // limpiamos tabla estado

                Log.i("contador cursor2", cursor2.getCount() + "");

                // For each promotion in the response, the loop inserts its row, scans the old
                // estado rows for the same id, and inserts a new estado row. Example: old states
                // 4="2" and 5="1" with response ids 4 and 6 give new rows 4 with "2" and 6 with
                // "1"; id 5 is dropped because only response ids are inserted.
                for (int i = 0; i < getpromo.idpromocion.size(); i++) {
                    //ingresa a tabla promocion
                    miembro = new BDPromocion(getpromo.idpromocion.get(i), getpromo.titulo.get(i), getpromo.imagen.get(i), getpromo.textoredsocial.get(i), getpromo.restriccion.get(i));
                    promoDao.insert(miembro);

                    //ingesa a tabla estado

                    for (cursor2.moveToFirst(); !cursor2.isAfterLast() && cursor2.getLong(0) != getpromo.idpromocion.get(i); cursor2.moveToNext());



                    // With no earlier estado row for this id (a new promotion), it starts as "1".
                    if(cursor2.isAfterLast()){

                        miembro2 = new  DBEstado(getpromo.idpromocion.get(i), "1", "1");
                        estadoDao.insert(miembro2);
                        Log.i("entra primera", getpromo.idpromocion.get(i) + "");
                    }
                    else{

                    try{
                        Log.i("entra leido", getpromo.idpromocion.get(i) + "");
                        // Only an old state of exactly "2" is carried over; any other value is
                        // written back as "1".
                        if(cursor2.getString(1).equals("2")){
                            miembro2 = new  DBEstado(getpromo.idpromocion.get(i), "2", "2");
                            estadoDao.insert(miembro2);


                        }
                        else{

                            Log.i("entra segunda", getpromo.idpromocion.get(i) + "");
                            miembro2 = new  DBEstado(getpromo.idpromocion.get(i), "1", "1");
                            estadoDao.insert(miembro2);

                    }
                    }catch(Exception e ){
                        // A failing read or insert for one promotion is logged, and the loop goes
                        // on with the next one.
                        Log.e("", "Error de obtencion de promocion");

                    }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A fragment the user has left has no activity to show the result in.
            if (getActivity() == null) return;
            // On code 3 the list is rebuilt from the promotion table just written, and the
            // connection and empty layouts are hidden.
            if (resultado == 3) {

                conection.setVisibility(View.GONE);
                emp.setVisibility(View.GONE);

                cursor = db.query(promoDao.getTablename(), promoDao
                        .getAllColumns(), null, null, null, null, null);
                adapter = new PromocionesAdapter(getActivity(), cursor);
                listado.setAdapter(adapter);
                listado.setVerticalScrollBarEnabled(false);



            } else if (resultado == 1) {
                emp.setVisibility(View.GONE);
            } else if (resultado == 2) {
                emp.setVisibility(View.GONE);
            } else if (resultado == 5) {
                emp.setVisibility(View.GONE);
            } else if (resultado == 6) {
                // Code 6 shows the no-data layout and leaves the current list as it is.
                nodata.setVisibility(View.VISIBLE);
            } else if (resultado == 7) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.sehaini), Toast.LENGTH_LONG)
                        .show();
                // Code 7 clears the stored user, opens the login screen and finishes the host
                // activity.
                usuarioDao.deleteAll();
                Intent intent = new Intent(getActivity(),
                        LoginActivity.class);
                startActivity(intent);
                getActivity().finish();

            } else if (resultado == 15) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.nointernet),
                        Toast.LENGTH_LONG).show();
                // Code 15 and any code not listed above show the connection layout; only 15 also
                // shows a toast.
                conection.setVisibility(View.VISIBLE);

            } else {
                conection.setVisibility(View.VISIBLE);
            }


            // The pull-to-refresh indicator is cleared only for type 1, whatever the result.
            if (r == 1) {
                mPullToRefreshLayout.setRefreshComplete();
            }
        }
    }

    //menu notificación
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notificacion, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The icon opens NotificacionActivity and consumes the event; other items go to the
            // default handling.
            case R.id.icon_white:
                Intent intent = new Intent(getActivity(), NotificacionActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
