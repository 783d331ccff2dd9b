/*
 * Shows the news and events screen. It inflates its layout, sets the host's action bar title from
 * a string resource, and asks to take part in the options menu. The cast in onCreateView requires
 * the host to be an ActionBarActivity, or it throws ClassCastException.
 */
package com.mivador.superrepuestos.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivador.superrepuestos.R;

@SuppressLint("NewApi")
public class NoticiasEventos_Fragment extends Fragment{
	public static final String ARG_PLANET_NUMBER = "EnVivo_Fragment";
	Button btnllamada, btnfacebook, btntwitter,btnemail;
	TextView txtMision,txtVision;
	public NoticiasEventos_Fragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			
		View rootView = inflater.inflate(R.layout.activity_noticiaseventos, container, false);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.notiyeven));
		// The flag makes the host include this fragment in options menu callbacks, although no
		// menu methods are declared here.
		setHasOptionsMenu(true);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	
}
