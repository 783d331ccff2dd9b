/*
 * Shows the fixed terms layout under a titled action bar and closes on Up; it reads no extras and
 * keeps no state.
 */
package com.mivador.superrepuestos.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.mivador.superrepuestos.R;

/**
 * Terms of use of the fuel calculator, opened from its screens' "Términos" link.
 */
public class TerminosActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminos);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setTitle(R.string.terminos);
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
