/*
 * Hosts the help fragment under an action bar titled for help, with Up closing the screen.
 */
package com.mivador.superrepuestos.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.fragment.UtilidadFragment;

/**
 * Help, opened from Utilidades. Hosts the help fragment that UtilidadFragment.newInstance creates.
 */
public class TerminoWebActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_termino_web);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setTitle(R.string.ayuda);

		// Adding the fragment only on a fresh start keeps it from being added twice after
		// recreation, because the fragment manager restores the one already there.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.contenedor_ayuda, UtilidadFragment.newInstance()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up only finishes, returning to the screen that opened this one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
