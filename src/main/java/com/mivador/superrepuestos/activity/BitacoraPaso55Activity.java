/*
 * Shows the summary text of one logged part entry and passes the wizard's values between
 * neighbouring steps. onCreate unpacks every value from the incoming Intent and opens the local
 * greenDAO database. Among the rows for "idpieza" it finds the one whose first column equals the
 * "bitacora" id and puts that row's sixth column into txtResumen. The back button sends
 * everything, plus the current text, to BitacoraPaso33Activity, and the confirm button sends it to
 * BitacoraPaso44Activity. The fields hold the state both listeners read, and the hardware back key
 * is swallowed so these buttons are the only way out.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDBitacoraVehiculoDao;
import com.mivador.superrepuestos.model.BDPiezaVehDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP17_PostPiezaBitacora;

public class BitacoraPaso55Activity extends ActionBarActivity{

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BDUsuarioDao usuarioDao;
    private BDBitacoraVehiculoDao bitacoravehiculodao;
    private BDPiezaVehDao dbpieza;
    protected int mYear,mMonth,mDay;//para fecha
    String iduser,idvehiculo,idpieza,datecompra,kilo,tiem,vehiculo,daterecomendacion,pieza,bitacora,fechacompra3;
    int getday, getmonth, getyear, piezaselectedposition;
    public ProgressDialog loading;

    String resumen,bandera;
    TextView txtResumen;
    Cursor cursorbit;
    Button btnconfirmar,prev_button;
    View linea1;
    String token;
    SP17_PostPiezaBitacora postpieza;
    int posyear1,posmonth1,posday1,posyear2,posmonth2,posday2;
    int kilometraje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_bitacora_paso5);
        getSupportActionBar().setIcon(R.drawable.icon_su_libre);

        // Every key must be present: getExtras() is null when the Intent carries no extras, and
        // the (Integer) and (int) casts unbox, so a missing numeric key throws
        // NullPointerException here.
        Bundle extra = getIntent().getExtras();
        idpieza = (String) extra.get("idpieza");
        idvehiculo = (String) extra.get("idvehiculo");
        iduser = (String)  extra.get("iduser");
        token  = (String)  extra.get("token");
        datecompra= (String)  extra.get("datecompra");
        daterecomendacion= (String)  extra.get("daterecomendacion");

        mYear= (Integer) extra.get("mYear");
        mMonth= (Integer) extra.get("mMonth");
        mDay= (Integer) extra.get("mDay");
        kilo = (String) extra.get("kilo");
        tiem = (String)  extra.get("tiem");
        vehiculo = (String)  extra.get("vehiculo");
        getday = (int)  extra.get("getday");
        getmonth = (int)  extra.get("getmonth");
        getyear = (int)  extra.get("getyear");
        pieza=(String) extra.get("pieza");
        piezaselectedposition = (Integer)  extra.get("piezaselectedposition");

        bandera=(String)extra.get("bandera");
        // bitacora is the id of the entry being edited; it selects the displayed row below, and
        // both buttons pass it on unchanged.
        bitacora=(String)extra.get("bitacora");
        Log.i("pieza",""+vehiculo);

        fechacompra3=(String) extra.get("fechacompra3");

        resumen=(String)extra.get("resumen");
        Log.i("resumen","-"+resumen);
        txtResumen=(TextView) findViewById(R.id.txtResumen);


        linea1=findViewById(R.id.linea1);

        // Hidden on every entry to this screen, whatever bandera holds.
        linea1.setVisibility(View.GONE);

        MyApplication application = (MyApplication) getApplication();
        // The returned tracker isn't kept; screen reporting goes through GoogleAnalytics in
        // onStart and onStop.
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);

        /******** GreenDAO **********/
        //conectar con la base de datos
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
        // Opens the "superrepuesto-db" file, creating it if absent; greenDAO's DevOpenHelper drops
        // and recreates all tables when the schema version rises.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        usuarioDao = daoSession.getUsuarioDao();
        bitacoravehiculodao= daoSession.getBitacordaDao(); //TABLA BITACORA
        dbpieza=daoSession.getPiezasVehDao();

        // String.valueOf keeps the bind argument non-null: a null idpieza becomes the text "null",
        // which matches no rows, so the loop below ends at once and txtResumen stays unchanged.
        cursorbit    = db.rawQuery("SELECT * FROM " + bitacoravehiculodao.getTablename()+" where idpieza"+" = ?", new String[]{String.valueOf(idpieza)});
        // A vehicle may log the same part more than once: the row shown is this entry's own
        // (column 0, the id carried as "bitacora").
        for (cursorbit.moveToFirst(); !cursorbit.isAfterLast() && !cursorbit.getString(0).equals(bitacora); cursorbit.moveToNext());

        // Column 5 is positional over SELECT *, so it follows the table's column order.
        if(!cursorbit.isAfterLast())
            txtResumen.setText(cursorbit.getString(5));




    prev_button=(Button)findViewById(R.id.prev_button);

    // Steps back to BitacoraPaso33Activity, handing over every value received so that screen can
    // rebuild its state; finish() removes this screen from the stack, so coming forward again
    // starts it fresh from new extras.
    prev_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent a = new Intent(BitacoraPaso55Activity.this, BitacoraPaso33Activity.class);

            a.putExtra("idpieza",idpieza);
            a.putExtra("idvehiculo", idvehiculo);
            a.putExtra("iduser", iduser);
            a.putExtra("token", token);
            a.putExtra("datecompra", datecompra);
            a.putExtra("mYear", mYear);
            a.putExtra("mMonth", mMonth);
            a.putExtra("mDay", mDay);
            a.putExtra("kilo", kilo);
            a.putExtra("tiem", tiem);
            a.putExtra("getday", getday);
            a.putExtra("getmonth", getmonth);
            a.putExtra("getyear", getyear);
            a.putExtra("pieza", pieza);
            a.putExtra("vehiculo", vehiculo);
            a.putExtra("piezaselectedposition", piezaselectedposition);

            // var is sent only on this backward path, always with the value "1".
            a.putExtra("var","1");

            a.putExtra("daterecomendacion",daterecomendacion);
            // The live text is sent, not the resumen field, so edits made here survive going back.
            a.putExtra("resumen",txtResumen.getText().toString());
            a.putExtra("bandera",bandera);
            a.putExtra("bitacora",bitacora);

            startActivity(a);
            // The right-side animations mark backward movement; the confirm path uses the
            // left-side pair.
            overridePendingTransition(R.anim.in_right,R.anim.out_right);
            finish();

        }
    });



    btnconfirmar=(Button) findViewById(R.id.btnConfirmar);
    // Moves forward to BitacoraPaso44Activity with the same set of values, minus var.
    btnconfirmar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Storing the text in resumen first makes the field and the outgoing extra agree.
            resumen=txtResumen.getText().toString();

            Intent a = new Intent(BitacoraPaso55Activity.this, BitacoraPaso44Activity.class);
            a.putExtra("idpieza",idpieza);
            a.putExtra("idvehiculo", idvehiculo);
            a.putExtra("iduser", iduser);
            a.putExtra("token", token);
            a.putExtra("datecompra", datecompra);
            a.putExtra("daterecomendacion",daterecomendacion);
            a.putExtra("mYear", mYear);
            a.putExtra("mMonth", mMonth);
            a.putExtra("mDay", mDay);
            a.putExtra("kilo", kilo);
            a.putExtra("tiem", tiem);
            a.putExtra("vehiculo", vehiculo);
            a.putExtra("getday", getday);
            a.putExtra("getmonth", getmonth);
            a.putExtra("getyear", getyear);
            a.putExtra("pieza", pieza);
            a.putExtra("piezaselectedposition", piezaselectedposition);
            a.putExtra("resumen",resumen);

            a.putExtra("bandera",bandera);
            a.putExtra("bitacora",bitacora);

            startActivity(a);
            overridePendingTransition(R.anim.in_left,R.anim.out_left);
            finish();

        }

    });


    }

    /**
     * Returning true for the back key consumes it, so the system never closes this step; every
     * other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees both when this screen
        // becomes visible and when it stops being visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


}
