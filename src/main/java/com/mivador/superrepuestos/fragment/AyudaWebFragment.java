/*
 * Shows the app's help text, stored as an HTML string resource, in a WebView; it reads no
 * arguments and needs no network.
 */
package com.mivador.superrepuestos.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mivador.superrepuestos.R;

/**
 * The app's help page (R.string.ayuda_html) in a WebView. Created by UtilidadFragment.newInstance
 * and shown by TerminoWebActivity.
 */
public class AyudaWebFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pagina_web, container, false);
		WebView webview = (WebView) rootView.findViewById(R.id.webview);
		// The HTML comes from the string resource, not the network; with a null base URL the page
		// has no site to resolve relative links against.
		webview.loadDataWithBaseURL(null, getResources().getString(R.string.ayuda_html), "text/html", "UTF-8", null);
		return rootView;
	}
}
