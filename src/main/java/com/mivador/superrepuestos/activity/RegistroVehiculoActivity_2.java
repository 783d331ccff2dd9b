/*
 * Runs a five-step vehicle registration wizard: a ViewPager holds five fragment pages, and a row
 * of five buttons above it acts as a step indicator. Each getMoveN restyles all five buttons so
 * that step N alone is red, labelled and given weight 0.6 instead of 1.0. Tapping buttons one to
 * four moves the pager back to that page, never forward, and then calls the matching getMoveN. The
 * integer extra "variableAtras" from the launching Intent decides whether the up arrow shows and
 * which menu is inflated, and it is passed on when registration restarts. Both the back key and
 * the up arrow open MainActivity with "ban" 0 and close this screen.
 */
package com.mivador.superrepuestos.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.adapter.MyPagerAdapter;
import com.mivador.superrepuestos.fragment.FragmentA;
import com.mivador.superrepuestos.fragment.FragmentB;
import com.mivador.superrepuestos.fragment.FragmentC;
import com.mivador.superrepuestos.fragment.FragmentD;
import com.mivador.superrepuestos.fragment.FragmentE;

import java.util.ArrayList;
import java.util.List;

public class RegistroVehiculoActivity_2 extends ActionBarActivity {

	/**
	 * Set near the end of onCreate, after the click listeners that read it are registered; those
	 * listeners run only after onCreate has returned, so the field is set by then.
	 */
	ViewPager mviewPager;
	Button button1, button2, button3, button4, button5;
	MyPagerAdapter mPagerAdapter;
	private List<Fragment> listaFragments;
	/**
	 * Shared by getMove1 to getMove5. buttonParams (weight 1.0) goes on every step except the
	 * current one, which gets buttonParams1 (weight 0.6).
	 */
	ViewGroup.LayoutParams  buttonParams;
	ViewGroup.LayoutParams buttonParams1 ;
	public int variableAtras;
	/**
	 * Public, and also reachable through the getters and setters below. Nothing in this class
	 * assigns them, so each stays null until a caller sets it.
	 */
	public String nombreanio, nombremarca, anio, marca, modelo, motor,token, iduser, nombremodelo, nombremotor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		// Obtenemos una referencia
		// al ActionBar
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		Intent intent = getIntent();
		Bundle bolsa1 = intent.getExtras();
		// The launching Intent must carry extras, or getExtras returns null and this line throws.
		// If the key is missing, getInt falls back to 0, which hides the up arrow and selects the
		// addcar1 menu.
		variableAtras = bolsa1.getInt("variableAtras");

		// Only the value 1 turns on the up arrow; any other value leaves it off.
		if (variableAtras == 1) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		button5 = (Button) findViewById(R.id.button5);

