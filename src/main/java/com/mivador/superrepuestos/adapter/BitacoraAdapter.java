/*
 * Binds each cursor row to a list item showing the text in column 2 beside a red, yellow or green
 * circle, chosen by how the date in column 3 compares with today. getView reuses or inflates the
 * row view, keeps its child views in a ViewHolder stored as the view's tag, moves the shared
 * cursor to the requested row, parses the date and picks the circle.
 */
package com.mivador.superrepuestos.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BitacoraAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	String[] DATA;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Cursor cursor;
	Calendar fechaActual;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
	/**
	 * The cursor is held, not copied. It must stay open while the list shows rows, because
	 * getCount and getView read it directly.
	 */
	public BitacoraAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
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
		View v = convertView;
		Calendar c = GregorianCalendar.getInstance();
		Calendar cal = Calendar.getInstance();
		Calendar cal2= (Calendar) cal.clone();
		Calendar cal3= (Calendar) cal.clone();
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		String dias=String.valueOf(today.monthDay);
		String meses;
		if(today.month +1<10){
			meses="0"+String.valueOf(today.month +1);
		}else{
			meses=String.valueOf(today.month+1);
		}
		String anos=String.valueOf(today.year);
		// fecha is only logged. The month is padded to two digits but the day is not.
		String fecha=anos+"-"+meses+"-"+dias;
		ViewHolder holder;
		if(convertView==null){
			v = inflater.inflate(R.layout.item_list_favoritos3, null);
			holder = new ViewHolder();
			holder.texto = (TextView) v.findViewById(R.id.tienda_titulo);
			holder.relative=(RelativeLayout) v.findViewById(R.id.rowCompras);
			holder.imagenllave=(ImageView) v.findViewById(R.id.imagenllave);
			v.setTag(holder);
		}else{
			holder=(ViewHolder) v.getTag();
		}
		int mes=0;
		int dia=0;
		int anho=0;
		// The cursor is shared, so it is moved to the row on every bind. After getView returns, it
		// rests on the last row bound.
		cursor.moveToPosition(position);
		Log.i("fecha ws", ""+cursor.getString(3));
		Log.i("fecha actual", ""+fecha);

		// Column 3 holds the date as year-month-day
		String fechas=cursor.getString(3);
		// The three parts are read when the loop reaches the second part. A string with no dash
		// leaves year, month and day at 0, and the first colour test below then picks red.
		String[] arrayColores = fechas.split("-");
		for(int j = 0; j < arrayColores.length; j ++){
			if(j==1){
				Log.i("mes", ""+arrayColores[j]);
				anho=Integer.parseInt(arrayColores[0]);
				mes=Integer.parseInt(arrayColores[1]);
				dia=Integer.parseInt(arrayColores[2]);

			}
			System.out.println(arrayColores[j]);
		}


		// the due date, tomorrow and a week from today, all at the same time of day
		cal.set(anho, mes-1, dia);
		// Calendar is lenient by default, so adding 1 or 7 days past the end of a month rolls into
		// the next month.
		cal2.set(today.year, today.month, today.monthDay+1);
		cal3.set(today.year, today.month, today.monthDay+7);
		// Red: due or overdue, yellow: due within a week, green: later
		if (anho<today.year) {
			holder.imagenllave.setBackgroundResource(R.drawable.red_circulo);
			holder.texto.setText(cursor.getString(2));
			Log.i("cursor1111111111111111111", "----"+cursor.getString(2));
		}else if (!cal.after(cal2)) {
			holder.imagenllave.setBackgroundResource(R.drawable.red_circulo);
			holder.texto.setText(cursor.getString(2));
			Log.i("cursor222222222222222222", "----"+mes);
			Log.i("cursor222222222222222222", "----"+today.month);
		}else if (cal.before(cal3)) {
			holder.imagenllave.setBackgroundResource(R.drawable.yellow_circulo);
			holder.texto.setText(cursor.getString(2));
		}else{
			holder.imagenllave.setBackgroundResource(R.drawable.verde_circulo);
			holder.texto.setText(cursor.getString(2));
		}
		int probar=mes-1;
		Log.i("fechassssssssssss", today.monthDay+"/"+today.month+"/"+today.year);
		Log.i("fechassssssssssss", today.monthDay+"/"+probar+"/"+today.year);

		return v;
	}

	/**
	 * Lets a recycled row skip the findViewById lookups.
	 */
	private class ViewHolder{
		public TextView texto;
		public ImageView imagenllave;
		public RelativeLayout relative;
	}
}
