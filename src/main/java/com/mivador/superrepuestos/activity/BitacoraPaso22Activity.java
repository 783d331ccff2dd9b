/*
 * Second step of a log-entry wizard: it shows a purchase date pre-filled from the "fechaCompra"
 * extra, lets the user pick another date in a five-year window ending today, and hands every
 * received extra plus the chosen date to BitacoraPaso33Activity. The shared fields `date`,
 * `mYear`/`mMonth`/`mDay` and `setday`/`setmonth`/`setyear` are written first by the pre-fill in
 * onCreate, then by the picker, and read when the next button is pressed. The next button stays
 * disabled while the date field is empty. The back key is consumed, so the screen is left only
 * through next or prev.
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

import java.util.Calendar;
import java.util.Vector;

public class BitacoraPaso22Activity extends ActionBarActivity {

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
		// The cast unboxes to int, so a missing "piezaselectedposition" extra throws here and
		// onCreate does not finish.
		piezaselectedposition = (Integer) extra.get("piezaselectedposition");
		
		date=(String) extra.get("datecompra");
		resumen=(String) extra.get("resumen");
		bitacora=extra.getString("bitacora");
		fechaCompra=extra.getString("fechaCompra");
		
		fechacompra3=extra.getString("fechacompra3");
		
		
		Log.i("compra", "+++"+date);
		Log.i("reco","++++"+fechacompra3);
		
		linea1 = findViewById(R.id.linea1);
		linea1.setVisibility(View.GONE);
		
		// Expects "fechaCompra" as year-month-day separated by "-". Any failure (null extra, fewer
		// than three parts, non-numeric text) jumps to the empty catch, so the field stays
		// unfilled and the next button is disabled below.
		try {
			
			String cadena = fechaCompra;
			String delimitadores = "-";
			String[] palabrasSeparadas = cadena.split(delimitadores);
			
			int tamaño=palabrasSeparadas.length;
			// Every pass reads fixed indexes 0..2, so the loop gives the same result as one pass.
			for (int k = 0; k < palabrasSeparadas.length; k++) {
				
				Log.i("valor", ""+palabrasSeparadas[k]);
				primero=palabrasSeparadas[0];
				segundo=palabrasSeparadas[1];
				tercero=palabrasSeparadas[2];
				
				// year-month-day, with the month 0-based as the picker's
				mYear = Integer.parseInt(palabrasSeparadas[0]);
				mMonth = Integer.parseInt(palabrasSeparadas[1]) - 1;
				mDay = Integer.parseInt(palabrasSeparadas[2]);
				
				getDay = Integer.parseInt(palabrasSeparadas[2]);
				getMonth = Integer.parseInt(palabrasSeparadas[1]);
				getYear = Integer.parseInt(palabrasSeparadas[0]);
				
				
			}
			
			
			// Shows day-MON-year. For example a month part "03" gives index 2, which is "MAR".
			txtF.setText(new StringBuilder().append(tercero)
					.append("-").append(months[Integer.parseInt(segundo)-1]).append("-").append(primero));
			
			Log.i("date", "----"+date);
			// Rebuilds `date` from the split parts, keeping any zero padding the extra had.
			date=primero+"-"+segundo+"-"+tercero;
		} catch (Exception e) {
		}
		
		
		
		
		// Both start at the current time and are never moved in this class, so the picker always
		// opens on today and cannot go past today.
		c = Calendar.getInstance();
		cMax = Calendar.getInstance();
		 
		Log.i("date", "+-+"+date);
		
		
		// With no valid pre-fill the user must pick a date before continuing.
		if ((txtF.getText().toString().equals(""))||(txtF.getText()==null)) {
			next_button.setEnabled(false);
		}
		
		txtF.setOnClickListener(new View.OnClickListener() {			
			@Override
			@TargetApi(11)
			public void onClick(View v) {
				
				// Opening the picker overwrites the values parsed from fechaCompra with today's,
				// and the month from Calendar is 0-based.
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);


				// earliest selectable date: five years back
	            Calendar cMin = Calendar.getInstance();  
	            // Same day and month as today, with the year minus 5.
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
						
						// The month is shifted to 1-based and nothing is zero-padded, so
						// monthOfYear 2 and day 7 give "year-3-7".
						date=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
						
						
						// A pick always fills the field, so in practice this branch enables next.
						if ((!txtF.getText().toString().equals(""))&&(txtF.getText()!=null)) {
							next_button.setEnabled(true);
						}
						else{
							next_button.setEnabled(false);
						}
	                }
	                
	            };

				DatePickerDialogWithMaxMinRange dialog = new DatePickerDialogWithMaxMinRange(BitacoraPaso22Activity.this,  
                        datePickerOnDateSetListener, cMin, cMax, c);  				
				
				dialog.show();
				
			}
		});
		
		
		
		next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				Intent intent = new Intent(BitacoraPaso22Activity.this, BitacoraPaso33Activity.class);
				intent.putExtra("idpieza", idpieza);
				intent.putExtra("idvehiculo", idvehiculo);
				intent.putExtra("iduser", iduser);
				intent.putExtra("token", token);
				intent.putExtra("datecompra", date);
				
				// These hold either the values from fechaCompra (month 0-based) or today's date if
				// the picker was opened, not the picked date.
				intent.putExtra("mYear", mYear);
				intent.putExtra("mMonth", mMonth);
				intent.putExtra("mDay", mDay);
				
				intent.putExtra("kilo", kilo);
				intent.putExtra("tiem", tiem);
				
				intent.putExtra("vehiculo", vehiculo);
				
				// The picked date with the month 0-based. These stay 0 if the user never opened
				// the picker.
				intent.putExtra("getday", setday);
				intent.putExtra("getmonth", setmonth);
				intent.putExtra("getyear", setyear);
				intent.putExtra("pieza", pieza);
				intent.putExtra("piezaselectedposition", piezaselectedposition);
				
				intent.putExtra("var", "0");
				intent.putExtra("daterecomendacion", "");
				intent.putExtra("resumen", resumen);
				// `bandera` is never assigned in this class, so this extra is always null.
				intent.putExtra("bandera", bandera);
				intent.putExtra("bitacora", bitacora);
				
				
				intent.putExtra("fechacompra3", fechacompra3);
				
				startActivity(intent);
				overridePendingTransition(R.anim.in_left, R.anim.out_left);
				// Finishing removes this step from the back stack, so the next screen cannot
				// return to it with back.
				finish();
				
			}
		});
		
		prev_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				// Only the vehicle id and name go back, and all other collected extras are
				// dropped.
				Intent intent = new Intent(BitacoraPaso22Activity.this, BitacoraActivity.class);
				intent.putExtra("idvehiculo", idvehiculo);
				intent.putExtra("nombrevehiculo", vehiculo);
				startActivity(intent);
				finish();
				
			}
		});
			

	}
		
	// the back key is swallowed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Returning true consumes back presses, so they never reach the default handler that would
	    // close the activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // The analytics start and stop calls pair with onStop so visible time is reported per
	    // screen.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}	
	

}
