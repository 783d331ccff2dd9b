/*
 * Fills list rows from a cursor of branch records by moving the cursor to each requested position
 * and copying its columns into recycled views, with each branch image fetched by URL through the
 * shared image loader. getItem and getItemId return placeholders, so click handlers must read the
 * cursor themselves.
 */
package com.mivador.superrepuestos.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Branch rows of the store tabs over a SUCURSALES cursor: image (column 3), name (1), address (2)
 * and PBX phone (4). The cursor is moved on every getView, so it must stay open while the list
 * shows it.
 */
public class ListaUbicanosAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	Cursor cursor;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public ListaUbicanosAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
		// The shared loader must be configured before the first displayImage in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows the cursor, so an empty cursor gives an empty list.
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when the list has none to recycle; the holder kept in its tag
		// saves the findViewById calls for every later row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ubicanos, parent, false);
			holder = new ViewHolder();
			holder.imagen = (ImageView) convertView.findViewById(R.id.ubicanos_imagen);
			holder.nombre = (TextView) convertView.findViewById(R.id.ubicanos_nombre);
			holder.direccion = (TextView) convertView.findViewById(R.id.ubicanos_direccion);
			holder.pbx = (TextView) convertView.findViewById(R.id.ubicanos_pbx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every call moves the shared cursor, so code reading it elsewhere must move it to its own
		// position first.
		cursor.moveToPosition(position);
		holder.nombre.setText(cursor.getString(1));
		holder.direccion.setText(cursor.getString(2));
		holder.pbx.setText(cursor.getString(4));
		// Column 3 holds the image URL; the request replaces whatever image a recycled view showed
		// before.
		imageLoader.displayImage(cursor.getString(3), holder.imagen, options);
		return convertView;
	}

	private class ViewHolder {
		public ImageView imagen;
		public TextView nombre;
		public TextView direccion;
		public TextView pbx;
	}
}
