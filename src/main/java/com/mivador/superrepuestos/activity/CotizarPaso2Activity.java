package com.mivador.superrepuestos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivador.superrepuestos.R;

/**
 * Quote step 2: the vehicle's data and the parts to quote. Extras: variable ("0" = a vehicle of
 * mine, its fields fixed; "1" = the user types them), anio, marca, modelo, motor, correo (the
 * user's e-mail, "" from the Go button). The backend has no quote service, so the request goes
 * out as an e-mail the user sends from a mail app; afterwards the quote tab opens again
 * (MainActivity valuemain "1").
 */
public class CotizarPaso2Activity extends ActionBarActivity {

	static final int ENVIAR_CORREO = 1;
	String variable;
	EditText txtAnioCot, txtMarcaCot, txtModeloCot, txtMotorCot, txtCorreoCot, txtPiezasCot;
	Button btnEnviarCot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cotizar_paso2);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setTitle(R.string.cotizar);

		Bundle extras = getIntent().getExtras();
		variable = extras.getString("variable");

		txtAnioCot = (EditText) findViewById(R.id.txtAnioCot);
		txtMarcaCot = (EditText) findViewById(R.id.txtMarcaCot);
		txtModeloCot = (EditText) findViewById(R.id.txtModeloCot);
		txtMotorCot = (EditText) findViewById(R.id.txtMotorCot);
		txtCorreoCot = (EditText) findViewById(R.id.txtCorreoCot);
		txtPiezasCot = (EditText) findViewById(R.id.txtPiezasCot);
		btnEnviarCot = (Button) findViewById(R.id.btnEnviarCot);

		txtAnioCot.setText(extras.getString("anio"));
		txtMarcaCot.setText(extras.getString("marca"));
		txtModeloCot.setText(extras.getString("modelo"));
		txtMotorCot.setText(extras.getString("motor"));
		txtCorreoCot.setText(extras.getString("correo"));

		// A vehicle of mine keeps its stored data.
		if ("0".equals(variable)) {
			txtAnioCot.setEnabled(false);
			txtMarcaCot.setEnabled(false);
			txtModeloCot.setEnabled(false);
			txtMotorCot.setEnabled(false);
		}

		btnEnviarCot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String piezas = txtPiezasCot.getText().toString().trim();
				if (piezas.equals("")) {
					Toast.makeText(CotizarPaso2Activity.this, getResources().getString(R.string.ingresapiezas), Toast.LENGTH_LONG).show();
				} else {
					String texto = getResources().getString(R.string.anio) + ": " + txtAnioCot.getText()
							+ "\n" + getResources().getString(R.string.marca) + ": " + txtMarcaCot.getText()
							+ "\n" + getResources().getString(R.string.modelo) + ": " + txtModeloCot.getText()
							+ "\n" + getResources().getString(R.string.motor) + ": " + txtMotorCot.getText()
							+ "\n" + getResources().getString(R.string.repuestos) + ": " + piezas
							+ "\n" + getResources().getString(R.string.correocontacto) + ": " + txtCorreoCot.getText();
					Intent correo = new Intent(Intent.ACTION_SEND);
					correo.setType("message/rfc822");
					correo.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.asuntocotizacion));
					correo.putExtra(Intent.EXTRA_TEXT, texto);
					startActivityForResult(Intent.createChooser(correo, getResources().getString(R.string.cotizar)), ENVIAR_CORREO);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ENVIAR_CORREO) {
			volverCotizar();
		}
	}

	/**
	 * Back to the quote tab. CLEAR_TOP replaces the MainActivity below instead of stacking a
	 * second one.
	 */
	private void volverCotizar() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("valuemain", "1");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			volverCotizar();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
