/*
 * Second step of a log-entry wizard that collects a purchase date and forwards it, with all
 * incoming extras, to BitacoraPaso3Activity. The string flag `bandera` selects the mode. With "2"
 * or "3" the date is pre-filled from "fechaCompra" and the divider is hidden. Unless the flag is
 * "3", a non-empty "datecompra" is parsed as yyyy-MM-dd to fill the field and move the picker's
 * start date. Opening the picker turns any flag other than "1" into "2", and the final flag
 * decides whether "fechacompra3" is forwarded and where the prev button goes. The back key is
 * consumed, so navigation happens only through the two buttons.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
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
import com.mivador.superrepuestos.util.DatePickerDialogWithMaxMinRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

public class BitacoraPaso2Activity extends ActionBarActivity {

	//variable de partida
	private String token;
	private String iduser;
	private String idvehiculo;
	private String date;
	private String resumen;
	
	private String idpieza;
	private String kilo;	
	
	private String bitacora;
	
	private String vehiculo;
	public Vector<String> duracion = new Vector<String>();
	private String pieza;
	int piezaselectedposition;
	
	protected int mYear;
	protected int mMonth;
	protected int mDay;
	private String bandera;


	String fechacompra3;
	
	//boton siguiete
	Button next_button,prev_button;
	int setday;
	int setmonth;
	int setyear;
	EditText txtF;
	int getDay;
	int getMonth;
	int getYear;
	@SuppressLint("SimpleDateFormat") DatePickerDialog.OnDateSetListener datePickerOnDateSetListener;
	Calendar c, cMax;
	View linea1;

	
	String[] months = {"ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC"};
	String primero="0";
	String segundo="0";
	String tercero="0";
	
	int kilometraje;
	String fechaCompra;
	private String tiem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bitacora_paso2);
		
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		//google analytics
		((MyApplication)getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		
		
		txtF = (EditText) findViewById(R.id.txtF);	
		next_button = (Button) findViewById(R.id.next_button);
		prev_button = (Button) findViewById(R.id.prev_button);

		
		//capturar datos activity pieza
		Bundle extra = getIntent().getExtras();
		
		idpieza = (String) extra.get("idpieza");
		kilo = (String) extra.get("kilo");
		tiem = (String) extra.get("tiem");
		token = (String) extra.get("token");
		iduser = (String) extra.get("iduser");
		
		idvehiculo = (String) extra.get("idvehiculo");
		vehiculo = (String) extra.get("vehiculo");
		
		pieza = (String) extra.get("pieza");
		// Unboxing a missing "piezaselectedposition" extra throws, and onCreate stops here.
		piezaselectedposition = (Integer) extra.get("piezaselectedposition");
		
		date=(String) extra.get("datecompra");
		resumen=(String) extra.get("resumen");
		// `bandera` is compared with equals below without a null check, so a missing extra throws
		// there.
		bandera=extra.getString("bandera");
		bitacora=extra.getString("bitacora");
		
		linea1 = findViewById(R.id.linea1);
		
		
		// Only modes "2" and "3" read fechaCompra and fechacompra3, and in other modes both stay
		// null.
		if(bandera.equals("2") || bandera.equals("3")){
			linea1.setVisibility(View.GONE);
			
			fechaCompra=extra.getString("fechaCompra");
			
			fechacompra3=extra.getString("fechacompra3");
			
			
			
			try {
				
				// An empty fechaCompra skips the pre-fill. A null one throws inside the try and is
				// swallowed by the empty catch, as are too few parts or non-numeric parts.
				if (!fechaCompra.equals("")) {
					
						String cadena = fechaCompra;
						String delimitadores = "-";
						String[] palabrasSeparadas = cadena.split(delimitadores);
						Log.i("letra", "-"+palabrasSeparadas.length);
						
						int tamaño=palabrasSeparadas.length;
						for (int k = 0; k < palabrasSeparadas.length; k++) {
							
							Log.i("valor", ""+palabrasSeparadas[k]);
							primero=palabrasSeparadas[0];
							segundo=palabrasSeparadas[1];
							tercero=palabrasSeparadas[2];
							
							// Here the third part goes to mYear and the first to mDay, with the
							// month left 1-based. The getDay/getYear pair takes the opposite ends.
							mYear = Integer.parseInt(palabrasSeparadas[2]);
							mMonth = Integer.parseInt(palabrasSeparadas[1]);
							mDay = Integer.parseInt(palabrasSeparadas[0]);
							
							getDay = Integer.parseInt(palabrasSeparadas[2]);
							getMonth = Integer.parseInt(palabrasSeparadas[1]);
							getYear = Integer.parseInt(palabrasSeparadas[0]);
							
							
						}
						
						Log.i("anio", ""+primero);
						Log.i("mes", ""+segundo);
						Log.i("dia", ""+tercero);
						
						// Displays third part, month abbreviation, first part. A month part "11"
						// gives index 10, "NOV".
						txtF.setText(new StringBuilder().append(tercero)
								.append("-").append(months[Integer.parseInt(segundo)-1]).append("-").append(primero));
						
						Log.i("date", ""+date);
						// Rebuilds `date` in reverse part order: parts a, b, c become "c-b-a".
						date=tercero+"-"+segundo+"-"+primero;
					
				}
				
			} catch (Exception e) {
			}
			
						
			
		}
		
		

		
		// Both start at now. cMax stays there as the picker's upper bound, while c can be moved
		// below to become the picker's start date.
		c = Calendar.getInstance();
		cMax = Calendar.getInstance();
		 
		
		// For mode "2" this also runs after the pre-fill above, so the rebuilt `date` is parsed
		// again and, on success, replaces the field's text.
		if (!bandera.equals("3")) {
			// A null "datecompra" would throw here, because this check is outside any try.
			if (!date.equals("")) {
				Log.i("date", ""+date);
				
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				
				
				try {
					// Moves c to the parsed date, so the picker opens there and the five-year
					// lower bound is counted from it.
					c.setTime(formatter.parse(date));
					
					// Calendar.MONTH is already 0-based, so it indexes months directly.
					txtF.setText(new StringBuilder()
			        .append(c.get(Calendar.DAY_OF_MONTH)).append("-")
			        .append(months[c.get(Calendar.MONTH)]).append("-")
			        .append(c.get(Calendar.YEAR)));
				} catch (ParseException e) {
					// On a parse failure the field and c keep their earlier values.
					e.printStackTrace();
				}
				
			}
		}
		

		// Next stays disabled until a date is shown, and only a pick re-enables it.
		if ((txtF.getText().toString().equals(""))||(txtF.getText()==null)) {
			next_button.setEnabled(false);
		}
		
		txtF.setOnClickListener(new View.OnClickListener() {			
			@Override
			@TargetApi(11)
			public void onClick(View v) {
				
				// Any click on the field changes mode "3" or "2" (or any other value) to "2", but
				// leaves "1" alone. For example, a user in mode "3" who opens the picker will then
				// go back to BitacoraActivity from prev.
				if (!bandera.equals("1")) {
					bandera="2";
				}
				
				// Reads c, which is either now or the date parsed from "datecompra", and the month
				// is 0-based.
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);


				// earliest selectable date: five years back
	            Calendar cMin = Calendar.getInstance();  
	            // Lower bound: the same day and month as c, five years earlier.
	            cMin.set(Calendar.DAY_OF_MONTH, mDay);  
	            cMin.set(Calendar.MONTH, mMonth);  
	            cMin.set(Calendar.YEAR, mYear-5); 				
				
				datePickerOnDateSetListener = new DatePickerDialog.OnDateSetListener() {

	                public void onDateSet(DatePicker view, int year,
	                        int monthOfYear, int dayOfMonth) {
	                	

						setday=dayOfMonth;
						setmonth=monthOfYear;
						setyear=year;
						
						txtF.setText(new StringBuilder()
				        .append(dayOfMonth).append("-").append(months[monthOfYear]).append("-")
				        .append(year));
						
						// The stored date uses a 1-based month without padding. monthOfYear 0 and
						// day 5 give "year-1-5".
						date=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
						
						
						// A pick always fills the field, so this enables next.
						if ((!txtF.getText().toString().equals(""))&&(txtF.getText()!=null)) {
							next_button.setEnabled(true);
						}
						else{
							next_button.setEnabled(false);
						}
	                }
	                
	            };

				DatePickerDialogWithMaxMinRange dialog = new DatePickerDialogWithMaxMinRange(BitacoraPaso2Activity.this,  
                        datePickerOnDateSetListener, cMin, cMax, c);  				
				
				dialog.show();
				
			}
			});
		
		
		
		next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				Intent intent = new Intent(BitacoraPaso2Activity.this, BitacoraPaso3Activity.class);
				intent.putExtra("idpieza", idpieza);
				intent.putExtra("idvehiculo", idvehiculo);
				intent.putExtra("iduser", iduser);
				intent.putExtra("token", token);
				intent.putExtra("datecompra", date);
				
				// Not the picked date: these are the values from the pre-fill, or from c if the
				// picker was opened.
				intent.putExtra("mYear", mYear);
				intent.putExtra("mMonth", mMonth);
				intent.putExtra("mDay", mDay);
				
				intent.putExtra("kilo", kilo);
				intent.putExtra("tiem", tiem);
				
				intent.putExtra("vehiculo", vehiculo);
				
				// The picked day, month (0-based) and year, or 0 if nothing was picked.
				intent.putExtra("getday", setday);
				intent.putExtra("getmonth", setmonth);
				intent.putExtra("getyear", setyear);
				intent.putExtra("pieza", pieza);
				intent.putExtra("piezaselectedposition", piezaselectedposition);
				
				intent.putExtra("var", "0");
				intent.putExtra("daterecomendacion", "");
				intent.putExtra("resumen", resumen);
				// Forwards the flag as possibly changed by the picker click.
				intent.putExtra("bandera", bandera);
				intent.putExtra("bitacora", bitacora);
				
				// In other modes no "fechacompra3" extra is put, and it is absent in the next
				// step.
				if (bandera.equals("3") || bandera.equals("2")) {
					intent.putExtra("fechacompra3", fechacompra3);
				}
				
				startActivity(intent);
				overridePendingTransition(R.anim.in_left, R.anim.out_left);
				finish();
				
			}
		});
		
		prev_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				// Modes "2" and "3" return to the log list with only the vehicle id and name.
				// Other modes return to step 1 with the vehicle and picked-date fields.
				if ((bandera.equals("2"))||(bandera.equals("3"))) {
					    
					Intent intent = new Intent(BitacoraPaso2Activity.this, BitacoraActivity.class);
					intent.putExtra("idvehiculo", idvehiculo);
					intent.putExtra("nombrevehiculo", vehiculo);
					startActivity(intent);
					
					
				}
				else{
					
					Intent intent = new Intent(BitacoraPaso2Activity.this, BitacoraPaso1Activity.class);
					intent.putExtra("idvehiculo", idvehiculo);
					// Step 1 receives the name under "vehiculo", while BitacoraActivity above
					// receives it under "nombrevehiculo".
					intent.putExtra("vehiculo", vehiculo);
					intent.putExtra("piezaselectedposition", piezaselectedposition);
					intent.putExtra("getday", setday);
					intent.putExtra("getmonth", setmonth);
					intent.putExtra("getyear", setyear);
					startActivity(intent);
					
					// Slides right, the opposite of the next button's left slide, so this reads as
					// a step back.
					overridePendingTransition(R.anim.in_right, R.anim.out_right);
				}
				
				// Runs for both branches, so this activity never stays under the screen it opened.
				finish();
			}
		});
			

	}
	
	// the back key is swallowed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Consuming the back key keeps the user from leaving the wizard without the prev button's
	    // routing.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // These report this screen's start and stop to analytics in step with the activity
	    // lifecycle.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
}
