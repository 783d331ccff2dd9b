/*
 * Shows the action menu for one vehicle whose data arrives as Intent extras, and sends each button
 * to another screen with the part of that data the target needs. onCreate copies the extras into
 * fields, binds the buttons and opens the local SQLite session. The click handlers read those
 * fields later, so they forward the values this screen was launched with. Deleting goes through a
 * confirmation dialog, then an AsyncTask that calls the web service off the main thread and closes
 * this screen when the result code is 3. The Back key and the home arrow both just finish the
 * activity, and onStart/onStop report the screen to Google Analytics.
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.DBGasolinaDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP15_DeleteVehiculo;

/**
 * Nothing is written to savedInstanceState, so a recreated activity reads the same launch Intent
 * again and rebuilds all fields from it.
 */
public class VehiculosMenuActivity extends ActionBarActivity {
    /**
     * Atributos y tipo de datos secciones Activity VehiculosMenu
     */
    Button btnVerDetalle,btnRendimiento,btnEliminarVehiculo,btnVerPieza,btnCotizarPieza,btnCambiarPlaca;
    TextView txtnombre;
    /**
     * Vehicle data copied from the launching Intent in onCreate and forwarded by the click
     * handlers; a field stays null when its extra was not sent.
     */
    String nombre,anio,marca,modelo,motor,uso,transmision,placa,token,iduser,idvehiculo,variable,correo,
            idmotor,idtranmision,idusovehiculo;
    int posicion;

    //Database
    private DBGasolinaDao gasolinadao;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    /**
     * Writable handle opened once in onCreate and queried again on every Rendimiento click.
     */
    private SQLiteDatabase db;
    /**
     * Holds the result of the latest Rendimiento query; each click replaces the previous cursor.
     */
    Cursor cursor;

    /**
     * Created in DeleteVehiculoTaks.onPreExecute and dismissed in its onPostExecute, so the task
     * and the activity share this field.
     */
    ProgressDialog cargar;
    SP15_DeleteVehiculo deletevehiculo;

