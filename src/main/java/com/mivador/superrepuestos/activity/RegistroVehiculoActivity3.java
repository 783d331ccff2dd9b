/*
 * Lets the user edit a stored vehicle's year, brand, model, engine, usage, transmission and plate,
 * starting from the values in the launching Intent and sending the change to a web service. Each
 * field opens a search dialog; its text changes, or its opening, start an inner AsyncTask that
 * calls a web-service class off the UI thread and fills lists. Its onPostExecute then installs an
 * adapter and a click handler that writes the chosen name and id into activity fields. Each choice
 * turns its section green and reveals the next one in red, in the order year, brand, model,
 * engine, usage, transmission, plate. Ingresar posts the usage, engine and transmission ids with
 * the plate, and on success reopens VehiculosMenuActivity with the updated extras.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.CustomAlertAdapter;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP05A_GetAnios;
import com.mivador.superrepuestos.ws.SP06A_GetMarcas;
import com.mivador.superrepuestos.ws.SP07A_GetModelos;
import com.mivador.superrepuestos.ws.SP08_GetTransmision;
import com.mivador.superrepuestos.ws.SP09_GetCombustible;
import com.mivador.superrepuestos.ws.SP10A_GetMotores;
import com.mivador.superrepuestos.ws.SP11_GetUsoVehiculo;
import com.mivador.superrepuestos.ws.SP32_POSTModificarPlaca;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Keeps all dialog, list and selection state in fields shared by the anonymous listeners and the
 * inner task classes. The tasks read and write these fields directly, so they always act on
 * whichever search dialog was opened last.
 */
public class RegistroVehiculoActivity3 extends  ActionBarActivity implements AdapterView.OnItemClickListener {


    /**
     * Both come from the Intent. posicion is passed back unchanged on both exits; value is passed
     * back unchanged by Omitir and replaced by 1 after a successful update.
     */
    int posicion,value;
    /**
     * idvehiculo identifies the vehicle in the update request; placatexto is the plate text read
     * at the moment Ingresar is pressed.
     */
    String idvehiculo,placatexto;
    /**
     * Search box of the dialog opened most recently. Every opening replaces it, and each
     * TextWatcher reads the query back through this field rather than through its CharSequence
     * argument.
     */
    EditText editText;
    /**
     * Each dialog builds a fresh ListView into its matching field (year, brand, model, engine,
     * usage, transmission), and the task's onPostExecute later sets that list's adapter and click
     * handler.
     */
    ListView listview,listview2,listview3,listview4,listview5,listview6,listview7;
    /**
     * Name vectors per catalogue. The brand, model and engine tasks fill their own same-named
     * vectors instead. usovehiculo and tranmision are replaced by the web service's vectors and
     * are then read by the click handlers.
     */
    Vector<String> listatitulo = new Vector<String>();
    Vector<String> year = new Vector<String>();
    Vector<String> marca = new Vector<String>();
    Vector<String> modelo = new Vector<String>();
    Vector<String> tipocombustible = new Vector<String>();
    Vector<String> motor = new Vector<String>();
    Vector<String> usovehiculo = new Vector<String>();
    Vector<String> tranmision = new Vector<String>();
    /**
     * Activity-level name/id lists wrapped by each dialog's first, empty adapter. They are cleared
     * on every opening, so a list shows no rows until the first search returns.
     */
    ArrayList<String> ye = new ArrayList<>();
    ArrayList<String> idye = new ArrayList<>();
    ArrayList<String> ma = new ArrayList<>();
    ArrayList<String> idma = new ArrayList<>();
    ArrayList<String> idmo = new ArrayList<>();
    ArrayList<String> mo = new ArrayList<>();
    ArrayList<String> idmoto = new ArrayList<>();
    ArrayList<String> moto = new ArrayList<>();
    ArrayAdapter<String> arrayAdapter,arrayAdapter1,arrayAdapter2,arrayAdapter3,arrayAdapter4;
    /**
     * idusovehiculo and idtransmision run parallel to usovehiculo and tranmision, so row N of the
     * list maps to id N. idyear, idmarca, idmodelo and idmotor only receive the 0L of the fallback
     * row.
     */
    Vector<Long> idyear = new Vector<Long>();
    Vector<Long> idmarca = new Vector<Long>();
    Vector<Long> idmodelo = new Vector<Long>();
    Vector<Long> idtipocombustible = new Vector<Long>();
    Vector<Long> idmotor = new Vector<Long>();
    Vector<Long> idusovehiculo = new Vector<Long>();
    Vector<Long> idtransmision = new Vector<Long>();
    /**
     * On-screen fields. Touching one opens its search dialog, and the dialog writes the chosen
     * name back into it.
     */
    private EditText onClickAnio,autoCompleteTextViewMarca,autoCompleteTextViewModelo,autoCompleteTextViewMotor,autoCompleteTextViewTransmision,autoCompleteTextViewUsoVehiculo;
    /**
     * Values received from the Intent. The three id strings must hold decimal integers, because
     * onCreate parses them with Long.parseLong.
     */
    String placa2,nombre,anio,marca2,modelo2,motor2,uso,transmision,token,iduser,token2,iduser2,idmotor2,idusovehiculo2,idtranmision2;
    private EditText placa;
    Button btnIngresar,btnOmitir;
    /**
     * Web-service clients. Every task run creates a new instance here and then reads its result
     * lists and error code from public fields.
     */
    SP05A_GetAnios getanios;
    SP06A_GetMarcas getmarcas;
    SP07A_GetModelos getmodelos;
    SP10A_GetMotores getmotores;
    SP09_GetCombustible gettipocombustible;
    SP32_POSTModificarPlaca postvehiculo;
    SP11_GetUsoVehiculo getusovehiculo;
    SP08_GetTransmision getransmision;

