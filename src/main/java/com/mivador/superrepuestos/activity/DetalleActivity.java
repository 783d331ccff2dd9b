/*
 * Shows one promotion or news item from the extras of the intent that opened it: a title, a social
 * text, a restriction or description text and an image loaded from a URL. The int flag picks both
 * the action bar title and which extra key fills the third text view, so callers must send the key
 * that matches their flag. Up closes the screen.
 */
package com.mivador.superrepuestos.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One promotion, opened from Promociones_Fragment with the extras titulo, imagen (absolute URL),
 * textoredsocial, restriccion and flag 1; or one news item, from Evento_Fragment with descripcion in
 * place of restriccion and flag 2.
 */
public class DetalleActivity extends ActionBarActivity {

	TextView txtTitulo, txtTexto, txtRestriccion;
	ImageView imagenPromo;
	String titulo, imagen, textoredsocial, restriccion;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle_promocion);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		Bundle extras = getIntent().getExtras();
		// getInt gives 0 when flag is missing, so any value other than 2, including none, is shown
		// as a promotion.
		int flag = extras.getInt("flag");
		getSupportActionBar().setTitle(flag == 2 ? R.string.notiyeven : R.string.promociones);
		titulo = extras.getString("titulo");
		imagen = extras.getString("imagen");
		textoredsocial = extras.getString("textoredsocial");
		restriccion = extras.getString(flag == 2 ? "descripcion" : "restriccion");

		txtTitulo = (TextView) findViewById(R.id.txtTituloPromo);
		txtTexto = (TextView) findViewById(R.id.txtTextoPromo);
		txtRestriccion = (TextView) findViewById(R.id.txtRestriccionPromo);
		imagenPromo = (ImageView) findViewById(R.id.imagenPromo);

		txtTitulo.setText(titulo);
		txtTexto.setText(textoredsocial);
		txtRestriccion.setText(restriccion);

		// The shared loader must be configured before displayImage, which refuses to load until
		// then.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Images are cached in memory and on disk, so reopening the same URL can skip the
		// download.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		imageLoader.displayImage(imagen, imagenPromo, options);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up only finishes, returning to whatever screen is below this one in the back stack.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
