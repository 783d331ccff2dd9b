/*
 * Lets the user set the fuel price per gallon as four digits, two before and two after the decimal
 * point, each changed with up and down arrows. onCreate shows an instructions dialog, reads the
 * routing extras, opens the database and reads the first user row to choose a label. The continue
 * button joins the digits into a string such as "03.45" and replaces the stored price row with it.
 * It then opens RendimientoActivity, or RendimientoActivityHistorico with the forwarded position,
 * depending on the bandera extra. Screen start and stop are reported to Google Analytics.
 */
package com.mivador.superrepuestos.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DBGasolina;
import com.mivador.superrepuestos.model.DBGasolinaDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.AnalyticsTrackers;

public class ActivityConfiguracion extends ActionBarActivity {

	TextView text1,text2,text3,text4,mensajelitro,textrelleno,TextTerminos;
	String text01,text02,text03,text04,preciogalon,galones;
	Button btncontinuar;
	EditText text;
	ImageView arriba1,arriba2,arriba3,arriba4,abajo1,abajo2,abajo3,abajo4;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	/**
	 * pasar1 to pasar4 hold the digit just parsed from each text view; posicion and bandera come
	 * from the launching intent.
	 */
	int pasar1,pasar2,pasar3,pasar4,posicion,bandera;
	ImageButton check;
	/**
	 * The literal 01l is the long value 1; it is the key of the price row, so each save writes
	 * under the same id.
	 */
	Long valor=01l;
	/**
	 * gaso10, gaso1, gaso01 and gaso001 hold the last digit written to text1, text2, text3 and
	 * text4 respectively.
	 */
	int gaso10=0;
	int gaso1=0;
	int gaso01=0;
	int gaso001=0;
	Cursor cursor;
	private BDUsuarioDao usuarioDao;
	private DBGasolinaDao gasolinadao;
	 private SQLiteDatabase db;
	/**
	 * Set on every onCreate, so getInstance returns the most recently created instance.
	 */
	private static ActivityConfiguracion mInstance;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		setContentView(R.layout.activity_configuracion);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 getSupportActionBar().setHomeButtonEnabled(true);
		 getSupportActionBar().setTitle(R.string.confi);	
         textrelleno = (TextView) findViewById(R.id.textrelleno);
		 TextTerminos =(TextView) findViewById(R.id.TextTerminos);
		btncontinuar = (Button) findViewById(R.id.btnRapido);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);

		arriba1 = (ImageView) findViewById(R.id.arriba1);
		arriba2 = (ImageView) findViewById(R.id.arriba2);
		arriba3 = (ImageView) findViewById(R.id.arriba3);
		arriba4 = (ImageView) findViewById(R.id.arriba4);
		abajo1 = (ImageView) findViewById(R.id.abajo1);
		abajo2 = (ImageView) findViewById(R.id.abajo2);
		abajo3 = (ImageView) findViewById(R.id.abajo3);
		abajo4 = (ImageView) findViewById(R.id.abajo4);
		 // The instructions dialog is shown before anything else is set up, every time the screen
		 // is created.
		 AlertInfo(this);
		// The intent must carry extras, since getExtras returns null otherwise. A missing key
		// reads as 0, so a missing bandera routes to RendimientoActivity.
		Bundle extra = getIntent().getExtras();
		posicion = extra.getInt("posicion");
		bandera = extra.getInt("bandera");

		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,"superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		gasolinadao = daoSession.getGasolinaDao();
		usuarioDao = daoSession.getUsuarioDao();
		// Reads all user rows unfiltered and uses the first one. At least one row must exist,
		// because otherwise getString fails on an empty cursor. Column 4 equal to "2" switches the
		// label to the Iprecioh string.
		cursor = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null,null);
		cursor.moveToPosition(0);
		
		if(cursor.getString(4).equals("2")){
			textrelleno.setText(getResources().getString(R.string.Iprecioh));
		}
		
		TextTerminos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent a= new Intent(ActivityConfiguracion.this,TerminosActivity.class);
				startActivity(a);
			}
		});
		
		btncontinuar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, digits 0, 3, 4, 5 give "03.45". Only the all-zero value "00.00" is
				// rejected; any other combination is accepted.
				preciogalon = text1.getText().toString() + text2.getText().toString() + "." + text3.getText().toString() + text4.getText().toString();

				if (!preciogalon.equals("00.00")) {
					// Deleting first leaves the table with exactly one price row, so inserting
					// again under key 1 does not clash with an earlier save.
					gasolinadao.deleteAll();
					DBGasolina gasolina= new DBGasolina(valor,preciogalon, "valor de gasolina");
					gasolinadao.insert(gasolina);
					// A bandera of 0 opens the current-yield screen; any other value opens the
					// historical one and passes posicion along.
					if(bandera==0){
					 Intent a = new Intent(ActivityConfiguracion.this, RendimientoActivity.class);
					 startActivity(a);
					 finish();
					}else{
						 Intent intent = new Intent(ActivityConfiguracion.this, RendimientoActivityHistorico.class);
						 intent.putExtra("posicion", posicion);
						 startActivity(intent);
						 finish();
					}

				} else {
					Toast.makeText(ActivityConfiguracion.this,"debe ingresar el precio del combustible", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Raises the first digit by one and stops at 9 without wrapping; for example 4 becomes 5
		// and 9 stays 9. The zero branch gives the same result as adding one.
		arriba1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				text01 = text1.getText().toString();
				pasar1 = Integer.parseInt(text01);

				if (pasar1 == 0) {
					gaso10 = 1;
					text1.setText("" + gaso10);
				} else {
					if (pasar1 != 9) {
						gaso10 = pasar1;
						gaso10 += 1;
						text1.setText("" + gaso10);
					}
				}
			}
		});

		// Lowers the first digit by one and stops at 0; for example 5 becomes 4 and 0 stays 0.
		abajo1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				text01 = text1.getText().toString();
				pasar1 = Integer.parseInt(text01);

				if (pasar1 != 0) {
					gaso10 = pasar1;
					gaso10 -= 1;
					text1.setText("" + gaso10);
				}
			}
		});

		// Second digit, same rule as arriba1: plus one, capped at 9.
		arriba2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				text02 = text2.getText().toString();
				pasar2 = Integer.parseInt(text02);

				if (pasar2 == 0) {
					gaso1 = 1;
					text2.setText("" + gaso1);
				} else {
					if (pasar2 != 9) {
						gaso1 = pasar2;
						gaso1 += 1;
						text2.setText("" + gaso1);
					}
				}
			}
		});

		// Second digit, minus one, floored at 0.
		abajo2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				text02 = text2.getText().toString();
				pasar2 = Integer.parseInt(text02);

				if (pasar2 != 0) {
					gaso1 = pasar2;
					gaso1 -= 1;
					text2.setText("" + gaso1);
				}
			}
		});

		// First decimal digit, plus one, capped at 9.
		arriba3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				text03 = text3.getText().toString();
				pasar3 = Integer.parseInt(text03);

				if (pasar3 == 0) {
					gaso01 = 1;
					text3.setText("" + gaso01);
				} else {
					if (pasar3 != 9) {
						gaso01 = pasar3;
						gaso01 += 1;
						text3.setText("" + gaso01);
					}
				}
			}
		});

		// First decimal digit, minus one, floored at 0.
		abajo3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				text03 = text3.getText().toString();
				pasar3 = Integer.parseInt(text03);

				if (pasar3 != 0) {
					gaso01 = pasar3;
					gaso01 -= 1;
					text3.setText("" + gaso01);
				}
			}
		});

		// Second decimal digit, plus one, capped at 9.
		arriba4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				text04 = text4.getText().toString();
				pasar4 = Integer.parseInt(text04);

				if (pasar4 == 0) {
					gaso001 = 1;
					text4.setText("" + gaso001);
				} else {
					if (pasar4 != 9) {
						gaso001 = pasar4;
						gaso001 += 1;
						text4.setText("" + gaso001);
					}
				}
			}
		});

		// Second decimal digit, minus one, floored at 0.
		abajo4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				text04 = text4.getText().toString();
				pasar4 = Integer.parseInt(text04);

				if (pasar4 != 0) {
					gaso001 = pasar4;
					gaso001 -= 1;
					text4.setText("" + gaso001);
				}
			}
		});
		
		MyApplication application = (MyApplication) getApplication();
		application.getTracker(MyApplication.TrackerName.APP_TRACKER);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so that Analytics can track how long this
		// screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	};

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The action-bar up arrow just closes the screen without saving the price.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/* Analytics Google*/
	public static synchronized ActivityConfiguracion getInstance() {
		return mInstance;
	}
	/**
	 * Gets the APP tracker from the AnalyticsTrackers singleton; every tracking helper below sends
	 * through it.
	 */
	public synchronized Tracker getGoogleAnalyticsTracker() {
		AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
		return analyticsTrackers.get(AnalyticsTrackers.Target.APP);
	}	
	/**
	 * setScreenName only labels hits sent afterwards; no screen-view hit is built here. Any hits
	 * already queued are then dispatched.
	 */
	public void trackScreenView(String screenName) {
		Tracker t = getGoogleAnalyticsTracker();		
		// Set screen name.
		t.setScreenName(screenName);
		// Dispatch pending hits.
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}
	/**
	 * A null exception is ignored. Otherwise the parser describes the exception together with the
	 * current thread name, and it is sent as a non-fatal exception hit.
	 */
	public void trackException(Exception e) {
		if (e != null) {
			Tracker t = getGoogleAnalyticsTracker();
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(this, null)
									.getDescription(Thread.currentThread().getName(), e))
					.setFatal(false).build());
		}
	}
	/**
	 * Sends one event hit carrying the given category, action and label.
	 */
	public void trackEvent(String category, String action, String label) {
		Tracker t = getGoogleAnalyticsTracker();
		// Build and send an Event.
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}
	/* fin Analytics Google*/
	
	  public void AlertInfo (Context context){
		  
		  // The inflater comes from this activity, while the dialog builder uses the context that
		  // is passed in.
		  LayoutInflater inflater2 = (LayoutInflater) ActivityConfiguracion.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	 
		  AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		  View dialoglayout = inflater2.inflate(R.layout.modal_indicaciones, null);
		  // Minimum sizes are in pixels, so the dialog looks larger or smaller depending on screen
		  // density.
		  dialoglayout.setMinimumWidth(500);
		  dialoglayout.setMinimumHeight(700);
		  alertDialog.setView(dialoglayout);

		  Button btnok=(Button) dialoglayout.findViewById(R.id.btnok);
		  DisplayMetrics metrics = new DisplayMetrics();
	      getWindowManager().getDefaultDisplay().getMetrics(metrics);
	      // This resizes the activity's own window to the display's pixel size, not the dialog.
	      getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
	      final AlertDialog  alertDlg = alertDialog.create();
	      alertDlg.show();
	      // The listener is attached after show(); that still works because it is bound to the
	      // same inflated view the dialog displays.
	      btnok.setOnClickListener(new View.OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  alertDlg.dismiss();
			  }
		  });
	        
	  }

}
