/*
 * Walks the user through registering a vehicle as a chain of pick-lists: year, brand, model,
 * engine, transmission, usage, then plate and submit. Each pick colours its own row green and
 * reveals and enables the next row in red. The year, brand, model and engine dialogs search a web
 * service on every keystroke through a background task, while the transmission and usage dialogs
 * load a full list once per opening. All dialogs come from one shared builder, and every pick
 * stores an id and a text in activity fields. The submit button posts those fields with the token
 * and user id read from the local user table at creation.
 */
package com.mivador.superrepuestos.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoMaster.DevOpenHelper;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.CustomAlertAdapter;
import com.mivador.superrepuestos.ws.SP05A_GetAnios;
import com.mivador.superrepuestos.ws.SP06A_GetMarcas;
import com.mivador.superrepuestos.ws.SP07A_GetModelos;
import com.mivador.superrepuestos.ws.SP08_GetTransmision;
import com.mivador.superrepuestos.ws.SP09_GetCombustible;
import com.mivador.superrepuestos.ws.SP10A_GetMotores;
import com.mivador.superrepuestos.ws.SP11_GetUsoVehiculo;
import com.mivador.superrepuestos.ws.SP12_PostRegistroVehiculo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Keeps all wizard state in instance fields. The opener listeners, the task callbacks and the
 * submit button read and write them on the UI thread, and the task bodies also write some of them
 * from the background thread.
 */
public class RegistroVehiculoActivity extends Activity implements OnItemClickListener {

    View view;
    /**
     * Database handles opened in onCreate; after setup, only db and usuarioDao are used, to read
     * the user row and to rewrite its state flag.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BDUsuarioDao usuarioDao;
    private SQLiteDatabase db;
    /**
     * A single builder shared by every picker; each opener replaces its view and cancel button
     * before calling show(), so it always carries the settings of the picker opened last.
     */
    AlertDialog.Builder myDialog;
    /**
     * Read from column 5 of the first user row and handed to every service call and task.
     */
    String token;
    /**
     * iduser comes from column 0 and estados from column 8 of the same row; estados "0" triggers
     * the one-time welcome dialog.
     */
    String iduser, estados;
    Button btnIngresar, btnOmitir;
    Vector<String> listatitulo = new Vector<String>();
    /**
     * Service helpers; each task creates a new instance, calls it, then reads its error code and
     * result lists from it.
     */
    SP05A_GetAnios getanios;
    SP06A_GetMarcas getmarcas;
    SP07A_GetModelos getmodelos;
    SP10A_GetMotores getmotores;
    SP08_GetTransmision getransmision;
    SP09_GetCombustible gettipocombustible;
    SP11_GetUsoVehiculo getusovehiculo;
    SP12_PostRegistroVehiculo postvehiculo;
    ListView listview, listview2, listview3, listview4, listview5, listview6,
            listview7;
    /**
     * The search box of the dialog opened most recently; every opener replaces it, and the
     * keystroke watchers read their query text from this field.
     */
    EditText editText;
    private EditText onClickAnio;
    private EditText autoCompleteTextViewMarca;
    private EditText autoCompleteTextViewModelo;
    private EditText autoCompleteTextViewMotor;
    private EditText autoCompleteTextViewUsoVehiculo;
    private EditText autoCompleteTextViewTransmision;
    Vector<String> year = new Vector<String>();
    Vector<String> marca = new Vector<String>();
    Vector<String> modelo = new Vector<String>();
    Vector<String> tipocombustible = new Vector<String>();
    Vector<String> motor = new Vector<String>();
    Vector<String> usovehiculo = new Vector<String>();
    Vector<String> tranmision = new Vector<String>();
    /**
     * The openers clear these lists and bind the dialog's first adapter to them, so a search
     * dialog always opens empty; the tasks fill same-named lists of their own.
     */
    ArrayList<String> ye = new ArrayList<String>();
    ArrayList<String> idye = new ArrayList<String>();
    ArrayList<String> ma = new ArrayList<String>();
    ArrayList<String> idma = new ArrayList<String>();
    ArrayList<String> idmo = new ArrayList<String>();
    ArrayList<String> mo = new ArrayList<String>();
    ArrayList<String> idmoto = new ArrayList<String>();
    ArrayList<String> moto = new ArrayList<String>();
    /**
     * idusovehiculo and idtransmision run parallel to the usage and transmission name lists and
     * are read by clicked position; the year, brand, model and engine vectors receive 0 entries
     * only when a search falls back to the typed text.
     */
    Vector<Long> idyear = new Vector<Long>();
    Vector<Long> idmarca = new Vector<Long>();
    Vector<Long> idmodelo = new Vector<Long>();
    Vector<Long> idtipocombustible = new Vector<Long>();
    Vector<Long> idmotor = new Vector<Long>();
    Vector<Long> idusovehiculo = new Vector<Long>();
    Vector<Long> idtransmision = new Vector<Long>();
    /**
     * Adapters bound to the year, brand, model and engine lists; each task's onPostExecute swaps
     * in a new one built over its own results.
     */
    ArrayAdapter<String> arrayAdapter, arrayAdapter1, arrayAdapter2,
            arrayAdapter3, arrayAdapter4;
    /**
     * Progress dialog shared by the usage, transmission and registration tasks; each onPreExecute
     * replaces the reference with a new dialog, and that task's onPostExecute dismisses it.
     */
    ProgressDialog cargar;
    Cursor cursor;
    /**
     * Texts of the picks; strmarca, strmodelo, strmotor and stryear go into the registration, each
     * holding either a catalog name or the raw search text.
     */
    String stryear, strmarca, strmodelo, strtipocombustible, strmotor,
            strusovehiculo, strtransmision;
    /**
     * Row containers; a pick turns its own row green and shows the next row in red.
     */
    View viewanio, viewmarca, viewmodelo, viewmotor, viewusovehiculo,
            viewtransmision, viewplaca;
    private EditText placa;
    String placatexto;
    int textlength = 0;
    /**
     * The picker dialog currently on screen; the item listeners dismiss it, and the focus
     * listeners set its keyboard mode.
     */
    private AlertDialog myalertDialog = null;
    /**
     * Ids of the picks, 0 until a pick is made; a fallback pick of typed text also stores 0, while
     * a model pick of the typed row stores 3000.
     */
    Long idyearselected = 0L;
    Long idmarcaselected = 0L;
    Long idmodeloselected = 0L;
    Long idtipocombustibleselected = 0L;
    Long idmotorselected = 0L;
    Long idusovehiculoselected = 0L;
    Long idtransmisionselected = 0L;
    /**
     * Taken from the launching intent; it decides whether the back key leaves this screen.
     */
    int variableAtras;

