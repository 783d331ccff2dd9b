/*
 * Runs the first quote step: it lists the user's saved vehicles in a spinner and opens
 * CotizarPaso2Activity, either with the chosen vehicle's year, brand, model and motor or, from the
 * Go button, with empty fields. On each start it reads the stored user's email, token and id from
 * the local database. When a network is available it runs VehiculosTask, which downloads the
 * vehicles, replaces the local vehicle table and rebuilds the spinner from that table.
 * Pull-to-refresh runs the same task without the progress dialog. The task and the spinner
 * listener share the fragment's parallel lists and database fields, so the lists hold vehicles
 * only after a task has finished.
 */
package com.mivador.superrepuestos.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.CotizarPaso2Activity;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.NotificacionActivity;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.BDVehiculosUsuario;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP13_GetVehiculosGuardados;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

@SuppressLint("NewApi")
public class Cotizar_Fragment extends Fragment implements OnRefreshListener  {
    public static final String ARG_PLANET_NUMBER = "EnVivo_Fragment";

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BDUsuarioDao usuarioDao;
    private BDVehiculosUsuarioDao vehiculosdao;
    TextView txtMision;
    TextView txtVision;
    Button btnfacebook;
    Button btntwitter;
    Button btnemail;
    Button btnllamada;
    public Cotizar_Fragment() {
    }
    Cursor cursor;
    Cursor cursortask;
    Cursor cursorvehiculo;
    /**
     * Progress dialog of a mode 0 task; it stays null until one has run.
     */
    ProgressDialog cargar;

     Spinner  spinner;
    PullToRefreshLayout mPullToRefreshLayout;
    Button btnGo;
    String correo;
    ArrayAdapter<String> itemsAdapter;

    SP13_GetVehiculosGuardados getvehiculos;

     int k=0;

    /**
     * Parallel lists filled by VehiculosTask. listName has a prompt at index 0 before the vehicle
     * names, while the other lists start with the first vehicle, so spinner position p maps to
     * index p - 1 in them.
     */
    List<String> listName = new ArrayList<String>();
    List<String> listidvehiculo = new ArrayList<String>();
    List<String> listmarca = new ArrayList<String>();
    List<String> listmotor = new ArrayList<String>();
    List<String> listanio = new ArrayList<String>();
    String token;
    ActionBar actionbar;