    /**
     * Shared progress dialog. The usage, transmission and update tasks each replace it in
     * onPreExecute and dismiss it in onPostExecute.
     */
    ProgressDialog cargar;
    int textlength = 0;
    /**
     * The search dialog currently on screen. Every item click dismisses it, and the focus
     * listeners use it to force the soft keyboard.
     */
    private AlertDialog myalertDialog=null;
    /**
     * One builder is reused for every search dialog. Each opening replaces its view and its
     * Cancelar button before show() creates a new dialog.
     */
    AlertDialog.Builder myDialog;
    conect Conect = new conect();
    /**
     * Ids of the current choices. 0L means a typed value with no catalogue id (error code 4).
     * Engine, usage and transmission are seeded from the Intent in onCreate, so they can be sent
     * unchanged.
     */
    Long idyearselected = 0L,idmarcaselected = 0L,idmodeloselected = 0L,idtipocombustibleselected = 0L,idmotorselected = 0L,
            idusovehiculoselected = 0L,idtransmisionselected = 0L;
    /**
     * Display names of the current choices. strmotor is sent to the server, and strusovehiculo and
     * strtransmision are passed on after a successful update.
     */
    String stryear,strmarca,strmodelo,strtipocombustible,strmotor,strusovehiculo,strtransmision;
    /**
     * Progress markers for each section. They turn red when a section becomes the next step and
     * green once a value has been chosen in it.
     */
    View view,viewanio,viewmarca,viewmodelo,viewmotor,viewusovehiculo,viewtransmision,viewplaca;
    public int valorban=1,valorban2=1,valorban3=3;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BDUsuarioDao usuarioDao;
    Cursor cursor;
    /**
     * Read from the Intent with getInt, so a missing key yields 0.
     */
    int variableAtras;



