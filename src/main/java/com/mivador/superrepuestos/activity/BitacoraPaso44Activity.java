/*
 * Shows a read-only summary of a part record taken from the launching intent's extras and lets the
 * user either move to BitacoraPaso55Activity with the same extras or confirm. Confirming runs
 * GetDataTask2, which posts the record through SP28_POSTModificar off the UI thread and splits the
 * recommended date into the activity's dia, mes and years fields. On a result of 3 it offers a
 * calendar reminder, which addReminder builds from those fields and from the hour and minute of
 * c3. Either answer opens BitacoraActivity and finishes this screen. The ProgressDialog in loading
 * is shown before each post and dismissed in onPostExecute.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.ws.SP17_PostPiezaBitacora;
import com.mivador.superrepuestos.ws.SP28_POSTModificar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BitacoraPaso44Activity extends ActionBarActivity {
	
	String idpieza,idvehiculo,iduser,token;
	String datecompra,daterecomendacion,kilo,tiem,vehiculo,pieza,resumen;
	String bandera;
	int piezaselectedposition;
	TextView txtPieza,txtVehiculo,txtCompra,txtRecomendada;
	int getday,getmonth,getyear;
	public ProgressDialog loading;
	Button prev_button,btnconfirmar;
	String bitacora;
	protected int mYear;
	protected int mMonth;
	protected int mDay;
	View linea1;
	SP17_PostPiezaBitacora postpieza;
	SP28_POSTModificar postmodificar;
	int resultado;
	static final int RQS_1 = 1;
	String [] months = new String[]{ "ENE","FEB","MAR","ABR","MAY","JUN","JUL","AGO","SEP","OCT","NOV","DIC"};
	int dia,mes,years,hora,min,seg,kilometraje,posmonth2;
	String cambiazo;
	int posday1,posday2,posmonth1,posyear1,posyear2;
	/**
	 * c1 and c2 receive the parsed purchase and recommended dates in onCreate. c3 is read only for
	 * its hour, minute and second, which are those of the moment the activity object was built, so
	 * a reminder's time of day is that moment, not the time of the confirm tap.
	 */
	Calendar c1 = Calendar.getInstance();
	Calendar c2 = Calendar.getInstance();
	Calendar c3 = Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bitacora_paso4);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		new AlertDialog.Builder(this);
		// Every Integer key read here must be present: a null bundle or a missing mYear, getday,
		// piezaselectedposition or similar extra throws a NullPointerException on unboxing. A
		// missing String extra just leaves its field null, and that null is passed on as is.
		Bundle extra=getIntent().getExtras();
		idpieza=  (String) extra.get("idpieza");
		idvehiculo  = (String) extra.get("idvehiculo");
		iduser= (String) extra.get("iduser");
		token= (String) extra.get("token");
		datecompra= (String) extra.get("datecompra");
		daterecomendacion  = (String) extra.get("daterecomendacion");
		mYear= (Integer) extra.get("mYear");
		mMonth = (Integer) extra.get("mMonth");
		mDay = (Integer) extra.get("mDay");
		kilo = (String) extra.get("kilo");
		tiem = (String) extra.get("tiem");
		vehiculo= (String) extra.get("vehiculo");
		getday = (Integer) extra.get("getday");
		getmonth = (Integer) extra.get("getmonth");
		getyear = (Integer) extra.get("getyear"); 
		pieza = (String) extra.get("pieza");
		piezaselectedposition = (Integer) extra.get("piezaselectedposition");
		resumen= (String) extra.get("resumen");
		bandera= extra.getString("bandera");
		bitacora= extra.getString("bitacora");
	
		txtPieza = (TextView) findViewById(R.id.pieza);
		txtVehiculo = (TextView) findViewById(R.id.vehiculo);
		txtCompra = (TextView) findViewById(R.id.compra);
		txtRecomendada = (TextView) findViewById(R.id.recomendada);
		linea1 = findViewById(R.id.linea1);
		Log.i("pieza",""+ vehiculo);
		
		linea1.setVisibility(View.GONE);
		// cambiazo keeps the real vehicle id because the confirm task's idvehiculo slot is filled
		// with bitacora. BitacoraActivity later receives cambiazo as its idvehiculo.
		cambiazo = idvehiculo;
		((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		// Both dates are expected as yyyy-MM-dd. Calendar.MONTH counts from 0, hence the +1: a
		// month part of 03 is stored as 2 and shown as 3. The labels use day-month-year without
		// padding, so a day part of 05 shows as 5.
		SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd");  
		try {  
			
			c1.setTime(formatter.parse(datecompra));
			posday1 = c1.get(Calendar.DAY_OF_MONTH);
			posmonth1 = c1.get(Calendar.MONTH)+1;
			posyear1 = c1.get(Calendar.YEAR);
			c2.setTime(formatter.parse(daterecomendacion));
			posday2 = c2.get(Calendar.DAY_OF_MONTH);
			posmonth2 = c2.get(Calendar.MONTH)+1;
			posyear2 = c2.get(Calendar.YEAR);
			
		} catch (Exception e) {  
		 // If parsing fails, the remaining pos fields keep their default 0. A bad purchase date
		 // therefore shows both labels as 0-0-0, and a bad recommended date only the second.
		 Log.e("ERROR", ""+e);
		} 
	
		txtPieza.setText(pieza);
		txtVehiculo.setText(vehiculo);
		txtCompra.setText(posday1+"-"+posmonth1+"-"+posyear1);
		txtRecomendada.setText(posday2+"-"+posmonth2+"-"+posyear2);
		prev_button = ( Button)findViewById(R.id.prev_button);
		
		prev_button.setOnClickListener(new View.OnClickListener() {          
	         @Override
	            public void onClick(View v) 
	            {
	        	 	
	        	 	
	                // Every extra received in onCreate is forwarded unchanged, so the next screen
	                // can rebuild the same state. finish() then drops this screen from the back
	                // stack.
	                Intent a = new Intent(BitacoraPaso44Activity.this,  BitacoraPaso55Activity.class);
	                 a.putExtra("idpieza",idpieza);
		             a.putExtra("idvehiculo",idvehiculo);
		             a.putExtra("iduser",iduser); 
		             a.putExtra("token",token);
		             a.putExtra("datecompra",datecompra);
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
		             a.putExtra("daterecomendacion",daterecomendacion);
		             a.putExtra("resumen",resumen);
		             a.putExtra("bandera", bandera);
		             a.putExtra("bitacora", bitacora);
		             
		    		Log.i("pieza",""+ vehiculo);
	                startActivity(a);
	                overridePendingTransition(R.anim.in_right, R.anim.out_right);
	                finish();
	            }
	     });
		
		btnconfirmar = (Button) findViewById(R.id.btnConfirmar);
		btnconfirmar.setOnClickListener(new View.OnClickListener() {          
	         @Override
	            public void onClick(View v) 
	            {
	        		// Arguments map by position: bitacora fills the task's idvehiculo slot,
	        		// daterecomendacion its fnoticacion and datecompra its fcompra. cambiazo and
	        		// vehiculo are carried only for the intent built after success.
	        		new GetDataTask2(token,iduser,idpieza,bitacora,daterecomendacion,datecompra,resumen,pieza,cambiazo,vehiculo).execute();
	            }
	     });
	
	}


	// The back key is swallowed; the user must use the on-screen buttons.
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(KeyCode, event);
	}
	
	/**
	 * startMonth is 0-based, as Calendar.set expects. The five-argument set leaves the current
	 * second and millisecond in beginTime, so the start time carries the seconds of the call. The
	 * event goes to calendar id 1 with equal start and end, and its title begins with the text
	 * passed as idvehiculo, which callers fill with a label rather than an id.
	 */
	private void addReminder(int statrYear,int startMonth,int startDay,int startHour,int startMinut,String idvehiculo) {
		
		Calendar beginTime = Calendar.getInstance();
		beginTime.set(statrYear, startMonth, startDay, startHour , startMinut);
		long startMillis = beginTime.getTimeInMillis();
		String eventUriString = "content://com.android.calendar/events";
		ContentValues eventValues = new ContentValues();
		eventValues.put("calendar_id", 1);

		eventValues.put("title", idvehiculo+" te recuerda cambio de pieza ");
		eventValues.put("description", "Cambio de pieza");
		eventValues.put("eventTimezone", "India");
		eventValues.put("dtstart", startMillis);
		eventValues.put("dtend", startMillis);
		eventValues.put("eventStatus", 1);
		eventValues.put("hasAlarm", 1);

		Uri eventUri = getContentResolver().insert(Uri.parse(eventUriString),
				eventValues);
		// The last path segment of the returned URI is the id of the inserted row. The reminder
		// row links to the event through that id. No URI (no calendar 1, or the insert refused)
		// means no event to remind of.
		if (eventUri == null) return;
		long eventID = Long.parseLong(eventUri.getLastPathSegment());

		String reminderUriString = "content://com.android.calendar/reminders";

		ContentValues reminderValues = new ContentValues();

		reminderValues.put("event_id", eventID);
		// minutes is how long before dtstart the alert fires, so it comes one minute before the
		// event time.
		reminderValues.put("minutes", 1);
		reminderValues.put("method", 1); //0- Default , 1 - Alert ,2 - Email , 3 - SMS 

		getContentResolver().insert(
				Uri.parse(reminderUriString), reminderValues);

}
	
	/**
	 * Posts the record as a new entry through SP17_PostPiezaBitacora. Its own dia, mes, years,
	 * hora, min and seg fields shadow the activity's, so values set here stay inside this task and
	 * its dialog listener.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		int dia;
		String fechaf;
		String fechas;
		int hora;
		int mes;
		int min;
		int seg;
		int years;
		String token;
		String iduser;
		String idpieza;
		String idvehiculo;
		String fnoticacion;
		String fcompra;
		String resumen;
		String pieza;
		int resultado;
		
		
		
		public GetDataTask(String token, String iduser, String idpieza,String idvehiculo,String fnoticacion,String fcompra,
						   String resumen,String pieza) {
			this.token = token;
			this.iduser = iduser;
			this.idpieza = idpieza;
			this.idvehiculo = idvehiculo;
			this.fnoticacion = fnoticacion;
			this.fcompra = fcompra;
			this.resumen = resumen;
			this.pieza = pieza;
		}

		
		@Override
		protected void onPreExecute() {
			
			 try {
	
	                // loading is an activity field shared by both tasks, and onPostExecute
	                // dismisses whatever dialog it holds at that time.
	                loading = new ProgressDialog(BitacoraPaso44Activity.this);
	                loading.setMessage(getResources().getString(R.string.cargando));
	                loading.setCancelable(false);
	                loading.show();
	         
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... arg0) {
			
			posday1 = c1.get(Calendar.DAY_OF_MONTH);
			years = c3.get(Calendar.YEAR);
			mes= c3.get(Calendar.WEEK_OF_YEAR);
			dia= c3.get(Calendar.DAY_OF_MONTH);
			hora= c3.get(Calendar.HOUR_OF_DAY);
			min= c3.get(Calendar.MINUTE);
			seg= c3.get(Calendar.SECOND);
			
			
			fechas=fcompra+" "+hora+":"+min+":"+seg;
			fechaf=fnoticacion+" "+hora+":"+min+":"+seg;
			Log.i("fechaaaa",""+fechas);
			Log.i("fechaaaa",""+fechaf);
			
			SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			String[] arrayColores = fnoticacion.split("-");
			for( int j=0; j<arrayColores.length; j++ ) {
				
				Log.i("mes",""+arrayColores[j]);
				dia=Integer.parseInt(arrayColores[0]);
				mes=Integer.parseInt(arrayColores[1]);
				years=Integer.parseInt(arrayColores[2]);
			
			}		
			
			hora= c3.get(Calendar.HOUR_OF_DAY);
			min= c3.get(Calendar.MINUTE);
			seg= c3.get(Calendar.SECOND);
			
			Log.i("resumenes","-"+idvehiculo);
			
			// The result is read from postpieza right after PostSolicitud returns, still on this
			// background thread.
			postpieza = new SP17_PostPiezaBitacora(token,iduser,idpieza,idvehiculo,fcompra,fnoticacion,resumen,BitacoraPaso44Activity.this);
			postpieza.PostSolicitud();
			resultado = postpieza.result;
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// Only 0 counts as success for this post. Any other value shows the failure toast
			// instead of the reminder dialog.
			if(resultado==0)
			{
				final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(BitacoraPaso44Activity.this);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.registroguarda), Toast.LENGTH_SHORT).show();
				dialogo1.setCancelable(false);
				dialogo1.setTitle("Recordatorio");
				dialogo1.setMessage(getResources().getString(R.string.textrecordatorio));
				dialogo1.setPositiveButton("Si", new DialogInterface.OnClickListener() {
				

					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BitacoraPaso44Activity.this,BitacoraActivity.class);
						addReminder( dia, mes-1, years, hora, min, "Super Respuesto" +pieza);
						intent.putExtra("idvehiculo", idvehiculo);
						intent.putExtra("nombrevehiculo", vehiculo);
						startActivity(intent);
						finish();
					}
				});
				dialogo1.setNegativeButton("No", new DialogInterface.OnClickListener() {
				

					public void onClick(DialogInterface dialog, int which) {
								
						Intent intent = new Intent(BitacoraPaso44Activity.this,BitacoraActivity.class);
 						intent.putExtra("idvehiculo", idvehiculo);
 						intent.putExtra("nombrevehiculo", vehiculo);
						startActivity(intent);
						finish();
						
					}
				});
				dialogo1.show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.nosepudo), Toast.LENGTH_SHORT).show();
			}
			loading.dismiss();
		}
	}
	
	/**
	 * Sends the edited record through SP28_POSTModificar. It declares no date or time fields, so
	 * the values it parses go into the activity's fields, where the reminder listener in
	 * onPostExecute reads them.
	 */
	private class GetDataTask2 extends AsyncTask<Void, Void, Void> {

		String token;
		String iduser;
		String idpieza;
		String idvehiculo;
		String fnoticacion;
		String fcompra;
		String resumen;
		String pieza;
		String cambiaa;
		String vehiculo;
		int resultado;
		
		
		public GetDataTask2(String token, String iduser, String idpieza,String idvehiculo,String fnoticacion,String fcompra,
				   String resumen,String pieza, String cambiaa, String vehiculo ) {
				this.token = token;
				this.iduser = iduser;
				this.idpieza = idpieza;
				this.idvehiculo = idvehiculo;
				this.fnoticacion = fnoticacion;
				this.fcompra = fcompra;
				this.resumen = resumen;
				this.pieza = pieza;
				this.cambiaa = cambiaa;
				this.vehiculo = vehiculo;
		}

		@Override
		protected void onPreExecute() {
			
			 try {
	
	                loading = new ProgressDialog(BitacoraPaso44Activity.this);
	                loading.setMessage(getResources().getString(R.string.cargando));
	                loading.setCancelable(false);
	                loading.show();
	         
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			// The post runs before the date parsing, so the request has already been sent when a
			// malformed fnoticacion makes the parsing throw.
			postmodificar = new SP28_POSTModificar(token,iduser,idpieza,idvehiculo,fcompra,fnoticacion,resumen);
			postmodificar.PostSolicitud(BitacoraPaso44Activity.this);
			resultado = postmodificar.result;
			
			// fnoticacion is in yyyy-MM-dd, so parts 0, 1 and 2 are year, month and day: dia holds
			// the year and years holds the day. A month part of 07 gives mes 7, and
			// addReminder(dia, mes-1, years, ...) receives year, 6 and day in its own order. Fewer
			// than three parts throw ArrayIndexOutOfBoundsException, and a non-numeric part throws
			// NumberFormatException. Each loop pass logs one part and sets the same three values
			// again from fixed indexes.
			String[] arrayColores = fnoticacion.split("-");
			for( int j=0; j<arrayColores.length; j++ ) {
				
				Log.i("mes",""+arrayColores[j]);
				dia=Integer.parseInt(arrayColores[0]);
				mes=Integer.parseInt(arrayColores[1]);
				years=Integer.parseInt(arrayColores[2]);
			
			}			
			hora= c3.get(Calendar.HOUR_OF_DAY);
			min= c3.get(Calendar.MINUTE);
			seg= c3.get(Calendar.SECOND);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Any result other than 3 ends here with the failure toast and leaves the user on this
			// screen, where confirm can be tapped again.
			if(resultado != 3){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.nosepudo), Toast.LENGTH_SHORT).show();
				loading.dismiss();
				return;
			}
				final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(BitacoraPaso44Activity.this);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.registroguarda), Toast.LENGTH_SHORT).show();
				// The intent is built once and shared by both buttons. It passes cambiazo, the
				// real vehicle id, not the bitacora value that was sent as idvehiculo.
				final Intent intent = new Intent(BitacoraPaso44Activity.this,BitacoraActivity.class);
				intent.putExtra("idvehiculo", cambiaa);
			    intent.putExtra("nombrevehiculo", vehiculo);
				dialogo1.setCancelable(false);
				dialogo1.setTitle(getResources().getString(R.string.recordatorio));
				dialogo1.setMessage(getResources().getString(R.string.deseaagregar));
				dialogo1.setPositiveButton("Si", new DialogInterface.OnClickListener() {
				

					public void onClick(DialogInterface dialog, int which) {
						
						addReminder(dia, mes-1, years, hora, min, "Super Respuesto "+pieza+" "+vehiculo);
						startActivity(intent);
						finish();
						
						
					}
				});
				dialogo1.setNegativeButton("No", new DialogInterface.OnClickListener() {
				

					public void onClick(DialogInterface dialog, int which) {
								
						startActivity(intent);
						finish();
						
					}

				});
				dialogo1.show();
			// The progress dialog is dismissed right after the choice dialog is shown. The choice
			// dialog cannot be cancelled, so it holds the screen until a button is tapped.
			loading.dismiss();
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
        // Reports this screen's start and stop to Google Analytics so its visible time is tracked.
        // The call here and the one in onStop must stay paired.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
