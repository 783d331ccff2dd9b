/*
 * Computes fuel-performance figures from four inputs: distance driven, gallons used, price per
 * gallon and a planned trip distance. onCreate opens the local database through the DAO classes
 * and reads the first row of the gasolina table to prefill the price field. It then looks up the
 * input and output views and installs a click listener on the calculate button. Each click checks
 * the inputs for emptiness, parses them to doubles and writes five formatted results: km per
 * gallon, gallons and cost per 100 km, trip cost and trip gallons. The action bar's up button
 * closes the activity.
 */
package com.mivador.superrepuestos.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.DBGasolinaDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

public class RendimientoActivityRapido extends ActionBarActivity {

	String kilometro;
	String galones;
	String costogal;
	String distancia;
	
	EditText textkm; //kilometros
	EditText textgal; //galones
	EditText textcosgal; //costogalon
	EditText textdistancia; //Distancia a recorrer
	TextView textkpgal; //km por galon
	Double kpgal;
	TextView textGkilo;//Gal7km
	Double Gkilo;
	TextView textCkilo;//Costo7km
	Double Ckilo;
	TextView textCDReco;//Costo al recorrer X km
	Double CDReco;
	TextView textGcDreco;// Galones consumidos al recorrer X km
	Double GcDreco;
	// variables numericas 
	Double kms;
	Double vgal;
	Double pgal;
	Double Dreco;
	Button btnRapido;
	
