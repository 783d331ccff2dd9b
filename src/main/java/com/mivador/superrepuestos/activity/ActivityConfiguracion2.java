/*
 * Lets the user edit a stored fuel price as four single digits, two before and two after a decimal
 * point. onCreate opens the local database through the generated DAO classes and reads the first
 * row of the fuel table and of the user table. It spreads the stored price over four TextViews and
 * wires eight arrow images that step each digit up or down within 0 to 9. The continue button
 * rebuilds the price string from the four views and replaces the fuel table's contents with it.
 * onStart and onStop report the screen to Google Analytics.
 */
package com.mivador.superrepuestos.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DBGasolina;
import com.mivador.superrepuestos.model.DBGasolinaDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

public class ActivityConfiguracion2 extends ActionBarActivity {
	
	Button btnconfi,btncontinuar;
	private DaoMaster daoMaster;
	TextView mensajelitro, text1,text2,text3,text4,textGasolina2;
	ImageView arriba1, arriba2, arriba3, arriba4,abajo1,abajo2,abajo3, abajo4;
	private DaoSession daoSession;
	int letras;
	String primero,segundo,tercero,cuarto;
	private SQLiteDatabase db;
	Cursor cursor,cursor2;
	EditText text;
	/**
	 * Every saved price row gets id 1.
	 */
	Long valor = Long.valueOf(1);
	private BDUsuarioDao usuarioDao;
	private DBGasolinaDao gasolinadao;
	
	/**
	 * Each block of three fields serves one digit: the text and pasar fields hold the digit before
	 * a click, and the gaso field holds the new value shown. They are scratch values for the click
	 * handlers only.
	 */
	int gaso10;
	String text01;
	int pasar1;
	
	int gaso1;
	String text02;
	int pasar2;
	
	int gaso01;
	String text03;
	int pasar3;
	
	int gaso001;
	String text04;
	int pasar4;
	
