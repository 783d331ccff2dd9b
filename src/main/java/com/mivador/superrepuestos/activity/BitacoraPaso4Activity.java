/*
 * Confirmation screen for a part record: it reads the part, vehicle, purchase date and recommended
 * date passed in as extras, shows them, and on confirm posts them through a web-service class on a
 * background task. The bandera extra picks the path: "1" posts with SP17_PostPiezaBitacora and
 * treats result 0 as saved; any other value posts with SP28_POSTModificar, passing bitacora in the
 * vehicle slot, and treats result 3 as saved. After a save, a dialog that cannot be cancelled
 * offers to add a calendar event with a one-minute alert, then opens BitacoraActivity and
 * finishes. The back key is swallowed, so prev_button, which forwards every extra to
 * BitacoraPaso5Activity, is the only other way out.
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
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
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

public class BitacoraPaso4Activity extends ActionBarActivity {
	TextView txtCompra,txtRecomendada,txtPieza,txtVehiculo;
	Button prev_button,btnconfirmar;
	/**
	 * c1 and c2 receive the parsed purchase and recommended dates in onCreate. c3 keeps the moment
	 * this activity was constructed; its hour, minute and second become the reminder time.
	 */
	Calendar c1 = Calendar.getInstance();
	Calendar c2 = Calendar.getInstance();
	Calendar c3 = Calendar.getInstance();

	
	/**
	 * Filled from the launching intent's extras. cambiazo keeps the incoming idvehiculo so that
	 * GetDataTask2 can send it back to BitacoraActivity, because that path posts bitacora in the
	 * vehicle slot instead.
	 */
	String daterecomendacion,datecompra,token,iduser,idpieza,idvehiculo,kilo,tiem,vehiculo,pieza,resumen,bandera,bitacora,cambiazo;

	int getday,getmonth,getyear,piezaselectedposition,posday1,posmonth1,posyear1,posday2,posmonth2,posyear2;
	int resultado,years,mes,hora,min,seg,dia;
	/**
	 * Indexed by Calendar.MONTH, which is 0-based, so MONTH 0 shows "ENE" and 11 shows "DIC".
	 */
	String[] months = { "ENE","FEB","MAR","ABR","MAY","JUN","JUL","AGO","SEP","OCT","NOV","DIC"};
	View linea1;
	protected int mYear;
	protected int mMonth;
	protected int mDay;
	int kilometraje;
	SP17_PostPiezaBitacora postpieza;
	SP28_POSTModificar postmodificar;
	
	static final int RQS_1 = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bitacora_paso4);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		
		AlertDialog.Builder builder =new AlertDialog.Builder(this);

		// Every key read here must be present. The Integer extras are unboxed straight into ints,
		// so a missing mYear, getday or piezaselectedposition throws NullPointerException, and a
		// null bandera fails at the first equals below.
		Bundle extra = getIntent().getExtras();

		idpieza = (String) extra.get("idpieza");
		idvehiculo = (String) extra.get("idvehiculo");
		iduser = (String) extra.get("iduser");
		token = (String) extra.get("token");
		datecompra = (String) extra.get("datecompra");
		daterecomendacion = (String) extra.get("daterecomendacion");
		mYear = (Integer) extra.get("mYear");
		mMonth = (Integer) extra.get("mMonth");
		mDay = (Integer) extra.get("mDay");
		kilo = (String)  extra.get("kilo");
		tiem = (String)  extra.get("tiem");
		vehiculo = (String) extra.get("vehiculo");
		getday = (Integer)  extra.get("getday");
		getmonth = (Integer)  extra.get("getmonth");
		getyear = (Integer)  extra.get("getyear");
		pieza = (String) extra.get("pieza");
		piezaselectedposition = (Integer)  extra.get("piezaselectedposition");
		resumen = (String) extra.get("resumen");
		bandera = extra.getString("bandera");
		bitacora = extra.getString("bitacora");

		
		txtPieza = (TextView) findViewById(R.id.pieza);
		txtVehiculo = (TextView) findViewById(R.id.vehiculo);
		txtCompra = (TextView) findViewById(R.id.compra);
		txtRecomendada = (TextView) findViewById(R.id.recomendada);
		linea1 = findViewById(R.id.linea1);
		
		// For bandera "2" or "3" the separator linea1 is hidden; "1" and any other value leave it
		// as the layout defines.
		if(bandera.equals("2")||bandera.equals("3")){
			linea1.setVisibility(View.GONE);
			
		}
		
		// Saved before any task runs, because GetDataTask2 receives bitacora as its idvehiculo and
		// needs this original value for the return intent.
		cambiazo = idvehiculo;
		((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		// Both dates are expected as yyyy-MM-dd. If parsing throws, the error is only logged and
		// the pos fields keep their default 0, so the labels below show "0-ENE-0".
		try
	    {

			
			  c1.setTime(formatter.parse(datecompra));
			  posday1 = c1.get(Calendar.DAY_OF_MONTH);
			  posmonth1 = c1.get(Calendar.MONTH);
			  posyear1 = c1.get(Calendar.YEAR);
			  
			  c2.setTime(formatter.parse(daterecomendacion));
			  posday2 = c2.get(Calendar.DAY_OF_MONTH);
			  posmonth2 = c2.get(Calendar.MONTH);
			  posyear2 = c2.get(Calendar.YEAR);
	    	
	    }
		catch (Exception e){
Log.e("ERROR", ""+e);
	    	
	    }
		
		
		// Outside the "1" path the two labels are filled crosswise: the pieza view shows vehiculo
		// and the vehiculo view shows pieza.
		if(bandera.equals("1")){
			txtPieza.setText(pieza);
			txtVehiculo.setText(vehiculo);	
		} else {

			txtPieza.setText(vehiculo);	
			txtVehiculo.setText(pieza);	

			
		}
		
		// Day and year are printed unpadded, and the month comes from the 0-based months table, so
		// a parsed day 5 in MONTH 2 reads "5-MAR-" followed by the year.
		txtCompra.setText(posday1+"-"+months[posmonth1]+"-"+posyear1);
		txtRecomendada.setText(posday2+"-"+months[posmonth2]+"-"+posyear2);
		
		prev_button = (Button) findViewById(R.id.prev_button);
		
		prev_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches put the same twenty extras, so the next screen can rebuild this
				// one's full state from them.
				Intent intent = new Intent(BitacoraPaso4Activity.this,BitacoraPaso5Activity.class);	
				
				if(bandera.equals("1")){
					intent.putExtra("idpieza", idpieza);
			    	intent.putExtra("idvehiculo", idvehiculo);
			    	intent.putExtra("iduser", iduser);
			    	intent.putExtra("vehiculo", vehiculo);
			    	intent.putExtra("token", token);
					intent.putExtra("datecompra", datecompra);
					intent.putExtra("mYear", mYear);
					intent.putExtra("mMonth", mMonth);
					intent.putExtra("mDay", mDay);
					intent.putExtra("kilo", kilo);
					intent.putExtra("tiem", tiem);
					intent.putExtra("getday", getday);
					intent.putExtra("getmonth", getmonth);
					intent.putExtra("getyear", getyear);
					intent.putExtra("pieza", pieza);
					intent.putExtra("piezaselectedposition", piezaselectedposition);
					intent.putExtra("daterecomendacion", daterecomendacion);					
					intent.putExtra("resumen", resumen);
					intent.putExtra("bandera", bandera);
					intent.putExtra("bitacora", bitacora);
			    	
					
				} else {
					intent.putExtra("idpieza", idpieza);
			    	intent.putExtra("idvehiculo", idvehiculo);
			    	intent.putExtra("iduser", iduser);
			    	intent.putExtra("token", token);
					intent.putExtra("datecompra", datecompra);
					intent.putExtra("mYear", mYear);
					intent.putExtra("mMonth", mMonth);
					intent.putExtra("mDay", mDay);
					intent.putExtra("kilo", kilo);
					intent.putExtra("tiem", tiem);
					intent.putExtra("getday", getday);
					intent.putExtra("getmonth", getmonth);
					intent.putExtra("getyear", getyear);
					intent.putExtra("pieza", pieza);
					intent.putExtra("vehiculo", vehiculo);
					intent.putExtra("piezaselectedposition", piezaselectedposition);
					intent.putExtra("daterecomendacion", daterecomendacion);					
					intent.putExtra("resumen", resumen);
					intent.putExtra("bandera", bandera);
					intent.putExtra("bitacora", bitacora); 
				}
				
		        startActivity(intent);
		        overridePendingTransition(R.anim.in_right, R.anim.out_right);
		        // finish() removes this screen, so the flow holds only one step at a time;
		        // returning here means being launched again with extras.
		        finish();
				
			}
		});
		
		
		btnconfirmar = (Button)findViewById(R.id.btnConfirmar);
		btnconfirmar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d( "token", bandera);
				Log.d( "iduser", iduser);
				Log.d( "idpieza", idpieza);
				Log.d( "idvehiculo", idvehiculo);
				Log.d( "fnotificacion", daterecomendacion);
				Log.d( "fcompra", "-" + resumen);
				
				// The same bandera test that picks the labels also picks the web service:
				// GetDataTask for "1", GetDataTask2 with bitacora and cambiazo for any other
				// value.
				if(bandera.equals("1")){
					new GetDataTask(token,iduser,idpieza,idvehiculo,daterecomendacion,datecompra,resumen,pieza).execute();
					
				} else {
					new GetDataTask2(token,iduser,idpieza,bitacora,daterecomendacion,datecompra,resumen,pieza,cambiazo,vehiculo).execute();

					
				}
			}
		});
	     
		
	}
	/**
	 * Returning true consumes the back key, so the screen can only be left through prev_button or
	 * the dialogs shown after a save.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	      if (keyCode == KeyEvent.KEYCODE_BACK ) {
	     return true;
	      }
	      return super.onKeyDown(keyCode, event);
	   }

						  
	/**
	 * Shared by both tasks: each task creates and shows it in onPreExecute and dismisses it at the
	 * end of onPostExecute.
	 */
	public ProgressDialog loading;

	/**
	 * Posts with SP17_PostPiezaBitacora. Its own dia, mes, years, hora, min and seg fields shadow
	 * the activity's fields of the same names, so the reminder in this task's dialog uses the
	 * values computed here.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		
		String token, iduser, idpieza, idvehiculo,fnoticacion,fcompra,resumen,pieza;
		int resultado,years,mes,hora,min,seg,dia;
		String fechas,fechaf;
		public GetDataTask(String token,String iduser,String idpieza,String idvehiculo,String fnotificacion,String fcompra,String resumen, String pieza){ 
				this.token= token; 
				this.iduser= iduser;
				this.idpieza=idpieza;
				this.idvehiculo= idvehiculo;
				this.fnoticacion= fnotificacion;
				this.fcompra= fcompra;
				this.resumen= resumen;
				this.pieza= pieza;
				
				
        } 
		
        @Override
		protected void onPreExecute() {
        	/**
			 * Cargando Loading Antes de hacer el consumo del web service
			 */
			try{
				// Not cancellable, so the user cannot interact while the request runs on the
				// background thread.
				loading = new ProgressDialog(BitacoraPaso4Activity.this);		
				loading.setMessage(getResources().getString(R.string.cargando));
				loading.setCancelable(false);
				loading.show();
			}catch(Exception e){e.printStackTrace();}

		}


		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... arg0) {

			
			/**
			 * Obteniendo información
			 */
			
			posday1 = c1.get(Calendar.DAY_OF_MONTH);
			// mes receives the week of the year here; the split below overwrites it with the month
			// number.
			years = c3.get(Calendar.YEAR);
			 mes = c3.get(Calendar.WEEK_OF_YEAR);
			 dia = c3.get(Calendar.DAY_OF_MONTH);
			 hora = c3.get(Calendar.HOUR_OF_DAY);
			 min = c3.get(Calendar.MINUTE);
			 seg = c3.get(Calendar.SECOND);
			 
			 // The hour, minute and second come from c3, which is the time the activity was
			 // created, not the time of confirmation.
			 fechas = fcompra+ " "+ hora+":"+min+":"+seg;
			 fechaf = fnoticacion + " "+ hora+":"+min+":"+seg;
			 
			 Log.i("fechaaaa",""+fechas);
			 Log.i("fechaaaa",""+fechaf);
		      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 
			 // fnoticacion is yyyy-MM-dd: dia receives the year and years the day
			 String[] arrayColores = fnoticacion.split("-");
				
				// Each pass assigns the same three values. For a month part "07", mes becomes 7,
				// and the later mes-1 gives 6, the 0-based Calendar index for July. Fewer than
				// three parts, or a part that is not numeric, throws on the background thread.
				for(int j=0; j< arrayColores.length;j++){

				Log.i("mes",""+arrayColores[j]);
				dia = (Integer.parseInt(arrayColores[0]));
				mes = (Integer.parseInt(arrayColores[1]));
				years = (Integer.parseInt(arrayColores[2]));
				}
				
				
				hora = c3.get(Calendar.HOUR_OF_DAY);
				min =  c3.get(Calendar.MINUTE);
				 seg = c3.get(Calendar.SECOND);
				
				 Log.i("resumenes",""+"-"+idvehiculo);
				// PostSolicitud runs synchronously on this background thread, so result can be
				// read on the next line.
				postpieza = new SP17_PostPiezaBitacora(token,iduser,idpieza,idvehiculo,fcompra,fnoticacion,resumen,BitacoraPaso4Activity.this);
				postpieza.PostSolicitud();
				resultado = postpieza.result;		
				
	
			return null;
		}
