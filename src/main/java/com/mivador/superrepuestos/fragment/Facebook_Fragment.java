package com.mivador.superrepuestos.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivador.superrepuestos.R;

/**
 * A page of TabsSocialAdapter: the store's Facebook page (the address ViewPagerFragment's social
 * menu also opens) in a WebView.
 */
public class Facebook_Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pagina_web, container, false);
		WebView webview = (WebView) rootView.findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("https://www.facebook.com/exampleshop");
		return rootView;
	}
}