		// Parámetros de los botones: normal y paso actual (más estrecho)
		buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
	     buttonParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.6f);
		button1.setLayoutParams(buttonParams1);
		button2.setLayoutParams(buttonParams);
		button3.setLayoutParams(buttonParams);
		button4.setLayoutParams(buttonParams);
		button5.setLayoutParams(buttonParams);

		button1.setPadding(5, 0, 0, 0);
		button2.setPadding(5, 0, 0, 0);
		button3.setPadding(5, 0, 0, 0);
		button4.setPadding(5, 0, 0, 0);
		button5.setPadding(5, 0, 0, 0);

		button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_uno, 0, R.drawable.arrow_a, 0);
		button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_dos, 0, R.drawable.arrow_b, 0);
		button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_tres, 0, R.drawable.arrow_b, 0);
		button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cuatro, 0, R.drawable.arrow_b, 0);
		// button5 is never given a right-hand arrow, in this step or in any getMoveN.
		button5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cinco, 0,0, 0);

		button1.setBackgroundColor(getResources().getColor(R.color.red));
		button2.setBackgroundColor(getResources().getColor(R.color.gray1));
		button3.setBackgroundColor(getResources().getColor(R.color.gray1));
		button4.setBackgroundColor(getResources().getColor(R.color.gray1));
		button5.setBackgroundColor(getResources().getColor(R.color.gray1));

		button1.setText(getResources().getString(R.string.anio));
		// Only the current step shows text; the other buttons are cleared.
		button2.setText("");
		button3.setText("");
		button4.setText("");
		button5.setText("");

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check allows only backward jumps. For example, on the third page (index 2),
				// button1 and button2 respond, but button3 and button4 do nothing because 2 is not
				// greater than or equal to 3 or 4.
				if (mviewPager.getCurrentItem() >= 1 ) {
	                mviewPager.setCurrentItem(0);
	                // setCurrentItem does not restyle the buttons by itself, so each listener
	                // calls the matching getMoveN right after it.
	                getMove1();
				}
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mviewPager.getCurrentItem() >= 2) {
	                mviewPager.setCurrentItem(1);
	                getMove2();
				}
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mviewPager.getCurrentItem() >= 3) {
	                mviewPager.setCurrentItem(2);
	                getMove3();
				}
			}
		});
		// button5 gets no listener, so the last step cannot be reached by tapping it.
		button4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mviewPager.getCurrentItem() >= 4) {
	                mviewPager.setCurrentItem(3);
	                getMove4();
				}
			}
		});

		// The order in this list sets the page indices 0 to 4, which must line up with button1 to
		// button5 and with getMove1 to getMove5.
		listaFragments = new ArrayList<Fragment>();
		listaFragments.add(new FragmentA());
		listaFragments.add(new FragmentB());
		listaFragments.add(new FragmentC());
		listaFragments.add(new FragmentD());
		listaFragments.add(new FragmentE());

		mPagerAdapter = new MyPagerAdapter(
				getSupportFragmentManager(),listaFragments );
		mviewPager = (ViewPager) findViewById(R.id.viewPager);
		mviewPager.setAdapter(mPagerAdapter);
		// Page 0 matches the button1 highlight applied above.
		mviewPager.setCurrentItem(0);
	}

	/**
	 * Looks the pager up again if the field is still null, for example when called before onCreate
	 * has assigned it. Otherwise it returns the same instance the adapter was set on.
	 */
	public ViewPager getViewPager() {

		if (mviewPager == null) {

			mviewPager = (ViewPager) findViewById(R.id.viewPager);
		}
		return mviewPager;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Mirrors the check in onCreate with the opposite default: only 0 selects addcar1, and
		// every other value, including 1, selects addcar2.
		if (variableAtras == 0) {
			getMenuInflater().inflate(R.menu.addcar1, menu);
		} else {
			getMenuInflater().inflate(R.menu.addcar2, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.addcar:

			// Builds a confirmation dialog. The positive button carries the "cancelar" label and
			// only dismisses. The negative button carries the "agregar" label and restarts
			// registration.
			AlertDialog.Builder dialogo1 = new AlertDialog.Builder(RegistroVehiculoActivity_2.this);
			dialogo1.setTitle(getResources().getString(R.string.agreve));
			dialogo1.setMessage(getResources().getString(R.string.tambpuedes));
			dialogo1.setPositiveButton(getResources().getString(R.string.cancelar),

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogo1, int id) {
					dialogo1.dismiss();
				}
			});

			dialogo1.setNegativeButton(getResources().getString(R.string.agregar),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogo1, int id) {
					// Starts RegistroVehiculoActivity with the same variableAtras. The finish call
					// then takes this screen off the back stack.
					Intent i = new Intent(RegistroVehiculoActivity_2.this, RegistroVehiculoActivity.class);
					i.putExtra("variableAtras", variableAtras);
					startActivity(i);
					finish();
				}
			});
			dialogo1.show();
			return true;
		case R.id.addcar1:
			Intent intent = new Intent(RegistroVehiculoActivity_2.this, MainActivity.class);
			// Differs from the up arrow and the back key only in sending "ban" 1 instead of 0.
			intent.putExtra("ban", 1);
			startActivity(intent);
			finish();
			return true;

		case android.R.id.home:
			Intent intent1 = new Intent(RegistroVehiculoActivity_2.this, MainActivity.class);
			intent1.putExtra("ban", 0);
			startActivity(intent1);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not also run.
		// The result matches the up arrow: MainActivity opens with "ban" 0.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent1 = new Intent(RegistroVehiculoActivity_2.this, MainActivity.class);
			intent1.putExtra("ban", 0);
			startActivity(intent1);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * All five getMoveN methods follow the same pattern. The current step gets buttonParams1,
	 * arrow_a, red and a label. The step just before it gets arrow_d. Every other step gets
	 * arrow_b, gray1 and no text.
	 */
	public void getMove1() {
		
		 button1.setLayoutParams(buttonParams1);
		 button2.setLayoutParams(buttonParams);
		 button3.setLayoutParams(buttonParams);
		 button4.setLayoutParams(buttonParams);
		 button5.setLayoutParams(buttonParams);
		 
		 button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_uno, 0, R.drawable.arrow_a, 0);
			button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_dos, 0, R.drawable.arrow_b, 0);
			button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_tres, 0, R.drawable.arrow_b, 0);
			button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cuatro, 0, R.drawable.arrow_b, 0);
			button5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cinco, 0,0, 0);

		button1.setBackgroundColor(getResources().getColor(R.color.red));
		button2.setBackgroundColor(getResources().getColor(R.color.gray1));
		button3.setBackgroundColor(getResources().getColor(R.color.gray1));
		button4.setBackgroundColor(getResources().getColor(R.color.gray1));
		button5.setBackgroundColor(getResources().getColor(R.color.gray1));
		
		button1.setText(getResources().getString(R.string.anio));
		button2.setText("");
		button3.setText("");
		button4.setText("");
		button5.setText("");
	}
	
	public void getMove2() {

		 button1.setLayoutParams(buttonParams);
		 button2.setLayoutParams(buttonParams1);
		 button3.setLayoutParams(buttonParams);
		 button4.setLayoutParams(buttonParams);
		 button5.setLayoutParams(buttonParams);
		 
		 // Step 1 comes just before the current step, so it shows arrow_d rather than arrow_b.
		 button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_uno, 0, R.drawable.arrow_d, 0);
			button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_dos, 0, R.drawable.arrow_a, 0);
			button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_tres, 0, R.drawable.arrow_b, 0);
			button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cuatro, 0, R.drawable.arrow_b, 0);
			button5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cinco, 0,0, 0);

		button1.setBackgroundColor(getResources().getColor(R.color.gray1));
		button2.setBackgroundColor(getResources().getColor(R.color.red));
		button3.setBackgroundColor(getResources().getColor(R.color.gray1));
		button4.setBackgroundColor(getResources().getColor(R.color.gray1));
		button5.setBackgroundColor(getResources().getColor(R.color.gray1));
		
		button1.setText("");
		// Steps two to five use literal labels, while step one in getMove1 reads its label from a
		// string resource.
		button2.setText("Marca");
		button3.setText("");
		button4.setText("");
		button5.setText("");
	}
	public void getMove3() {

		 button1.setLayoutParams(buttonParams);
		 button2.setLayoutParams(buttonParams);
		 button3.setLayoutParams(buttonParams1);
		 button4.setLayoutParams(buttonParams);
		 button5.setLayoutParams(buttonParams);
		 
		 button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_uno, 0, R.drawable.arrow_b, 0);
			button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_dos, 0, R.drawable.arrow_d, 0);
			button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_tres, 0, R.drawable.arrow_a, 0);
			button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cuatro, 0, R.drawable.arrow_b, 0);
			button5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cinco, 0,0, 0);

		button1.setBackgroundColor(getResources().getColor(R.color.gray1));
		button2.setBackgroundColor(getResources().getColor(R.color.gray1));
		button3.setBackgroundColor(getResources().getColor(R.color.red));
		button4.setBackgroundColor(getResources().getColor(R.color.gray1));
		button5.setBackgroundColor(getResources().getColor(R.color.gray1));
		
		button1.setText("");
		button2.setText("");
		button3.setText("Modelo");
		button4.setText("");
		button5.setText("");
	}
	
	public void getMove4() {

		 button1.setLayoutParams(buttonParams);
		 button2.setLayoutParams(buttonParams);
		 button3.setLayoutParams(buttonParams);
		 button4.setLayoutParams(buttonParams1);
		 button5.setLayoutParams(buttonParams);
		 
		 button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_uno, 0, R.drawable.arrow_b, 0);
			button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_dos, 0, R.drawable.arrow_b, 0);
			button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_tres, 0, R.drawable.arrow_d, 0);
			button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cuatro, 0, R.drawable.arrow_a, 0);
			button5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cinco, 0,0, 0);

		button1.setBackgroundColor(getResources().getColor(R.color.gray1));
		button2.setBackgroundColor(getResources().getColor(R.color.gray1));
		button3.setBackgroundColor(getResources().getColor(R.color.gray1));
		button4.setBackgroundColor(getResources().getColor(R.color.red));
		button5.setBackgroundColor(getResources().getColor(R.color.gray1));
		
		button1.setText("");
		button2.setText("");
		button3.setText("");
		button4.setText("Motor");
		button5.setText("");
	}
	
	public void getMove5() {

		 button1.setLayoutParams(buttonParams);
		 button2.setLayoutParams(buttonParams);
		 button3.setLayoutParams(buttonParams);
		 button4.setLayoutParams(buttonParams);
		 // The last step has no arrow, so here only button4 (arrow_d) shows that it comes before
		 // the current step.
		 button5.setLayoutParams(buttonParams1);
		 button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_uno, 0, R.drawable.arrow_b, 0);
			button2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_dos, 0, R.drawable.arrow_b, 0);
			button3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_tres, 0, R.drawable.arrow_b, 0);
			button4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cuatro, 0, R.drawable.arrow_d, 0);
			button5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_circ_cinco, 0,0, 0);

		button1.setBackgroundColor(getResources().getColor(R.color.gray1));
		button2.setBackgroundColor(getResources().getColor(R.color.gray1));
		button3.setBackgroundColor(getResources().getColor(R.color.gray1));
		button4.setBackgroundColor(getResources().getColor(R.color.gray1));
		button5.setBackgroundColor(getResources().getColor(R.color.red));
		
		button1.setText("");
		button2.setText("");
		button3.setText("");
		button4.setText("");
		button5.setText("Final");
	}

	/**
	 * These accessors read and write the public fields directly, with no validation or copying, so
	 * null and empty strings pass through unchanged.
	 */
	public String getAnio() {
		return anio;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIduser() {
		return iduser;
	}

	public void setIduser(String iduser) {
		this.iduser = iduser;
	}

	public void setAnio(String anio) {
		this.anio = anio;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getMotor() {
		return motor;
	}

	public void setMotor(String motor) {
		this.motor = motor;
	}

	/**
	 * Changing this value after onCreate does not update the up arrow. It affects the menu only if
	 * the menu is inflated again, and it changes the extra sent when the add dialog restarts
	 * registration.
	 */
	public int getVariableAtras() {
		return variableAtras;
	}

	public void setVariableAtras(int variableAtras) {
		this.variableAtras = variableAtras;
	}

	public String getNombreanio() {
		return nombreanio;
	}

	public void setNombreanio(String nombreanio) {
		this.nombreanio = nombreanio;
	}

	public String getNombremarca() {
		return nombremarca;
	}

	public void setNombremarca(String nombremarca) {
		this.nombremarca = nombremarca;
	}

	public String getNombremodelo() {
		return nombremodelo;
	}

	public void setNombremodelo(String nombremodelo) {
		this.nombremodelo = nombremodelo;
	}

	public String getNombremotor() {
		return nombremotor;
	}

	public void setNombremotor(String nombremotor) {
		this.nombremotor = nombremotor;
	}

}
