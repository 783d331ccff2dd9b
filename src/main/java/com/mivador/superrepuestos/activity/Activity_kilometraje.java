/*
 * Lets the user pick a trip distance from 0 to 800 on a seek bar and choose kilometers or miles
 * with a switch, then passes both to the gallon screen. Incoming extras prefill the distance and
 * the unit. The seek bar listener keeps envio and the label in step with the bar, and the Next
 * action refuses to go on while envio is 0.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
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
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;

public class Activity_kilometraje extends ActionBarActivity {
	TextView        textkilometraje,TextTerminos;
	/**
	 * envio is the distance sent onward; 0 means nothing has been picked and blocks navigation.
	 */
	int 			decenaM=210,rotar=210,kilometraje,envio=0,valor;
	ImageView pointerImage,ppal;
	String valueText="0";
	/**
	 * unidad is 0 for kilometers and 1 for miles, judging by which toast each value shows.
	 */
	int unidad=0;
	SeekBar seekBar;
	Switch on_off_switch;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kilometraje);
		
		((MyApplication) this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.distancia));
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		textkilometraje=(TextView)findViewById(R.id.textkilometraje);
		TextTerminos=(TextView)findViewById(R.id.TextTerminos);
	
		pointerImage = (ImageView) findViewById(R.id.palito);
		// A later setRotation call in onCreate replaces this angle before the screen is shown.
		pointerImage.setRotation(rotar);
		
		Bundle extra = getIntent().getExtras();
	    // Missing extras give 0 for both, which leaves the bar empty and the switch set to
	    // kilometers.
	    kilometraje=extra.getInt("kilometros");
	    unidad=extra.getInt("unidad");
	    
		
		seekBar = (SeekBar)findViewById(R.id.seek);

	    on_off_switch = (Switch)findViewById(R.id.on_off_switch);
	    // The switch is checked only when unidad is 1; the listener is attached afterwards, so
	    // this initial setting does not fire it.
	    on_off_switch.setChecked(unidad==1);
        on_off_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
                if(isChecked){
                    unidad=1;
                }else{unidad=0;}
                Log.i("kilomilla", ""+unidad);
                
           
            }
        });
        
        TextTerminos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

               // The terms screen opens on top without finishing this one, so Back returns here
               // with the chosen values kept.
               Intent intent =new Intent(Activity_kilometraje.this, TerminosActivity.class);
               startActivity(intent);
			}
		});
		
		pointerImage.setRotation(303);	    	
		// setProgress clamps to this range, so an incoming 950 puts the bar at 800 while the label
		// and envio still hold 950.
		seekBar.setMax(800);
	    Log.i("valor", ""+kilometraje);
	    if(kilometraje!=0){
	    	// The listener is not attached yet, so this call does not update envio or the label;
	    	// both are set by hand here.
	    	seekBar.setProgress(kilometraje);  
	    	textkilometraje.setText(""+kilometraje);
	    	
	    	envio=kilometraje;
	    }
	    
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@SuppressLint("NewApi") @TargetApi(11) @Override
			public void onProgressChanged(SeekBar seekBar, int progreso,
					boolean fromUser) {
				// Every bar movement, by the user or by code, copies the progress into envio and
				// the label, e.g. progress 120 sends 120.
				decenaM=progreso;
			
					valor=decenaM;
					valueText=""+decenaM;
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
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			// Next only proceeds with a nonzero distance; otherwise a toast in the current unit
			// asks for one.
			if (envio!=0) {
				
				Intent intent = new Intent(this, ActivityGalones.class);
				intent.putExtra("kilometros", envio	);
				intent.putExtra("unidad",unidad);
				// galones starts empty because no fuel amount has been entered yet at this step.
				intent.putExtra("galones","");
				Log.i("valores",""+envio);
				Log.i("valores",""+unidad);
				startActivity(intent);
				finish();
			}else{
				
				if (unidad==0) {
					
					Toast.makeText(this, getResources().getString(R.string.seleckilo), Toast.LENGTH_SHORT).show();
				}else if(unidad==1){
					
					Toast.makeText(this, getResources().getString(R.string.selecmilla), Toast.LENGTH_SHORT).show();
				}
			}
		
			// Non-Up items return the superclass result; Up finishes and returns true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
