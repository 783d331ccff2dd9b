/*
 * Builds a step-by-step vehicle registration form in which each field unlocks the next: year,
 * brand, model, fuel, engine, and then the usage spinner and transmission. Typing two or more
 * characters in the brand, model, fuel, engine or transmission field starts AsyncTasks. Each task
 * builds a service object, points the activity's shared parallel name and id vectors at that
 * object's vectors, and, when its error code is 3, makes them the field's suggestion list. Picking
 * a suggestion looks the name up in those vectors, stores its name and id, turns that field's bar
 * green and shows the next bar in red. The register button passes every stored value to
 * RegistroVehiculoTask, which then opens the main screen or just closes.
 */
package com.mivador.superrepuestos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.ws.SP05_GetAnios;
import com.mivador.superrepuestos.ws.SP06_GetMarcas;
import com.mivador.superrepuestos.ws.SP07_GetModelos;
import com.mivador.superrepuestos.ws.SP08_GetTransmision;
import com.mivador.superrepuestos.ws.SP09_GetCombustible;
import com.mivador.superrepuestos.ws.SP10_GetMotores;
import com.mivador.superrepuestos.ws.SP11_GetUsoVehiculo;
import com.mivador.superrepuestos.ws.SP12_PostRegistroVehiculo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RegistroVehiculoActivity__ extends ActionBarActivity {
	/**
	 * Coloured bars beside each field: red marks the field the user must fill next and green marks
	 * one already chosen; the click handlers also make the next bar visible.
	 */
	View viewanio, viewmarca, viewmodelo, viewmotor, viewusovehiculo,
			viewtransmision, viewcombustible;
	Button btnIngresar, btnOmitir;
	AutoCompleteTextView autoCompleteTextViewAnio, autoCompleteTextViewMarca,
			autoCompleteTextViewModelo, autoCompleteTextViewMotor,
			autoCompleteTextViewTransmision, autoCompleteTextViewCombustible;
	/**
	 * Usage spinner; onCreate looks this field up through three different calls, and the last
	 * lookup (in onCreate itself) decides which view it finally refers to.
	 */
	Spinner autoCompleteTextViewUsoVehiculo;
	/**
	 * Suggestion names, each paired by index with the id vector of the same step below; a task
	 * replaces the whole reference rather than copying elements, so after a task these point at
	 * the service object's own vectors.
	 */
	public Vector<String> YEAR = null, NOMBREMODELO, NOMBRETRANSMISION,
			USOVEHICULO = new Vector<String>(), MOTORES, NOMBRE, COMBUSTIBLE;
	/**
	 * KMESTIMADO is filled by appending one value per usage row, and it is read at the same
	 * spinner position as IDUSOVEHICULO and USOVEHICULO.
	 */
	public Vector<Long> IDYEAR, IDTRANSMISION, IDUSOVEHICULO = new Vector<Long>(),
			KMESTIMADO = new Vector<Long>(), IDMOTORES, IDCOMBUSTIBLE;
	/**
	 * token and iduser come from the first row of the local user table; the str* names hold the
	 * text of each chosen suggestion.
	 */
	String token, iduser, strnombretransmision, strnombremarca,
			strnombremodelo, strusovehiculo, strcombustible, stryear,
			strmotores, strkmestimado, usovehiculoSelected;
	/**
	 * Service objects, each reassigned by its task in doInBackground and read back in
	 * onPostExecute to build the adapter.
	 */
	SP05_GetAnios get;
	SP06_GetMarcas getmarcas;
	SP07_GetModelos getmodelos;
	SP08_GetTransmision gettrans;
	SP09_GetCombustible getcombustible;
	SP10_GetMotores getmotores;
	SP11_GetUsoVehiculo getusovehiculo;
	SP12_PostRegistroVehiculo postvehiculo;
	/**
	 * Shared by every click handler; it is reset to -1 and only set when the clicked text is
	 * found, so -1 means no match.
	 */
	protected int selectedposition;
	Cursor cursor;
	/**
	 * Ids of the chosen suggestions; a step the user never completed leaves its id null, and that
	 * null is passed to later tasks and to registration.
	 */
	Long stridyear, stryearid, stridmodelo, stridmarca, stridusovehiculo,
			stridmotores, stridcombustible, stridtransmision,
			kmestimadoselected, idusovehiculoSelected;
	/**
	 * Read from the launching Intent; 0 sends the user on to MainActivity after saving, and any
	 * other value just closes this screen.
	 */
	int variableAtras;
	/**
	 * Progress dialog owned by RegistroVehiculoTask: created and shown in onPreExecute, dismissed
	 * in onPostExecute.
	 */
	ProgressDialog cargar;
	public Vector<Long> IDMARCA;
	public Vector<Long> IDMODELO;
	/**
	 * Local database handles; they are opened in onCreate before any task is started, because the
	 * token and user id read here are passed into every task.
	 */
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private BDUsuarioDao usuarioDao;
	private BDVehiculosUsuarioDao vehiculousuarioDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registrovehiculos);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		// Verifica viene desde el menu o los registros por primera vez.
		Intent i = getIntent();
		// The launching Intent must carry extras, or getExtras() returns null here; when the key
		// is missing, getInt yields 0, which selects the route to MainActivity.
		variableAtras = i.getExtras().getInt("variableAtras");

		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		usuarioDao = daoSession.getUsuarioDao();
		vehiculousuarioDao = daoSession.getVehiculosUsuariosDao();
		// All columns of the user table are read, but only the first row is used: column 5 is the
		// token and column 0 the user id. An empty table leaves both null.
		cursor = db.query(usuarioDao.getTablename(),
				usuarioDao.getAllColumns(), null, null, null, null, null);

		if (cursor.moveToNext()) {
			token = cursor.getString(5);
			iduser = cursor.getString(0);

		}

		// Uses the token and id just read, so it must run after the cursor step; the spinner gets
		// its first adapter here, before the other views are bound.
		addItemsOnSpinnerUsoVehiculo(token, iduser);
		addListenerOnSpinnerItemSelection();

		autoCompleteTextViewAnio = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewAnio);
		autoCompleteTextViewMarca = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewMarca);
		autoCompleteTextViewModelo = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewModelo);
		autoCompleteTextViewUsoVehiculo = (Spinner) findViewById(R.id.autoCompleteTextViewUsoVehiculo);
		autoCompleteTextViewMotor = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewMotor);
		autoCompleteTextViewTransmision = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewTransmision);

		viewanio = findViewById(R.id.viewanio);
		viewmarca = findViewById(R.id.viewmarca);
		viewmodelo = findViewById(R.id.viewmodelo);
		viewmotor = findViewById(R.id.viewmotor);
		viewusovehiculo = findViewById(R.id.viewusovehiculo);
		viewtransmision = findViewById(R.id.viewtransmision);

		btnOmitir = (Button) findViewById(R.id.btnOmitir);

		// Skips registration: opens MainActivity and finishes, so Back does not return to this
		// form.
		btnOmitir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(RegistroVehiculoActivity__.this,
						MainActivity.class);
				startActivity(i);
				finish();

			}
		});

		// Get tracker.
		((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		/************ AUTOCOMPLETETEXTVIEW-ANIO ************/

		autoCompleteTextViewAnio.setThreshold(2);
		autoCompleteTextViewAnio.setTextColor(Color.BLACK);
		// Only logs; the year suggestions are loaded by GetAnioTask, which the model field's
		// watcher starts.
		autoCompleteTextViewAnio.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.d("beforeTextChanged", "beforeTextChanged");

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("afterTextChanged", "afterTextChanged");
			}

		});

		autoCompleteTextViewAnio
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// The name and id are read at the index whose text equals the clicked item,
					// as the adapter may be filtered. selectedposition gets that index.
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						Log.i("autoCompleteTextViewAnio", "ONITEMCLICK");
						String item = (String) parent
								.getItemAtPosition(position);
						selectedposition = -1;
						int i = 0;
						// The first element equal to the clicked text wins, so duplicate names
						// resolve to the lowest index; with no match stryear and stryearid keep
						// their earlier values.
						while (i < YEAR.size()) {

							if (!YEAR.elementAt(i).equals(item)) {
								i++;
								continue;
							}
							stryear = YEAR.get(i);
							stryearid = IDYEAR.get(i);

							Log.d("ARRAY SELECT", "[" + stryearid + "]["
									+ stryear + "]");
							selectedposition = i;

							break;
						}

						// Marks the year step done and opens the brand step; the same
						// green/visible/red/enable pattern repeats down the chain.
						viewanio.setBackgroundColor(getResources().getColor(
								android.R.color.holo_green_light));
						viewmarca.setVisibility(View.VISIBLE);
						viewmarca.setBackgroundColor(getResources().getColor(
								android.R.color.holo_red_light));
						autoCompleteTextViewMarca.setEnabled(true);

					}

				});

		/************ AUTOCOMPLETETEXTVIEW-MARCA ************/

		autoCompleteTextViewMarca.setThreshold(2);
		// Each qualifying keystroke starts a new task: typing "abc" starts one for "ab" and one
		// for "abc", and whichever finishes last sets the adapter.
		autoCompleteTextViewMarca.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String busqueda = s.toString();

				if (busqueda.length() > 1) {
					// stryearid is copied into the task when it is built, so it is null if no year
					// was picked yet.
					new GetMarcaTask(busqueda, token, iduser, stryearid)
							.execute();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		autoCompleteTextViewMarca
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						String item = (String) parent
								.getItemAtPosition(position);
						selectedposition = -1;

						Log.d("get.NOMBRE.size()",
								NOMBRE.size() + "");
						int i = 0;
						// Linear search of the brand names for the clicked text; IDMARCA is read
						// at the same index, so both vectors must come from the same GetMarcaTask
						// run.
						while (i < NOMBRE.size()) {

							if (!NOMBRE.elementAt(i).equals(item)) {
								i++;
								continue;
							}
							stridmarca = IDMARCA.get(i);
							strnombremarca = NOMBRE.get(i);

							Log.d("ARRAY SELECT", "[" + stridmarca + "]["
									+ strnombremarca + "]");
							selectedposition = i;

							Log.i("onItemClick", selectedposition + "   " + item);
							break;
						}

						viewmarca.setBackgroundColor(getResources().getColor(
								android.R.color.holo_green_light));
						viewmodelo.setVisibility(View.VISIBLE);
						viewmodelo.setBackgroundColor(getResources().getColor(
								android.R.color.holo_red_light));
						autoCompleteTextViewModelo.setEnabled(true);
					}

				});

		/************ AUTOCOMPLETETEXTVIEW-MODELO ************/

		autoCompleteTextViewModelo.setThreshold(2);
		// Starts two tasks per keystroke: one refreshes the year list and one fetches models for
		// the chosen brand and year ids.
		autoCompleteTextViewModelo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String busqueda = s.toString();
				if (busqueda.length() > 1) {
					new GetAnioTask(busqueda, token, iduser).execute();
					new GetModeloTask(busqueda, token, iduser, stridmarca,
							stryearid).execute();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		autoCompleteTextViewModelo
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						String item = (String) parent
								.getItemAtPosition(position);
						selectedposition = -1;

						Log.d("get.MODELO.size()",
								NOMBREMODELO.size() + "");
						int i = 0;
						// The model list can include the extra entry GetModeloTask appends, so the
						// user's own typed text can be chosen here with its id.
						while (i < NOMBREMODELO.size()) {

							if (!NOMBREMODELO.elementAt(i).equals(item)) {
								i++;
								continue;
							}
							stridmodelo = IDMODELO.get(i);
							strnombremodelo = NOMBREMODELO.get(i);

							Log.d("ARRAY SELECT", "[" + stridmodelo + "]["
									+ strnombremodelo + "]");
							selectedposition = i;

							Log.i("onItemClick", selectedposition + "   " + item);
							break;
						}

						viewmodelo.setBackgroundColor(getResources().getColor(
								android.R.color.holo_green_light));
						// Opens the fuel step; the fuel field's watcher then fetches using the
						// year and model ids stored above.
						viewcombustible.setVisibility(View.VISIBLE);
						viewcombustible.setBackgroundColor(getResources()
								.getColor(android.R.color.holo_red_light));
						autoCompleteTextViewCombustible.setEnabled(true);
					}

				});

		/************ AUTOCOMPLETETEXTVIEW-COMBUSTIBLE ************/

		autoCompleteTextViewCombustible.setThreshold(2);
		autoCompleteTextViewCombustible.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String busqueda = s.toString();

				if (busqueda.length() > 1) {
					// Sends the chosen year and model ids, so fuel suggestions depend on both
					// earlier steps.
					new GetCombustibleTask(stryearid, stridmodelo, token, iduser)
							.execute();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		autoCompleteTextViewCombustible
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						String item = (String) parent
								.getItemAtPosition(position);
						selectedposition = -1;

						Log.d("get.MODELO.size()",
								COMBUSTIBLE.size() + "");
						int i = 0;
						// Same lookup as the other fields, reading IDCOMBUSTIBLE at the index of
						// the matching fuel name.
						while (i < COMBUSTIBLE.size()) {

							if (!COMBUSTIBLE.elementAt(i).equals(item)) {
								i++;
								continue;
							}
							strcombustible = COMBUSTIBLE.get(i);
							stridcombustible = IDCOMBUSTIBLE.get(i);

							Log.d("ARRAY SELECT", "[" + stridtransmision + "]["
									+ strcombustible + "]");
							selectedposition = i;

							Log.i("onItemClick", selectedposition + "   " + item);
							break;
						}

						viewcombustible.setBackgroundColor(getResources()
								.getColor(android.R.color.holo_green_light));
						viewmotor.setVisibility(View.VISIBLE);
						viewmotor.setBackgroundColor(getResources().getColor(
								android.R.color.holo_red_light));
						autoCompleteTextViewMotor.setEnabled(true);
					}

				});

		/************ AUTOCOMPLETETEXTVIEW-MOTOR ************/

		autoCompleteTextViewMotor.setThreshold(2);
		autoCompleteTextViewMotor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String busqueda = s.toString();

				if (busqueda.length() > 1) {
					// Engine suggestions take year, model and fuel ids, the three steps before
					// this one.
					new GetMotorTask(stryearid, stridmodelo, stridcombustible,
							token, iduser).execute();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		autoCompleteTextViewMotor
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						String item = (String) parent
								.getItemAtPosition(position);
						selectedposition = -1;

						Log.d("get.MOTOR.size()", MOTORES.size() + "");
						int i = 0;
						// Finds the chosen engine name and its id at the same index in MOTORES and
						// IDMOTORES.
						while (i < MOTORES.size()) {

							if (!MOTORES.elementAt(i).equals(item)) {
								i++;
								continue;
							}
							strmotores = MOTORES.get(i);
							stridmotores = IDMOTORES.get(i);

							Log.d("ARRAY SELECT", "[" + stridmotores + "]["
									+ strmotores + "]");
							selectedposition = i;

							Log.i("onItemClick", selectedposition + "   " + item);
							break;
						}

						viewmotor.setBackgroundColor(getResources().getColor(
								android.R.color.holo_green_light));
						// The usage bar turns green at once because the spinner always shows a
						// selected row; transmission becomes the only remaining red step.
						viewusovehiculo.setVisibility(View.VISIBLE);
						viewusovehiculo.setBackgroundColor(getResources()
								.getColor(android.R.color.holo_green_light));
						autoCompleteTextViewUsoVehiculo.setClickable(true);
						viewtransmision.setVisibility(View.VISIBLE);
						viewtransmision.setBackgroundColor(getResources()
								.getColor(android.R.color.holo_red_light));
						autoCompleteTextViewTransmision.setEnabled(true);
					}

				});
		/************ AUTOCOMPLETETEXTVIEW-TRANSMISION ************/

		autoCompleteTextViewTransmision.setThreshold(2);
		autoCompleteTextViewTransmision.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String busqueda = s.toString();

				if (busqueda.length() > 1) {
					// Transmission suggestions are fetched with the model id alone.
					new GetTransmisionTask(stridmodelo, token, iduser).execute();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		autoCompleteTextViewTransmision
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						String item = (String) parent
								.getItemAtPosition(position);
						selectedposition = -1;

						Log.d("get.MODELO.size()",
								NOMBRETRANSMISION.size() + "");
						int i = 0;
						while (i < NOMBRETRANSMISION.size()) {

							if (!NOMBRETRANSMISION.elementAt(i).equals(item)) {
								i++;
								continue;
							}
							strnombretransmision = NOMBRETRANSMISION
									.get(i);
							stridtransmision = IDTRANSMISION.get(i);

							Log.d("ARRAY SELECT", "[" + stridtransmision + "]["
									+ strnombretransmision + "]");
							selectedposition = i;

							Log.i("onItemClick", selectedposition + "   " + item);
							break;
						}

						viewtransmision.setBackgroundColor(getResources()
								.getColor(android.R.color.holo_green_light));
						// Choosing a transmission is the last step, so it switches the register
						// button to its green background and enables it.
						btnIngresar
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.bg_button_green));
						btnIngresar.setEnabled(true);

					}

				});

		/************ BOTON INGRESAR ************/

		btnIngresar = (Button) findViewById(R.id.btnIngresar);
		// Stays disabled until a transmission is picked, which enforces the order of the steps.
		btnIngresar.setEnabled(false);
		btnIngresar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The loop body does not use i: it reads the three usage vectors at the spinner's
				// selected position, runs once per usage row, and runs zero times on an empty
				// list, which leaves the three values null. For example, with position 1 it takes
				// IDUSOVEHICULO[1], USOVEHICULO[1] and KMESTIMADO[1].
				for (int i = 0; i < IDUSOVEHICULO.size(); i++) {

					idusovehiculoSelected = IDUSOVEHICULO
							.get(autoCompleteTextViewUsoVehiculo
									.getSelectedItemPosition());
					usovehiculoSelected = USOVEHICULO
							.get(autoCompleteTextViewUsoVehiculo
									.getSelectedItemPosition());
					kmestimadoselected = KMESTIMADO
							.get(autoCompleteTextViewUsoVehiculo
									.getSelectedItemPosition());

				}

				// Sends every stored id and name; any step the user skipped passes a null.
				new RegistroVehiculoTask(token, iduser, stridmodelo,
						idusovehiculoSelected, stridtransmision,
						stridcombustible, stridmarca, stryearid, stridmotores,
						strnombremodelo, usovehiculoSelected,
						strnombretransmision, strcombustible, strnombremarca,
						stryear, strmotores, kmestimadoselected).execute();
				Log.d("DAO:kmestimadoselected", "" + kmestimadoselected);

			}

		});

	}

	// add items into spinner dynamically
	public void addItemsOnSpinnerUsoVehiculo(String token, String iduser) {

		autoCompleteTextViewUsoVehiculo = (Spinner) findViewById(R.id.autoCompleteTextViewUsoVehiculo);
		List<String> list = new ArrayList<String>();

		new GetUsoVehiculoTask(token, iduser).execute();

		for (int i = 0; i < USOVEHICULO.size(); i++) {
			list.add(USOVEHICULO.get(i));
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		autoCompleteTextViewUsoVehiculo.setAdapter(dataAdapter);
	}

	/**
	 * Fills the same usage spinner as addItemsOnSpinnerUsoVehiculo, and also logs the vector size
	 * before copying.
	 */
	public void addItemsOnSpinnerTransmision(String token, String iduser) {

		autoCompleteTextViewUsoVehiculo = (Spinner) findViewById(R.id.autoCompleteTextViewUsoVehiculo);
		List<String> list = new ArrayList<String>();

		new GetUsoVehiculoTask(token, iduser).execute();

		Log.d("ADDITEMSONSPINNER", USOVEHICULO.size() + "");

		for (int i = 0; i < USOVEHICULO.size(); i++) {
			list.add(USOVEHICULO.get(i));
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		autoCompleteTextViewUsoVehiculo.setAdapter(dataAdapter);
	}

	/**
	 * Points the spinner field at the txtPais view; onCreate calls this before rebinding the field
	 * to the usage spinner.
	 */
	public void addListenerOnSpinnerItemSelection() {
		autoCompleteTextViewUsoVehiculo = (Spinner) findViewById(R.id.txtPais);
	}

	/************ GETCODE - GETANIO *************/
	private class GetAnioTask extends AsyncTask<Void, Void, Void> {

		String busqueda, token, iduser;
		int resultado;

		public GetAnioTask(String busqueda, String token, String iduser) {
			this.busqueda = busqueda;
			this.token = token;
			this.iduser = iduser;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Reads the error code and vectors straight after constructing the service object.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {

			get = new SP05_GetAnios();
			resultado = get.error;

			Log.d("GetDataTask==>>get.year.size()",
					get.year.size() + "");

			// Each pass assigns the same two references, so a non-empty result points YEAR and
			// IDYEAR at the service's vectors, and an empty result leaves the previous ones in
			// place.
			for (int i = 0; i < get.year.size(); i++) {

				YEAR = get.year;
				IDYEAR = get.idmodeloyear;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Any code other than 3 leaves the current adapter unchanged; the adapter is built
			// directly on get.year, the vector YEAR now refers to.
			if (resultado == 3) { // EXITO

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RegistroVehiculoActivity__.this,
						android.R.layout.simple_list_item_1, get.year);

				adapter.notifyDataSetChanged();
				autoCompleteTextViewAnio.setAdapter(adapter);

			}

		}

	}

	/*************** GETMARCA **************/

	private class GetMarcaTask extends AsyncTask<Void, Void, Void> {

		int resultado;
		String busqueda, token, iduser;
		Long stryearid;

		public GetMarcaTask(String busqueda, String token, String iduser,
				Long stryearid) {
			this.busqueda = busqueda;
			this.token = token;
			this.iduser = iduser;
			this.stryearid = stryearid;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			getmarcas = new SP06_GetMarcas();
			resultado = getmarcas.error;

			Log.d("GetMarcaTask==>>getmarcas.idmarca.size()",
					getmarcas.idmarca.size() + "");

			// Same reference-copy loop: IDMARCA and NOMBRE change only when the service returned
			// at least one brand.
			for (int i = 0; i < getmarcas.idmarca.size(); i++) {
				Log.i("entra", "entra");
				IDMARCA = getmarcas.idmarca;
				NOMBRE = getmarcas.nombre;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The adapter wraps getmarcas.nombre, the same vector NOMBRE points to, so click
			// lookups see exactly the listed names.
			if (resultado == 3) { // EXITO

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RegistroVehiculoActivity__.this,
						android.R.layout.simple_list_item_1, getmarcas.nombre);

				adapter.notifyDataSetChanged();
				autoCompleteTextViewMarca.setAdapter(adapter);

			}

		}

	}

	/************ GETCODE - GETMODELO *************/
	private class GetModeloTask extends AsyncTask<Void, Void, Void> {

		String busqueda, token, iduser;
		Long stridmarca, stryearid;
		int resultado;

		public GetModeloTask(String busqueda, String token, String iduser,
				Long stridmarca, Long stryearid) {
			this.busqueda = busqueda;
			this.token = token;
			this.iduser = iduser;
			this.stridmarca = stridmarca;
			this.stryearid = stryearid;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			getmodelos = new SP07_GetModelos();
			resultado = getmodelos.error;

			Log.i("entrara", "- " + getmodelos.error);

			Log.d("GetModeloTask==>>getModelos.idmodelo.size()",
					getmodelos.idmodelo.size() + "");

			// The loop bound is re-read on each pass, so the entry added when i is 0 is also
			// visited. For example, 2 models from the service become 3, the last being id 300 with
			// the typed text. An empty result adds nothing and keeps the old vectors.
			for (int i = 0; i < getmodelos.idmodelo.size(); i++) {

				if (i == 0) {

					getmodelos.idmodelo.addElement(Long.parseLong("300"));
					getmodelos.nombre.addElement(busqueda);

				}

				IDMODELO = getmodelos.idmodelo;
				NOMBREMODELO = getmodelos.nombre;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The adapter is built on getmodelos.nombre, which already includes the appended
			// typed-text entry.
			if (resultado == 3) { // EXITO

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RegistroVehiculoActivity__.this,
						android.R.layout.simple_list_item_1, getmodelos.nombre);

				adapter.notifyDataSetChanged();
				autoCompleteTextViewModelo.setAdapter(adapter);

			}

		}

	}

	/********** GETCODE - GETMOTORES *************/
	private class GetMotorTask extends AsyncTask<Void, Void, Void> {

		String token, iduser;
		Long idyear, idModelo, idcombustible;
		int resultado;

		public GetMotorTask(Long idyear, Long idModelo, Long idcombustible,
				String token, String iduser) {
			this.idyear = idyear;
			this.idModelo = idModelo;
			this.idcombustible = idcombustible;
			this.token = token;
			this.iduser = iduser;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			getmotores = new SP10_GetMotores();
			resultado = getmotores.error;

			// Updates the engine vectors only when at least one engine was returned.
			for (int i = 0; i < getmotores.idmotor.size(); i++) {

				IDMOTORES = getmotores.idmotor;
				MOTORES = getmotores.nombre;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (resultado == 3) { // EXITO

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RegistroVehiculoActivity__.this,
						android.R.layout.simple_list_item_1, getmotores.nombre);

				adapter.notifyDataSetChanged();
				autoCompleteTextViewMotor.setAdapter(adapter);

			}

		}

	}

	/********** GETCODE - COMBUSTIBLE *************/
	private class GetCombustibleTask extends AsyncTask<Void, Void, Void> {

		String token, iduser;
		Long idyear, idModelo;
		int resultado;

		public GetCombustibleTask(Long idyear, Long idModelo, String token,
				String iduser) {
			this.idyear = idyear;
			this.idModelo = idModelo;
			this.token = token;
			this.iduser = iduser;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			getcombustible = new SP09_GetCombustible();
			resultado = getcombustible.error;

			// Updates the fuel vectors only when the service returned at least one fuel type.
			for (int i = 0; i < getcombustible.idtipocombustible.size(); i++) {

				IDCOMBUSTIBLE = getcombustible.idtipocombustible;
				COMBUSTIBLE = getcombustible.nombre;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (resultado == 3) { // EXITO

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RegistroVehiculoActivity__.this,
						android.R.layout.simple_list_item_1,
						getcombustible.nombre);

				adapter.notifyDataSetChanged();
				autoCompleteTextViewCombustible.setAdapter(adapter);

			}

		}

	}

	/********** GETCODE - TRANSMISION *************/
	private class GetTransmisionTask extends AsyncTask<Void, Void, Void> {

		String token, iduser;
		Long idModelo;
		int resultado;

		public GetTransmisionTask(Long idModelo, String token, String iduser) {
			this.idModelo = idModelo;
			this.token = token;
			this.iduser = iduser;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			gettrans = new SP08_GetTransmision();
			resultado = gettrans.error;

			Log.d("GetTransmisionTask==>>gettrans.idtransmision.size()",
					gettrans.idtransmision.size() + "");

			// Reference-copy loop as in the other tasks; an empty transmission list keeps the
			// previous vectors.
			for (int i = 0; i < gettrans.idtransmision.size(); i++) {

				IDTRANSMISION = gettrans.idtransmision;
				NOMBRETRANSMISION = gettrans.nombre;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (resultado == 3) { // EXITO

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RegistroVehiculoActivity__.this,
						android.R.layout.simple_list_item_1, gettrans.nombre);

				adapter.notifyDataSetChanged();
				autoCompleteTextViewTransmision.setAdapter(adapter);

			}

		}

	}

	/********** GETCODE - USOVEHICULO *************/
	private class GetUsoVehiculoTask extends AsyncTask<Void, Void, Void> {

		String token, iduser;
		int resultado;

		public GetUsoVehiculoTask(String token, String iduser) {
			this.token = token;
			this.iduser = iduser;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Unlike the other tasks, this one loads through getUsoVehiculo, passing the token, user
		 * id and this activity.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {

			getusovehiculo = new SP11_GetUsoVehiculo();
			getusovehiculo.getUsoVehiculo(token, iduser,
					RegistroVehiculoActivity__.this);
			resultado = getusovehiculo.error;

			Log.d("GetUsoVehiculoTask==>>getusovehiculo.idusovehiculo.size()",
					getusovehiculo.idusovehiculo.size() + "");

			// IDUSOVEHICULO and USOVEHICULO are replaced by reference, while each row's kmestimado
			// is converted with Long.valueOf and appended; 3 rows append 3 values.
			for (int i = 0; i < getusovehiculo.idusovehiculo.size(); i++) {

				IDUSOVEHICULO = getusovehiculo.idusovehiculo;
				USOVEHICULO = getusovehiculo.nombre;
				KMESTIMADO.addElement(Long.valueOf(getusovehiculo.kmestimado.get(i)));

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// On success, replaces the adapter set in addItemsOnSpinnerUsoVehiculo with one built
			// on the service's names, using a plain list row layout.
			if (resultado == 3) { // EXITO

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						RegistroVehiculoActivity__.this,
						android.R.layout.simple_list_item_1,
						getusovehiculo.nombre);

				adapter.notifyDataSetChanged();
				autoCompleteTextViewUsoVehiculo.setAdapter(adapter);

			}

		}

	}

	/************* REGISTROVEHICULO ***********/

	public class RegistroVehiculoTask extends AsyncTask<Void, Void, Void> {

		/**
		 * error starts at 0, and onPostExecute reads it to choose between the success and failure
		 * branches.
		 */
		int error, var = 0;
		String token, idUser, nombremodelo, nombreusovehiculo,
				nombretransmision, nombrecombustible, nombremarca, nombreyear,
				nombremotor;
		Long idmodelo, idusovehiculo, idtransmision, idtipocombustible,
				idmarca, idmotor, idmodeloyear, kmestimado;
		Long idvehiculo;

		/**
		 * The parameter idtipocomsbustible is stored in the field idtipocombustible.
		 */
		public RegistroVehiculoTask(String token, String idUser, Long idmodelo,
				Long idusovehiculo, Long idtransmision,
				Long idtipocomsbustible, Long idmarca, Long idmodeloyear,
				Long idmotor, String nombremodelo, String nombreusovehiculo,
				String nombretransmision, String nombrecombustible,
				String nombremarca, String nombreyear, String nombremotor,
				Long kmestimado) {

			this.token = token;
			this.idUser = idUser;
			this.idmodelo = idmodelo;
			this.idusovehiculo = idusovehiculo;
			this.idtransmision = idtransmision;
			this.idtipocombustible = idtipocomsbustible;
			this.idmarca = idmarca;
			this.idmodeloyear = idmodeloyear;
			this.idmotor = idmotor;
			this.nombremodelo = nombremodelo;
			this.nombreusovehiculo = nombreusovehiculo;
			this.nombretransmision = nombretransmision;
			this.nombrecombustible = nombrecombustible;
			this.nombremarca = nombremarca;
			this.nombreyear = nombreyear;
			this.nombremotor = nombremotor;
			this.kmestimado = kmestimado;

		}

		/**
		 * A non-cancelable dialog blocks input on the form until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {

			cargar = new ProgressDialog(RegistroVehiculoActivity__.this);
			cargar.setMessage(getResources().getString(R.string.cargando));
			cargar.setCancelable(false);
			cargar.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Success branch: variableAtras decides whether to open MainActivity (passing 0 on) or
			// simply close and return to the previous screen.
			if (error == 0) {

				if (variableAtras == 0) {
					Intent i = new Intent(RegistroVehiculoActivity__.this,
							MainActivity.class);
					i.putExtra("variableAtras", 0);
					startActivity(i);
					finish();
				} else {
					finish();
				}

				// Dismissing and showing the toast after finish() still works, because finish only
				// schedules the activity's teardown.
				cargar.dismiss();
				Toast.makeText(RegistroVehiculoActivity__.this,
						"Registro guardado exitosamente", Toast.LENGTH_SHORT)
						.show();
				finish();

			} else {
				// On failure the form stays open with every selection intact, so the user can
				// press register again.
				cargar.dismiss();
				Toast.makeText(
						RegistroVehiculoActivity__.this,
						getResources().getString(R.string.registroguarda),
						Toast.LENGTH_SHORT).show();
				Log.e("REGISTRO VEHICULO", "ERROR");

			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action bar's home button closes this screen without saving.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Paired with onStop so Analytics sees the start and the end of every visible session of this
	 * activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}
