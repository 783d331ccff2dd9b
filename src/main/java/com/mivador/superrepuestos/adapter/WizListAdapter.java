package com.mivador.superrepuestos.adapter;

import android.content.Context;

import com.mivador.superrepuestos.util.CustomAlertAdapter;

import java.util.Vector;

/**
 * Rows of the vehicle wizard's lists (years, brands, models, engines): the same one-name rows as the
 * vehicle forms' choice dialogs.
 */
public class WizListAdapter extends CustomAlertAdapter {

	public WizListAdapter(Context context, Vector nombre) {
		super(context, nombre);
	}
}