/**
 * Mostrando Datos al finalizar la carga del Web service
 */
		protected void onPostExecute(Void result) {
			// Only result 0 counts as saved; any other value shows the nosepudo toast and stays on
			// this screen.
			if(resultado == 0){
				final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(BitacoraPaso4Activity.this);		
    			Toast.makeText(getApplicationContext(),getResources().getString(R.string.registroguarda), Toast.LENGTH_SHORT).show();
				// With setCancelable(false), only "Si" or "No" closes the dialog. Both buttons
				// open BitacoraActivity and finish, and only "Si" also writes the calendar event.
				dialogo1.setCancelable(false);
				dialogo1.setTitle("Recordatorio");
	            dialogo1.setMessage(getResources().getString(R.string.textrecordatorio));
				dialogo1.setPositiveButton("Si", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialogo1, int id) {
	    					
	            	
	    					Intent intent = new Intent(BitacoraPaso4Activity.this,BitacoraActivity.class);
	    					// addReminder takes year, month, day in that order; dia holds the year
	    					// part and years the day part of the split, so the arguments line up.
	    					addReminder(dia,mes-1,years,hora,min,"Super Respuesto"+pieza);
	    					
	    					//Guardamos la información por medio del intent
	    					intent.putExtra("idvehiculo", idvehiculo); 
	    					intent.putExtra("nombrevehiculo", vehiculo); 
	    			        startActivity(intent);
	    			        finish();

	                    }
	                });
				dialogo1.setNegativeButton("No", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialogo1, int id) {
	                    	
	                    	Intent intent = new Intent(BitacoraPaso4Activity.this,BitacoraActivity.class);
	    					
	    					intent.putExtra("idvehiculo", idvehiculo); 
	    					intent.putExtra("nombrevehiculo", vehiculo); 
	    			        startActivity(intent);
	    			        finish();
	    			        
	                    }
	                });
	            dialogo1.show();
	            
			} else {
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.nosepudo), Toast.LENGTH_SHORT).show();
				
				
			}
			loading.dismiss();

		}
	}
	
	
	
	
	
	/**
	 * Posts with SP28_POSTModificar. It declares no date or time fields, so the dia, mes, years,
	 * hora, min and seg it sets are the activity's own fields.
	 */
	private class GetDataTask2 extends AsyncTask<Void, Void, Void> {
		
		String token, iduser, idpieza, idvehiculo,fnoticacion,fcompra,resumen,pieza,cambiaa,vehiculo;
		int resultado;
		public GetDataTask2(String token,String iduser,String idpieza,String idvehiculo,String fnotificacion,String fcompra,String resumen, String pieza,String cambiaa, String vehiculo){ 
				this.token= token; 
				this.iduser= iduser;
				this.idpieza=idpieza;
				this.idvehiculo= idvehiculo;
				this.fnoticacion= fnotificacion;
				this.fcompra= fcompra;
				this.resumen= resumen;
				this.pieza= pieza;
				this.cambiaa= cambiaa;
				this.vehiculo= vehiculo;
				
				
        } 
		
        @Override
		protected void onPreExecute() {
        	/**
			 * Cargando Loading Antes de hacer el consumo del web service
			 */
			try{
				loading = new ProgressDialog(BitacoraPaso4Activity.this);		
				loading.setMessage(getResources().getString(R.string.cargando));
				loading.setCancelable(false);
				loading.show();
			}catch(Exception e){e.printStackTrace();}

		}


		@Override
		protected Void doInBackground(Void... arg0) {

			
			/**
			 * Obteniendo información
			 */

			postmodificar = new SP28_POSTModificar(token,iduser,idpieza,idvehiculo,fcompra,fnoticacion,resumen);
			// Unlike SP17, this class gets the activity at PostSolicitud rather than in its
			// constructor. result is read right after, on the same background thread.
			postmodificar.PostSolicitud(BitacoraPaso4Activity.this);
			resultado = postmodificar.result;		
			 
			 // Parsed after the post, using the same part order as in GetDataTask: the year part
			 // goes to dia, the month part to mes and the day part to years.
			 String[] arrayColores = fnoticacion.split("-");
				
				for(int j=0; j< arrayColores.length;j++){

				Log.i("mes",""+arrayColores[j]);
				dia = (Integer.parseInt(arrayColores[0]));
				mes = (Integer.parseInt(arrayColores[1]));
				years = (Integer.parseInt(arrayColores[2]));
				}
				
				
				hora = c3.get(Calendar.HOUR_OF_DAY);
				min =  c3.get(Calendar.MINUTE);
				 seg = c3.get(Calendar.SECOND);
				
	
			return null;
		}
/**
 * Mostrando Datos al finalizar la carga del Web service
 */
		protected void onPostExecute(Void result) {
			// This path counts result 3 as saved.
			if(resultado == 3){
				final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(BitacoraPaso4Activity.this);		
    			Toast.makeText(getApplicationContext(),getResources().getString(R.string.registroguarda), Toast.LENGTH_SHORT).show();
				
    			final Intent intent = new Intent(BitacoraPaso4Activity.this,BitacoraActivity.class);
					
				// cambiaa carries cambiazo, the original idvehiculo. nombrevehiculo gets pieza,
				// which matches the crosswise labels shown for non-"1" flags.
				intent.putExtra("idvehiculo", cambiaa); 
				intent.putExtra("nombrevehiculo", pieza); 
				
				
				dialogo1.setCancelable(false);
				dialogo1.setTitle(getResources().getString(R.string.recordatorio));
	            dialogo1.setMessage(getResources().getString(R.string.deseaagregar));
				dialogo1.setPositiveButton("Si", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialogo1, int id) {
	    					
	    					// The title combines pieza and vehiculo, and addReminder appends its
	    					// own fixed suffix to it.
	    					addReminder(dia,mes-1,years,hora,min,"Super Respuesto "+pieza+" "+vehiculo);
	    					
	    			        startActivity(intent);
	    			        finish();

	                    }
	                });
				dialogo1.setNegativeButton("No", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialogo1, int id) {
	                    	

	    			        startActivity(intent);
	    			        finish();
	    			        
	                    }
	                });
	            dialogo1.show();
	            
			} else {
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.nosepudo), Toast.LENGTH_SHORT).show();
				
				
			}
			loading.dismiss();

		}
	}
	
	
	
	
	/**
	 * Writes directly to the calendar provider, using the calendar with id 1, and needs calendar
	 * write permission at run time. Calendar.set with five fields leaves the current seconds and
	 * milliseconds in place, so the start time carries them over from now.
	 */
	private void addReminder(int statrYear, int startMonth, int startDay,int startHour,int startMinut,String title){

	    Calendar beginTime  = Calendar.getInstance();
		beginTime.set(statrYear, startMonth, startDay,startHour,startMinut);
		long startMillis = beginTime.getTimeInMillis();
        String eventUriString = "content://com.android.calendar/events";
        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.CALENDAR_ID,1);
        eventValues.put(Events.TITLE, title+" te recuerda cambio de pieza ");
        eventValues.put(Events.DESCRIPTION, "Cambio de pieza");
        eventValues.put(Events.EVENT_TIMEZONE, "India");
        eventValues.put(Events.DTSTART, startMillis);
        // Start and end are the same instant, so the event has no duration and works only as an
        // anchor for the alert.
        eventValues.put(Events.DTEND, startMillis);
        eventValues.put(Events.STATUS, 1);
        eventValues.put(Events.HAS_ALARM, 1); 
        Uri eventUri = getContentResolver().insert(Uri.parse(eventUriString), eventValues);
        // The returned URI ends in the new event's row id, which links the reminder row below to
        // the event. No URI (no calendar 1, or the insert refused) means no event to remind of.
        if (eventUri == null) return;
        long eventID = Long.parseLong(eventUri.getLastPathSegment());


        String reminderUriString = "content://com.android.calendar/reminders";
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(Reminders.EVENT_ID,eventID);
        // The alert fires one minute before the event start.
        reminderValues.put(Reminders.MINUTES,1);
        reminderValues.put(Reminders.METHOD,Reminders.METHOD_ALERT); 


        getContentResolver().insert(Uri.parse(reminderUriString), reminderValues);
    }
	
	
@Override
protected void onStart() {
  super.onStart();
  // Paired with the stop report in onStop, so analytics sees this screen only while it is visible.
  GoogleAnalytics.getInstance(this).reportActivityStart(this);
}

@Override
protected void onStop() {
  super.onStop();
  GoogleAnalytics.getInstance(this).reportActivityStop(this);
}
	
	
	
	
}
