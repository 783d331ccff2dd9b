package com.mivador.superrepuestos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivador.superrepuestos.R;

import java.util.Vector;

/**
 * Rows of the vehicle wizard's lists (brands, models, engines): one name per row, row i showing
 * entry i of the caller's Vector, which is kept by reference.
 */
public class WizListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	public Vector<String> nombre = new Vector<String>();

	public WizListAdapter(Context context, Vector nombre) {
		this.context = context;
		this.nombre = nombre;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return nombre.size();
	}

	@Override
	public Object getItem(int position) {
		return nombre.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView texto;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wizlist, parent, false);
		}
		texto = (TextView) convertView.findViewById(R.id.wizlist_nombre);
		texto.setText(nombre.get(position));
		return convertView;
	}
}
