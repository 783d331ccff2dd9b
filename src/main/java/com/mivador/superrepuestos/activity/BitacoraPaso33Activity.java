/*
 * Runs one step of a multi-screen logbook flow that settles a recommended date for a vehicle part
 * and shows it in a tappable text field. onCreate copies the previous step's intent extras into
 * fields. It then fills c and date2 from the fechacompra3 extra, from date2 itself when var is
 * "1", or, when var is "0", by adding to the purchase date either a mileage-scaled number of days
 * or tiem months. Tapping the field opens a bounded date picker whose choice replaces date2 and
 * the shown text. The next and previous buttons pass the extras, with the current date2, to
 * BitacoraPaso55Activity or back to BitacoraPaso22Activity and finish this screen.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.DatePickerDialogWithMaxMinRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps every value of the flow in fields so that both button handlers can forward them unchanged
 * to the neighbouring step.
 */
public class BitacoraPaso33Activity extends ActionBarActivity {

    Button prev_button;
    Button next_button;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BDVehiculosUsuarioDao vehiculousuarioDao;

    EditText txtF_Recomendado;

    /**
     * c holds the recommended date being shown and is handed to the picker; cMin is the moment the
     * screen was created and is passed to the picker as its lower bound.
     */
    Calendar c, cMin;
    /**
     * The get* fields are filled only from fechacompra3, with a one-based month, and stay 0
     * otherwise; the pos* fields hold the computed date with Calendar's zero-based month.
     */
    int getyear;
    int posyear;
    int getmonth;
    int posmonth;
    int getday;
    int posday;

    /*MODELO*/
    String pieza;
    String vehiculo;
    String tiem;
    String kilo;
    String token;
    String iduser;
    String idvehiculo;
    String idpieza;
    /**
     * date1 is the purchase date and date2 the recommended date, both read as yyyy-MM-dd text.
     */
    String date1;
    /**
     * var chooses how the recommended date is obtained: "1" reuses the incoming date2, "0"
     * computes it from date1, and any other value leaves c at the current time.
     */
    String var;
    String date2;
    String resumen;
    String bandera;
    String bitacora;
    /**
     * Zero-based month and day of the working date, overwritten from c each time the picker opens.
     */
    protected int mYear;
    protected int mMonth;
    protected int mDay;
    int piezaselectedposition;

    /**
     * Indexed by a zero-based month, so Calendar.MONTH can be used directly, while one-based
     * months need the minus one seen in the fechacompra3 parsing.
     */
    String[] months = { "ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC" };
    View linea1;

