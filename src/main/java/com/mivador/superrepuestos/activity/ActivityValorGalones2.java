/*
 * Lets the user set a fuel price per gallon or per liter with four up/down digit wheels, then
 * passes it on with the trip data to the fuel map screen. onCreate opens the local database and
 * reads the stored price from the first gasoline row. It splits that price into single characters
 * to seed the four digit fields, and picks gallon or liter wording from column 4 of the first user
 * row. The arrow listeners change one digit at a time, and the options menu joins the four digits
 * as "DD.DD" when the user moves on. The Up action goes back to the gallon screen when the vehicle
 * has no stored records, and otherwise to the history screen.
 */
package com.mivador.superrepuestos.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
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
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

public class ActivityValorGalones2 extends ActionBarActivity  {
	TextView 					text1,text2,text3,text4;
	ImageView 					arriba1,arriba2,arriba3,arriba4,
								abajo1,abajo2,abajo3,abajo4;
	/**
	 * These strings hold the extras received in onCreate, which both menu paths forward unchanged;
	 * preciogalon is built only in the menu handler.
	 */
	String 						text01,text02,text03,text04,galones,idvehiculo,nombre,preciogalon,correo,token,iduser;
	/**
	 * Each gaso field keeps the last digit its wheel wrote: gaso10 tens, gaso1 units, gaso01
	 * tenths, gaso001 hundredths, which matches the order used when the price is assembled.
	 */
	int							gaso10=0,gaso1=0,gaso01=0, gaso001=0,kilometraje,unidad;
	private 					SQLiteDatabase db;
	private 					DaoMaster daoMaster;
	private 					DaoSession daoSession;
	private						DBValorVehiGalonDao valorgasolinaDao ;
	Cursor						cursor,cursor2,cursorfil;
	private						BDUsuarioDao usuarioDao;
	private						DBGasolinaDao gasolinadao;
	/**
	 * Any digit the split of the stored price does not fill stays "0", so every wheel always shows
	 * a parseable digit.
	 */
	String primero,segundo,tercero,cuarto;
	int pasar1,pasar2,pasar3,pasar4;
	TextView mensajelitro;
	int letras;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valor_galones);
		primero="0";
		segundo="0";
		tercero="0";
		cuarto="0";
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.valogalon));
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		// All three DAOs come from one session on this writable handle, so the raw queries below
		// and the DAO table names refer to the same database.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db",	null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		gasolinadao	= daoSession.getGasolinaDao();
		usuarioDao = daoSession.getUsuarioDao();
		valorgasolinaDao = daoSession.getValorvehiDao();
		
		// Only the first row is read; on an empty table, moveToPosition fails and the getString
		// call on the stored price throws.
		cursor = db.query(gasolinadao.getTablename(),gasolinadao.getAllColumns(), null, null, null, null, null);
		cursor.moveToPosition(0);
		
		mensajelitro=(TextView)findViewById(R.id.mensajelitro);
		
		// cursor2 stays open for the activity's lifetime because the menu handler reads column 4
		// again to choose the toast text.
		cursor2 = db.query(usuarioDao.getTablename(),usuarioDao.getAllColumns(), null, null, null, null, null);
		cursor2.moveToPosition(0);
		
		String precio=cursor.getString(1);
		// An empty regex splits the string into one element per character, so letras is the
		// character count, e.g. "12.50" gives 5.
		String delimitadores = "";
		String[] palabrasSeparadas = precio.split(delimitadores); 
		
		letras=palabrasSeparadas.length;
		Log.i("letra", "-"+palabrasSeparadas.length);
		
		// A value of "2" switches the title and hint to liters; anything else keeps the gallon
		// wording.
		if (cursor2.getString(4).equals("2")) {
			getSupportActionBar().setTitle(getResources().getString(R.string.vallitro));	
			mensajelitro.setText(getResources().getString(R.string.ingresevalorlito));
	   		  for (int k = 0; k < palabrasSeparadas.length; k++) {
					  Log.i("valor", ""+palabrasSeparadas[k]);
					  					  
					  // The stored price "DD.DD" splits into 5 elements: 0 and 1 are the whole
					  // digits, 2 the separator, 3 and 4 the decimals.
					  if (letras==3) {
						
						  segundo=palabrasSeparadas[1];
						  
					  }else if(letras==4){
						 
						  segundo=palabrasSeparadas[1];
						  tercero=palabrasSeparadas[3]; 
					  }else if(letras==5){
						  primero=palabrasSeparadas[0];
						  segundo=palabrasSeparadas[1];
						  tercero=palabrasSeparadas[3]; 
						  cuarto=palabrasSeparadas[4];
					  }else if(letras==6){
						
						  // With six elements, the same mapping as the five-element case is
						  // shifted by one index, so element 0 is skipped.
						  primero=palabrasSeparadas[1];
						  segundo=palabrasSeparadas[2];
						  tercero=palabrasSeparadas[4]; 
						  cuarto=palabrasSeparadas[5];
					  }
   		  }
		}else{
			
			 for (int k = 0; k < palabrasSeparadas.length; k++) {
				  Log.i("valor", ""+palabrasSeparadas[k]);
				  					  
				  // Only the gallon branch has a two-element case, which fills just the units
				  // digit.
				  if (letras==2) {
				
				  segundo=palabrasSeparadas[1];
					  
				  }else if (letras==3) {
					
					  segundo=palabrasSeparadas[1];
					  
				  }else if(letras==4){
					 
					  segundo=palabrasSeparadas[1];
					  tercero=palabrasSeparadas[3]; 
				  }else if(letras==5){
					  primero=palabrasSeparadas[0];
					  segundo=palabrasSeparadas[1];
					  tercero=palabrasSeparadas[3]; 
					  cuarto=palabrasSeparadas[4];
				  }else if(letras==6){
					
					  primero=palabrasSeparadas[1];
					  segundo=palabrasSeparadas[2];
					  tercero=palabrasSeparadas[4]; 
					  cuarto=palabrasSeparadas[5];
				  }
			 }
		}
		
		// The activity must be started with extras, or getExtras returns null and the next line
		// throws; getInt gives 0 when kilometros or unidad is absent.
		Bundle extra = getIntent().getExtras();
		kilometraje=extra.getInt("kilometros");
		galones=(String) extra.get("galones");
		idvehiculo=(String) extra.get("idvehiculo");
		nombre=(String) extra.get("nombrevehiculo");
		correo=(String) extra.get("correo");
		token=(String) extra.get("token");
		iduser=(String) extra.get("iduser");
		unidad=extra.getInt("unidad");
		
		Log.i("pasa", ""+correo);
		
		text1=(TextView)findViewById(R.id.text1);
		text2=(TextView)findViewById(R.id.text2);
		text3=(TextView)findViewById(R.id.text3);
		text4=(TextView)findViewById(R.id.text4);
		
		// Rows for this vehicle are only counted, in the Up handler, to choose where Up leads.
		cursorfil = db.query(valorgasolinaDao.getTablename(),valorgasolinaDao.getAllColumns(),"idvehiculo=?", new String[]{String.valueOf(idvehiculo)}, null, null, null);
		
		text1.setText(primero);
		text2.setText(segundo);
		text3.setText(tercero);
		text4.setText(cuarto);
		
		
		
		arriba1=(ImageView)findViewById(R.id.arriba1);
		arriba2=(ImageView)findViewById(R.id.arriba2);
		arriba3=(ImageView)findViewById(R.id.arriba3);
		arriba4=(ImageView)findViewById(R.id.arriba4);
		
		abajo1=(ImageView)findViewById(R.id.abajo1);
		abajo2=(ImageView)findViewById(R.id.abajo2);
		abajo3=(ImageView)findViewById(R.id.abajo3);
		abajo4=(ImageView)findViewById(R.id.abajo4);
		
		// Up arrow on the tens digit: "0" becomes "1", "3" becomes "4", and "9" stays 9, so each
		// wheel stays within 0–9 with no carry into the next digit.
		arriba1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text01=text1.getText().toString();
				 // parseInt throws NumberFormatException if the field holds anything but an
				 // integer, such as a separator character taken from the split.
				 pasar1 = Integer.parseInt((text01));  
				 if (pasar1==0) {
					 
					 gaso10=1;
					 text1.setText(""+gaso10);
				 }else if(pasar1!=9){
					 gaso10=pasar1+1;
					 text1.setText(""+gaso10);
				 }
			}
		});
		
		// Down arrow stops at 0, e.g. "4" becomes "3" and "0" is left unchanged.
		abajo1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text01=text1.getText().toString();
				
				 pasar1 = Integer.parseInt((text01));  
				 if (pasar1!=0) {
					 gaso10=pasar1-1;
					 text1.setText(""+gaso10);
				 }
			}
		});
		
		// Units wheel follows the same up and down rules as the tens wheel.
		arriba2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text02=text2.getText().toString();
				pasar2 = Integer.parseInt((text02)); 
				
				if (pasar2==0) {
					 gaso1=1;
					 text2.setText(""+gaso1);
				}else if(pasar2!=9){
					  gaso1=pasar2+1;
					  text2.setText(""+gaso1);
				}
				
				
			}
		});
		
		abajo2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				text02=text2.getText().toString();
				
				pasar2 = Integer.parseInt((text02)); 
				if (pasar2!=0) {
					gaso1=pasar2-1;
					text2.setText(""+gaso1);
				}
				
			}
		});
		
		
		// Tenths wheel, same rules.
		arriba3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				text03=text3.getText().toString();
				
				pasar3 = Integer.parseInt((text03)); 
				
				if (pasar3==0) {
					 gaso01=1;
					 text3.setText(""+gaso01);
				}else if(pasar3!=9){
					gaso01=pasar3+1;
					text3.setText(""+gaso01);
				}
			}
		});
		
		abajo3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				 text03=text3.getText().toString();
				
				 pasar3 = Integer.parseInt((text03)); 
				 if (pasar3!=0) {
					 gaso01=pasar3-1;
					 text3.setText(""+gaso01);
				 }
				 
			}
		});
		
		
		// Hundredths wheel, same rules.
		arriba4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
			  text04=text4.getText().toString();
				
			  pasar4 = Integer.parseInt((text04)); 
			
			  if (pasar4==0) {
				 gaso001=1;
				 text4.setText(""+gaso001);
			  }else if(pasar4!=9){
				  gaso001=pasar4+1;
				  text4.setText(""+gaso001);
			  }
			  
			}
		});
		
		abajo4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				text04=text4.getText().toString();
				
				pasar4 = Integer.parseInt((text04)); 
				
				if (pasar4!=0) {
					gaso001=pasar4-1;
					text4.setText(""+gaso001);
				}
			}
		});
		
		
		((MyApplication) this.getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		

		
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
			
			// No stored records for this vehicle sends the user back to the gallon entry screen
			// with every received extra; otherwise the history screen opens at position 0.
			if (cursorfil.getCount()==0) {
				
				Intent intent = new Intent(this, ActivityGalones2.class);
				intent.putExtra("idvehiculo", idvehiculo);
				intent.putExtra("nombrevehiculo", nombre);
				intent.putExtra("correo", correo);
				intent.putExtra("token",token);
				intent.putExtra("iduser",iduser);
				intent.putExtra("kilometros",kilometraje);
				intent.putExtra("unidad",unidad);
				intent.putExtra("galones", galones);
				startActivity(intent);
				finish();
				
			}else{
				Intent intent = new Intent(this, RendimientoActivityHistorico.class);
				intent.putExtra("posicion",0);
				startActivity(intent);
				finish();
			}
			
			break;

		default:
			// Digits 1, 2, 5, 0 give "12.50"; the point is always added between the second and
			// third digit.
			preciogalon=text1.getText().toString()+text2.getText().toString()+"."+text3.getText().toString()+text4.getText().toString();
			Log.i("precio", ""+preciogalon);
			// An all-zero price does not navigate; the toast follows the same liter/gallon choice
			// made in onCreate.
			if (!preciogalon.equals("00.00")) {
				
				Intent intent = new Intent(this, ActivityMapaCombustibleS.class);
				intent.putExtra("kilometros", kilometraje);
				intent.putExtra("galones", galones);
				intent.putExtra("preciogalon", preciogalon);
				intent.putExtra("idvehiculo", idvehiculo);
				intent.putExtra("nombrevehiculo", nombre);
				intent.putExtra("correo",correo);
				intent.putExtra("token",token);
				intent.putExtra("iduser",iduser);
				intent.putExtra("unidad",unidad);
				startActivity(intent);
				finish();
			}else{
				if (cursor2.getString(4).equals("2")) {

					Toast.makeText(this, getResources().getString(R.string.seleclitros), Toast.LENGTH_SHORT).show();
					
				}else{
					
					Toast.makeText(this, getResources().getString(R.string.selecgalone), Toast.LENGTH_SHORT).show();
				}
				
			}
			
			// Any item other than Up returns the superclass result, while Up falls through to
			// return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
@Override
protected void onStart() {
    super.onStart();
    // Start and stop reports are paired with the activity's visible lifetime.
    GoogleAnalytics.getInstance(this).reportActivityStart(this);
}
@Override
protected void onStop() {
    super.onStop();
    GoogleAnalytics.getInstance(this).reportActivityStop(this);
}

}