	/**
	 * Opened in onCreate and kept for the activity's life; db is also queried directly to fill the
	 * price field.
	 */
	private DBGasolinaDao gasolinadao;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase db;
    Cursor cursor;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rendimiento_rapido);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.rendimiento);
		
		// DB 
	    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
	    db = helper.getWritableDatabase();
	    daoMaster = new DaoMaster(db);
	    daoSession = daoMaster.newSession();
	    gasolinadao = daoSession.getGasolinaDao();
	    // Datos de la tabla 
		textkm = (EditText)findViewById(R.id.textKm);
		textgal = (EditText)findViewById(R.id.textGal);
		textcosgal = (EditText)findViewById(R.id.textVgalon);
		textdistancia = (EditText)findViewById(R.id.textDkm);
		textkpgal = (TextView)findViewById(R.id.textkpgal);
		textGkilo = (TextView)findViewById(R.id.textGkilo);
		textCkilo = (TextView)findViewById(R.id.textCkilo);
		textCDReco = (TextView)findViewById(R.id.textCDReco);
		textGcDreco = (TextView)findViewById(R.id.textGcDreco);
		// Queries every row and column of the gasolina table with no filter or order. Only the
		// first row is used: its second column (index 1) becomes the default price per gallon. The
		// table must hold at least one row, since reading from position 0 of an empty cursor
		// throws.
		cursor =db.query(gasolinadao.getTablename(), gasolinadao.getAllColumns(), null, null, null, null, null);
		cursor.moveToPosition(0);
		textcosgal.setText(cursor.getString(1));
		
		
		btnRapido = (Button)findViewById(R.id.btnCalcular);
		
		btnRapido.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fields are read again on every click, so edits made after an earlier
				// calculation are picked up.
				kilometro = textkm.getText().toString();
				galones = textgal.getText().toString();
				costogal = textcosgal.getText().toString();
				distancia =textdistancia.getText().toString();
				
				Log.i("....", ""+kilometro);
				Log.i("....", ""+galones);
				Log.i("....", ""+costogal);
				Log.i("....", ""+distancia);
				
				
				// The nested checks run in the order kilometros, galones, costo, distancia. The
				// first empty field stops the calculation and shows its own dialog instead. Only
				// emptiness is tested, so text such as "." still reaches parseDouble and throws
				// NumberFormatException.
				if (!kilometro.equals("")){
						if (!galones.equals("")){
							if (!costogal.equals("")){
								if(!distancia.equals("")){
									// The values are read again from the views rather than from
									// the strings captured above; both hold the same text at this
									// point.
									kms = Double.parseDouble(textkm.getText().toString());
									vgal = Double.parseDouble(textgal.getText().toString());
									pgal = Double.parseDouble(textcosgal.getText().toString());
									Dreco = Double.parseDouble(textdistancia.getText().toString());
									
									// Worked example with kms 400, vgal 10, pgal 3.5 and Dreco
									// 250: 40.00 km per gallon, 2.50 gallons and $ 8.75 per 100
									// km, $ 21.88 for the trip (21.875 rounded half up by %.2f)
									// and 6.25 gallons. A zero in kms or vgal yields Infinity or
									// NaN in double arithmetic, and that text is displayed; no
									// exception is thrown.
									Double kgal = kms/vgal;
									textkpgal.setText(String.valueOf(String.format("%.2f",kgal)) );
									
									// Gallons per 100 km is the inverse of kgal scaled by 100;
									// Cgal100 below multiplies the same ratio by the price.
									Double gal100 = (vgal*100)/kms;
									textGkilo.setText(String.valueOf(String.format("%.2f",gal100)));
									
									Double Cgal100 = pgal*100*vgal/kms;
									textCkilo.setText("$ "+String.format("%.2f", Cgal100));
									
									// Trip cost is gallons per km times the trip distance times
									// the price; GConsumidos below is the same product without the
									// price.
									Double CostoV = (vgal/kms)*Dreco*pgal;
									textCDReco.setText("$ "+String.format("%.2f",CostoV) );
									
									Double GConsumidos = (vgal/kms)*Dreco;
									textGcDreco.setText(String.valueOf(String.format("%.2f",GConsumidos)));
			
									//Oculta el teclado cuando se presiona el boton
									InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
									// Hides the soft keyboard using the focused view's window
									// token. HIDE_NOT_ALWAYS leaves the keyboard open if the user
									// explicitly opened it.
									inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
									InputMethodManager.HIDE_NOT_ALWAYS); 
									
								}else{
									// Each dialog offers only an Ok button that dismisses it. The
									// fields keep their text, so the user can correct one and
									// press the button again.
									AlertDialog.Builder dialogo1 = new AlertDialog.Builder(RendimientoActivityRapido.this);
								    dialogo1.setMessage("Ingrese los kilómetros recorridos");
								    dialogo1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialogo1, int id) {
								            dialogo1.dismiss();
								        }
								    });

								    dialogo1.show();
									
								}
							}else{
								AlertDialog.Builder dialogo1 = new AlertDialog.Builder(RendimientoActivityRapido.this);
							    dialogo1.setMessage("Ingrese los galones consumidos");
							    dialogo1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialogo1, int id) {
							            dialogo1.dismiss();
							        }
							    });

							    dialogo1.show();
								
							}
						}else{
							AlertDialog.Builder dialogo1 = new AlertDialog.Builder(RendimientoActivityRapido.this);
						    dialogo1.setMessage(getResources().getString(R.string.Igalo));
						    dialogo1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialogo1, int id) {
						            dialogo1.dismiss();
						        }
						    });

						    dialogo1.show();
						}
					
					}else{
						AlertDialog.Builder dialogo1 = new AlertDialog.Builder(RendimientoActivityRapido.this);
					    dialogo1.setMessage(getResources().getString(R.string.Ikilo));
					    dialogo1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialogo1, int id) {
					            dialogo1.dismiss();
					        }
					    });

					    dialogo1.show();
					}
				 
			   
				}
		});
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
	    boolean result;
	    switch ( item.getItemId() ) {
	    // The up arrow enabled in onCreate finishes this activity and reports the event as
	    // handled; other items fall through to the default handling.
	    case android.R.id.home:
	    	finish();
	        result = true;
	        break;
	    default:
	        result = super.onOptionsItemSelected( item );
	    }
	    return result;
	}

}