	String preciogalon,galones;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuracion2);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.confi);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		// Each digit defaults to "0" until the stored price is read below.
		primero="0"; 
		segundo="0";
		tercero="0";
		cuarto="0";
		gaso10=0;
		gaso1=0;
		gaso01=0;
		gaso001=0;
		
		btncontinuar=(Button) findViewById(R.id.btnRapido);
		btnconfi=(Button) findViewById(R.id.btnconfi);
		textGasolina2=(TextView) findViewById(R.id.textGasolina2);
		///////////////////////////////BASE DE DATOS////////////////////////
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db",
				null);
     	db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		
		daoSession = daoMaster.newSession();
		gasolinadao = daoSession.getGasolinaDao();
		usuarioDao = daoSession.getUsuarioDao();
		cursor = db.query(gasolinadao.getTablename(), gasolinadao.getAllColumns(), null, null,
				null, null, null);
		// moveToPosition(0) and the getString calls below expect each table to have at least one
		// row.
		cursor.moveToPosition(0);
		cursor2 = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null,
				null, null, null);
		cursor2.moveToPosition(0);
		///////////////////////////////BASE DE DATOS////////////////////////
		
		
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		text4=(TextView) findViewById(R.id.text4);
			
		
		MyApplication application = (MyApplication) getApplication();
		application.getTracker(MyApplication.TrackerName.APP_TRACKER);
		
		
		arriba1=(ImageView) findViewById(R.id.arriba1);
		arriba2=(ImageView) findViewById(R.id.arriba2);
		arriba3=(ImageView) findViewById(R.id.arriba3);
		arriba4=(ImageView) findViewById(R.id.arriba4);
		abajo1=(ImageView) findViewById(R.id.abajo1);
		abajo2=(ImageView) findViewById(R.id.abajo2);
		abajo3=(ImageView) findViewById(R.id.abajo3);
		abajo4=(ImageView) findViewById(R.id.abajo4);
		
		
		// stored price is split into single characters: 0,1 whole digits, 2 the point, 3,4 decimals
		String oracion= cursor.getString(1);
		String delimitadores = "";
		// An empty pattern splits the string into single characters, so with the layout described
		// above, "03.50" gives 0, 3, ., 5, 0.
		String palabrasSeparadas[] = oracion.split(delimitadores);
		letras=palabrasSeparadas.length;
		Log.i("letra", "-"+palabrasSeparadas.length);
		
		// A value of "2" in column 4 of the first user row changes only the label. Both branches
		// take characters 0, 1, 3 and 4 and skip the point at index 2. The loop repeats the same
		// assignments on every pass, so the array needs at least five entries.
		if (cursor2.getString(4).equals("2")){
			textGasolina2.setText(getResources().getString(R.string.valorlitrocom));
				for (int i = 0; i < palabrasSeparadas.length; i++) {				
				Log.i("valorB", ""+palabrasSeparadas[i]);						
				primero=palabrasSeparadas[0];
				segundo=palabrasSeparadas[1];
				tercero=palabrasSeparadas[3];
				cuarto=palabrasSeparadas[4];
				}			
				
			}else{
				
				for (int i = 0; i < palabrasSeparadas.length; i++) {				
					Log.i("valorA", ""+palabrasSeparadas[i]);						
					primero=palabrasSeparadas[0];
					segundo=palabrasSeparadas[1];
					tercero=palabrasSeparadas[3];
					cuarto=palabrasSeparadas[4];
					}								
			}
			
		
		// These four views are now the only source of the price. The arrow handlers and the save
		// button read them back.
		text1.setText(primero);
		text2.setText(segundo);
		text3.setText(tercero);
		text4.setText(cuarto);
		
		
		btncontinuar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Digits 0, 3, 5, 0 give "03.50". The point is always added here, not taken from a
				// view.
				preciogalon = text1.getText().toString() + text2.getText().toString() + "."
						+ text3.getText().toString() + text4.getText().toString();
				// All four digits at zero counts as no price entered, and nothing is saved.
				if (preciogalon.equals("00.00")) {
					
					Toast.makeText(ActivityConfiguracion2.this, "debe ingresar el precio del combustible",
							Toast.LENGTH_SHORT).show();
				}else{
					// Clearing the table first means the new row with id 1 is the only row left.
					// The next visit then reads it at position 0.
					gasolinadao.deleteAll();
					DBGasolina gasolina = new DBGasolina(valor, preciogalon, "valor de gasolina");
					gasolinadao.insert(gasolina);  
					Toast.makeText(getApplicationContext(),"Precio actualizado",Toast.LENGTH_SHORT).show();
					finish();
				}
					
			}
		});
		
		btnconfi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityConfiguracion2.this, TerminosActivity.class);
				startActivity(intent);
			}
		});
		
	
		arriba1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text01=text1.getText().toString(); 
				// The view holds a single digit, so parseInt cannot overflow. A non-digit
				// character from the stored price would throw NumberFormatException here.
				pasar1=Integer.parseInt(text01);
				
				// 0 goes to 1, 1 to 8 go up by one, and 9 stays 9, so the digit never wraps
				// around.
				if(pasar1 ==0){
					gaso10=1;
					text1.setText(gaso10+"");
				}
				else
					if(pasar1 !=9){
						gaso10 = pasar1+1;
						text1.setText(gaso10+"");
					}
			}
			});
		
		abajo1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text01=text1.getText().toString(); 
				pasar1=Integer.parseInt(text01);
				
				// 0 stays 0, so the digit never goes below zero or wraps to 9.
				if(pasar1 !=0){
					gaso10 = pasar1-1;
					text1.setText(gaso10+"");
				}
			}
			});
		
		arriba2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text02=text2.getText().toString(); 
				pasar2=Integer.parseInt(text02);
				
				// Second whole digit: the same stepping as the first, capped at 9.
				if(pasar2 ==0){
					gaso1=1;
					text2.setText(gaso1+"");
				}
				else
					if(pasar2 !=9){
						gaso1 = pasar2+1;
						text2.setText(gaso1+"");
					}
			}
			});
		
		abajo2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text02=text2.getText().toString(); 
				pasar2=Integer.parseInt(text02);
				
				// Second whole digit: 0 stays 0.
				if(pasar2 !=0){
					gaso1 = pasar2-1;
					text2.setText(gaso1+"");
				}
			}
			});
		
		arriba3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text03=text3.getText().toString(); 
				pasar3=Integer.parseInt(text03);
				
				// First decimal digit: the same stepping, capped at 9.
				if(pasar3 ==0){
					gaso01=1;
					text3.setText(gaso01+"");
				}
				else
					if(pasar3 !=9){
						gaso01 = pasar3+1;
						text3.setText(gaso01+"");
					}
			}
			});
		
		abajo3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text03=text3.getText().toString(); 
				pasar3=Integer.parseInt(text03);
				
				// First decimal digit: 0 stays 0.
				if(pasar3 !=0){
					gaso01 = pasar3-1;
					text3.setText(gaso01+"");
				}
			}
			});
		
		arriba4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text04=text4.getText().toString(); 
				pasar4=Integer.parseInt(text04);
				
				// Second decimal digit: the same stepping, capped at 9.
				if(pasar4 ==0){
					gaso001=1;
					text4.setText(gaso001+"");
				}
				else
					if(pasar4 !=9){
						gaso001 = pasar4+1;
						text4.setText(gaso001+"");
					}
			}
			});
		
		abajo4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text04=text4.getText().toString(); 
				pasar4=Integer.parseInt(text04);
				
				// Second decimal digit: 0 stays 0.
				if(pasar4 !=0){
					gaso001 = pasar4-1;
					text4.setText(gaso001+"");
				}
			}
			});
		

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics sees when the screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch (item.getItemId()) {
		// The home arrow enabled in onCreate closes the screen without saving the digits.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}

}
