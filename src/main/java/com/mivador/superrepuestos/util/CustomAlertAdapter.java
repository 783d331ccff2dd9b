/*
 * Feeds a ListView from a Vector of strings. getCount and getItem read the Vector at each call, so
 * edits to it show up once the list is told the data changed. getView recycles rows and keeps each
 * row's TextView in a ViewHolder stored in the view tag.
 */
package com.mivador.superrepuestos.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivador.superrepuestos.R;

import java.util.Vector;

/**
 * Rows of the vehicle forms' choice dialogs: one alertlistrow per name of the Vector, so row i is
 * entry i. The caller's Vector is kept by reference.
 */
public class CustomAlertAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * The empty Vector here is replaced by the constructor argument; the field is public, so
	 * callers can edit or swap the list directly.
	 */
	public Vector<String> nombre = new Vector<String>();

	public CustomAlertAdapter(Context context, Vector nombre) {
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
		// The position doubles as the id, so ids change when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; inflate with parent and false
		// applies the parent's layout params without attaching the row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alertlistrow, parent, false);
			holder = new ViewHolder();
			holder.texto = (TextView) convertView.findViewById(R.id.textView_titllename);
			convertView.setTag(holder);
		} else {
			// Recycled rows already carry their ViewHolder, which avoids another findViewById per
			// bind.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.texto.setText(nombre.get(position));
		return convertView;
	}

	private class ViewHolder {
		public TextView texto;
	}
}