    String iduser;
    View rootView;
    /**
     * Makes the scroll view and empty view pullable, with this fragment as the refresh listener,
     * and sets the action bar title and up button. The cast requires the host to be an
     * ActionBarActivity.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_cotizar,
                container, false);



        mPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.layoutTiendas2);
        ActionBarPullToRefresh.from(getActivity())
                // Mark the scroll view and the empty view as pullable
                .theseChildrenArePullable(new int[] {com.mivador.superrepuestos.R.id.scrol,android.R.id.empty})
                .listener(this)
                .setup(mPullToRefreshLayout);

        actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionbar.setTitle(getResources().getString(R.string.cotizar));
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);

        return rootView;
    }

    /**
     * Asks MyApplication for the app tracker on creation; the returned tracker is not stored here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the reportActivityStart call at the end of onStart.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    /**
     * The back key opens CotizarPaso2Activity and finishes the host activity; the method returns
     * false in every case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent i = null;
                i = new Intent(getActivity(),
                        CotizarPaso2Activity.class);
                startActivity(i);
                this.getActivity().finish();
                break;
        }
        return false;
    }

    @Override
    public void onStart() {

        // The database is opened on the first start and kept; the cursors are read again on every
        // start and closed once read.
        spinner =  ( Spinner )  rootView.findViewById( R.id.idspinner );
        if (db == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "superrepuesto-db", null);
            db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            vehiculosdao = daoSession.getVehiculosUsuariosDao();
            usuarioDao = daoSession.getUsuarioDao();
        }
        cursorvehiculo = db.query(vehiculosdao.getTablename(), vehiculosdao.getAllColumns(), null, null, null, null, null);
        cursorvehiculo.close();
        // Only the first user row is read: column 3 as the email, 5 as the token and 0 as the user
        // id. With no row these fields keep their earlier values, null on a first start, and the
        // task then takes its no-token path.
        cursor = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);
        if (cursor.moveToNext()) {

            correo=cursor.getString(3);
            token=cursor.getString(5);
            iduser=cursor.getString(0);
        }
        cursor.close();
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Offline, no task runs and no listener is attached in this start, so the spinner keeps
        // whatever it showed before.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            new VehiculosTask(0,token,iduser,getActivity(),rootView).execute();


            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the prompt entry, so selecting it opens nothing.
                    if(position == 0) {


                    }else {
                        Intent intent = null;
                        intent = new Intent(getActivity(),
                                CotizarPaso2Activity.class);
                        intent.putExtra("variable", "0");
                        // Offset by the prompt: picking position 2 sends listName[2] as the model
                        // but entry 1 of the year, brand and motor lists, all describing the
                        // second vehicle.
                        intent.putExtra("anio", listanio.get(position-1));
                        intent.putExtra("marca", listmarca.get(position-1));
                        intent.putExtra("modelo", listName.get(position));
                        intent.putExtra("motor", listmotor.get(position-1));
                        intent.putExtra("correo", correo);
                        startActivity(intent);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Nada seleccionado
                }
            });



        }
 super.onStart();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());

    }

    @Override
    public void onRefreshStarted(View view) {
        // Mode 1 skips the dialog and ends the pull-to-refresh indicator when done. Unlike the
        // start-up load, it runs without a network check.
        new VehiculosTask(1,token,iduser,getActivity(),rootView).execute();

    }

    /**
     * Loads the saved vehicles off the UI thread, then updates the screen. It reads and writes the
     * outer fragment's database, lists, spinner and dialog; its own token and iduser fields hide
     * the fragment's. Mode 0 shows a dialog, and any other mode reports to the pull-to-refresh
     * layout instead.
     */
    public class VehiculosTask extends AsyncTask<Void, Void, Void> {
        String token;
        String iduser;
        View view;
        Context context;
        int mode;
        /**
         * Never changed, so every stored vehicle gets fuel type id 0 and an empty fuel name.
         */
        long idCombustible=0;
        /**
         * Status code: copied from the service, or set to 8 when there is no token. onPostExecute
         * acts on 3 and 7.
         */
        int error;

