/*
 * Drives one step of a multi-screen entry flow: it takes the part, vehicle and date values passed
 * in the launching Intent, works out a recommended date and shows it in txtF_Recomendado. The date
 * is set in one of several ways. It can be read from fechacompra3, taken from date2, or computed
 * from date1, either by a kilometre ratio against the vehicle row in the local greenDAO database
 * or by adding tiem months. The user can change it with a date picker bounded from today to five
 * years past the shown date. The next and previous buttons copy the shared fields into a new
 * Intent for BitacoraPaso5Activity or BitacoraPaso2Activity and close this screen.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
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

public class BitacoraPaso3Activity extends ActionBarActivity {
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	/**
	 * These hold different scales at different times: after fechacompra3 is parsed, mMonth is
	 * 1-based, while the date picker handler loads it from Calendar.MONTH, which is 0-based.
	 */
	protected int mYear;
	protected int mMonth;
	protected int mDay;
	Button prev_button;
	Button next_button;
	DatePickerDialog.OnDateSetListener datePickerOnDateSetListener;
	Calendar c, cMin;
	EditText txtF_Recomendado;
	private BDVehiculosUsuarioDao vehiculousuarioDao;
	Cursor cursor;
	/**
	 * Indexed 0 to 11, matching Calendar.MONTH, so a 1-based month must be reduced by one before
	 * lookup.
	 */
	String[] months = { "ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL",
			"AGO", "SEP", "OCT", "NOV", "DIC" };
	List<String> list = new ArrayList<String>();
	int posday;
	int posmonth;
	int posyear;
	String token, fechacompra3;
	String iduser;
	String idpieza;
	String idvehiculo;
	int piezaselectedposition;
	String kilo;
	String tiem, vehiculo, pieza, date1, date2, resumen, var;
	/**
	 * These stay "0" unless fechacompra3 is non-empty and splits into at least three parts.
	 */
	String primero = "0";
	String segundo = "0";
	String tercero = "0";
	String bandera, bitacora;
	/**
	 * Only set from fechacompra3 when bandera is "2" or "3"; otherwise 0 is forwarded to the next
	 * screens.
	 */
	int getday, getmonth, getyear;
	View linea1;

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setting the layout
		setContentView(R.layout.fragment_bitacora_paso3);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		Bundle extra = getIntent().getExtras();
		idpieza = (String) extra.get("idpieza");
		idvehiculo = (String) extra.get("idvehiculo");
		iduser = (String) extra.get("iduser");
		token = (String) extra.get("token");
		date1 = (String) extra.get("datecompra");
		// These extras must be present as Integer values, because unboxing a missing one throws
		// NullPointerException.
		mYear = (Integer) extra.get("mYear");
		mMonth = (Integer) extra.get("mMonth");
		mDay = (Integer) extra.get("mDay");
		kilo = (String) extra.get("kilo");
		tiem = (String) extra.get("tiem");
		vehiculo = (String) extra.get("vehiculo");
		pieza = (String) extra.get("pieza");
		piezaselectedposition = (Integer) extra.get("piezaselectedposition");
		var = (String) extra.get("var");
		date2 = (String) extra.get("daterecomendacion");
		resumen = (String) extra.get("resumen");
		bandera = (String) extra.get("bandera");
		bitacora = (String) extra.get("bitacora");
		
		// get the current date
		c = Calendar.getInstance();
		cMin = Calendar.getInstance();
		((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		txtF_Recomendado = (EditText) findViewById(R.id.txtF_Recomendado);
		linea1 = findViewById(R.id.linea1);
		// bandera must be a non-null extra, since every branch below calls equals on it.
		if (bandera.equals("2") || bandera.equals("3")) {
			linea1.setVisibility(View.GONE);
			fechacompra3 = (String) extra.get("fechacompra3");

			Log.i("fechacompra3", "00-" + fechacompra3);
			try {
				// fechacompra3 is read as day-month-year; any parse error or a value with fewer
				// than three parts is swallowed by the empty catch, leaving the fields partly
				// assigned.
				if (!fechacompra3.equals("")) {
					String cadena = fechacompra3;
					String delimitadores = "-";
					String[] palabrasSeparadas = cadena.split(delimitadores);
					int tamaño = palabrasSeparadas.length;
					Log.i("letra", "-" + palabrasSeparadas.length);
					// The body does not use i, so every pass assigns the same values and the
					// result equals a single pass.
					for (int i = 0; i < palabrasSeparadas.length; i++) {
						Log.i("valor", "" + palabrasSeparadas[i]);
						primero = palabrasSeparadas[0];
						segundo = palabrasSeparadas[1];
						tercero = palabrasSeparadas[2];
						mYear = Integer.parseInt(palabrasSeparadas[2]);
						mMonth = Integer.parseInt(palabrasSeparadas[1]);
						mDay = Integer.parseInt(palabrasSeparadas[0]);
						getday = Integer.parseInt(palabrasSeparadas[0]);
						getmonth = Integer.parseInt(palabrasSeparadas[1]);
						getyear = Integer.parseInt(palabrasSeparadas[2]);
					}

					// Shown as year, month abbreviation, day; segundo is 1-based, hence the minus
					// one before indexing months.
					txtF_Recomendado.setText(tercero + "-"
							+ months[Integer.parseInt(segundo) - 1] + "-"
							+ primero);
					date2 = tercero + "-" + segundo + "-" + primero;
				}
			} catch (Exception e) {

			}
		}

		Log.i("kilometraje", "" + kilo);

		// Forcing var to "3" skips both date computations below, so with bandera "3" the field
		// shows only what fechacompra3 produced.
		if (bandera.equals("3")) {
			var = "3";
		}
		// With var "1" the incoming date2 must be yyyy-MM-dd; on a ParseException c stays at the
		// current time and the field keeps its previous text.
		if (var.equals("1")) {
			Log.i("uffff", "" + date2);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			try {
				c.setTime(formatter.parse(date2));
				txtF_Recomendado.setText(c.get(Calendar.DAY_OF_MONTH) + "-"
						+ months[c.get(Calendar.MONTH)] + "-"
						+ c.get(Calendar.YEAR));
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (var.equals("0")) {

			// A kilo of "0" selects the month-based rule below instead of the kilometre ratio.
			if (!kilo.equals("0")) {
				Log.i("kilometraje", "" + kilo);
				DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
						"superrepuesto-db", null);
				db = helper.getWritableDatabase();
				daoMaster = new DaoMaster(db);
				daoSession = daoMaster.newSession();
				vehiculousuarioDao = daoSession.getVehiculosUsuariosDao();
				// Fetches the rows of the vehicle table whose idvehiculo matches; only column 7 of
				// the first row is used.
				cursor = db.query(vehiculousuarioDao.getTablename(),
						vehiculousuarioDao.getAllColumns(), "idvehiculo=?",
						new String[] { idvehiculo }, null, null, null);
				cursor.moveToFirst();
				Log.d("---idvehiculo--", idvehiculo);
				Log.d("---cursor.getcount()--", cursor.getCount() + "");
				// The cursor is not advanced inside the loop, so each pass adds the first row's
				// column 7 again.
				for (int i = 0; i < cursor.getCount(); i++) {
					list.add(cursor.getString(7));
				}
				Log.d("-----", list.get(0) + "");
				double kmvehiculodouble = Double.parseDouble(list.get(0));
				double kmkilodouble = Double.parseDouble(kilo);

				// The part's kilometres are divided by the vehicle's figure and scaled to 360
				// days; for example, kilo 5000 against 10000 gives 0.5 × 360 = 180 days after
				// date1.
				double resultado = kmkilodouble / kmvehiculodouble * 360;
						
				Log.d("********", "pieza: " + kmkilodouble);
				Log.d("********", "vehiculo: " + kmvehiculodouble);
				Log.d("********", "(pieza/vehiculo) * 360 = " + resultado);
				// Instantiating the simpledateformat class
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

				try {
					c.setTime(formatter.parse(date1));
					// The cast truncates toward zero, so 180.9 days adds 180.
					c.add(Calendar.DATE, (int) resultado);
					posday = c.get(Calendar.DAY_OF_MONTH); // get the day from
															// the calendar
					posmonth = c.get(Calendar.MONTH); // get the month from the
														// calendar
					posyear = c.get(Calendar.YEAR); // get the year from the
													// calendar

					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
					date2 = sdf1.format(c.getTime());
					Log.i("date", date1 + "    " + date2);
					// Displayed year first, while the var "1" branch and the picker display day
					// first; date2 keeps the yyyy-MM-dd form.
					txtF_Recomendado.setText(posyear + "-" + months[posmonth]
							+ "-" + posday);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {

				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

				try {
					Log.i("date1", "" + date1);
					c.setTime(formatter.parse(date1));
					// tiem must parse as an integer; Calendar clamps the day, so day 31 plus one
					// month into a 30-day month gives day 30.
					c.add(Calendar.MONTH, Integer.parseInt(tiem));
					posday = c.get(Calendar.DAY_OF_MONTH); // get the day from
															// the calendar
					posmonth = c.get(Calendar.MONTH); // get the month from the
														// calendar
					posyear = c.get(Calendar.YEAR); // get the year from the
													// calendar

					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
					date2 = sdf1.format(c.getTime());
					txtF_Recomendado.setText(posyear + "-" + months[posmonth]
							+ "-" + posday);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

		}

		// The picker starts from c, the date computed above or the current time if nothing was
		// parsed.
		txtF_Recomendado.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				// The upper bound is the shown date plus five years, built from a fresh Calendar
				// whose time of day is the current one.
				Calendar cMax = Calendar.getInstance();
				cMax.set(Calendar.DAY_OF_MONTH, mDay);
				cMax.set(Calendar.MONTH, mMonth);
				cMax.set(Calendar.YEAR, mYear + 5);

				// date picker dialog

				datePickerOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						txtF_Recomendado.setText(dayOfMonth + "-"
								+ months[monthOfYear] + "-" + year);
						// date2 is built without zero padding, and monthOfYear is 0-based, hence
						// the plus one.
						date2 = year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth;
						Log.i("date2", "" + date2);
						// After a date is set the text is never empty, so in practice this always
						// enables the next button.
						if (txtF_Recomendado.getText().toString().equals("")
								|| txtF_Recomendado.getText() == null) {
							next_button.setEnabled(false);
						} else {
							next_button.setEnabled(true);
						}
					}
				};
				// cMin was captured in onCreate as the current time, so dates before today cannot
				// be picked.
				DatePickerDialogWithMaxMinRange dialog = new DatePickerDialogWithMaxMinRange(
						BitacoraPaso3Activity.this,
						datePickerOnDateSetListener, cMin, cMax, c);
				dialog.show();
			}
		});

		// The picker handler above uses next_button; it is assigned here, before any click can run
		// that handler.
		next_button = (Button) findViewById(R.id.next_button);
		next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("date12", "" + date1);
				Log.i("date1", "" + date2);

				// With bandera "3", date1 is taken as day-month-year and rewritten year-month-day.
				// date2 is already year-month-day (from fechacompra3 or the picker), index 0 into
				// mYear and index 2 into mDay. A value with fewer than three parts throws, and
				// nothing here catches it.
				if (bandera.equals("3")) {

					String cadena = date1;
					String delimitadores = "-";
					String[] palabrasSeparadas = cadena.split(delimitadores);
					int tamaño = palabrasSeparadas.length;
					Log.i("letra", "-" + palabrasSeparadas.length);
					for (int i = 0; i < palabrasSeparadas.length; i++) {
						Log.i("valor", "" + palabrasSeparadas[i]);
						primero = palabrasSeparadas[0];
						segundo = palabrasSeparadas[1];
						tercero = palabrasSeparadas[2];
						mYear = Integer.parseInt(palabrasSeparadas[2]);
						mMonth = Integer.parseInt(palabrasSeparadas[1]);
						mDay = Integer.parseInt(palabrasSeparadas[0]);

					}

					// date1 is rebuilt year-month-day with no zero padding.
					date1 = mYear + "-" + mMonth + "-" + mDay;

					String[] palabrasSeparadas2 = date2.split(delimitadores);
					Log.i("letra", "-" + palabrasSeparadas2.length);
					for (int i = 0; i < palabrasSeparadas2.length; i++) {
						Log.i("valor", "" + palabrasSeparadas2[i]);
						primero = palabrasSeparadas2[0];
						segundo = palabrasSeparadas2[1];
						tercero = palabrasSeparadas2[2];
						mYear = Integer.parseInt(palabrasSeparadas2[0]);
						mMonth = Integer.parseInt(palabrasSeparadas2[1]);
						mDay = Integer.parseInt(palabrasSeparadas2[2]);

					}

					// Nothing is forwarded while the field is empty; date1 and the m fields have
					// still been rewritten by then.
					if (!txtF_Recomendado.getText().toString().equals("")) {

						date2 = mYear + "-" + mMonth + "-" + mDay;
						final Intent intent = new Intent(
								BitacoraPaso3Activity.this,
								BitacoraPaso5Activity.class);
						intent.putExtra("idpieza", idpieza);
						intent.putExtra("idvehiculo", idvehiculo);
						intent.putExtra("iduser", iduser);
						intent.putExtra("token", token);
						intent.putExtra("datecompra", date1);
						intent.putExtra("daterecomendacion", date2);
						intent.putExtra("mYear", mYear);
						intent.putExtra("mMonth", mMonth);
						intent.putExtra("mDay", mDay);
						intent.putExtra("kilo", kilo);
						intent.putExtra("tiem", tiem);
						intent.putExtra("vehiculo", vehiculo);
						// Still 0 unless the fechacompra3 parse in onCreate succeeded.
						intent.putExtra("getday", getday);
						intent.putExtra("getmonth", getmonth);
						intent.putExtra("getyear", getyear);
						intent.putExtra("pieza", pieza);
						intent.putExtra("piezaselectedposition",
								piezaselectedposition);
						intent.putExtra("resumen", resumen);
						// fechacompra3 is forwarded only on this path, so a later step can repeat
						// the same parsing.
						intent.putExtra("bandera", "3");
						intent.putExtra("bitacora", bitacora);
						intent.putExtra("fechacompra3", fechacompra3);
						startActivity(intent);
						overridePendingTransition(R.anim.in_left,
								R.anim.out_left);
						finish();
					}

				} else {

					// Here date1 and date2 are passed as computed in onCreate or by the picker,
					// without any rewriting.
					if (!txtF_Recomendado.getText().toString().equals("")) {

						final Intent intent = new Intent(
								BitacoraPaso3Activity.this,
								BitacoraPaso5Activity.class);
						intent.putExtra("idpieza", idpieza);
						intent.putExtra("idvehiculo", idvehiculo);
						intent.putExtra("iduser", iduser);
						intent.putExtra("token", token);
						intent.putExtra("datecompra", date1);
						intent.putExtra("daterecomendacion", date2);
						intent.putExtra("mYear", mYear);
						intent.putExtra("mMonth", mMonth);
						intent.putExtra("mDay", mDay);
						intent.putExtra("kilo", kilo);
						intent.putExtra("tiem", tiem);
						intent.putExtra("vehiculo", vehiculo);
						intent.putExtra("getday", getday);
						intent.putExtra("getmonth", getmonth);
						intent.putExtra("getyear", getyear);
						intent.putExtra("pieza", pieza);
						intent.putExtra("piezaselectedposition",
								piezaselectedposition);
						intent.putExtra("resumen", resumen);
						intent.putExtra("bandera", bandera);
						intent.putExtra("bitacora", bitacora);
						startActivity(intent);
						overridePendingTransition(R.anim.in_left,
								R.anim.out_left);
						finish();

					}

				}

			}

		});

		prev_button = (Button) findViewById(R.id.prev_button);
		prev_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BitacoraPaso3Activity.this,
						BitacoraPaso2Activity.class);
				// On this path datecompra and resumen go back blank, date1 travels as fechaCompra,
				// and no date2 or m fields are sent.
				if (bandera.equals("3")) {
					intent.putExtra("idpieza", idpieza);
					intent.putExtra("pieza", pieza);
					intent.putExtra("kilo", kilo);
					intent.putExtra("tiem", tiem);
					intent.putExtra("token", token);
					intent.putExtra("iduser", iduser);
					intent.putExtra("idvehiculo", idvehiculo);
					intent.putExtra("vehiculo", vehiculo);
					intent.putExtra("piezaselectedposition",
							piezaselectedposition);
					intent.putExtra("datecompra", "");
					intent.putExtra("resumen", "");
					intent.putExtra("bandera", "3");
					intent.putExtra("bitacora", bitacora);
					intent.putExtra("fechaCompra", date1);
					intent.putExtra("fechacompra3", fechacompra3);
					
					
					overridePendingTransition(R.anim.in_right, R.anim.out_right);
					finish();
					startActivity(intent);

				} else {
					intent.putExtra("idpieza", idpieza);
					intent.putExtra("idvehiculo", idvehiculo);
					intent.putExtra("iduser", iduser);
					intent.putExtra("token", token);
					intent.putExtra("datecompra", date1);
					intent.putExtra("daterecomendacion", date2);
					intent.putExtra("mYear", mYear);
					intent.putExtra("mMonth", mMonth);
					intent.putExtra("mDay", mDay);
					intent.putExtra("kilo", kilo);
					intent.putExtra("tiem", tiem);
					intent.putExtra("vehiculo", vehiculo);
					intent.putExtra("getday", getday);
					intent.putExtra("getmonth", getmonth);
					intent.putExtra("getyear", getyear);
					intent.putExtra("pieza", pieza);
					intent.putExtra("piezaselectedposition",
							piezaselectedposition);
					intent.putExtra("resumen", resumen);
					intent.putExtra("bandera", bandera);
					intent.putExtra("bitacora", bitacora);
					startActivity(intent);
					// The transition is set after startActivity, and finish removes this step so
					// the previous screen replaces it.
					overridePendingTransition(R.anim.in_right, R.anim.out_right);
					finish();
				}

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key is consumed, so prev_button is the only way back to the previous
		// step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so the analytics library sees this screen's
		// visible span.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
