/*
 * Shows a menu of three image buttons. Each button paints itself red, resets the other two to
 * their normal images, and opens another screen. The btnRapido button first checks the network
 * through Conect and shows a toast instead when it reports no connection. The up arrow finishes
 * this activity, and Google Analytics is told when the activity starts and stops.
 */
package com.mivador.superrepuestos.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.GPSTracker;
import com.mivador.superrepuestos.util.conect;

public class RendimientoActivity extends ActionBarActivity {

	Button btnLento, btnRapido, btnConfiguracion;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	private DBValorVehiGalonDao valorgasolinaDao;
	GPSTracker gpstracker;
	/**
	 * Read only by the btnRapido listener, for its connectivity check before it opens
	 * Activity_kilometraje.
	 */
	conect Conect = new conect();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rendimiento);
		((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		// Obtenemos una referencia
		// al ActionBar
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.rendimiento);

		btnRapido = (Button) findViewById(R.id.btnRapido);
		// This listener uses btnLento and btnConfiguracion, which are assigned further down. That
		// works because taps arrive only after onCreate has finished.
		btnRapido.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (Conect.verificaConexion(RendimientoActivity.this)) {
					btnRapido.setBackgroundResource(R.drawable.gas_icon_red);
					btnLento.setBackgroundResource(R.drawable.vehi_icon_normal);
					btnConfiguracion.setBackgroundResource(R.drawable.histo_icon_normal);
					Intent intent = new Intent(RendimientoActivity.this, Activity_kilometraje.class);
					// Both extras are sent as 0.
					intent.putExtra("kilometros", 0);
					intent.putExtra("unidad", 0);
					startActivity(intent);
				} else {
					// On failure the buttons keep their current images, because restyling happens
					// only in the success branch.
					Toast.makeText(RendimientoActivity.this, "Verifique su conexión a internet.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		btnLento = (Button) findViewById(R.id.btnLento);
		btnLento.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any exception thrown while restyling or starting RendimientoActivityHistorico is
				// caught and ignored, so a failure leaves the screen unchanged.
				try {
					btnLento.setBackgroundResource(R.drawable.vehi_icon_red);
					btnRapido.setBackgroundResource(R.drawable.gas_icon_normal);
					btnConfiguracion.setBackgroundResource(R.drawable.histo_icon_normal);
					Intent i = new Intent(RendimientoActivity.this, RendimientoActivityHistorico.class);
					i.putExtra("posicion", 0);
					startActivity(i);
				} catch (Exception e) {
				}
			}
		});
		// Bound to the view id btnLentos, not btnConfiguracion.
		btnConfiguracion = (Button) findViewById(R.id.btnLentos);
		btnConfiguracion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnConfiguracion.setBackgroundResource(R.drawable.histo_icon_red);
				btnLento.setBackgroundResource(R.drawable.vehi_icon_normal);
				btnRapido.setBackgroundResource(R.drawable.gas_icon_normal);
				Intent intent = new Intent(RendimientoActivity.this, ActivityConfiguracion2.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean action = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishing returns to whatever screen is below on the back stack, rather than
			// starting a new activity.
			finish();
			break;
		default:
			action = super.onOptionsItemSelected(item);
			break;

		}

		return action;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This call is paired with reportActivityStop in onStop, so each visible period of the
		// screen is reported as a start and stop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
