/*
 * Shows the same five fuel figures as the quick calculator, using values passed in by the
 * launching Intent instead of typed input. onCreate reads four String extras, parses them and
 * echoes the raw inputs with unit labels. It then computes and formats the results once; nothing
 * is recalculated afterward. The up button finishes the activity.
 */
package com.mivador.superrepuestos.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.mivador.superrepuestos.R;

public class RendimientoDetalle extends ActionBarActivity {

	String skms;
	String svgal;
	String spgal;
	String sDreco;
	TextView textkms; //kilometros
	TextView textvgal; //dgalones
	TextView textpgal; //dcosgalon
	TextView textDreco; //Distancia a recorrer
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rendimiento_detalle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.rendimiento);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		textkms = (TextView)findViewById(R.id.textkms);
		textvgal = (TextView)findViewById(R.id.textvgal);
		textpgal = (TextView)findViewById(R.id.textpgal);
		textDreco = (TextView)findViewById(R.id.textDreco);
		textkpgal = (TextView)findViewById(R.id.textkpgal);
		textGkilo = (TextView)findViewById(R.id.textGkilo);
		textCkilo = (TextView)findViewById(R.id.textCkilo);
		textCDReco = (TextView)findViewById(R.id.textCDReco);
		textGcDreco = (TextView)findViewById(R.id.textGcDreco);
		
		// The launching Intent must carry String extras under kilometro, gal, costo and distan. If
		// there are no extras at all, extra is null and the next line throws. A missing key passes
		// null to parseDouble, which throws; a non-String value fails the cast.
		Bundle extra = getIntent().getExtras();
		
		skms = (String) extra.get("kilometro");
		svgal = (String) extra.get("gal");
		spgal = (String) extra.get("costo");
		sDreco = (String) extra.get("distan");
		
		kms = Double.parseDouble(skms);
		vgal = Double.parseDouble(svgal);
		pgal = Double.parseDouble(spgal);
		Dreco = Double.parseDouble(sDreco);
		
		Log.i("nn", ""+skms);
		Log.i("nn", ""+svgal);
		Log.i("nn", ""+spgal);
		Log.i("nn", ""+sDreco);
		
		// The raw strings are shown exactly as received, so these echoes keep the sender's
		// formatting rather than %.2f.
		textkms.setText(skms + " Kms ");
		textvgal.setText("$ "+svgal);
		textpgal.setText("$ "+spgal);
		textDreco.setText(sDreco + " Km");
		
		// These are the same formulas as the quick calculator. For example, kms 300 and vgal 12
		// give 25.00 km per gallon and 4.00 gallons per 100 km. A zero kms or vgal produces
		// Infinity or NaN text instead of an exception.
		Double kgal = kms/vgal;
		textkpgal.setText(String.valueOf(String.format("%.2f",kgal)) );
		
		Double gal100 = (vgal*100)/kms;
		textGkilo.setText(String.valueOf(String.format("%.2f",gal100)));
		
		Double Cgal100 = pgal*100*vgal/kms;
		textCkilo.setText("$ "+String.format("%.2f", Cgal100));
		
		Double CostoV = (vgal/kms)*Dreco*pgal;
		textCDReco.setText("$ "+String.format("%.2f",CostoV) );
		
		Double GConsumidos = (vgal/kms)*Dreco;
		textGcDreco.setText(String.valueOf(String.format("%.2f",GConsumidos)));
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
	    boolean result;
	    switch ( item.getItemId() ) {
	    // Finishing on up returns control to whatever started this activity; any other item goes
	    // to the default handling.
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