    /**
     * Swallows the hardware back key, so the user can leave this screen only through the prev and
     * next buttons, which rebuild the neighbour step with all extras.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SimpleDateFormat")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bitacora_paso3);
        getSupportActionBar().setIcon(R.drawable.icon_su_libre);
        Bundle bundle = getIntent().getExtras();

        this.idpieza = (String)bundle.get("idpieza");
        this.idvehiculo = (String)bundle.get("idvehiculo");
        this.iduser = (String)bundle.get("iduser");
        this.token = (String)bundle.get("token");
        this.date1 = (String)bundle.get("datecompra");
        // These extras are unboxed from Integer, so the previous step has to supply mYear, mMonth,
        // mDay and piezaselectedposition.
        this.mYear = (Integer)bundle.get("mYear");
        this.mMonth = (Integer)bundle.get("mMonth");
        this.mDay = (Integer)bundle.get("mDay");
        this.kilo = ((String)bundle.get("kilo"));
        this.tiem = ((String)bundle.get("tiem"));
        this.vehiculo = ((String)bundle.get("vehiculo"));
        this.pieza = ((String)bundle.get("pieza"));
        this.piezaselectedposition = (Integer)bundle.get("piezaselectedposition");
        this.var = ((String)bundle.get("var"));
        this.date2 = ((String)bundle.get("daterecomendacion"));
        this.resumen = ((String)bundle.get("resumen"));
        this.bandera = ((String)bundle.get("bandera"));
        this.bitacora = ((String)bundle.get("bitacora"));

        this.c = Calendar.getInstance();
        this.cMin = Calendar.getInstance();

        MyApplication application = (MyApplication) getApplication();
        // Fetches the application's tracker for this screen; the returned object is not kept.
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);

        txtF_Recomendado = (EditText)findViewById(R.id.txtF_Recomendado);
        linea1 = findViewById(R.id.linea1);
        // The separator line is always hidden on this step.
        linea1.setVisibility(View.GONE);


        this.fechacompra3 = ((String)bundle.get("fechacompra3"));

        try
        {
            // fechacompra3 is the entry's notification date, year-month-day. "2020-03-15" puts 2020
            // in primero, 03 in segundo and 15 in tercero, and is shown as "15-MAR-2020". If the
            // extra is absent, has fewer than three parts or holds a month outside 1..12, the catch
            // below skips this silently and keeps whatever fields were already set.
            String cadena = this.fechacompra3;
            String[] partes = cadena.split("-");
            int length = partes.length;
            Log.i("letra", "-" + partes.length);
            for (int k = 0; k < partes.length; k++)
            {
                Log.i("valor", "" + partes[k]);
                this.primero = partes[0];
                this.segundo = partes[1];
                this.tercero = partes[2];
                this.mYear = Integer.parseInt(partes[0]);
                // mMonth is stored zero-based like Calendar.MONTH, whereas getmonth below keeps
                // the one-based value from the text.
                this.mMonth = Integer.parseInt(partes[1]) - 1;
                this.mDay = Integer.parseInt(partes[2]);

                this.getday = Integer.parseInt(partes[2]);
                this.getmonth = Integer.parseInt(partes[1]);
                this.getyear = Integer.parseInt(partes[0]);
            }
            this.txtF_Recomendado.setText(this.tercero + "-" + this.months[(Integer.parseInt(this.segundo) - 1)] + "-" + this.primero);
            // This value of date2 and the text set just above can still be replaced by the var
            // branches that follow.
            this.date2 = (this.primero + "-" + this.segundo + "-" + this.tercero);
        }
        catch (Exception e)
        {

        }

        // Branches run after the fechacompra3 parsing, so with var "1" the date2 just rebuilt from
        // fechacompra3 is what gets parsed.
        if(this.var.equals("1"))
        {

            Log.i("uffff", ""+this.date2);


            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

            try
            {
                // The lenient yyyy-MM-dd parse also accepts the unpadded form written by the
                // picker, so "2021-3-5" becomes 5 March 2021 and is shown as "5-MAR-2021".
                this.c.setTime(f.parse(this.date2));
                this.txtF_Recomendado.setText(this.c.get(Calendar.DATE) + "-" + this.months[this.c.get(Calendar.MONTH)] + "-" + this.c.get(Calendar.YEAR));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            //TOMO EL DATO COMO TEST DE RECOMENDACION
            //TIENE KILOMETRAJE O MESES


            if(this.var.equals("0"))
            {
                // A kilo of "0" means the interval is given in months (tiem) rather than by
                // mileage.
                if(!this.kilo.equals("0")){
                    /*BUSQUEMOS EL KILOMETRAJE DE FORMA LOCAL PRIMERO
                    OBTENER KILOMETRAJE PIEZA Y VEHICULO
                    dias a sumar = 360 * km pieza / km vehiculo*/

                    Log.i("kilometraje", ""+this.kilo);