    @SuppressWarnings({"static-access"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrovehiculos);
        getActionBar().setIcon(R.drawable.icon_su_libre);
        try {
            // Built once here and reused by all six pickers.
            myDialog = new AlertDialog.Builder(RegistroVehiculoActivity.this);
            //llenando variable daoUsuario
            DevOpenHelper helper = new DaoMaster.DevOpenHelper(RegistroVehiculoActivity.this, "superrepuesto-db", null);
            // Opened writable because the welcome flag is updated below.
            db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            usuarioDao = daoSession.getUsuarioDao();

            Intent i = getIntent();
            // getInt returns 0 when the key is absent; if the intent has no extras at all,
            // getExtras() returns null and the call throws into the outer catch, which skips all
            // listener setup below.
            variableAtras = i.getExtras().getInt("variableAtras");
            // Queries the whole user table but reads only its first row, by column index.
            cursor = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);
            // With no row, token, iduser and estados stay null, so the equals call below throws
            // into the outer catch and no field or button gets a listener.
            if (cursor.moveToNext()) {
                token = cursor.getString(5);
                iduser = cursor.getString(0);
                estados = cursor.getString(8);
            }
            // "0" marks the first visit: the welcome dialog is shown and every row is set to "1",
            // so the dialog appears only once.
            if (estados.equals("0")) {
                Alert2();
                db.execSQL("UPDATE " + usuarioDao.getTablename() + " SET estados='1'");
            }

            // Found once here and reused by every task's item listener to colour rows and reveal
            // the next step.
            viewanio = findViewById(R.id.viewanio);
            viewmarca = findViewById(R.id.viewmarca);
            viewmodelo = findViewById(R.id.viewmodelo);
            viewmotor = findViewById(R.id.viewmotor);
            viewusovehiculo = findViewById(R.id.viewusovehiculo);
            viewtransmision = findViewById(R.id.viewtransmision);
            viewplaca = findViewById(R.id.viewplaca);

            //ELEGIR AÑO
            onClickAnio = (EditText) findViewById(R.id.autoCompleteTextViewAnio);
            // Year opens on a click, while the other fields open from touch listeners that act
            // only on ACTION_UP.
            onClickAnio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the shared lists makes the dialog open with no rows; rows appear
                    // only after the first keystroke's search returns.
                    ye.clear();
                    idye.clear();
                    editText = new EditText(RegistroVehiculoActivity.this);
                    // Digits only, at most 4 characters, enough for a year such as 2015.
                    editText.setKeyListener(DigitsKeyListener
                            .getInstance("0123456789"));
                    listview = new ListView(RegistroVehiculoActivity.this);
                    editText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_launcher, 0, 0, 0);
                    editText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(4)});
                    // Initial adapter over the just-cleared list; AnioTask replaces it with one
                    // built over its own results.
                    arrayAdapter = new ArrayAdapter<String>(
                            RegistroVehiculoActivity.this,
                            R.layout.alertlistrow, R.id.textView_titllename, ye);
                    listview.setAdapter(arrayAdapter);
                    LinearLayout layout = new LinearLayout(RegistroVehiculoActivity.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.addView(editText);
                    layout.addView(listview);
                    // The shared builder takes this picker's layout and cancel button, replacing
                    // what the previous picker set.
                    myDialog.setView(layout);
                    myDialog.setNegativeButton("Cancelar",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Forces the soft keyboard open once the search box gains focus; it reaches
                    // the dialog through myalertDialog, which show() below assigns.
                    editText.setOnFocusChangeListener(new OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                myalertDialog
                                        .getWindow()
                                        .setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }
                    });
                    // show() creates a new dialog from the builder each time, and the item
                    // listeners dismiss it through this field.
                    myalertDialog = myDialog.show();
                    // The watcher is added after show(), so opening the dialog does not search by
                    // itself.
                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            // Every change, deletions included, starts a new AnioTask with the
                            // whole current text; on the default serial executor the tasks run one
                            // at a time in start order, so the last keystroke's results are the
                            // last ones bound.
                            new AnioTask(String.valueOf(editText.getText()), token,
                                    iduser, view).execute();
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s,
                                                      int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
            });

            //ELEGIR MARCA
            autoCompleteTextViewMarca = (EditText) findViewById(R.id.autoCompleteTextViewMarca);
            // Returns true on every event, consuming the touch so the brand field itself does not
            // react to it; the model, engine, usage and transmission handlers return false and let
            // their fields handle the touch too.
            autoCompleteTextViewMarca.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.d("TAP", "TAP");
                        ma.clear();
                        idma.clear();
                        editText = new EditText(RegistroVehiculoActivity.this);
                        // Single line with at most 10 characters, and unlike the year box it takes
                        // any characters.
                        editText.setSingleLine();
                        listview2 = new ListView(RegistroVehiculoActivity.this);
                        editText.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_launcher, 0, 0, 0);
                        editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(10)});
                        // Swaps the field for a copy with the same entries; the brand dialog lists
                        // ma, not marca.
                        marca = new Vector<String>(marca);
                        arrayAdapter1 = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, ma);
                        listview2.setAdapter(arrayAdapter1);
                        LinearLayout layout = new LinearLayout(RegistroVehiculoActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(editText);
                        layout.addView(listview2);
                        myDialog.setView(layout);
                        myDialog.setNegativeButton("Cancelar",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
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
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Each change starts a MarcaTask with the full text typed so far.
                                new MarcaTask(String.valueOf(editText.getText()), token, iduser).execute();
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    }
                    return true;
                }
            });

            //ELEGIR MODELO
            autoCompleteTextViewModelo = (EditText) findViewById(R.id.autoCompleteTextViewModelo);
            autoCompleteTextViewModelo.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Same flow as the brand picker, over the model lists and ModeloTask.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mo.clear();
                        idmo.clear();
                        editText = new EditText(RegistroVehiculoActivity.this);
                        editText.setSingleLine();
                        listview3 = new ListView(RegistroVehiculoActivity.this);
                        editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        // Swaps the field for a copy with the same entries; the dialog lists mo.
                        modelo = new Vector<String>(modelo);
                        arrayAdapter2 = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, mo);
                        listview3.setAdapter(arrayAdapter2);
                        LinearLayout layout = new LinearLayout(RegistroVehiculoActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(editText);
                        layout.addView(listview3);
                        myDialog.setView(layout);
                        myDialog.setNegativeButton("Cancelar",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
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
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Each change starts a ModeloTask with the full text typed so far.
                                new ModeloTask(String.valueOf(editText.getText()), token, iduser).execute();
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }
                    return false;
                }
            });

            //ELEGIR MOTOR
            autoCompleteTextViewMotor = (EditText) findViewById(R.id.autoCompleteTextViewMotor);
            autoCompleteTextViewMotor.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Same flow as the brand picker, over the engine lists and MotoresTask, with a
                    // hint showing the expected format.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        moto.clear();
                        idmoto.clear();
                        editText = new EditText(RegistroVehiculoActivity.this);
                        editText.setSingleLine();
                        editText.setHint("ej: 1.8L / 1,8000cc");
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        listview5 = new ListView(RegistroVehiculoActivity.this);
                        editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                        arrayAdapter3 = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, moto);
                        listview5.setAdapter(arrayAdapter3);
                        LinearLayout layout = new LinearLayout(RegistroVehiculoActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(editText);
                        layout.addView(listview5);
                        myDialog.setView(layout);
                        myDialog.setNegativeButton("Cancelar",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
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
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Each change starts a MotoresTask with the full text typed so
                                // far.
                                new MotoresTask(String.valueOf(editText.getText()), token, iduser).execute();
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                    }
                    return false;
                }
            });
            //ELEGIR USO VEHICULO
            autoCompleteTextViewUsoVehiculo = (EditText) findViewById(R.id.autoCompleteTextViewUsoVehiculo);
            autoCompleteTextViewUsoVehiculo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // No search box: the editText built here is never added to the layout, so the
                    // dialog shows only the list, which UsoVehiculoTask fills after show().
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        editText = new EditText(RegistroVehiculoActivity.this);
                        editText.setSingleLine();
                        listview6 = new ListView(RegistroVehiculoActivity.this);
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                        // Swaps the field for a copy with the same entries; UsoVehiculoTask clears
                        // it before loading.
                        usovehiculo = new Vector<String>(usovehiculo);
                        LinearLayout layout = new LinearLayout(RegistroVehiculoActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(listview6);
                        myDialog.setView(layout);
                        myDialog.setNegativeButton("Cancelar",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        myalertDialog = myDialog.show();
                        // Started after show() so the task's list binding and the progress dialog
                        // appear over the open picker.
                        new UsoVehiculoTask(token, iduser).execute();
                    }
                    return false;
                }
            });

            //ELEGIR TRANSMISION
            autoCompleteTextViewTransmision = (EditText) findViewById(R.id.autoCompleteTextViewTransmision);
            autoCompleteTextViewTransmision.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Same shape as the usage picker: a list-only dialog filled by
                    // TransmisionTask.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        editText = new EditText(RegistroVehiculoActivity.this);
                        editText.setSingleLine();
                        listview7 = new ListView(RegistroVehiculoActivity.this);
                        editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                        tranmision = new Vector<String>(tranmision);
                        LinearLayout layout = new LinearLayout(RegistroVehiculoActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(listview7);
                        myDialog.setView(layout);
                        myDialog.setNegativeButton("Cancelar",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        myalertDialog = myDialog.show();
                        // Loads the full transmission list each time the field is tapped.
                        new TransmisionTask(token, iduser).execute();
                    }
                    return false;
                }
            });
            placa = (EditText) findViewById(R.id.placa);
            // All three callbacks are empty; the plate text is read only when the submit button is
            // pressed.
            placa.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            btnIngresar = (Button) findViewById(R.id.btnIngresar);
            // The usage pick enables this button once it has a non-zero id.
            btnIngresar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Read at press time, so edits made after the usage pick are still sent.
                    placatexto = placa.getText().toString();
                    // Sends whatever is selected at the moment of the press: ids still 0 and texts
                    // still null for steps not taken, and "1" as the device id argument.
                    new RegistroVehiculoTask(token, iduser, idmodeloselected, idusovehiculoselected, idtransmisionselected, idtipocombustibleselected, idmarcaselected, idyearselected, "1", idmotorselected, strmodelo, strmarca, strmotor, stryear, placatexto).execute();
                    // Logged after execute(), so the task is already queued; string concatenation
                    // prints unset values as null.
                    Log.i("iduser", iduser);
                    Log.i("idusovehiculoselected", "" + idusovehiculoselected);
                    Log.i("idtransmisionselected", "" + idtransmisionselected);
                    Log.i("idtipocombustibleselected", "" + idtipocombustibleselected);
                    Log.i("idmodeloselected", "" + idmodeloselected);
                    Log.i("idmarcaselected", "" + idmarcaselected);
                    Log.i("idmotorselected", "" + idmotorselected);
                    Log.i("idyearselected", "" + idyearselected);
                    Log.i("placatexto", "" + placatexto);
                    Log.i("textomodelo", "" + strmodelo);
                    Log.i("textomarca", "" + strmarca);
                    Log.i("textomotor", "" + strmotor);
                    Log.i("textoyear", "" + stryear);
                }
            });
            btnOmitir = (Button) findViewById(R.id.btnOmitir);
            // Skipping leaves without saving and opens the main screen with valuemain "0" and ban
            // 0; finish() removes this screen from the back stack.
            btnOmitir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(RegistroVehiculoActivity.this, MainActivity.class);
                    i.putExtra("valuemain", "0");
                    i.putExtra("ban", 0);
                    startActivity(i);
                    finish();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Required by OnItemClickListener; each list gets its own listener from the task that fills
     * it, so this body does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Runs one year search for the text typed so far and rebinds the year list either to catalog
     * years with their ids or to a one-row list holding the typed text.
     */
    public class AnioTask extends AsyncTask<Void, Void, Void> {
        String anio;
        String token;
        String iduser;
        View view;
        /**
         * Copied from the helper; the branches below treat 3 as catalog rows and 4 as the
         * typed-text fallback, and any other code leaves the previous adapter bound.
         */
        int error;
        // This search's own lists: filled off the UI thread, then shown by the adapter that
        // onPostExecute builds, so the rows on screen never change under the list.
        ArrayList<String> ye = new ArrayList<String>(), idye = new ArrayList<String>();
        /**
         * One-row fallback list that holds the typed text.
         */
        Vector<String> year = new Vector<String>();

        public AnioTask(String anio, String token, String iduser, View view) {
            this.anio = anio;
            this.iduser = iduser;
            this.token = token;
            this.view = view;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.d("AnioTask", "AnioTask");
                // A new helper for each search, replacing the activity's reference.
                getanios = new SP05A_GetAnios();
                getanios.getAnios(anio, token, iduser, RegistroVehiculoActivity.this);
                error = getanios.error;
                // For any code but 3, the fallback list is rebuilt as the typed text alone; the
                // task has no idyear of its own, so each such search appends another 0 to the
                // activity's vector.
                if (error != 3) {
                    year.clear();
                    year.add(anio);
                    idyear.add(0L);
                }
                if (error == 3) {
                    ye.clear();
                    idye.clear();
                    // Copies pairs by index for as many entries as the id list holds, e.g. ids 7
                    // and 8 with years 2014 and 2015 give ye 2014, 2015 and idye "7", "8".
                    for (int i = 0; i < getanios.idmodeloyear.size(); i++) {
                        idye.add(getanios.idmodeloyear.get(i));
                        ye.add(getanios.year.get(i));
                    }
                    return null;
                }
                return null;
            } catch (Exception e) {
                // An exception thrown by getAnios leaves error at its default 0, which matches
                // neither branch in onPostExecute.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Refreshes the adapter still bound from the opener or from the previous search,
            // outside the try.
            arrayAdapter.notifyDataSetChanged();
            try {
                if (error == 3) {
                    arrayAdapter = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, ye);
                    listview.setAdapter(arrayAdapter);
                } else if (error == 4) {
                    arrayAdapter = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, year);
                    listview.setAdapter(arrayAdapter);

                }
                // Rebinding here also covers codes other than 3 and 4, where arrayAdapter is still
                // the previous one.
                listview.setAdapter(arrayAdapter);
                // Replaced on every search, so a click reads this task's lists and code.
                listview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        myalertDialog.dismiss();
                        if (error == 3) {
                            // Looks the row up by position; in the example above, row 1 gives
                            // stryear 2015 and id 8.
                            stryear = ye.get(position);
                            onClickAnio.setText(stryear);
                            idyearselected = Long.parseLong(idye.get(position));
                        } else if (error == 4) {
                            // Fallback pick: the typed text with id 0.
                            onClickAnio.setText(anio);
                            stryear = anio;
                            idyearselected = 0L;
                        }
                        // Any pick, whatever the code, marks the year row done and unlocks brand.
                        viewanio.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                        viewmarca.setVisibility(View.VISIBLE);
                        viewmarca.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        autoCompleteTextViewMarca.setEnabled(true);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs one brand search and rebinds the brand list either to catalog names with ids or, for
     * codes 4 and 5, to the typed text alone.
     */
    public class MarcaTask extends AsyncTask<Void, Void, Void> {
        String busqueda;
        String token;
        String iduser;
        int error;
        Long idyearselected;
        // This search's own lists: filled off the UI thread, then shown by the adapter that
        // onPostExecute builds, so the rows on screen never change under the list.
        ArrayList<String> ma = new ArrayList<String>(), idma = new ArrayList<String>();
        Vector<String> marca = new Vector<String>();

        public MarcaTask(String busqueda, String token, String iduser) {
            this.busqueda = busqueda;
            this.token = token;
            this.iduser = iduser;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Empties its own fallback list and the activity's idmarca before the call, so
                // idmarca holds at most the single 0 added below.
                marca.clear();
                idmarca.clear();
                getmarcas = new SP06A_GetMarcas();
                getmarcas.getMarcas(busqueda, token, iduser, RegistroVehiculoActivity.this);
                error = getmarcas.error;
                Log.i("error", "*--" + getmarcas.error);
                // Any code but 3 rebuilds the fallback as the typed text alone.
                if (error != 3) {
                    marca.clear();
                    marca.add(busqueda);
                    idmarca.add(0L);
                }
                if (error == 3) {
                    ma.clear();
                    idma.clear();
                    // Copies names and ids pairwise by index, as far as the id list reaches.
                    for (int i1 = 0; i1 < getmarcas.idmarca.size(); i1++) {
                        ma.add(getmarcas.nombre.get(i1));
                        idma.add(getmarcas.idmarca.get(i1));
                    }
                    return null;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            arrayAdapter1.notifyDataSetChanged();
            try {
                if (error == 3) {
                    arrayAdapter1 = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, ma);
                    listview2.setAdapter(arrayAdapter1);
                } else if (error == 4 || error == 5) {
                    arrayAdapter1 = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, marca);
                    listview2.setAdapter(arrayAdapter1);
                }
                listview2.setAdapter(arrayAdapter1);
                listview2.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        myalertDialog.dismiss();
                        if (error == 3) {
                            // A catalog pick parses the id string at the same position as the
                            // clicked name.
                            strmarca = ma.get(position);
                            autoCompleteTextViewMarca.setText(strmarca);
                            idmarcaselected = Long.parseLong(idma.get(position));
                        } else if (error == 4 || error == 5) {
                            // Fallback pick: the typed text with id 0.
                            autoCompleteTextViewMarca.setText(busqueda);
                            strmarca = busqueda;
                            idmarcaselected = 0L;
                        }
                        // Marks brand done and unlocks the model row.
                        viewmarca.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                        viewmodelo.setVisibility(View.VISIBLE);
                        viewmodelo.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        autoCompleteTextViewModelo.setEnabled(true);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs one model search and rebinds the model list either to the typed text followed by
     * catalog names, or, for codes 4 and 5, to the typed text alone.
     */
    public class ModeloTask extends AsyncTask<Void, Void, Void> {
        String busqueda;
        String token;
        String iduser;
        int error;
        Long idyearselected;
        Long idmarcaselected;
        // This search's own lists: filled off the UI thread, then shown by the adapter that
        // onPostExecute builds, so the rows on screen never change under the list.
        ArrayList<String> mo = new ArrayList<String>(), idmo = new ArrayList<String>();
        Vector<String> modelo = new Vector<String>();

        public ModeloTask(String busqueda, String token, String iduser) {
            this.busqueda = busqueda;
            this.token = token;
            this.iduser = iduser;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Clears its own fallback list and the activity's idmodelo before the call.
                modelo.clear();
                idmodelo.clear();
                getmodelos = new SP07A_GetModelos();
                getmodelos.getModelos(busqueda, token, iduser, RegistroVehiculoActivity.this);
                error = getmodelos.error;
                if (error != 3) {
                    modelo.clear();
                    modelo.add(busqueda);
                    idmodelo.add(0L);
                }
                if (error == 3) {
                    mo.clear();
                    idmo.clear();
                    // Example: typing "Cor" with results 12 Corolla and 15 Corona gives mo Cor,
                    // Corolla, Corona and idmo 3000, 12, 15; an empty result list with code 3 runs
                    // no iteration, so even the typed row is missing.
                    for (int i = 0; i < getmodelos.idmodelo.size(); i++) {
                        // the typed text goes first in the list, with id 3000
                        if (i == 0) {
                            idmo.add("3000");
                            mo.add(busqueda);
                        }
                        idmo.add(getmodelos.idmodelo.get(i));
                        mo.add(getmodelos.nombre.get(i));
                    }
                    return null;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            arrayAdapter2.notifyDataSetChanged();
            try {
                if (error == 3) {
                    // With code 3 the typed text is row 0, so it can be picked without a fallback.
                    arrayAdapter2 = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, mo);
                    listview3.setAdapter(arrayAdapter2);
                } else if (error == 4 || error == 5) {
                    arrayAdapter2 = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, modelo);
                    listview3.setAdapter(arrayAdapter2);
                }
                listview3.setAdapter(arrayAdapter2);
                listview3.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        myalertDialog.dismiss();
                        // Picking row 0 of a code 3 result stores the typed text with id 3000, not
                        // 0.
                        if (error == 3) {
                            strmodelo = mo.get(position);
                            autoCompleteTextViewModelo.setText(strmodelo);
                            idmodeloselected = Long.parseLong(idmo.get(position));
                        } else if (error == 4 || error == 5) {
                            // Fallback pick: the typed text with id 0.
                            autoCompleteTextViewModelo.setText(busqueda);
                            strmodelo = busqueda;
                            idmodeloselected = 0L;
                        }
                        // Marks model done and unlocks the engine row.
                        viewmodelo.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                        viewmotor.setVisibility(View.VISIBLE);
                        viewmotor.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        autoCompleteTextViewMotor.setEnabled(true);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs one engine search and rebinds the engine list either to catalog names with ids or, for
     * code 4 only, to the typed text alone.
     */
    public class MotoresTask extends AsyncTask<Void, Void, Void> {
        String busqueda;
        String token;
        String iduser;
        int error;
        Long idyearselected;
        Long idmodeloselected;
        Long idcombustibleselected;
        // This search's own lists: filled off the UI thread, then shown by the adapter that
        // onPostExecute builds, so the rows on screen never change under the list.
        ArrayList<String> moto = new ArrayList<String>(), idmoto = new ArrayList<String>();
        Vector<String> motor = new Vector<String>();

        public MotoresTask(String busqueda, String token, String iduser) {
            this.busqueda = busqueda;
            this.token = token;
            this.iduser = iduser;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                getmotores = new SP10A_GetMotores();
                getmotores.getMotores(busqueda, token, iduser, RegistroVehiculoActivity.this);
                error = getmotores.error;
                // Only code 4 builds the fallback here; 5 or any other code leaves both lists as
                // they were.
                if (error == 4) {
                    motor.clear();
                    motor.add(busqueda);
                    idmotor.add(0L);
                } else if (error == 3) {
                    moto.clear();
                    idmoto.clear();
                    // Copies names and ids pairwise by index, as far as the id list reaches.
                    for (int i = 0; i < getmotores.idmotor.size(); i++) {
                        moto.add(getmotores.nombre.get(i));
                        idmoto.add(getmotores.idmotor.get(i));
                    }
                    return null;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            arrayAdapter3.notifyDataSetChanged();
            try {
                if (error == 3) {
                    arrayAdapter3 = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, moto);
                    listview5.setAdapter(arrayAdapter3);
                } else if (error == 4) {
                    arrayAdapter3 = new ArrayAdapter<String>(RegistroVehiculoActivity.this, R.layout.alertlistrow, R.id.textView_titllename, motor);
                    listview5.setAdapter(arrayAdapter3);
                }
                listview5.setAdapter(arrayAdapter3);
                listview5.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        myalertDialog.dismiss();
                        if (error == 3) {
                            strmotor = moto.get(position);
                            autoCompleteTextViewMotor.setText(strmotor);
                            // A catalog pick parses the id string at the clicked position.
                            idmotorselected = Long.parseLong(idmoto.get(position));
                        } else if (error == 4) {
                            autoCompleteTextViewMotor.setText(busqueda);
                            strmotor = busqueda;
                            idmotorselected = 0L;
                        }
                        // Checked after the field is set, so both picking a catalog entry named
                        // "No se" and falling back to that typed text open the notice dialog from
                        // Alert().
                        if (autoCompleteTextViewMotor.getText().toString().equals("No se")) {
                            Alert();
                        }
                        // Engine unlocks the transmission row, not the usage row.
                        viewmotor.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                        viewtransmision.setVisibility(View.VISIBLE);
                        viewtransmision.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        autoCompleteTextViewTransmision.setEnabled(true);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the full list of vehicle uses behind a progress dialog and binds it to the usage
     * picker.
     */
    public class UsoVehiculoTask extends AsyncTask<Void, Void, Void> {
        String token;
        String iduser;
        int error;

        public UsoVehiculoTask(String token, String iduser) {
            this.token = token;
            this.iduser = iduser;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Not cancelable, so the user waits for the load; onPostExecute dismisses it on
                // both of its paths.
                cargar = new ProgressDialog(RegistroVehiculoActivity.this);
                cargar.setMessage(getResources().getString(R.string.cargando));
                cargar.setCancelable(false);
                cargar.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Cleared in place before the call, so a call that fails leaves the dialog with an
                // empty list.
                usovehiculo.clear();
                idusovehiculo.clear();

                getusovehiculo = new SP11_GetUsoVehiculo();
                getusovehiculo.getUsoVehiculo(token, iduser, RegistroVehiculoActivity.this);
                error = getusovehiculo.error;
                // On 3 the fields point at the helper's own vectors, so names and ids stay
                // parallel by index.
                if (error == 3) {
                    usovehiculo = getusovehiculo.nombre;
                    idusovehiculo = getusovehiculo.idusovehiculo;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // Built over the current name list, whatever the code was, including the empty
                // list after a failure.
                CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(RegistroVehiculoActivity.this, usovehiculo);
                arrayAdapter.notifyDataSetChanged();
                listview6.setAdapter(arrayAdapter);
                listview6.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        myalertDialog.dismiss();
                        // Name and id are read at the same position in the two parallel lists.
                        strusovehiculo = usovehiculo.get(position);
                        autoCompleteTextViewUsoVehiculo.setText(strusovehiculo);
                        idusovehiculoselected = idusovehiculo.get(position);
                        // Only a non-zero id unlocks the plate field and the submit button; a pick
                        // with id 0 fills the text and the id but leaves both locked.
                        if (idusovehiculoselected != 0) {
                            viewusovehiculo.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                            viewplaca.setVisibility(View.VISIBLE);
                            viewplaca.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                            // The green background marks the button as usable at the same moment
                            // it is enabled.
                            btnIngresar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_green));
                            btnIngresar.setEnabled(true);
                            placa.setEnabled(true);
                        }
                    }
                });
                cargar.dismiss();
            } catch (Exception e) {
                // Dismissed in the catch too, so the non-cancelable dialog does not stay up when
                // binding throws.
                cargar.dismiss();
            }
        }
    }

    /**
     * Loads the full transmission list behind a progress dialog and binds it to the transmission
     * picker.
     */
    public class TransmisionTask extends AsyncTask<Void, Void, Void> {
        String token;
        String iduser;
        int error;

        public TransmisionTask(String token, String iduser) {
            this.token = token;
            this.iduser = iduser;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Same non-cancelable progress dialog as the usage load, kept in the shared field.
                cargar = new ProgressDialog(RegistroVehiculoActivity.this);
                cargar.setMessage(getResources().getString(R.string.cargando));
                cargar.setCancelable(false);
                cargar.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The lists are not cleared first: on a code other than 3, the vectors from an
                // earlier successful load remain and are shown again.
                getransmision = new SP08_GetTransmision();
                getransmision.getTransmision(token, iduser, RegistroVehiculoActivity.this);
                error = getransmision.error;
                if (error == 3) {
                    tranmision = getransmision.nombre;
                    idtransmision = getransmision.idtransmision;
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // With an empty list no adapter or listener is set, and the picker stays open with no
            // rows until cancelled.
            if (!tranmision.isEmpty()) {
                CustomAlertAdapter arrayAdapter = new CustomAlertAdapter(RegistroVehiculoActivity.this, tranmision);
                arrayAdapter.notifyDataSetChanged();
                listview7.setAdapter(arrayAdapter);
                listview7.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        myalertDialog.dismiss();
                        strtransmision = tranmision.get(position);
                        autoCompleteTextViewTransmision.setText(strtransmision);
                        // Name and id are read at the same position in the two parallel lists.
                        idtransmisionselected = idtransmision.get(position);
                        viewtransmision.setBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
                        // Transmission unlocks the usage row.
                        viewusovehiculo.setVisibility(View.VISIBLE);
                        viewusovehiculo.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        autoCompleteTextViewUsoVehiculo.setEnabled(true);
                    }
                });

            }
            // Outside any try and after the check, so the progress dialog closes whether or not
            // the list was bound.
            cargar.dismiss();
        }
    }

    /**
     * Posts the collected vehicle data once, then either opens the main screen or stays here with
     * an error toast.
     */
    public class RegistroVehiculoTask extends AsyncTask<Void, Void, Void> {
        String token;
        String idUser;
        Long idmodelo;
        String modelo;
        Long idusovehiculo;
        Long idtransmision;
        Long idtipocombustible;
        Long idmarca;
        String marca;
        Long idmodeloyear;
        String year;
        String iddispositivo;
        Long idmotor;
        String motor;
        String placa;
        Long idvehiculo;
        int error;

        /**
         * Parameter order differs from field order: ids come first, then the device id, then the
         * texts. Several Long and String parameters sit next to each other, so a swapped argument
         * compiles and sends the wrong value.
         */
        public RegistroVehiculoTask(String token, String idUser, Long idmodelo, Long idusovehiculo, Long idtransmision, Long idtipocombustible, Long idmarca, Long idmodeloyear, String iddispositivo, Long idmotor, String modelo, String marca, String motor, String year, String placa) {
            this.token = token;
            this.idUser = idUser;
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
        }

        @Override
        protected void onPreExecute() {
            try {
                // Replaces whichever progress dialog the shared field held before, and blocks
                // further taps until the post ends.
                cargar = new ProgressDialog(RegistroVehiculoActivity.this);
                cargar.setMessage(getResources().getString(R.string.cargando));
                cargar.setCancelable(false);
                cargar.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A new helper for each submission; its result code alone decides the outcome
                // below.
                postvehiculo = new SP12_PostRegistroVehiculo(token, idUser, idmodelo, idusovehiculo, idtransmision, idmarca, idmodeloyear, iddispositivo, idmotor, modelo, marca, motor, year, placa);
                postvehiculo.PostSolicitud(RegistroVehiculoActivity.this);
                error = postvehiculo.result;

                return null;
            } catch (Exception e) {
                // A request that throws saved nothing; 9 is the local-failure code that
                // PostSolicitud uses.
                error = 9;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // 0 is the only success code: it confirms, opens the main screen with the same
                // extras as the skip button, and finishes this screen.
                if (error == 0) {
                    Toast.makeText(RegistroVehiculoActivity.this, "Registro guardado exitosamente", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(RegistroVehiculoActivity.this, MainActivity.class);
                    i.putExtra("valuemain", "0");
                    i.putExtra("ban", 0);
                    startActivity(i);
                    finish();
                } else {
                    // Any other code keeps this screen, so the user can change a pick and press
                    // the button again.
                    Toast.makeText(RegistroVehiculoActivity.this, "No se pudo guardar el registro", Toast.LENGTH_SHORT).show();
                    Log.e("REGISTRO VEHICULO", "ERROR");
                }
                // Runs after finish() on success too, since finish() does not stop this method.
                cargar.dismiss();
            } catch (Exception e) {
            }
        }
    }

    ////////////////////alert dialog 2  ///////////////
    public void Alert() {
        // Inflates the notice layout and shows it in a dialog whose accept button only dismisses
        // it; the engine picker calls it for "No se".
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_alertdialog2,
                (ViewGroup) findViewById(R.id.layout_root1));

        AlertDialog.Builder builder = new AlertDialog.Builder(RegistroVehiculoActivity.this);
        builder.setView(layout);
        // create() rather than show(), so the button listener can hold the dialog before it
        // appears.
        final AlertDialog alertDialog = builder.create();

        Button aceptarBtn = (Button) layout.findViewById(R.id.btnaceptar1);
        aceptarBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Same construction as Alert, with the welcome layout; onCreate calls it only while the user
     * row's state is "0".
     */
    public void Alert2() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activty_bienvenido, (ViewGroup) findViewById(R.id.layout_root1));

        AlertDialog.Builder builder = new AlertDialog.Builder(RegistroVehiculoActivity.this);
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();

        Button aceptarBtn = (Button) layout.findViewById(R.id.btnaceptar1);
        aceptarBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is always consumed; it only leaves when variableAtras is 1
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // With variableAtras 1, back opens the main screen with ban 0 but no valuemain, unlike
            // the skip button; with any other value back does nothing.
            if (variableAtras == 1) {
                Intent i = new Intent(RegistroVehiculoActivity.this, MainActivity.class);
                i.putExtra("ban", 0);
                startActivity(i);
                finish();
            }
            return true;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
