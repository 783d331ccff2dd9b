/*
 * Lets the user pick a distance for a vehicle on a seek bar from 0 to 800 and choose kilometres or
 * miles with a switch, then passes both on to ActivityGalones2. onCreate reads the vehicle and
 * user details from the launching intent and can preset the bar from the "kilometros" extra. It
 * then wires the listeners that keep envio and unidad current, and onOptionsItemSelected reads
 * those two fields when the user moves on. The class also keeps a static reference to the latest
 * created instance and has helpers that send screen, exception and event hits to Google Analytics.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.util.AnalyticsTrackers;

public class Activity_kilometraje2 extends ActionBarActivity{
	Switch on_off_switch;
	int decenaM=210;
	SeekBar seekBar;
	ImageView needleImage;
	int rotar=210;
	/**
	 * Distance handed to the next screen. 0 means nothing has been chosen yet, and it blocks
	 * moving on.
	 */
	int envio=0;
	ImageView ppal;
	String progressText="0";
	int valor;
	TextView textkilometraje;
	int  kilometraje;
	TextView TextTerminos;
	 
	String idvehiculo,iduser,token,nombre,correo;
	/**
	 * Distance unit: 1 while the switch is off and 2 while it is on. It sets the "unidad" extra
	 * and picks which warning toast is shown.
	 */
	int unidad=1;
	/**
	 * Set to the newest instance in onCreate and never cleared, so it still points at that
	 * activity after it finishes.
	 */
	private static Activity_kilometraje2 mInstance;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		setContentView(R.layout.activity_kilometraje);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.distancia));
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		needleImage = (ImageView) findViewById(R.id.palito);
		TextTerminos=(TextView)findViewById(R.id.TextTerminos);
		needleImage.setRotation(rotar);
		textkilometraje=(TextView) findViewById(R.id.textkilometraje);
		seekBar=(SeekBar)findViewById(R.id.seek);
		// getExtras() returns null when the intent has no extras, so the reads below depend on the
		// launching screen always supplying them. A missing "kilometros" key reads as 0, which
		// means no preset.
		Bundle extra=getIntent().getExtras();
		idvehiculo=(String) extra.get("idvehiculo");
		nombre=(String) extra.get("nombrevehiculo");
		correo=(String) extra.get("correo");
		token=(String) extra.get("token");
		iduser=(String) extra.get("iduser");
		kilometraje=extra.getInt("kilometros");
		Log.i("pasa", ""+correo);
		on_off_switch = (Switch) findViewById(R.id.on_off_switch);
		
		on_off_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 if (isChecked) {
					 
					 unidad=2;
					
				} else {
					
					unidad=1;
				}
				 Log.i("kilomilla", ""+unidad);
				
			}
		});
		
		
		TextTerminos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Activity_kilometraje2.this,TerminosActivity.class);
				startActivity(intent);
				
			}
		});
	
		
		
		

		needleImage.setRotation(303);
		seekBar.setMax(800);
		Log.i("valor", ""+kilometraje);
		// The preset is applied before the listener is attached, so onProgressChanged does not run
		// for it and envio is set here directly. setProgress clamps to the bar's range while the
		// label and envio keep the raw value. For example, 950 shows the bar full at 800 but still
		// sends 950.
		if (kilometraje!=0) {
			seekBar.setProgress(kilometraje);
			textkilometraje.setText(""+kilometraje);
			envio=kilometraje;
		}
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressV,
					boolean fromUser) {
				// Each change copies the bar position into envio and the label. Dragging back to 0
				// therefore clears the selection again.
				decenaM=progressV;
				valor=decenaM;
				Log.i("valor", ""+valor);
				progressText=""+decenaM;
				envio=valor;
				textkilometraje.setText(""+envio);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			
		});
		
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		

	}
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_next, menu);
		return true;
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation explicitly opens the history screen at position 0 and finishes this
			// one, rather than popping the back stack.
			intent = new Intent(this, RendimientoActivityHistorico.class);
			intent.putExtra("posicion", 0);
			startActivity(intent);
			finish();
			
			return true;
		default:
			
			// Any item other than home is treated as the forward action. With a distance chosen,
			// it forwards the vehicle, user and unit data plus an empty "galones" value and closes
			// this screen. Otherwise it only shows the warning that matches the current unit.
			if (envio!=0) {
				
				intent = new Intent(this, ActivityGalones2.class);
				 intent.putExtra("kilometros",envio);
				 intent.putExtra("idvehiculo",idvehiculo);
				 intent.putExtra("nombrevehiculo",nombre);
				 intent.putExtra("correo",correo);
				 intent.putExtra("token",token);
				 intent.putExtra("iduser",iduser);
				 intent.putExtra("unidad",unidad);
				 intent.putExtra("galones","");
					Log.i("token", ""+token);
					startActivity(intent);
					finish();
					
					
				}
				
				else{
					
					if (unidad==1) {
						Toast.makeText(this, getResources().getString(R.string.seleckilo),Toast.LENGTH_SHORT).show();
					}
					
					else if (unidad==2) {
						Toast.makeText(this, getResources().getString(R.string.selecmilla),Toast.LENGTH_SHORT).show();
					}
					
				}
			
			
			
			
			
			// Reached for every non-home item, including after the next screen has been started,
			// so the framework's result is returned rather than true.
			return super.onOptionsItemSelected(item);
		}
	
	}
	
	/**
	 * Returns null until the first onCreate has run.
	 */
	public static synchronized Activity_kilometraje2 getInstance(){
		return mInstance;
	}
	
	/**
	 * Looks up the application tracker from the AnalyticsTrackers singleton on every call instead
	 * of caching it.
	 */
	public synchronized Tracker getGoogleAnalyticsTracker(){  
		AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
		return analyticsTrackers.get(AnalyticsTrackers.Target.APP); 
	}
	
	/***
	 * Tracking screen view
	 * 
	 * @param screenName screen name to be displayed on GA dashboard
	 */
	public void trackScreenView(String screenName) {
		// Setting the screen name only labels later hits from this tracker. dispatchLocalHits then
		// sends any hits already queued.
		Tracker t = getGoogleAnalyticsTracker();
		t.setScreenName(screenName);
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}

	/***
	 * Tracking exception 
	 * 
	 * @param e exception to be tracked
	 */
	public void trackException(Exception e) {
		// A null exception is ignored. Otherwise a non-fatal exception hit is sent, with its
		// description built by StandardExceptionParser from the current thread's name and the
		// exception.
		if (e != null) {
			Tracker t = getGoogleAnalyticsTracker();
			t.send(new HitBuilders.ExceptionBuilder()
			.setDescription(new StandardExceptionParser(this, null)
			.getDescription(Thread.currentThread().getName(), e))
			.setFatal(false)
			.build()
					);
		}
	}

	/***
	 * Tracking event
	 * 
	 * @param category event category
	 * @param action action of the event
	 * @param label label
	 */
	public void trackEvent(String category, String action, String label) {
		Tracker t = getGoogleAnalyticsTracker();
		t.send(new HitBuilders.EventBuilder()
		.setCategory(category)
		.setAction(action)
		.setLabel(label)
		.build());
	}
}
