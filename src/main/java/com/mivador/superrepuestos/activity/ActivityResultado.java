/*
 * Shows the result of a fuel trip. It reads the trip distance, fuel amount, price per unit,
 * odometer value and unit code from the launching Intent's extras, and reads the first row of the
 * local greenDAO user table to choose litre or gallon labels. It then works out trip cost and fuel
 * used and writes them into the layout's TextViews. All of this happens once in onCreate, and
 * every action bar item closes the screen.
 */
package com.mivador.superrepuestos.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

public class ActivityResultado extends ActionBarActivity {
	
	
	/**
	 * Views of activity_resultado, looked up once in onCreate and written only there.
	 */
	TextView textkmrecorrido, textgasolina,textdistancia,
	         textprecioGalon, textcambiazo,textcosto,textgalonesfinal,textcambiovalor,textcambiovalor2;
	Double  CDReco,Gkilo,Dreco,GcDreco,Ckilo,conversion = 0.62137, kms,millas,kpgal,vgal,pgal;
	 String recorrido,galones,preciogalon;  
	 int kilometraje,unidad;


	 
	

	 private BDUsuarioDao bdUsuarioDao;
	 private SQLiteDatabase db;
	 private DaoMaster daoMaster;
	 private DaoSession daoSession;
	 private DBValorVehiGalonDao valorgasolinaDao;
	 Cursor cursor;
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
setContentView(R.layout.activity_resultado);
		
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.detalle));
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		
		
		//se declaran los elementos del design resultado
		textkmrecorrido = (TextView) findViewById(R.id.textkmrecorrido);
		textgasolina = (TextView) findViewById(R.id.textgasolina);
		textdistancia = (TextView) findViewById(R.id.textdistancia);
		textprecioGalon = (TextView) findViewById(R.id.textprecioGalon);
		textcambiazo = (TextView) findViewById(R.id.textcambiazo);
		textcosto = (TextView) findViewById(R.id.textcosto);
		textgalonesfinal = (TextView) findViewById(R.id.textgalonesfinal);
		textcambiovalor = (TextView) findViewById(R.id.textcambiovalor);
		textcambiovalor2 = (TextView) findViewById(R.id.textcambiovalor2);
		
		
		
		Bundle bundle = getIntent().getExtras();
		
		
		 // These extras are cast to String, so the sender must put strings under these keys. A
		 // missing key gives null, and the later Double.parseDouble then throws
		 // NullPointerException.
		 recorrido = (String) bundle.get("recorrido");		 
		 galones = (String) bundle.get("galones");
		 preciogalon = (String) bundle.get("preciogalon");
		 kilometraje = bundle.getInt("kilometros");
		 unidad = bundle.getInt("unidad");
		
		 
		   //****************************OBTENER DATOS DE LA BASE DE DATOS*********************************
	    
		 //obtener data de la base de datos 
		 

		 
		   DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
			db = helper.getWritableDatabase();
			daoMaster = new DaoMaster(db);
			daoSession = daoMaster.newSession();
			bdUsuarioDao = daoSession.getUsuarioDao();
			// Unfiltered query over every column of the user table; only its first row is read
			// below.
			cursor = db.query(bdUsuarioDao.getTablename(),bdUsuarioDao.getAllColumns(), null, null, null, null, null);
		  //****************************************************************************************************+
			cursor.moveToPosition(0);
		      if (cursor.getString(4).equals("2")) {
				 textcambiovalor.setText(getResources().getString(R.string.litrocon));
				 textcambiovalor2.setText(getResources().getString(R.string.precipor));
				}
		 
		   textkmrecorrido.setText(""+kilometraje);
	  
		   // Turns the int odometer value into a double through its decimal string, e.g. 400
		   // becomes 400.0.
		   kms = Double.parseDouble(""+kilometraje);
		   
		 
		   textgasolina.setText(galones);
		   textprecioGalon.setText(preciogalon);
		   
		   
		   vgal = Double.parseDouble(galones);
		   pgal = Double.parseDouble(preciogalon);
		   
		   // Shown with two decimals in the default locale, e.g. "20000" becomes 20.00, which may
		   // print with a comma separator.
		   Dreco = (Double.parseDouble(recorrido)/1000);
		   textdistancia.setText(String.format("%.2f", Dreco));
		   // Only 1 selects the miles label; every other value selects kilometres.
		   if(unidad==1){
		   textcambiazo.setText(getResources().getString(R.string.millareco));
		   }else  {
					textcambiazo.setText(getResources().getString(R.string.kiloreco));
				}
		   
		   
		   
		 
		   Double rendimiento = kms / vgal;
		   Double RendMillas = 100*vgal/kms;
		   Double  CostoRecorrido = 100*pgal*vgal/kms;
		   
		   
		   		  
		   // Fuel per odometer unit, times distance, times price. For vgal 10, kms 400, Dreco 20
		   // and pgal 4: 10/400 = 0.025, then 0.5, then 2.0, shown as "$ 2.00". If kms is 0,
		   // Double division gives Infinity and that text is shown.
		   Double CostoV = (vgal/kms)*Dreco*pgal;   
		   // The same column-4 check as above picks the prefix "L " or "$ ".
		   if (cursor.getString(4).equals("2")) {
			   textcosto.setText("L " + String.format("%.2f", CostoV));
		   }else {
			   textcosto.setText("$ " + String.format("%.2f", CostoV));
		   }
		   
		   // Fuel used over the trip, e.g. 0.025 × 20 = 0.50. Only the litre case gets a prefix.
		   Double GConsumidos=(vgal/kms)*Dreco;
		   if (cursor.getString(4).equals("2")) {
			   textgalonesfinal.setText("L " + String.format("%.2f", GConsumidos));
		   }else {
			   textgalonesfinal.setText(String.format("%.2f", GConsumidos));
		   }
		   
		
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_final, menu);
		return true;
	}
	
	
	/**
	 * Both Up and any other item only finish the activity. Returning true marks the click as
	 * handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			finish();
			break;
		}
		return true;
	}


}