    /**
     * Metodo que inicializa la interfaz y las acciones de sus botones
     * @param savedInstanceState guarda los datos para que se vuelvan a recargar
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiculosmenu);//relaciona con la interfaz grafica
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//habilita la flecha para hacia atras
        //En esta seccion se establece el boton superior
        getSupportActionBar().setHomeButtonEnabled(true);
        //se establece el titulo del activity de acuerdo con el idioma
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        //se establece el icono del boton superior
        getSupportActionBar().setIcon(R.drawable.icon_su_libre);

        //Datos recibidos del activty anterior
        Intent intent = getIntent();
        // Only the first two values use getStringExtra; the rest go through getExtras().getString,
        // which returns the same value for a String extra.
        idvehiculo = intent.getStringExtra("idvehiculo");
        nombre = intent.getStringExtra("nombrevehiculo");
        anio = intent.getExtras().getString("anio");
        marca = intent.getExtras().getString("marca");
        modelo = intent.getExtras().getString("modelo");
        motor = intent.getExtras().getString("motor");
        uso = intent.getExtras().getString("uso");
        transmision = intent.getExtras().getString("transmision");
        placa = intent.getExtras().getString("placa");
        correo = intent.getExtras().getString("correo");
        variable = intent.getExtras().getString("variable");
        token = intent.getExtras().getString("token");
        iduser = intent.getExtras().getString("iduser");
        idmotor = intent.getExtras().getString("idmotorcombustible");
        idtranmision = intent.getExtras().getString("idtransmision");
        idusovehiculo = intent.getExtras().getString("idusovehiculo");
        // getInt returns 0 when the posicion extra is absent, so 0 is what gets forwarded in that
        // case.
        posicion = intent.getExtras().getInt("posicion");
        Log.i("nombreB",nombre);
        //relaciona la variable con la instancia
        txtnombre = (TextView) findViewById(R.id.txtnombre);
        btnEliminarVehiculo = (Button) findViewById(R.id.btnEliminarVehiculo);
        btnRendimiento = (Button) findViewById(R.id.btnRendimiento);
        btnVerDetalle = (Button) findViewById(R.id.btnVerDetalle);
        btnVerPieza = (Button) findViewById(R.id.btnVerPieza);
        btnCotizarPieza = (Button) findViewById(R.id.btnCotizarPieza);
        btnCambiarPlaca = (Button) findViewById(R.id.btnCambiarPlaca);
        //establece el texto que muestra el nombre del vehiculo al utuario
        txtnombre.setText(nombre);
        //Google analytics
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);

        // Opens CambiarPlacaActivity2 with value 0 and leaves this menu on the back stack, unlike
        // btnCambiarPlaca, which sends value 1 plus the motor, transmission and use ids and then
        // finishes.
        btnVerDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VehiculosMenuActivity.this,CambiarPlacaActivity2.class);
                intent.putExtra("nombre",nombre);
                intent.putExtra("anio",anio);
                intent.putExtra("marca",marca);
                intent.putExtra("modelo",modelo);
                intent.putExtra("motor",motor);
                intent.putExtra("uso",uso);
                intent.putExtra("transmision",transmision);
                intent.putExtra("placa",placa);
                intent.putExtra("token",token);
                intent.putExtra("iduser",iduser);
                intent.putExtra("idvehiculo",idvehiculo);
                intent.putExtra("value", 0);
                startActivity(intent);
            }
        });

        // Only opens the confirmation dialog; nothing reaches the web service until the user picks
        // the eliminar button.
        btnEliminarVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(idvehiculo);
            }
        });

        btnVerPieza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VehiculosMenuActivity.this,BitacoraActivity.class);
                intent.putExtra("idvehiculo",idvehiculo);
                intent.putExtra("nombrevehiculo",nombre);
                startActivity(intent);
            }
        });
        //Inicializa los datos para la SQLite
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
                "superrepuesto-db", null);
        // The session is built after the listeners above are set, which works because none of them
        // uses it, and the Rendimiento listener below reads db and gasolinadao only when clicked,
        // after onCreate has returned.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        gasolinadao = daoSession.getGasolinaDao();

        btnRendimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query has no selection, so it returns every row of the gasoline table, not
                // only rows for this vehicle; any row at all leads to the history screen.
                cursor = db.query(gasolinadao.getTablename(),
                        gasolinadao.getAllColumns(), null, null,
                        null, null, null);
                if (cursor.getCount() != 0) {
                    Intent intent=new Intent(VehiculosMenuActivity.this,RendimientoActivityHistorico.class);
                    intent.putExtra("idvehiculo",idvehiculo);
                    intent.putExtra("nombrevehiculo",nombre);
                    intent.putExtra("token",token);
                    intent.putExtra("correo",correo);
                    intent.putExtra("iduser",iduser);
                    intent.putExtra("posicion",posicion);
                    startActivity(intent);
                }else {
                    // With an empty table the user goes to ActivityConfiguracion instead, with
                    // bandera set to 1 and the same posicion.
                    Intent configuracion=new Intent(VehiculosMenuActivity.this,ActivityConfiguracion.class);
                    configuracion.putExtra("bandera", 1);
                    configuracion.putExtra("posicion",posicion);
                    startActivity(configuracion);
                }
        }
        });
        btnCotizarPieza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quote screen receives only the vehicle description, variable and correo, not
                // the ids or the token.
                Intent intent=new Intent(VehiculosMenuActivity.this,CotizarPaso2Activity.class);
                intent.putExtra("variable", variable);
                intent.putExtra("anio",anio);
                intent.putExtra("marca",marca);
                intent.putExtra("modelo",modelo);
                intent.putExtra("motor",motor);
                intent.putExtra("correo", correo);
                startActivity(intent);
            }
        });

        //Abre la interfaz de cambiar placa con los datos del vehiculo y cierra este activity
        btnCambiarPlaca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VehiculosMenuActivity.this,RegistroVehiculoActivity3.class);
                intent.putExtra("nombre",nombre);
                intent.putExtra("anio",anio);
                intent.putExtra("marca",marca);
                intent.putExtra("modelo",modelo);
                intent.putExtra("motor",motor);
                intent.putExtra("uso",uso);
                intent.putExtra("transmision",transmision);
                intent.putExtra("placa",placa);
                intent.putExtra("token",token);
                intent.putExtra("iduser",iduser);
                intent.putExtra("idvehiculo",idvehiculo);
                intent.putExtra("value", 1);
                intent.putExtra("idmotorcombustible",idmotor);
                intent.putExtra("idtransmision",idtranmision);
                intent.putExtra("idusovehiculo",idusovehiculo);
                intent.putExtra("posicion", posicion);
                startActivity(intent);
                // finish removes this menu from the back stack, so pressing Back on
                // RegistroVehiculoActivity3 skips it and returns to the screen before this one.
                finish();
            }
        });



    }

    /**
     * Metodo que pide confirmacion y elimina un vehiculo
     * @param idvehiculo identificador del vehiculo
     */
    public void delete(final String idvehiculo) {
        // The dialog is final so the cancel listener can dismiss it; the delete listener needs no
        // dismiss because an AlertDialog closes itself after a button press.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(getResources().getString(R.string.elimvahi));
        alertDialog.setButton(getResources().getString(R.string.eliminar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The task receives the token and iduser fields plus the idvehiculo argument,
                // which the click handler above fills from the field of the same name.
                new DeleteVehiculoTaks(token,iduser,idvehiculo).execute();
            }
        });
        alertDialog.setButton2(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Metodo que cierra el activity si oprime hacia atras
     * @param keyCode codigo donde se encuentra el boton oprimido
     * @param event seccion para capturar el evento
     * @return verdadero o falso
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back closes the screen and consumes the event; other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            finish();
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Metodo que captura el boton superior oprimido
     * @param item elemento del boton superior oprimido
     * @return verdadero o falso
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        // Only the action-bar home arrow is handled here; any other item falls through to the
        // superclass, and its answer is returned.
        switch (id){
            case android.R.id.home:
                 finish();
                 handled = true;
                 break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Paired with reportActivityStop in onStop, so analytics records the span in which this screen
     * is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(VehiculosMenuActivity.this).reportActivityStop(this);
    }

    /**
     * Clase que ejecuta el llamado al WS para eliminar vehiculo
     */
    public class DeleteVehiculoTaks extends AsyncTask<Void,Void,Void>{
        String token,idusuario,idvehiculo;
        int error;
        /**
         * The constructor copies the arguments, so the background call uses the values captured
         * when the task was created, whatever happens to the activity fields later.
         */
        public DeleteVehiculoTaks(String token,String idusuario,String idvehiculo){
            this.token=token;
            this.idusuario=idusuario;
            this.idvehiculo=idvehiculo;
        }
        @Override
        protected void onPreExecute() {
            try{
                // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
                // it; if showing it throws, the stack trace is printed and the task still runs.
                cargar=new ProgressDialog(VehiculosMenuActivity.this);
                cargar.setMessage(getResources().getString(R.string.cargando));
                cargar.setCancelable(false);
                cargar.show();
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; DeleteVehiculo performs the call and leaves its outcome in
            // its result field, which is copied into error for onPostExecute on the main thread.
            deletevehiculo=new SP15_DeleteVehiculo(token,idusuario,idvehiculo);
            deletevehiculo.DeleteVehiculo(VehiculosMenuActivity.this);
            error=deletevehiculo.result;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Each branch shows a toast and dismisses cargar, but only code 3 also finishes the
            // activity. For example, result 3 shows vehielimi, closes the dialog and returns to
            // the previous screen; result 2 shows probleeje and keeps this menu open; any other
            // value shows nosepuederea and also keeps it open.
            if(error==2){
                Toast.makeText(VehiculosMenuActivity.this,getResources().getString(R.string.probleeje),Toast.LENGTH_LONG).show();
                cargar.dismiss();
            }else if(error==3){
                Toast.makeText(VehiculosMenuActivity.this,getResources().getString(R.string.vehielimi),Toast.LENGTH_LONG).show();
                cargar.dismiss();
                finish();
            }else {
                Toast.makeText(VehiculosMenuActivity.this,getResources().getString(R.string.nosepuederea),Toast.LENGTH_LONG).show();
                cargar.dismiss();
            }
        }
    }

}