                    // Opens the local "superrepuesto-db" database and looks up the user's vehicle
                    // row by idvehiculo to get its mileage figure.
                    this.db = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null).getWritableDatabase();
                    this.daoMaster = new DaoMaster(this.db);
                    this.daoSession = this.daoMaster.newSession();
                    this.vehiculousuarioDao = this.daoSession.getVehiculosUsuariosDao();
                    this.cursor = this.db.query(this.vehiculousuarioDao.getTablename(), this.vehiculousuarioDao.getAllColumns(), "idvehiculo=?", new String[] { this.idvehiculo }, null, null, null);
                    this.cursor.moveToFirst();
                    Log.d("---idvehiculo--", this.idvehiculo);
                    Log.d("---cursor.getcount()--", this.cursor.getCount() + "");
                    for (int w = 0; w < this.cursor.getCount(); w++) {
                        // Stores column 7 of the cursor's current row, which after moveToFirst is
                        // the first matching vehicle row; only the first list entry is used below.
                        this.list.add(this.cursor.getString(7));
                    }
                    Log.d("-----", this.list.get(0) + "");
                    double km_vehiculo_double = Double.parseDouble(this.list.get(0));
                    double km_kilo_double = Double.parseDouble(this.kilo);
                    Log.d("********", "pieza: " + km_kilo_double);
                    Log.d("********", "vehiculo: " + km_vehiculo_double);
                    // With a part interval of 10000 and a vehicle figure of 20000, this gives
                    // 10000 / 20000 * 360 = 180 days.
                    double resultado = km_kilo_double / km_vehiculo_double * 360.0;
                    Log.d("********", "(pieza/vehiculo) * 360 = " + resultado);

                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                    try
                    {
                        this.c.setTime(f.parse(this.date1));
                        // The cast drops any fractional day. Continuing the example, 2020-01-01
                        // plus 180 days lands on 2020-06-29.
                        this.c.add(Calendar.DATE, (int) resultado);
                        this.posday = this.c.get(Calendar.DATE);
                        this.posmonth = this.c.get(Calendar.MONTH);
                        this.posyear = this.c.get(Calendar.YEAR);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        this.date2 = sdf1.format(this.c.getTime());

                        Log.i("date", this.date1 + "    " + this.date2);



                        // This branch shows year first, for example "2020-JUN-29", unlike the
                        // day-first text used elsewhere on the screen.
                        this.txtF_Recomendado.setText(this.posyear + "-" + this.months[this.posmonth] + "-" + this.posday);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                }else {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                try
                {
                    Log.i("date1", ""+this.date1);

                    this.c.setTime(f.parse(this.date1));
                    // Calendar clamps to the end of the month, so 2020-01-31 plus one month of
                    // tiem gives 2020-02-29.
                    this.c.add(Calendar.MONTH, Integer.parseInt(this.tiem));

                    this.posday = this.c.get(Calendar.DATE);
                    this.posmonth = this.c.get(Calendar.MONTH);
                    this.posyear = this.c.get(Calendar.YEAR);

                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    this.date2 = sdf1.format(this.c.getTime());

                    this.txtF_Recomendado.setText(this.posyear + "-" + this.months[this.posmonth] + "-" + this.posday);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                }
            }


        }

        this.txtF_Recomendado.setOnClickListener(new View.OnClickListener()
        {
            @TargetApi(11)
            public void onClick(View v)
            {
                // Copies the currently shown recommendation out of c, so earlier mYear, mMonth and
                // mDay values are replaced when the picker opens.
                BitacoraPaso33Activity.this.mYear = BitacoraPaso33Activity.this.c.get(Calendar.YEAR);
                BitacoraPaso33Activity.this.mMonth = BitacoraPaso33Activity.this.c.get(Calendar.MONTH);
                BitacoraPaso33Activity.this.mDay = BitacoraPaso33Activity.this.c.get(Calendar.DAY_OF_MONTH);
                // Starts from now and then takes c's day, month and year plus five, so the upper
                // bound is five years after the shown date, for example 2025-06-29 for 2020-06-29.
                Calendar cMax = Calendar.getInstance();
                cMax.set(Calendar.DAY_OF_MONTH, BitacoraPaso33Activity.this.mDay);
                cMax.set(Calendar.MONTH, BitacoraPaso33Activity.this.mMonth);
                cMax.set(Calendar.YEAR, 5 + BitacoraPaso33Activity.this.mYear);
                BitacoraPaso33Activity.this.datePickerOnDateSetListener = new DatePickerDialog.OnDateSetListener()
                {
                    @TargetApi(11)
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {

                        BitacoraPaso33Activity.this.txtF_Recomendado.setText(dayOfMonth + "-" + BitacoraPaso33Activity.this.months[monthOfYear] + "-" + year);
                        // date2 keeps a one-based, unpadded month and day, so 5 March 2021 becomes
                        // "2021-3-5". c itself is not updated, so reopening the picker starts
                        // again from the computed date.
                        BitacoraPaso33Activity.this.date2 = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        Log.i("date2", "" + BitacoraPaso33Activity.this.date2);

                        // The text was set just above, so in this handler the button ends up
                        // enabled.
                        if(BitacoraPaso33Activity.this.txtF_Recomendado.getText().toString().equals("") || BitacoraPaso33Activity.this.txtF_Recomendado.getText() == null)
                        {
                            BitacoraPaso33Activity.this.next_button.setEnabled(false);
                        }
                        else
                        {
                            BitacoraPaso33Activity.this.next_button.setEnabled(true);
                        }
                    }
                };
                // The dialog receives cMin, cMax and c together with the listener that writes the
                // chosen date back.
                new DatePickerDialogWithMaxMinRange(BitacoraPaso33Activity.this, BitacoraPaso33Activity.this.datePickerOnDateSetListener, BitacoraPaso33Activity.this.cMin, cMax, BitacoraPaso33Activity.this.c).show();
            }
        });
        this.next_button = ((Button)findViewById(R.id.next_button));
        this.next_button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Stays on this screen while no recommended date is shown.
                if(BitacoraPaso33Activity.this.txtF_Recomendado.getText().toString().equals(""))
                {
                    return;
                }
                Intent intent = new Intent(BitacoraPaso33Activity.this, BitacoraPaso55Activity.class);

                intent.putExtra("idpieza", BitacoraPaso33Activity.this.idpieza);
                intent.putExtra("idvehiculo", BitacoraPaso33Activity.this.idvehiculo);
                intent.putExtra("iduser", BitacoraPaso33Activity.this.iduser);
                intent.putExtra("token", BitacoraPaso33Activity.this.token);
                intent.putExtra("datecompra", BitacoraPaso33Activity.this.date1);
                intent.putExtra("daterecomendacion", BitacoraPaso33Activity.this.date2);
                // These are the values copied from c the last time the picker opened, or those
                // from the extras or fechacompra3 if it never opened.
                intent.putExtra("mYear", BitacoraPaso33Activity.this.mYear);
                intent.putExtra("mMonth", BitacoraPaso33Activity.this.mMonth);
                intent.putExtra("mDay", BitacoraPaso33Activity.this.mDay);
                intent.putExtra("kilo", BitacoraPaso33Activity.this.kilo);
                intent.putExtra("tiem", BitacoraPaso33Activity.this.tiem);
                intent.putExtra("vehiculo", BitacoraPaso33Activity.this.vehiculo);
                intent.putExtra("getday",  BitacoraPaso33Activity.this.getday);
                intent.putExtra("getmonth",  BitacoraPaso33Activity.this.getmonth);
                intent.putExtra("getyear",  BitacoraPaso33Activity.this.getyear);
                intent.putExtra("pieza", BitacoraPaso33Activity.this.pieza);
                intent.putExtra("piezaselectedposition", BitacoraPaso33Activity.this.piezaselectedposition);
                intent.putExtra("resumen", BitacoraPaso33Activity.this.resumen);
                intent.putExtra("bandera", BitacoraPaso33Activity.this.bandera);
                intent.putExtra("bitacora", BitacoraPaso33Activity.this.bitacora);
                BitacoraPaso33Activity.this.startActivity(intent);
                BitacoraPaso33Activity.this.overridePendingTransition(R.anim.in_left, R.anim.out_left);
                // Finishing removes this step from the back stack, so each step exists once and is
                // rebuilt from extras when revisited.
                BitacoraPaso33Activity.this.finish();
            }
        });
        this.prev_button = ((Button)findViewById(R.id.prev_button));
        this.prev_button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Sends the current state back, including any date2 picked here, so the previous
                // step receives the updated recommendation.
                Intent intent = new Intent(BitacoraPaso33Activity.this, BitacoraPaso22Activity.class);

                intent.putExtra("idpieza", BitacoraPaso33Activity.this.idpieza);
                intent.putExtra("idvehiculo", BitacoraPaso33Activity.this.idvehiculo);
                intent.putExtra("iduser", BitacoraPaso33Activity.this.iduser);
                intent.putExtra("token", BitacoraPaso33Activity.this.token);
                intent.putExtra("datecompra", BitacoraPaso33Activity.this.date1);
                intent.putExtra("daterecomendacion", BitacoraPaso33Activity.this.date2);
                intent.putExtra("mYear", BitacoraPaso33Activity.this.mYear);
                intent.putExtra("mMonth", BitacoraPaso33Activity.this.mMonth);
                intent.putExtra("mDay", BitacoraPaso33Activity.this.mDay);
                intent.putExtra("kilo", BitacoraPaso33Activity.this.kilo);
                intent.putExtra("tiem", BitacoraPaso33Activity.this.tiem);
                intent.putExtra("vehiculo", BitacoraPaso33Activity.this.vehiculo);
                intent.putExtra("getday",  BitacoraPaso33Activity.this.getday);
                intent.putExtra("getmonth",  BitacoraPaso33Activity.this.getmonth);
                intent.putExtra("getyear",  BitacoraPaso33Activity.this.getyear);
                intent.putExtra("pieza", BitacoraPaso33Activity.this.pieza);
                intent.putExtra("piezaselectedposition", BitacoraPaso33Activity.this.piezaselectedposition);
                intent.putExtra("resumen", BitacoraPaso33Activity.this.resumen);
                intent.putExtra("bandera", BitacoraPaso33Activity.this.bandera);
                intent.putExtra("bitacora", BitacoraPaso33Activity.this.bitacora);

                BitacoraPaso33Activity.this.startActivity(intent);
                BitacoraPaso33Activity.this.overridePendingTransition(R.anim.in_right, R.anim.out_right);
                // The reverse slide animation above marks this as a backward move before the
                // screen is finished.
                BitacoraPaso33Activity.this.finish();
            }
        });
    }

    /**
     * The parts of fechacompra3 (year, month, day) default to "0" until that extra parses.
     */
    String primero = "0";
    String tercero = "0";
    String fechacompra3;
    /**
     * Collects the vehicle mileage strings read from the cursor; the first entry is the divisor in
     * the day calculation.
     */
    List<String> list = new ArrayList<>();
    String segundo = "0";
    DatePickerDialog.OnDateSetListener datePickerOnDateSetListener;
    Cursor cursor;
    /**
     * Reports the screen's start to Google Analytics, paired with the stop report in onStop.
     */
    protected void onStart()
    {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * Reports the screen's stop so the analytics session for this activity closes.
     */
    protected void onStop()
    {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