        public VehiculosTask(int mode, String token, String iduser, Context context, View view) {
            this.mode=mode;
            this.token = token;
            this.iduser = iduser;
            this.view = view;
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            if(mode==0) {
                // Dialog failures are only printed, so the load continues without a dialog.
                try {
                    cargar = new ProgressDialog(Cotizar_Fragment.this.getActivity());
                    cargar.setMessage(getResources().getString(R.string.cargando));
                    cargar.setCancelable(true);
                    cargar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Without a token nothing is requested.
            if(token!=null) {
                getvehiculos = new SP13_GetVehiculosGuardados();
                getvehiculos.getVehiculos(token, iduser, getActivity());
                Log.i("VehiculosTask", "VehiculosTask:::::::::::::::::::::::::::::::::::");
                error=getvehiculos.error;
                if (error == 3) {
                    // The table is cleared first so that it then holds just the downloaded
                    // vehicles. The service's lists are read in parallel by index j, with their
                    // length taken from idvehiculo, and one entity object is refilled and inserted
                    // for each index.
                    vehiculosdao.deleteAll();
                    BDVehiculosUsuario vehiculousuario = new BDVehiculosUsuario();
                    for (int j = 0; j < getvehiculos.idvehiculo.size(); j++) {
                        vehiculousuario.setIdvehiculo(getvehiculos.idvehiculo.get(j));
                        vehiculousuario.setIdmodelo(getvehiculos.idmodelo.get(j));
                        vehiculousuario.setModelo(getvehiculos.modelo.get(j));
                        vehiculousuario.setIdmotor(getvehiculos.idmotor.get(j));
                        vehiculousuario.setMotor(getvehiculos.motor.get(j));
                        vehiculousuario.setIdusovehiculo(getvehiculos.idusovehiculo.get(j));
                        vehiculousuario.setUsovehiculo(getvehiculos.usovehiculo.get(j));
                        vehiculousuario.setKmestimado(getvehiculos.kmestimado.get(j));
                        vehiculousuario.setIdtransmision(getvehiculos.idtransmision.get(j));
                        vehiculousuario.setTransmision(getvehiculos.transmision.get(j));
                        vehiculousuario.setIdtipocombustible(idCombustible);
                        vehiculousuario.setTipocombustible("");
                        vehiculousuario.setIdmarca(getvehiculos.idmarca.get(j));
                        vehiculousuario.setMarca(getvehiculos.marca.get(j));
                        vehiculousuario.setIdyear(getvehiculos.idyear.get(j));
                        vehiculousuario.setYear(getvehiculos.year.get(j));
                        vehiculousuario.setIdusuarioapp(getvehiculos.idusuarioapp.get(j));
                        vehiculousuario.setEstado(getvehiculos.estado.get(j));
                        vehiculousuario.setFechamodificacion(getvehiculos.fechamodificacion.get(j));
                        vehiculousuario.setPlaca(getvehiculos.placa.get(j));
                        vehiculosdao.insert(vehiculousuario);
                    }


                }
            }else{
                error=8;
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
            if(token!=null) {
                if (error == 3) {
                    listidvehiculo.clear();
                    listName.clear();
                    listmotor.clear();
                    listmarca.clear();
                    listanio.clear();
                    // The spinner is rebuilt from the table just written rather than from the
                    // service lists; columns 0, 2, 4, 13 and 15 fill the id, name, motor, brand
                    // and year lists. The prompt is added only alongside the first row, so an
                    // empty table leaves the spinner empty.
                    cursortask = db.query(vehiculosdao.getTablename(), vehiculosdao.getAllColumns(), null, null, null, null, null);
                    cursortask.moveToFirst();
                    for(int i=0;i < cursortask.getCount();i++){
                        if(i==0){listName.add(getResources().getString(R.string.selevehi));}
                        listidvehiculo.add(cursortask.getString(0));
                        listName.add(cursortask.getString(2));
                        listmotor.add(cursortask.getString(4));
                        listmarca.add(cursortask.getString(13));
                        listanio.add(cursortask.getString(15));
                        cursortask.moveToNext();
                    }
                    cursortask.close();

                    // A new adapter over listName replaces the spinner's previous one.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Cotizar_Fragment.this.getActivity(),R.layout.spinner_item2,listName);
                    adapter.setDropDownViewResource(R.layout.spinner_item2);
                    spinner.setAdapter(adapter);



                } else if (error == 7) {   Toast.makeText(getActivity(), getResources().getString(R.string.sehaini), Toast.LENGTH_LONG).show();
                    usuarioDao.deleteAll();
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

                // A mode 0 task closes its dialog here; refresh tasks stop the pull indicator
                // instead.
                if (mode == 0) {
                    cargar.dismiss();
                } else {
                    mPullToRefreshLayout.setRefreshComplete();
                }
            // The dialog is only created by a mode 0 task, so it may not exist on refresh
            if(cargar != null && cargar.isShowing()) {
                Log.i("ProgressDialog","isShowing()");
                cargar.dismiss();
            }
            }else{
                // Without a token the user is sent to log in and this activity closes.
                Toast.makeText(getActivity(), getResources().getString(R.string.debesiniciar), Toast.LENGTH_LONG).show();
                final Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Go button is looked up in the activity's view tree, so it must exist there when
        // onActivityCreated runs. It sends variable "1" with empty vehicle fields, where the
        // spinner sends "0" and the chosen vehicle's data.
        btnGo = (Button) getActivity().findViewById(R.id.btnGo);
        btnGo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = null;
                intent = new Intent(getActivity(),
                        CotizarPaso2Activity.class);
                intent.putExtra("variable", "1");
                intent.putExtra("anio", "");
                intent.putExtra("marca", "");
                intent.putExtra("modelo", "");
                intent.putExtra("motor", "");
                intent.putExtra("correo", "");
                startActivity(intent);

            }
        });
        // Without this call, onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
    }





    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_notificacion, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()){
            // The notification item opens NotificacionActivity; every other item goes to the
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
