/*
 * Lets the user enter an amount of fuel as four digits, two before and two after a decimal point,
 * each set with its own up and down arrow, and then passes that amount to the next screen.
 * onCreate reads the first stored user row to choose the prompt text, and takes kilometros, unidad
 * and an optional earlier galones value from the intent. A non-empty galones value prefills the
 * four digits. The options menu either goes back to Activity_kilometraje with kilometros and
 * unidad, or sends them plus the composed amount on to ActivityValorGalones. onStart and onStop
 * report the screen to Google Analytics.
 */
package com.mivador.superrepuestos.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

/**
 * Each digit is held only as the text of its TextView; the galones and pasar fields are just
 * scratch values that the click handlers overwrite.
 */
public class ActivityGalones extends ActionBarActivity {
    
	private DBValorVehiGalonDao valorgasolinaDao;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private BDUsuarioDao bdUsuarioDao; 
	Cursor cursor;
	
	TextView valor01, valor, valor2, valor3, textMensaje ;
	ImageView arriba, abajo, arriba2, abajo2 ,arriba3, abajo3, arriba01, abajo01;
	int pasar,pasar01, pasar2, pasar3;
	int galones = 0;
	int galones2 = 0;
	int galones3 = 0;
	int galones01 = 0;
	String primero = "0";
	String segundo = "0";
	String tercero = "0";
	String cuarto = "0";
	String text01, text, text2, text3;
	int kilometraje, unidad;
	String preciogalones, galonazo;
	 int letras;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galones_consumido);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.consumocom));

		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		arriba01 = (ImageView)findViewById(R.id.arriba01);
		abajo01 = (ImageView)findViewById(R.id.abajo01);
		valor01 = (TextView)findViewById(R.id.valor01);
		arriba = (ImageView)findViewById(R.id.arriba);
		abajo = (ImageView)findViewById(R.id.abajo);
		valor = (TextView)findViewById(R.id.valor);
		arriba2 = (ImageView)findViewById(R.id.arriba2);
		abajo2 = (ImageView)findViewById(R.id.abajo2);
		valor2 = (TextView)findViewById(R.id.valor2);
		arriba3 = (ImageView)findViewById(R.id.arriba3);
		abajo3 = (ImageView)findViewById(R.id.abajo3);
		valor3 = (TextView)findViewById(R.id.valor3);
		textMensaje = (TextView)findViewById(R.id.textMensaje);
		
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();

		bdUsuarioDao = daoSession.getUsuarioDao();
		// Queries every column of the user table, and only the first row is read. The code that
		// follows assumes at least one row exists.
		cursor = db.query(bdUsuarioDao.getTablename(), bdUsuarioDao.getAllColumns(), null, null, null, null, null);
		cursor.moveToPosition(0);
		//Validamos si la galonera es 1 o 2
		if (cursor.getString(4).equals("2")) {
			textMensaje.setText(getResources().getString(R.string.ingresalitros));
		}
		Bundle extra = getIntent().getExtras();
		kilometraje = extra.getInt("kilometros");
		unidad = extra.getInt("unidad");
		galonazo = extra.getString("galones");
		Log.i("letra", "-"+galonazo);
	    // An empty galones extra leaves all four digits at the layout's initial text. A non-empty
	    // one is treated as a previously entered amount and shown again.
	    if (!(galonazo.equals("")))
	    {
	    String delimitadores = "";

	    //create an array of Strings,      
	    //that will hold the substrings      
	    //returned from the split() method.      
	    String[] palabrasSeparadas = galonazo.split(delimitadores);
	    letras = palabrasSeparadas.length;
	    Log.i("letra", "-"+palabrasSeparadas.length);
	     
	    //write a loop to print the String Array      
	    for (int k=0; k<palabrasSeparadas.length; k++)      
	    { 		
	    	Log.i("valor", ""+(palabrasSeparadas[k]));
	        primero = palabrasSeparadas[0];  
	        segundo = palabrasSeparadas[1];        
	        tercero = palabrasSeparadas[3];
	        cuarto = palabrasSeparadas[4];
	    }      
	    valor01.setText("" + primero);
		valor.setText("" + segundo);
		valor2.setText("" + tercero);
		valor3.setText("" + cuarto);
	     
	    }
		
		// Each digit goes up from 0 to 9 and down to 0
		arriba01.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				text01 = valor01.getText().toString();
				pasar01 = Integer.parseInt(text01);
				if(pasar01==0){
					galones01= 01;
 				valor01.setText(""+galones01);
				}else if(pasar01 !=9){
					galones01 = pasar01 + 1;
	 				valor01.setText(""+galones01);
				}

				
			}
		});
		
		// The decrement handlers share one rule: any non-zero digit goes down by one and 0 stays
		// at 0. Each handler parses the current text, so it relies on the field always holding a
		// single integer.
		abajo01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text01 = valor01.getText().toString();
				pasar01 = Integer.parseInt(text01);
				if(pasar01 !=0){
				galones01 =pasar01 - 1;
 				valor01.setText(""+galones01);
				}
			}
		});
        
        arriba.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				text = valor.getText().toString();
				pasar = Integer.parseInt(text);
				if(pasar==0){
					galones= 01;
 				valor.setText(""+galones);
				}else if(pasar !=9){
					galones = pasar + 1;
	 				valor.setText(""+galones);
				}

				
			}
		});
        // Fetches the application's app tracker; the returned tracker is not stored here.
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        
        
        abajo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text = valor.getText().toString();
				pasar = Integer.parseInt(text);
				if(pasar !=0){
				galones =pasar - 1;
 				valor.setText(""+galones );
				}
			}
		});

		arriba2.setOnClickListener(new View.OnClickListener() {

            
			@Override
			public void onClick(View v) {
				text2 = valor2.getText().toString();
				pasar2 = Integer.parseInt(text2);
				if(pasar2==0){
					galones2 = 01;
 				valor2.setText(""+galones2);
				}else if(pasar2 !=9){
					galones2 = pasar2 + 1;
	 				valor2.setText(""+galones2);
				}

				
			}
		});
		
		abajo2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text2 = valor2.getText().toString();
				pasar2 = Integer.parseInt(text2);
				if(pasar2 !=0){
				galones2 =pasar2 - 1;
 				valor2.setText(""+galones2);
				}
            }
		});
			
			
       
        arriba3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				text3 = valor3.getText().toString();
				pasar3 = Integer.parseInt(text3);
				if(pasar3==0){
					galones3= 01;
 				valor3.setText(""+galones3);
				}else if(pasar3 !=9){
					galones3 = pasar3 + 1;
	 				valor3.setText(""+galones3);
				}

				
			}
		});
        
        abajo3.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				text3 = valor3.getText().toString();
				pasar3 = Integer.parseInt(text3);
				if(pasar3 !=0){
				galones3 =pasar3 - 1;
 				valor3.setText(""+galones3);
				}
            }
		});
    }
	
	 @Override
	  protected void onStart() {
	    super.onStart();
	    // Reports this screen's start and stop to Google Analytics so that its visible time is
	    // tracked.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu_next, menu);
		     		 		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){		
		// Build.VERSION.SDK is a string, so it is parsed before being compared. Only on API levels
		// below ECLAIR does a first back press reopen Activity_kilometraje with the same
		// kilometros and unidad. On all other levels the key goes straight to the default
		// handling.
		if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR && keyCode ==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			Intent i = new Intent(ActivityGalones.this, Activity_kilometraje.class);
    		i.putExtra("kilometros", kilometraje);
    		i.putExtra("unidad", unidad);
    		startActivity(i);
			finish();
			onBackPressed();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){		
		switch (item.getItemId()) {
		
		// The home arrow goes back to Activity_kilometraje and passes the kilometros and unidad
		// values that this screen received, so that screen can restore them.
		case android.R.id.home:
			Intent out = new Intent(ActivityGalones.this, Activity_kilometraje.class);
			out.putExtra("kilometros", kilometraje);
    		out.putExtra("unidad", unidad);
	        startActivity(out);
	        finish();
	        return true;
			
			// Any menu item other than home is treated as "next". If all four digits read "0", a
			// toast asks for an amount and the screen stays open. Otherwise the screen moves on to
			// ActivityValorGalones.
			default:
				if(valor01.getText().toString().equals("0") && 	valor.getText().toString().equals("0") && valor2.getText().toString().equals("0") && valor3.getText().toString().equals("0"))
				{
					Toast.makeText(ActivityGalones.this, getResources().getString(R.string.selecgalone), Toast.LENGTH_SHORT).show();
				}else
				{
					Intent i = new Intent(ActivityGalones.this, ActivityValorGalones.class);
					i.putExtra("kilometros", kilometraje);
					// Builds the amount as the first two digits, a point, and the last two digits.
					// For example, digits 0, 7, 5 and 0 give "07.50". This is the same layout that
					// the prefill split in onCreate expects.
					i.putExtra("galones", valor01.getText().toString()+valor.getText().toString()+"."+valor2.getText().toString()+valor3.getText().toString());
					Log.e( "" , "Galones consumidos: "+valor.getText().toString()+"."+valor2.getText().toString()+valor3.getText().toString());
					i.putExtra("unidad", unidad);
					startActivity(i);
					finish();
				}
			return super.onOptionsItemSelected(item);
		}				
	}
}