    /**
     * Runs in a fixed order: open the local database, read the Intent, seed the selections, then
     * wire every field. The listeners depend on token, iduser and the seeded ids being set before
     * any click.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrovehiculos2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//for back button
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_su_libre);
        myDialog = new AlertDialog.Builder(this);
        // greenDAO helper for the local "superrepuesto-db" database. The session built from it
        // supplies the DAO for the stored user.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        usuarioDao = daoSession.getUsuarioDao();

        Intent i = getIntent();
        // getExtras() is null when the Intent carries no extras, so this screen must always be
        // started with a Bundle.
        variableAtras=i.getExtras().getInt("variableAtras");

        // Queries the whole user table with no filter or order; only the first row is read below.
        cursor = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);

        // Administracion de los datos del usuario en el dispositivo
        if(cursor.moveToNext()) {
            // Positional reads that depend on the column order returned by getAllColumns(): index
            // 5 holds the token and index 0 the user id.
            token = cursor.getString(5);
            iduser = cursor.getString(0);
        }


        viewanio = findViewById(R.id.viewanio);
        viewmarca = findViewById(R.id.viewmarca);
        viewmodelo = findViewById(R.id.viewmodelo);
        viewmotor = findViewById(R.id.viewmotor);
        viewusovehiculo = findViewById(R.id.viewusovehiculo);
        viewtransmision = findViewById(R.id.viewtransmision);
        viewplaca = findViewById(R.id.viewplaca);





        // Same Intent as above. Every value that Ingresar and Omitir pass back originates here.
        Intent intent = this.getIntent();

        nombre = intent.getExtras().getString("nombre");
        anio = intent.getExtras().getString("anio");
        marca2 = intent.getExtras().getString("marca");
        modelo2 = intent.getExtras().getString("modelo");
        motor2 = intent.getExtras().getString("motor");
        uso = intent.getExtras().getString("uso");
        transmision = intent.getExtras().getString("transmision");
        placa2 = intent.getExtras().getString("placa");
        // These overwrite the token and iduser just read from the database; a missing key leaves
        // them null.
        token = intent.getExtras().getString("token");
        iduser = intent.getExtras().getString("iduser");
        idvehiculo = intent.getExtras().getString("idvehiculo");
        value =intent.getExtras().getInt("value");
        idmotor2 = intent.getExtras().getString("idmotorcombustible");
        idtranmision2= intent.getExtras().getString("idtransmision");
        idusovehiculo2= intent.getExtras().getString("idusovehiculo");
        posicion = intent.getExtras().getInt("posicion");
        // Throws NumberFormatException when an id extra is missing or not a decimal string. For
        // example, "12" becomes 12L, and RegistroVehiculoTask later writes it back as "12".
        idmotorselected=Long.parseLong(idmotor2);
        idusovehiculoselected=Long.parseLong(idusovehiculo2);
        idtransmisionselected=Long.parseLong(idtranmision2);

        // Seeds the engine, usage and transmission names so that Ingresar sends the current values
        // when the user does not reopen those dialogs.
        strmotor=motor2;
        strusovehiculo=uso;
        strtransmision=transmision;





        // Leaves without saving. It returns to the vehicle menu with exactly the extras that
        // arrived and finishes this screen, so Back does not come back here.
        btnOmitir=(Button) findViewById(R.id.btnOmitir);
        btnOmitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(RegistroVehiculoActivity3.this,VehiculosMenuActivity.class);
                intent.putExtra("nombrevehiculo",nombre);
                intent.putExtra("variable","0");
                intent.putExtra("anio",anio);
                intent.putExtra("marca",marca2);
                intent.putExtra("modelo",modelo2);
                intent.putExtra("motor",motor2);
                intent.putExtra("uso",uso);
                intent.putExtra("transmision",transmision);
                intent.putExtra("token",token);
                intent.putExtra("iduser",iduser);
                intent.putExtra("idvehiculo",idvehiculo);
                intent.putExtra("value",value);
                intent.putExtra("placa",placa2);
                intent.putExtra( "idmotorcombustible", idmotor2);
                intent.putExtra( "idtransmision", idtranmision2);
                intent.putExtra( "idusovehiculo", idusovehiculo2);
                intent.putExtra("posicion",posicion);
                startActivity(intent);
                finish();
            }
        });

        // Year field. A plain click opens the search, and the field starts with the incoming year.
        onClickAnio = (EditText) findViewById(R.id.autoCompleteTextViewAnio);

        onClickAnio.setText(anio);

        onClickAnio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empties the shared lists so the new dialog opens with no rows.
                ye.clear();
                idye.clear();
                editText= new EditText(RegistroVehiculoActivity3.this);
                // Limits the query to digits and '.', the characters of a year.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

                listview= new ListView(RegistroVehiculoActivity3.this);

                editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                // Starts the list on the cleared ye list; AnioTask later installs its own adapter
                // in place of this one.
                arrayAdapter=new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, ye);




                listview.setAdapter(arrayAdapter);



                LinearLayout layout = new LinearLayout(RegistroVehiculoActivity3.this);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(editText);
                layout.addView(listview);


                // The builder is shared, so the layout and Cancelar button are set again on every
                // opening.
                myDialog.setView(layout);
                myDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                // Forces the soft keyboard while the search box has focus. It reads myalertDialog
                // when called, so it acts on whichever dialog show() stored last.
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if( hasFocus ) {

                            myalertDialog
                                    .getWindow()
                                    .setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });


                // show() builds and displays a new dialog from the builder and returns it, so
                // myalertDialog always refers to the one now visible.
                myalertDialog = myDialog.show();


                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,int count, int after) {


                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every keystroke starts a new task with the whole current text. On
                        // current Android, execute() runs tasks one after another on a single
                        // background thread, so their results arrive in typing order and the last
                        // one wins.
                        new AnioTask(String.valueOf(editText.getText()),token,iduser,view).execute();
                    }
                });
            }
        });

        autoCompleteTextViewMarca = (EditText) findViewById(R.id.autoCompleteTextViewMarca);

        autoCompleteTextViewMarca.setText(marca2);

        // Brand field. It reacts only to the finger lifting, which opens the search dialog.
        autoCompleteTextViewMarca.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("TAP", "TAP");

                    ma.clear();
                    idma.clear();

                    // Single-line search box; it has no key filter, so any text can be typed.
                    editText = new EditText(RegistroVehiculoActivity3.this);
                    editText.setSingleLine();
                    listview2 = new ListView(RegistroVehiculoActivity3.this);

                    editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);

                    marca = new Vector<String>(marca);
                    arrayAdapter1 = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, ma);
                    listview2.setAdapter(arrayAdapter1);


                    LinearLayout layout = new LinearLayout(RegistroVehiculoActivity3.this);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    layout.addView(editText);
                    layout.addView(listview2);
                    myDialog.setView(layout);
                    myDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });


                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            if (hasFocus) {

                                myalertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                            }
                        }
                    });
                    // The dialog must exist before text is typed, because MarcaTask's click
                    // handler dismisses myalertDialog.
                    myalertDialog = myDialog.show();

                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Like the year search, each change queues a MarcaTask with the full
                            // query.
                            new MarcaTask(String.valueOf(editText.getText()),token,iduser).execute();
                        }
                    });
                }
                // Returning true consumes the touch, so the brand field itself never takes focus
                // or shows its own keyboard; the other fields return false and let the EditText
                // handle the touch as well.
                return true;
            }
        });

        autoCompleteTextViewModelo = (EditText) findViewById(R.id.autoCompleteTextViewModelo);

        autoCompleteTextViewModelo.setText(modelo2);

        // Model field; it follows the same dialog pattern as brand, with ModeloTask as the search.
        autoCompleteTextViewModelo.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    mo.clear();
                    idmo.clear();

                    editText = new EditText(RegistroVehiculoActivity3.this);
                    editText.setSingleLine();

                    listview3 = new ListView(RegistroVehiculoActivity3.this);
                    editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);

                    modelo = new Vector<String>(modelo);
                    arrayAdapter2 = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, mo);
                    listview3.setAdapter(arrayAdapter2);

                    LinearLayout layout = new LinearLayout(RegistroVehiculoActivity3.this);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    layout.addView(editText);
                    layout.addView(listview3);
                    myDialog.setView(layout);

                    myDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            if (hasFocus) {

                                myalertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                            }
                        }
                    });
                    myalertDialog = myDialog.show();

                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            new ModeloTask(String.valueOf(editText.getText()),token,iduser).execute();
                        }
                    });
                }

                // The touch is not consumed, so the model field also processes it normally after
                // the dialog opens.
                return false;




            }
        });



        autoCompleteTextViewMotor = (EditText) findViewById(R.id.autoCompleteTextViewMotor);

        autoCompleteTextViewMotor.setText(motor2);

        // Engine field. This dialog adds a hint and a length limit on the query.
        autoCompleteTextViewMotor.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    moto.clear();
                    idmoto.clear();
                    editText = new EditText(RegistroVehiculoActivity3.this);
                    editText.setSingleLine();
                    // The hint shows the expected displacement formats.
                    editText.setHint("ej: 1.8L / 1,8000cc");
                    editText.setText("");
                    // Caps the query at 10 characters, so at most 10 characters are sent to the
                    // engine search.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                    listview5 = new ListView(RegistroVehiculoActivity3.this);

                    editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                    // Empty until MotoresTask installs an adapter over its own results.
                    arrayAdapter3 = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, moto);
                    listview5.setAdapter(arrayAdapter3);

                    LinearLayout layout = new LinearLayout(RegistroVehiculoActivity3.this);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    layout.addView(editText);
                    layout.addView(listview5);
                    myDialog.setView(layout);

                    myDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            if (hasFocus) {

                                myalertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                            }
                        }
                    });
                    myalertDialog = myDialog.show();


                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            new MotoresTask(String.valueOf(editText.getText()),token,iduser).execute();
                        }
                    });



                }

                return false;
            }
        });

        autoCompleteTextViewUsoVehiculo = (EditText) findViewById(R.id.autoCompleteTextViewUsoVehiculo);

        autoCompleteTextViewUsoVehiculo.setText(uso);

        // Usage field. Unlike the searches above, the dialog shows only a list and loads the whole
        // catalogue once per opening.
        autoCompleteTextViewUsoVehiculo.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {


                    editText = new EditText(RegistroVehiculoActivity3.this);
                    editText.setSingleLine();

                    listview6 = new ListView(RegistroVehiculoActivity3.this);

                    editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);

                    usovehiculo = new Vector<String>(usovehiculo);

                    LinearLayout layout = new LinearLayout(RegistroVehiculoActivity3.this);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    // Only the list is added to the layout; the search box created above is never
                    // shown, so the user picks from the full catalogue.
                    layout.addView(listview6);
                    myDialog.setView(layout);

                    myDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    myalertDialog = myDialog.show();

                    // Starts after show(), because the task's click handler dismisses
                    // myalertDialog and its onPostExecute fills listview6.
                    new UsoVehiculoTask(token,iduser).execute();
                }

                return false;
            }


        });






        autoCompleteTextViewTransmision = (EditText) findViewById(R.id.autoCompleteTextViewTransmision);

        autoCompleteTextViewTransmision.setText(transmision);

        // Transmission field; it uses the same list-only dialog as usage, with TransmisionTask
        // loading the catalogue.
        autoCompleteTextViewTransmision.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_UP) {

                    editText = new EditText(RegistroVehiculoActivity3.this);
                    editText.setSingleLine();

                    listview7 = new ListView(RegistroVehiculoActivity3.this);

                    editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);

                    tranmision = new Vector<String>(tranmision);


                    LinearLayout layout = new LinearLayout(RegistroVehiculoActivity3.this);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    layout.addView(listview7);
                    myDialog.setView(layout);

                    myDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    myalertDialog = myDialog.show();

                    // Loads the catalogue into listview7; TransmisionTask's click handler enables
                    // the plate field and Ingresar.
                    new TransmisionTask(token,iduser).execute();


                }

                return false;

            }


        });

        // Plate field. It is prefilled with the incoming plate, and its text is read only when
        // Ingresar is pressed.
        placa = (EditText) findViewById(R.id.placa);


        placa.setText(placa2);

        placa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Sends the update with whatever the selection fields hold at the moment of the click.
        btnIngresar = (Button) findViewById(R.id.btnIngresar);
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection, no task starts and only a Toast is shown.
                if (Conect.verificaConexion(getApplicationContext())) {
                    placatexto = placa.getText().toString();
                    // The update request built from these arguments uses the token, user, usage,
                    // engine and transmission ids, vehicle id, plate text and strmotor.
                    new RegistroVehiculoTask(token, iduser,  idmodeloselected, idusovehiculoselected, idtransmisionselected, idtipocombustibleselected,idmarcaselected, idyearselected,"1",idmotorselected,strmodelo,strmarca,strmotor,stryear,placatexto,idvehiculo).execute();
                } else {
                    Toast.makeText(RegistroVehiculoActivity3.this, "Verifique su conexión a internet", Toast.LENGTH_SHORT).show();
                }
            }
        });





    }



    /**
     * Required by the implemented interface; its body does nothing. Each dialog list gets its own
     * anonymous listener inside a task.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Shows a notice from the fragment_alertdialog2 layout whose button only closes it. It runs
     * when the chosen engine reads "No se".
     */
    public void Alert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_alertdialog2, (ViewGroup) findViewById(R.id.layout_root1));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();
        Button aceptarBtn = (Button) layout.findViewById(R.id.btnaceptar1);
        aceptarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }




    /**
     * Year search. doInBackground queries the year service for one query string, and onPostExecute
     * shows either the returned years or the query itself as the only row.
     */
    public class AnioTask extends AsyncTask<Void, Void, Void> {
        String busqueda,iduser,token;
        int error;
        View view;
        // This search's own lists: filled off the UI thread, then shown by the adapter that
        // onPostExecute builds, so the rows on screen never change under the list.
        ArrayList<String> ye = new ArrayList<>(), idye = new ArrayList<>();
        Vector<String> year = new Vector<String>();

        /**
         * The view argument is stored but not read by the task.
         */
        public AnioTask(String busqueda,String token, String iduser,View view) {
            this.busqueda = busqueda;
            this.iduser = iduser;
            this.token = token;
            this.view=view;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            Log.d("AnioTask", "AnioTask");
            getanios = new SP05A_GetAnios();
            // Fills getanios.year, getanios.idmodeloyear and getanios.error. Code 3 means matches
            // came back, and code 4 is treated below as a request to show the typed text.
            getanios.getAnios(busqueda, token, iduser, RegistroVehiculoActivity3.this);
            error = getanios.error;

            // For any code other than 3, the fallback list becomes the query alone. For example,
            // typing "2015" with no match yields the single row "2015", with id 0.
            if (error !=3) {

                year.clear();
                year.add(busqueda);
                idyear.add(0L);

            }

            if (error == 3) {


                ye.clear();
                idye.clear();


                // idmodeloyear and year are read as parallel lists, so row i's id is idye.get(i).
                for (int i = 0; i < getanios.idmodeloyear.size(); i++) {


                    idye.add(getanios.idmodeloyear.get(i));

                    ye.add(getanios.year.get(i));
                }


                return null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The adapter shown so far still has its own rows; it is told here, on the UI thread,
            // before this search's lists may replace it.
            arrayAdapter.notifyDataSetChanged();
            // Code 3 shows the service's years and code 4 shows the fallback row. With any other
            // code, the previous adapter stays in place.
            if (error == 3) {
                arrayAdapter = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, ye);

                listview.setAdapter(arrayAdapter);

            } else if (error == 4) {
                arrayAdapter = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, year);
                listview.setAdapter(arrayAdapter);


            }
            listview.setAdapter(arrayAdapter);

            // The handler keeps this task's lists and error code, so a click maps its position
            // into this search's results, not those of a later keystroke.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position,
                                        long id) {
                    myalertDialog.dismiss();


                    if (error == 3) {
                        stryear = ye.get(position);

                        onClickAnio.setText(stryear);

                        // Ids come back as decimal strings; "34", for example, becomes 34L.
                        idyearselected = Long.parseLong(idye.get(position));

                    }
                    else if (error == 4) {
                        // For code 4, the typed text becomes the year, with id 0L to mark that it
                        // has no catalogue entry.
                        onClickAnio.setText(busqueda);
                        stryear = busqueda;

                        idyearselected = 0L;

                    }
                    // Runs for any code, even when no year was set. It marks the year as done and
                    // opens the brand step.
                    viewanio.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                    viewmarca.setVisibility(View.VISIBLE);
                    viewmarca.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                    autoCompleteTextViewMarca.setEnabled(true);
                }
            });
        }
    }

    /**
     * Brand search. It follows the same pattern as AnioTask: code 3 lists the service's brands,
     * and code 4 offers the typed text as the only row.
     */
    public class MarcaTask extends AsyncTask<Void, Void, Void> {
        String busqueda,iduser,token;
        Long idyearselected;
        int error;
        // This search's own lists: filled off the UI thread, then shown by the adapter that
        // onPostExecute builds, so the rows on screen never change under the list.
        ArrayList<String> ma = new ArrayList<>(), idma = new ArrayList<>();
        Vector<String> marca = new Vector<String>();

        public MarcaTask(String busqueda,String token,String iduser){
            this.busqueda=busqueda;
            this.token=token;
            this.iduser=iduser;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The task's own vector is cleared before the call; idmarca is the activity's shared
            // vector.
            marca.clear();
            idmarca.clear();


            getmarcas = new SP06A_GetMarcas();
            getmarcas.getMarcas(busqueda,token,iduser, RegistroVehiculoActivity3.this);

            // Codes are read as in AnioTask: 3 for matches, 4 for the typed-text fallback, and any
            // other value leaves the list unchanged.
            error = getmarcas.error;

            if (error !=3) {
                marca.clear();
                marca.add(busqueda);
                idmarca.add(0L);

            }

            if (error == 3) {
                ma.clear();
                idma.clear();



                // The loop is bounded by getmarcas.idmarca, so getmarcas.nombre must have at least
                // as many entries.
                for (int i = 0; i < getmarcas.idmarca.size(); i++) {


                    ma.add(getmarcas.nombre.get(i));
                    idma.add(getmarcas.idmarca.get(i));
                }
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            arrayAdapter1.notifyDataSetChanged();



            // Replaces the visible adapter only for codes 3 and 4.
            if (error == 3){

                arrayAdapter1 = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, ma);

                listview2.setAdapter(arrayAdapter1);

            }

            else if (error == 4) {
                arrayAdapter1 = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, marca);
                listview2.setAdapter(arrayAdapter1);

            }
            listview2.setAdapter(arrayAdapter1);

            // The click handler records the brand name and id and then unlocks the model step.
            listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position,
                                        long id) {
                    myalertDialog.dismiss();
                    if (error == 3) {
                        strmarca = ma.get(position);
                        autoCompleteTextViewMarca.setText(strmarca);
                        // Catalogue brand ids arrive as decimal strings and are parsed to Long.
                        idmarcaselected = Long.parseLong(idma.get(position));

                    }
                    else if (error == 4) {
                        // Fallback: the typed brand is kept with id 0L.
                        autoCompleteTextViewMarca.setText(busqueda);
                        strmarca = busqueda;
                        idmarcaselected = 0L;

                    }
                    viewmarca.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                    viewmodelo.setVisibility(View.VISIBLE);
                    viewmodelo.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                    autoCompleteTextViewModelo.setEnabled(true);
                }
            });
        }
    }

    /**
     * Model search. It mirrors MarcaTask, with the model service and listview3.
     */
    public class ModeloTask extends AsyncTask<Void, Void, Void> {
        String busqueda,iduser,token;
        Long idyearselected,idmarcaselected;
        int error;
        // This search's own lists: filled off the UI thread, then shown by the adapter that
        // onPostExecute builds, so the rows on screen never change under the list.
        ArrayList<String> mo = new ArrayList<>(), idmo = new ArrayList<>();
        Vector<String> modelo = new Vector<String>();

        public ModeloTask(String busqueda,String token,String iduser){
            this.busqueda=busqueda;
            this.token=token;
            this.iduser=iduser;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            modelo.clear();
            idmodelo.clear();


            // Fills getmodelos.nombre, getmodelos.idmodelo and getmodelos.error, read below.
            getmodelos = new SP07A_GetModelos();
            getmodelos.getModelos(busqueda,token,iduser, RegistroVehiculoActivity3.this);

            error = getmodelos.error;

            if (error !=3) {
                modelo.clear();
                modelo.add(busqueda);
                idmodelo.add(0L);

            }

            if (error == 3) {
                mo.clear();
                idmo.clear();


                // idmodelo and nombre are read as parallel lists of equal length.
                for (int i = 0; i < getmodelos.idmodelo.size(); i++) {

                    idmo.add(getmodelos.idmodelo.get(i));

                    mo.add(getmodelos.nombre.get(i));
                }
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            arrayAdapter2.notifyDataSetChanged();



            // Code 3 shows the service's models and code 4 the typed text; other codes keep the
            // current adapter.
            if (error == 3){

                arrayAdapter2 = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, mo);

                listview3.setAdapter(arrayAdapter2);
            }
            else if (error == 4) {
                arrayAdapter2 = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, modelo);
                listview3.setAdapter(arrayAdapter2);


            }
            listview3.setAdapter(arrayAdapter2);

            // Selecting a model records it and unlocks the engine step, even if the error code
            // matched neither branch.
            listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position,
                                        long id) {
                    myalertDialog.dismiss();
                    if (error == 3) {

                        strmodelo = mo.get(position);
                        autoCompleteTextViewModelo.setText(strmodelo);
                        // A catalogue model id is parsed from its decimal string.
                        idmodeloselected = Long.parseLong(idmo.get(position));
                    }
                    else if (error == 4) {
                        autoCompleteTextViewModelo.setText(busqueda);
                        strmodelo = busqueda;

                        // A typed model has no catalogue id, so 0L is stored.
                        idmodeloselected = 0L;

                    }
                    viewmodelo.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                    viewmotor.setVisibility(View.VISIBLE);
                    viewmotor.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                    autoCompleteTextViewMotor.setEnabled(true);
                }
            });
        }
    }


    /**
     * Engine search. Unlike the other searches, it tests code 4 first, and for any other code
     * except 3 it leaves every list untouched.
     */
    public class MotoresTask extends AsyncTask<Void, Void, Void> {
        String busqueda,iduser,token;
        Long idyearselected,idmodeloselected,idcombustibleselected;
        int i,error;
        // This search's own lists: filled off the UI thread, then shown by the adapter that
        // onPostExecute builds, so the rows on screen never change under the list.
        ArrayList<String> moto = new ArrayList<>(), idmoto = new ArrayList<>();
        Vector<String> motor = new Vector<String>();

        public MotoresTask(String busqueda,String token,String iduser){
            this.busqueda=busqueda;
            this.token=token;
            this.iduser=iduser;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Fills getmotores.nombre, getmotores.idmotor and getmotores.error.
            getmotores = new SP10A_GetMotores();
            getmotores.getMotores(busqueda,token,iduser, RegistroVehiculoActivity3.this);

            error = getmotores.error;

            // Code 4: the task's own vector becomes the query alone, with 0L appended to the
            // shared idmotor vector.
            if (error ==4) {
                motor.clear();
                idmoto.clear();
                motor.add(busqueda);
                idmotor.add(0L);

            }


            else if (error == 3) {

                   moto.clear();
                    idmoto.clear();


                    // idmotor and nombre are read as parallel lists, giving one name and one id
                    // per row.
                    for (int i = 0; i < getmotores.idmotor.size(); i++) {


                        moto.add(getmotores.nombre.get(i));
                        idmoto.add(getmotores.idmotor.get(i));
                    }




                return null;

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            arrayAdapter3.notifyDataSetChanged();

            Log.i("tamaño",""+i);

            // Code 3 shows the service's engines and code 4 the typed text; other codes keep the
            // current adapter.
            if (error == 3){

                arrayAdapter3 = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, moto);

                listview5.setAdapter(arrayAdapter3);
            }
            else if (error == 4) {
                arrayAdapter3 = new ArrayAdapter<String>(RegistroVehiculoActivity3.this, R.layout.alertlistrow, R.id.textView_titllename, motor);
                listview5.setAdapter(arrayAdapter3);


            }
            listview5.setAdapter(arrayAdapter3);

            // The selection becomes strmotor and idmotorselected, both of which
            // RegistroVehiculoTask sends.
            listview5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position,
                                        long id) {
                    myalertDialog.dismiss();
                    if (error == 3) {

                        strmotor = moto.get(position);
                        autoCompleteTextViewMotor.setText(strmotor);
                        // A catalogue engine id is parsed from its decimal string, for example "7"
                        // to 7L.
                        idmotorselected = Long.parseLong(idmoto.get(position));
                    }
                    else if (error == 4) {
                        autoCompleteTextViewMotor.setText(busqueda);
                        strmotor = busqueda;

                        // A typed engine such as "1.8L" is sent with id 0L.
                        idmotorselected = 0L;

                    }
                    // When the field reads exactly "No se", the Alert notice is shown on top of
                    // the steps that follow.
                    if (autoCompleteTextViewMotor.getText().toString().equals("No se")){
                        Alert();
                    }
                    // Marks the engine as done and unlocks the usage step.
                    viewmotor.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                    viewusovehiculo.setVisibility(View.VISIBLE);
                    viewusovehiculo.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                    autoCompleteTextViewUsoVehiculo.setEnabled(true);
                }
            });
        }
    }



    /**
     * Loads the full usage catalogue once per dialog opening, showing a blocking progress dialog
     * until the list is in place.
     */
    public class UsoVehiculoTask extends AsyncTask<Void, Void, Void> {
        String token,iduser;
        int error;

        public UsoVehiculoTask(String token,String iduser){
            this.token=token;
            this.iduser=iduser;

        }

        /**
         * Not cancelable, so the user cannot interact until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            cargar = new ProgressDialog(RegistroVehiculoActivity3.this);
            cargar.setMessage("Cargando ...");
            cargar.setCancelable(false);
            cargar.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clears the activity's vectors off the UI thread. If the call fails, they stay empty
            // and the dialog shows no rows.
            usovehiculo.clear();
            idusovehiculo.clear();

            getusovehiculo = new SP11_GetUsoVehiculo();
            getusovehiculo.getUsoVehiculo(token,iduser, RegistroVehiculoActivity3.this);
            error = getusovehiculo.error;





            if (error == 3) {

                // On code 3, the activity's vectors become the service's own vectors rather than
                // copies, keeping names and ids aligned by position.
                usovehiculo = getusovehiculo.nombre;
                idusovehiculo = getusovehiculo.idusovehiculo;







            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The adapter wraps the same usovehiculo vector that the click handler indexes.
            CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(RegistroVehiculoActivity3.this,usovehiculo);
            arrayAdapter.notifyDataSetChanged();
            listview6.setAdapter(arrayAdapter);

            // A click copies both the name and the id at that position and closes the dialog.
            listview6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position,
                                        long id) {

                    myalertDialog.dismiss();


                    strusovehiculo = usovehiculo.get(position);
                    autoCompleteTextViewUsoVehiculo.setText(strusovehiculo);
                    // idusovehiculo is parallel to usovehiculo, so the row's position gives its id
                    // directly.
                    idusovehiculoselected = idusovehiculo.get(position);



                    // An id of 0 leaves the transmission step locked; only a non-zero id advances
                    // the steps.
                    if (idusovehiculoselected == 0) {

                    }
                    else {
                        viewusovehiculo.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                        viewtransmision.setVisibility(View.VISIBLE);
                        viewtransmision.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        autoCompleteTextViewTransmision.setEnabled(true);
                    }

                }

            });


            // Dismissed last, once the list and its handler are installed.
            cargar.dismiss();

        }
    }

    /**
     * Loads the transmission catalogue. Unlike usage, it does not clear its vectors first, so a
     * failed call keeps the list from the previous load.
     */
    public class TransmisionTask extends AsyncTask<Void, Void, Void> {
        String token,iduser;
        int error;

        public TransmisionTask(String token,String iduser){
            this.token=token;
            this.iduser=iduser;

        }

        @Override
        protected void onPreExecute() {
            cargar = new ProgressDialog(RegistroVehiculoActivity3.this);
            cargar.setMessage("Cargando ...");
            cargar.setCancelable(false);
            cargar.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            getransmision = new SP08_GetTransmision();
            getransmision.getTransmision(token,iduser, RegistroVehiculoActivity3.this);
            error = getransmision.error;

            // On code 3, tranmision and idtransmision become the service's vectors, which stay
            // parallel by position.
            if (error == 3){
                tranmision = getransmision.nombre;
                idtransmision = getransmision.idtransmision;






            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // With an empty catalogue, neither adapter nor click handler is set, and the dialog
            // stays open until Cancelar; the progress dialog is still dismissed.
            if (!tranmision.isEmpty()) {

                CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(RegistroVehiculoActivity3.this,tranmision);
                arrayAdapter.notifyDataSetChanged();
                listview7.setAdapter(arrayAdapter);

                listview7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position,
                                            long id) {
                        // Records the transmission and unlocks the last step, the plate.
                        myalertDialog.dismiss();

                        strtransmision = tranmision.get(position);
                        autoCompleteTextViewTransmision.setText(strtransmision);
                        // The id at the clicked position of the parallel idtransmision vector.
                        idtransmisionselected = idtransmision.get(position);

                        viewtransmision.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                        viewplaca.setVisibility(View.VISIBLE);
                        viewplaca.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        // Turns Ingresar green and enables it together with the plate field; this
                        // is the only place in the screen that enables them.
                        btnIngresar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_green));
                        btnIngresar.setEnabled(true);
                        placa.setEnabled(true);


                    }

                });
            }
            // Dismissed whether or not a list was shown.
            cargar.dismiss();
        }
    }

    /**
     * Sends the update to the web service and, on success, reopens the vehicle menu with the new
     * values. Its String placa and motor fields hide the activity's fields of the same names.
     */
    public class RegistroVehiculoTask extends AsyncTask<Void, Void, Void> {
        String modelo,idUser,token,iddispositivo,marca,motor,year,placa,idvehiculo;
        Long idmodelo,idusovehiculo,idtransmision,idtipocombustible,idmarca,idmodeloyear,idmotor;
        int error;

        /**
         * Takes every current selection as an argument. Its Long values are written out as decimal
         * strings.
         */
        public RegistroVehiculoTask(String token,String idUser,Long idmodelo,Long idusovehiculo,Long idtransmision,Long idtipocombustible,Long idmarca,Long idmodeloyear,String iddispositivo,Long idmotor,String modelo,String marca,String motor,String year,String placa,String idvehiculo){
            this.token=token;
            this.idUser=idUser;

            this.idmodelo = idmodelo;
            this.idusovehiculo = idusovehiculo;
            this.idtransmision = idtransmision;
            this.idtipocombustible = idtipocombustible;
            this.idmarca = idmarca;
            this.idmodeloyear = idmodeloyear;
            this.iddispositivo = iddispositivo;
            this.idmotor = idmotor;
            this.modelo = modelo;
            this.marca = marca;
            this.motor = motor;
            this.year = year;
            this.placa = placa;
            this.idvehiculo=idvehiculo;
        }

        /**
         * Blocks the screen with a non-cancelable progress dialog while the request runs.
         */
        @Override
        protected void onPreExecute() {
            cargar = new ProgressDialog(RegistroVehiculoActivity3.this);
            cargar.setMessage("Cargando ...");
            cargar.setCancelable(false);
            cargar.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // String.valueOf turns each Long id into text, for example 5L into "5". The engine
            // name and plate go as given, and the vehicle id comes from the Intent.
            postvehiculo = new SP32_POSTModificarPlaca(token,idUser,String.valueOf(idusovehiculo),String.valueOf(idmotor),String.valueOf(idtransmision),idvehiculo,placa,motor);
            postvehiculo.PostSolicitud(RegistroVehiculoActivity3.this);
            // The service reports its outcome in result; 8 is handled below as success.
            error = postvehiculo.result;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Any result other than 8 leaves the screen open with a Toast, so the user can retry.
            if (error == 8) {
                Log.i("nombreA",nombre);
                Toast.makeText(RegistroVehiculoActivity3.this, "Registro actualizado",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(RegistroVehiculoActivity3.this,VehiculosMenuActivity.class);
                // An empty plate keeps the incoming name. Otherwise the name becomes model/plate:
                // modelo2 "Corolla" with plate "ABC123" gives "Corolla/ABC123".
                if (!placa.equals("")){
                    intent.putExtra("nombrevehiculo",modelo2+"/"+placa);
                }
                else{
                    intent.putExtra("nombrevehiculo",nombre);
                }

                intent.putExtra("variable","0");
                intent.putExtra("anio",anio);
                intent.putExtra("marca",marca2);
                intent.putExtra("modelo",modelo2);
                // The task's own engine name, which is the strmotor value that was sent.
                intent.putExtra("motor",motor);
                intent.putExtra("uso",strusovehiculo);
                intent.putExtra("transmision",strtransmision);
                // The plate that was just sent, read from the task field that hides the activity's
                // EditText.
                intent.putExtra("placa",placa);
                intent.putExtra("token",token);
                intent.putExtra("iduser",iduser);
                intent.putExtra("idvehiculo",idvehiculo);
                intent.putExtra("value", 1);
                // The ids are written back as decimal strings under the keys that onCreate parses,
                // so reopening this screen round-trips them.
                intent.putExtra("idmotorcombustible", ""+idmotor);
                intent.putExtra("idtransmision", ""+idtransmision);
                intent.putExtra("idusovehiculo", ""+idusovehiculo);
                intent.putExtra("posicion",posicion);
                startActivity(intent);
                finish();
            }
            else{
                Toast.makeText(RegistroVehiculoActivity3.this, "No se puede actualizar",Toast.LENGTH_SHORT).show();
                Log.e("REGISTRO VEHICULO", "ERROR");
            }
            // Dismissed after startActivity and finish() on success, and after the Toast
            // otherwise.
            cargar.dismiss();
        }
    }

    /**
     * Back closes the screen without an update and without any extras, unlike Omitir, which
     * restarts the vehicle menu.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    /**
     * The action-bar home button enabled in onCreate also just closes the screen; other items go
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
