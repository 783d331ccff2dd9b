/*
 * Lets the user enter a fuel price per gallon, or per liter when column 4 of the first user row is
 * "2", using four digit counters: two whole digits and two decimals. onCreate opens the greenDAO
 * database and seeds the counters from the first gasoline row. It reads kilometers, gallons and
 * unit from the launching intent and wires an up and a down arrow to each digit. Any menu item
 * other than home joins the digits into a price and forwards it, with the intent values, to the
 * fuel map screen. Home returns to the gallons screen with the same values, and onStart/onStop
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
import com.mivador.superrepuestos.model.DBGasolinaDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

public class ActivityValorGalones extends ActionBarActivity {
	ImageView arriba1, abajo1, arriba2, abajo2, arriba3, abajo3, arriba4, abajo4;
	TextView text1,text2,text3,text4;
	String text01,text02,text03, text04;
	String preciogalon,galones;
	int pasar1,pasar2,pasar3,pasar4;
	/**
	 * Last value written to each digit by its arrows; the four digits are tens, units, tenths and
	 * hundredths of the price.
	 */
	int gaso10 = 0,gaso1 = 0,gaso01 = 0,gaso001 = 0;
	String primero = "0",segundo = "0",tercero = "0",cuarto = "0";
	private BDUsuarioDao usuarioDao;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private DBGasolinaDao gasolinadao;
	private SQLiteDatabase db;
	/**
	 * cursor2 is kept as a field because onOptionsItemSelected reads the unit column from it again
	 * after onCreate.
	 */
	Cursor cursor,cursor2;
	int unidad,kilometraje,letras;
	TextView mensajelitro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valor_galones);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.valogalon));
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		/**
		 * Base de datos Greendao
		 * */
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
				this, "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();

		gasolinadao = daoSession.getGasolinaDao();
		usuarioDao = daoSession.getUsuarioDao();

		// Both queries take every row with no filter or order, and only row 0 is used, so each
		// table needs at least one row or the getString calls fail.
		cursor = db.query(gasolinadao.getTablename(), gasolinadao.getAllColumns(),
				null, null, null, null, null);
		cursor.moveToPosition(0);
		String cadena = cursor.getString(1);

		mensajelitro=(TextView)findViewById(R.id.mensajelitro);
		cursor2 = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(),
				null, null, null, null, null);
		cursor2.moveToPosition(0);
		
		String delimitadores = "";
		// Splitting on the empty pattern breaks the stored value into single characters; the
		// digits below are read from positions 0, 1, 3 and 4, so the split must give at least five
		// elements.
		String[] palabrasSeparadas = cadena.split(delimitadores);
		letras = palabrasSeparadas.length;
		Log.i("letra","-" + palabrasSeparadas.length);
		
		// Column 4 equal to "2" only switches the title and prompt to liter wording; both branches
		// read the same digit positions. Each loop pass logs one character and reassigns the same
		// four positions.
		if(cursor2.getString(4).equals("2")){
			getSupportActionBar().setTitle(getResources().getString(R.string.vallitro));
			mensajelitro.setText(getResources().getString(R.string.ingresevalorlito));
			for (   int k = 0; k < palabrasSeparadas.length; k++) {
				Log.i("valor", ""+ palabrasSeparadas[k]);
				primero= palabrasSeparadas[0];   segundo = palabrasSeparadas[1];
				tercero = palabrasSeparadas[3];   cuarto = palabrasSeparadas[4];
			}
		}else{
			for (   int k = 0; k < palabrasSeparadas.length; k++) {
				Log.i("valor", ""+ palabrasSeparadas[k]);
				primero= palabrasSeparadas[0];  segundo= palabrasSeparadas[1];
				tercero= palabrasSeparadas[3];  cuarto= palabrasSeparadas[4];
			}
		}

		// Se obtiene el tracker
		MyApplication aplication = (MyApplication) getApplication();
		aplication.getTracker(MyApplication.TrackerName.APP_TRACKER);

		// The launching intent must carry extras, or this call yields null and the next line
		// throws. A missing int extra reads as 0.
		Bundle extra = this.getIntent().getExtras();
		kilometraje = extra.getInt("kilometros");
		// The gallons value is kept as a String and passed on unchanged to whichever screen opens
		// next.
		galones = (String) extra.get("galones"); unidad = extra.getInt("unidad");

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);

		// Positions 0 and 1 fill the whole part and positions 3 and 4 the decimals, skipping
		// position 2.
		text1.setText(primero);
		text2.setText(segundo);
		text3.setText(tercero);
		text4.setText(cuarto);

		arriba1 = (ImageView) findViewById(R.id.arriba1);
		arriba2 = (ImageView) findViewById(R.id.arriba2);
		arriba3 = (ImageView) findViewById(R.id.arriba3);
		arriba4 = (ImageView) findViewById(R.id.arriba4);

		abajo1 = (ImageView) findViewById(R.id.abajo1);
		abajo2 = (ImageView) findViewById(R.id.abajo2);
		abajo3 = (ImageView) findViewById(R.id.abajo3);
		abajo4 = (ImageView) findViewById(R.id.abajo4);

		// Raises the tens digit by one and stops at 9, with no wrap-around: 0 becomes 1, 8 becomes
		// 9, 9 stays 9. The separate zero branch gives the same result as the general one. The
		// other three up arrows follow the same rule for their digit.
		arriba1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				text01 = text1.getText().toString();
				pasar1 = Integer.parseInt(text01);
				if (pasar1 == 0) {
					gaso10 = pasar1 + 1;
					text1.setText("" + gaso10);
				} else if (pasar1 != 9) {
					gaso10 = pasar1 + 1;
					text1.setText("" + gaso10);
				}
			}
		});
		
		// Lowers the tens digit by one and stops at 0, so each digit stays within 0 to 9. The
		// other down arrows do the same for their digits.
		abajo1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text01 = text1.getText().toString();
				pasar1 = Integer.parseInt(text01);
				if ( pasar1 != 0) {
					gaso10 = pasar1 - 1;
					text1.setText("" +gaso10);
				}
			}
		});
		arriba2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text02 = text2.getText().toString();
				pasar2 = Integer.parseInt(text02);
				if (pasar2 == 0) {
					gaso1 = pasar2 + 1;
					text2.setText("" + gaso1);
				} else if (pasar2 != 9) {
					gaso1 = pasar2 + 1;
					text2.setText("" + gaso1);
				}
			}
		});
		abajo2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text02 = text2.getText().toString();
				pasar2 = Integer.parseInt(text02);
				if ( pasar2 != 0) {
					gaso1 = pasar2 - 1;
					text2.setText("" +gaso1);
				}
			}
		});
		arriba3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text03 = text3.getText().toString();
				pasar3 = Integer.parseInt(text03);
				if (pasar3 == 0) {
					gaso01 = pasar3 + 1;
					text3.setText("" + gaso01);
				} else if (pasar3 != 9) {
					gaso01 = pasar3 + 1;
					text3.setText("" + gaso01);
				}
			}
		});
		
		abajo3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text03 = text3.getText().toString();
				pasar3 = Integer.parseInt(text03);
				if ( pasar3 != 0) {
					gaso01 = pasar3 - 1;
					text3.setText("" +gaso01);
				}
			}
		});
		arriba4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text04 = text4.getText().toString();
				pasar4 = Integer.parseInt(text04);
				if (pasar4 == 0) {
					gaso001 = pasar4 + 1;
					text4.setText("" + gaso001);
				} else if (pasar4 != 9) {
					gaso001 = pasar4 + 1;
					text4.setText("" + gaso001);
				}
			}
		});
		abajo4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text04 = text4.getText().toString();
				pasar4 = Integer.parseInt(text04);
				if ( pasar4 != 0) {
					gaso001 = pasar4 - 1;
					text4.setText("" +gaso001);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_next, menu);
		return true;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Build.VERSION.SDK is a string, hence the parse. This branch only runs on platform levels
		// below ECLAIR, and only for the first back-key event, not repeats.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent a = new Intent(this, ActivityGalones.class);
			a.putExtra("kilometros", kilometraje);
			a.putExtra("unidad", unidad);
			a.putExtra("galones", galones);
			startActivity(a);
			finish();
			// Relaunches the gallons screen with the same three extras, then closes this one. The
			// event is still passed to super below.
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; back to the gallons screen
			Intent a = new Intent(this, ActivityGalones.class);
			a.putExtra("kilometros", kilometraje);
			a.putExtra("unidad", unidad);
			a.putExtra("galones", galones);
			startActivity(a);
			finish();
			return true;

		default:
			// Concatenates the four digit texts around a point, e.g. digits 0, 3, 4 and 5 give
			// "03.45". The price is sent as a String, not a number.
			preciogalon = text1.getText().toString()+ text2.getText().toString()+"."+ 
					  text3.getText().toString()+ text4.getText().toString();
			Log.i("precio", ""+ preciogalon);
			
			// An all-zero price blocks navigation. The toast asks for liters or gallons, depending
			// on the same unit column read in onCreate.
			if(preciogalon.equals("00.00")){
				if(cursor2.getString(4).equals("2")){
					Toast.makeText(this, getResources().getString(R.string.seleclitros), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, getResources().getString(R.string.selecgalone), Toast.LENGTH_SHORT).show();
				}
				
			}else{
				// Passes kilometers, gallons, unit and the composed price to the fuel map screen,
				// then finishes this activity.
				Intent ab = new Intent(this, ActivityMapaCombustible.class);
				ab.putExtra("kilometros", kilometraje);
				ab.putExtra("galones", galones);
				ab.putExtra("preciogalon", preciogalon);
				ab.putExtra("unidad", unidad);			
				startActivity(ab);
				finish();
			}
			
			// After either outcome, super decides the return value for the selected item.
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Paired with the stop report in onStop so analytics sees when this screen becomes visible
		// and when it stops.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
