package com.mivador.superrepuestos.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivador.superrepuestos.R;

/**
 * Shows the page of the "url" extra inside the app. The optional "name" extra is the title.
 */
public class Webview_Activity extends ActionBarActivity {

	WebView webview;
	String url, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagina_web);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		Bundle extras = getIntent().getExtras();
		url = extras.getString("url");
		name = extras.getString("name");
		if (name != null) {
			getSupportActionBar().setTitle(name);
		}

		webview = (WebView) findViewById(R.id.webview);
		// Links open in this same view instead of an outside browser.
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
