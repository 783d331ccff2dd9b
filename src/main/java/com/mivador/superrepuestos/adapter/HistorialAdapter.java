/*
 * Shows a history list built from seven parallel string vectors indexed by row position, grouped
 * by month. The first row of each month in a pass shows a header with the month name and year, and
 * every row shows a per-month running number and its date. getView keeps state between calls: the
 * per-month flags and counters and the last position bound. Numbering therefore depends on binding
 * rows in order from position 0, and a row bound out of turn makes getView bind the rows before it
 * again. valor and valor2 split the date string to get the year and the month.
 */
package com.mivador.superrepuestos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

public class HistorialAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater; 
	String[] DATA;
	Cursor cursor;
	Calendar fechaActual;
	
	/**
	 * Entry i of each vector belongs to the same row. Every vector needs at least as many entries
	 * as id_detalle, since that vector sets the row count.
	 */
	public Vector<String> id_detalle= new Vector<String>();
	public Vector<String> recorrido_km= new Vector<String>();
	public Vector<String> combustible_consumido= new Vector<String>();
	public Vector<String> distancia= new Vector<String>();
	public Vector<String> precio= new Vector<String>();
	public Vector<String> mensaje= new Vector<String>();
	public Vector<String> fecha= new Vector<String>();
	

	DisplayImageOptions options;
	
	int tama;
	/**
	 * Counts rows bound since the first row was last bound.
	 */
	int superconta=0;
	/**
	 * The position bound last.
	 */
	int ultima=-1;
	
	/**
	 * Scratch values that each getView call overwrites. They carry nothing from one row to the
	 * next.
	 */
	Double recorrido=0.0;
	Double consumido=0.0;
	Double distanciaRuta=0.0;
	Double precioGalon=0.0;
	Double con5=0.0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
	/**
	 * Indexed by month number minus one, matching the 01 to 12 month strings tested in getView.
	 */
	String[] meses = { "Enero", "Febrero", "Marzo", "Abril",
			"Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre",
			"Noviembre", "Diciembre" };
	
	/**
	 * Each flag stays true until that month's header has been shown once in the current pass.
	 */
	Boolean enero=true;
    Boolean febrero=true;
    Boolean marzo=true;
    Boolean abril=true;
    Boolean mayo=true;
    Boolean junio=true;
    Boolean julio=true;
    Boolean agosto=true;
    Boolean septiembre=true;
    Boolean octubre=true;
    Boolean noviembre=true;
    Boolean diciembre=true;
    
    /**
     * The per-month counters start at 1 at each pass. Numbering depends on how many rows of that
     * month have been bound in the pass, not on the row's position.
     */
    int cont1=1;
    int cont2=1;
    int cont3=1;
    int cont4=1;
    int cont5=1;
    int cont6=1;
    int cont7=1;
    int cont8=1;
    int cont9=1;
    int cont10=1;
    int cont11=1;
    int cont12=1;
    
    
	/**
	 * The vectors are stored as given, not copied, so later changes the caller makes to them show
	 * up on the next bind.
	 */
	public HistorialAdapter(Context context,Vector id_detalle,Vector mensaje,Vector recorrido_km,Vector combustible_consumido,Vector distancia
			,Vector precio,Vector fecha) {
		this.context = context;
		this.id_detalle = id_detalle;
		this.mensaje = mensaje;
		this.recorrido_km = recorrido_km;
		this.combustible_consumido = combustible_consumido;
		this.distancia = distancia;
		this.precio = precio;
		this.fecha = fecha;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return id_detalle.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if(convertView==null){
			v = inflater.inflate(R.layout.item_list_historico, null);
			holder = new ViewHolder();
			holder.textFecha= (TextView) v.findViewById(R.id.textFecha);
			holder.aro= (ImageView) v.findViewById(R.id.imagen);
			holder.textnumero= (TextView) v.findViewById(R.id.textnumero);
			holder.contenedor= (LinearLayout) v.findViewById(R.id.contenedor);
			holder.next_icon=(ImageView) v.findViewById(R.id.next_icon);
			holder.negro=(LinearLayout) v.findViewById(R.id.negro);
			holder.valor=(TextView) v.findViewById(R.id.valor);
			v.setTag(holder);
		}else{
			holder=(ViewHolder)v.getTag();
		}
			// Each of these strings must parse as a double. A non-numeric one throws
			// NumberFormatException and the bind fails.
			recorrido=Double.parseDouble(recorrido_km.get(position));
			consumido=Double.parseDouble(combustible_consumido.get(position));
			distanciaRuta=Double.parseDouble(distancia.get(position));
			precioGalon=Double.parseDouble(precio.get(position));
			// Double division means zero fuel or zero distance gives Infinity or NaN rather than
			// an exception. For example, 300 km on 10 gallons at price 4, over a 50 km route,
			// gives 30 km per gallon, 3.33 gallons and 13.33 cost per 100 km, and 1.67 gallons and
			// 6.67 cost for the route.
			Double kmGalon=recorrido/consumido;
			Double galon100km=(100*consumido)/recorrido;
			Double costo100Km=(precioGalon*100*consumido)/recorrido;
			Double costoDistancia=(consumido/recorrido)*distanciaRuta*precioGalon;
			Double galonConsumido=(consumido/recorrido)*distanciaRuta;
	
			Log.i("valores", ""+valor(fecha.get(position)));
			Log.i("valores", ""+superconta);
		// A new pass over the rows (a refresh, or back at the top) numbers them again from the first
		if (position==0) {
			superconta=0;
			enero=febrero=marzo=abril=mayo=junio=julio=agosto=septiembre=octubre=noviembre=diciembre=true;
			cont1=cont2=cont3=cont4=cont5=cont6=cont7=cont8=cont9=cont10=cont11=cont12=1;
		} else if (position!=ultima+1) {
			// Bound out of turn (scrolled back): the rows before it are bound again first, so its
			// header and number follow from them
			getView(position-1, v, parent);
		}
		{
			// The first entry of each month shows the month header
			if (valor2(fecha.get(position)).equals("01")) {
				// The flags are per month, not per year, so rows from the same month in a later
				// year get no new header and continue that month's numbering. For example, rows in
				// months 03, 03 and 04 show the Marzo header with 1, then 2 with no header, then
				// the Abril header with 1.
				if (enero) {
					holder.negro.setVisibility(View.VISIBLE);
					holder.valor.setText(meses[0]+" - "+valor(fecha.get(position)));
					holder.textnumero.setText(""+cont1);
					holder.textFecha.setText(fecha.get(position));
					enero=false;cont1++;
				}else{
					// The header is hidden explicitly because a recycled view may still show it
					// from an earlier row.
					holder.negro.setVisibility(View.GONE);
					holder.textnumero.setText(""+cont1);
					holder.textFecha.setText(fecha.get(position));
					cont1++;
				}
				}else if (valor2(fecha.get(position)).equals("02")) {
					if (febrero) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[1]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont2);
						holder.textFecha.setText(fecha.get(position));
						febrero=false;cont2++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont2);
						holder.textFecha.setText(fecha.get(position));
						cont2++;
					}
				}else if (valor2(fecha.get(position)).equals("03")) {
					if (marzo) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[2]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont3);
						holder.textFecha.setText(fecha.get(position));
						marzo=false;cont3++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont3);
						holder.textFecha.setText(fecha.get(position));
						cont3++;
					}
				}else if (valor2(fecha.get(position)).equals("04")) {
					if (abril) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[3]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont4);
						holder.textFecha.setText(fecha.get(position));
						abril=false;cont4++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont4);
						holder.textFecha.setText(fecha.get(position));
						cont4++;
					}
				}else if (valor2(fecha.get(position)).equals("05")) {
					if (mayo) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[4]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont5);
						holder.textFecha.setText(fecha.get(position));
						mayo=false;cont5++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont5);
						holder.textFecha.setText(fecha.get(position));
						cont5++;
					}
				}else if (valor2(fecha.get(position)).equals("06")) {
					if (junio) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[5]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont6);
						holder.textFecha.setText(fecha.get(position));
						junio=false;cont6++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont6);
						holder.textFecha.setText(fecha.get(position));
						cont6++;
					}
				}else if (valor2(fecha.get(position)).equals("07")) {
					if (julio) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[6]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont7);
						holder.textFecha.setText(fecha.get(position));
						julio=false;cont7++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont7);
						holder.textFecha.setText(fecha.get(position));
						cont7++;
					}
				}else if (valor2(fecha.get(position)).equals("08")) {
					if (agosto) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[7]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont8);
						holder.textFecha.setText(fecha.get(position));
						agosto=false;cont8++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont8);
						holder.textFecha.setText(fecha.get(position));
						cont8++;
					}
				}else if (valor2(fecha.get(position)).equals("09")) {
					if (septiembre) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[8]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont9);
						holder.textFecha.setText(fecha.get(position));
						septiembre=false;cont9++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont9);
						holder.textFecha.setText(fecha.get(position));
						cont9++;
					}
				}else if (valor2(fecha.get(position)).equals("10")) {
					if (octubre) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[9]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont10);
						holder.textFecha.setText(fecha.get(position));
						octubre=false;cont10++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont10);
						holder.textFecha.setText(fecha.get(position));
						cont10++;
					}
				}else if (valor2(fecha.get(position)).equals("11")) {
					Log.i("entra","entra");
					if (noviembre) {
						Log.i("entra","entra1");
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[10]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont11);
						holder.textFecha.setText(fecha.get(position));
						noviembre=false;cont11++;
					}else{
						Log.i("entra","entra2");
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont11);
						holder.textFecha.setText(fecha.get(position));
						cont11++;
					}
				}else if (valor2(fecha.get(position)).equals("12")) {
					if (diciembre) {
						holder.negro.setVisibility(View.VISIBLE);
						holder.valor.setText(meses[11]+" - "+valor(fecha.get(position)));
						holder.textnumero.setText(""+cont12);
						holder.textFecha.setText(fecha.get(position));
						diciembre=false;cont12++;
					}else{
						holder.negro.setVisibility(View.GONE);
						holder.textnumero.setText(""+cont12);
						holder.textFecha.setText(fecha.get(position));
						cont12++;
					}
				}
			// Counts every bind, whether or not a month branch matched.
			superconta=superconta+1;
		}
		// Set after any nested binds, so the next in-order call sees this position as the last one
		// bound.
		ultima=position;
		
		return v;
	}
	/**
	 * Holds the child views looked up when a row view is first inflated, kept as that view's tag.
	 */
	private class ViewHolder{
		public ImageView aro;
		public ImageView next_icon;
		public TextView textnumero;
		public TextView textFecha;
		public TextView kmGalon;
		public TextView GalonConsumido;
		public TextView Costo100Km;
		public TextView Galon100km;
		public TextView CostoDistancia;
		public LinearLayout contenedor;
		public LinearLayout negro;
		public TextView valor;
	}
	// Returns the year part of a year-month-day date
	public String valor(String fecha){
	      String[] splitFecha;
	      String[] splitFecha2;
	      String[] splitFecha3;
	      String valores="";
	      Calendar c = Calendar.getInstance();
	          splitFecha = fecha.split("-");
	          splitFecha2 = fecha.split(" ");
	          splitFecha3 = fecha.split(":");
	          
	         
	          // The year is taken only when the split has a second part. A string with no dash
	          // therefore returns an empty string, not its whole text.
	          for(int j = 0; j < splitFecha.length; j ++){
					      if(j==1){
						  valores=splitFecha[0];
					      } 				  
					}	  
				return valores;
	 }
	// Returns the month part of a year-month-day date
	public String valor2(String fecha){
	      String[] splitFecha;
	      String[] splitFecha2;
	      String[] splitFecha3;
	      String valores="";
	      Calendar c = Calendar.getInstance();
	          splitFecha = fecha.split("-");
	          splitFecha2 = fecha.split(" ");
	          splitFecha3 = fecha.split(":");
	          
	          // For input shaped year-month-day, the second part is the month, kept with the
	          // leading zero that getView compares against. With no dash, this returns an empty
	          // string.
	          for(int j = 0; j < splitFecha.length; j ++){
					      if(j==1){
						  valores=splitFecha[1];
					      } 				  
					}	  
				return valores;
	 }
	// Returns the part after the first space (the time)
	public String valor3(String fecha){
	      String[] splitFecha;
	      String[] splitFecha2;
	      String[] splitFecha3;
	      String valores="";
	      Calendar c = Calendar.getInstance();
	          splitFecha = fecha.split("-");
	          splitFecha2 = fecha.split(" ");
	          splitFecha3 = fecha.split(":");
	          
	         
	          // Needs both a dash and a space. With a dash but no space, index 1 of the space
	          // split is out of range and throws. The result is the text between the first and
	          // second spaces, so a third space-separated part is left out.
	          for(int j = 0; j < splitFecha.length; j ++){
					      if(j==1){
					    	  for(int k = 0; k < splitFecha2.length; k ++){
						  valores=splitFecha2[1];
					      } } 				  
					}	  
				return valores;
	 }
	
}
