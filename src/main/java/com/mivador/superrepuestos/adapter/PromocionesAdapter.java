package com.mivador.superrepuestos.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.DBEstadoDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Promotion rows over a PROMOCION cursor: image (column 2) and title (column 1), with a red dot
 * while the promotion's ESTADO row says "1" (not opened yet). Opening a promotion sets it to "2",
 * which hides the dot on the next load. News and events use the same rows without the dot.
 */
public class PromocionesAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	Cursor cursor;
	SQLiteDatabase db;
	DBEstadoDao estadoDao;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	boolean estados;

	public PromocionesAdapter(Context context, Cursor cursor) {
		this(context, cursor, true);
	}

	/** estados false: the rows have no ESTADO state, so none shows the dot. */
	public PromocionesAdapter(Context context, Cursor cursor, boolean estados) {
		this.context = context;
		this.estados = estados;
		this.cursor = cursor;
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		estadoDao = new DaoMaster(db).newSession().getEstadodao();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_promocion, parent, false);
			holder = new ViewHolder();
			holder.imagen = (ImageView) convertView.findViewById(R.id.promocion_imagen);
			holder.titulo = (TextView) convertView.findViewById(R.id.promocion_titulo);
			holder.nueva = (ImageView) convertView.findViewById(R.id.promocion_nueva);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		cursor.moveToPosition(position);
		holder.titulo.setText(cursor.getString(1));
		imageLoader.displayImage(cursor.getString(2), holder.imagen, options);
		holder.nueva.setVisibility(estados && nueva(cursor.getString(0)) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	// True when the promotion's ESTADO row holds "1"; a promotion without a row counts as read.
	private boolean nueva(String idpromocion) {
		Cursor estado = db.query(estadoDao.getTablename(), new String[] { "estado" }, "id_estado = ?",
				new String[] { idpromocion }, null, null, null);
		boolean nueva = estado.moveToFirst() && "1".equals(estado.getString(0));
		estado.close();
		return nueva;
	}

	private class ViewHolder {
		public ImageView imagen;
		public TextView titulo;
		public ImageView nueva;
	}
}
