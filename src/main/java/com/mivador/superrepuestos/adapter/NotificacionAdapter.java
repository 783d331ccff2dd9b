/*
 * Shows notifications as a list of date and message rows, and offers two helpers that turn a
 * timestamp string into short text. getView fills each recycled row from the fecha and mensaje
 * vectors at the same index, so the two vectors act as parallel columns. valor parses a
 * "year-month-day hh:mm:ss" string and compares it with the device's current local time to build
 * an age label such as "7 min " or "3 D ". valor2 keeps only the text before the first space, and
 * neither helper touches the list's data.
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
import android.widget.TextView;

import com.mivador.superrepuestos.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

public class NotificacionAdapter extends BaseAdapter {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;

    LayoutInflater inflater;

    Context context;


   Cursor cursor;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
    Calendar fechaActual;
    String[] DATA;

    public Vector<String> mensaje = new Vector<String>();
    public Vector<String>  fecha= new Vector<String>();

    /**
     * Keeps the caller's vectors by reference. mensaje needs at least as many entries as fecha,
     * because rows are counted from fecha and getView reads both at each position.
     */
    public NotificacionAdapter(Context context,  Vector fecha, Vector mensaje) {
        super();

        this.context = context;
        this.fecha=fecha;
        this.mensaje=mensaje;
        inflater = LayoutInflater.from(context);
    }



    /**
     * Caches a row's two TextViews in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView textFecha;
        public TextView textMensaje;
    }

    @Override
    public int getCount() {

        return fecha.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)  {
        ViewHolder holder;
        // A null convertView means no row is being recycled, so one is inflated and gets a new
        // holder; otherwise the holder stored on the recycled row is reused.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_list_notificacion, null);

            holder = new ViewHolder();
            holder.textFecha  = (TextView) convertView.findViewById(R.id.textFecha);
            holder.textMensaje = (TextView) convertView.findViewById(R.id.textMensaje);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.textFecha.setText(fecha.get(position));
        holder.textMensaje.setText(mensaje.get(position));

        return convertView;
    }



    /**
     * Returns an age label for fecha relative to now. The string must split on "-" into at least
     * three parts whose third is "day hh:mm:ss"; a missing piece or a non-numeric field throws.
     * The comparison runs on every loop pass and the last pass's label is returned. On pass 0 the
     * parsed fields are still zero, so that label is replaced once pass 1 parses them.
     */
    public String valor(String fecha){
        String valores="";
        String valor="";
        String valor2="";
        String valor3="";

        int valore=0;
        int valore2=0;
        int valore3=0;

        Calendar fechaActual = Calendar.getInstance();

        // Obtenemos la zona horaria del dispositivo.
        String zone = Time.getCurrentTimezone();

        // Creamos objeto Time y asignamos la zona horaria obtenida.
        final Time time = new Time(zone);

        // Actualizamos información del objeto time a current time.
        time.setToNow();

        // Obtenemos variables para date y time.
        int dia = time.monthDay;
        // Time.month counts from 0, so one is added to match the parsed month.
        int mes  = time.month + 1;
        int ano = time.year;
        final int horas = time.hour;
        final int mins = time.minute;
        final int seg = time.second;

        int years=0;
        int mesess=0;
        int diasss=0;
        int horaa=0;
        int minn=0;
        int segun=0;

        String[] arrayColores = fecha.split("-");
        String[] arr = fecha.split(" ");
        String[] arrhora = fecha.split(":");


        for (int i=0; i < arrayColores.length ; i++)

        {

            if(i==1) {

                years=Integer.parseInt(arrayColores[0]);
                mesess=Integer.parseInt(arrayColores[1]);
                String[] arrayss = arrayColores[2].split(" ");
                for (int j=0; j < arrayss.length ; j++)

                {
                    diasss=Integer.parseInt(arrayss[0]);

                    String[] arrayhor = arrayss[1].split(":");

                    for (int k=0; k < arrayhor.length ; k++)

                    {
                        horaa=Integer.parseInt(arrayhor[0]);
                        minn=Integer.parseInt(arrayhor[1]);
                        segun=Integer.parseInt(arrayhor[2]);



                    }
                }

                // valore, valore2 and valore3 stay 0, so this interim label is "000"; the
                // comparison chain below always overwrites it.
                valor = String.valueOf(valore);
                valor2 = String.valueOf(valore2);
                valor3 = String.valueOf(valore3);

                valores=""+valor+valor2+valor3;
            }


            Log.i("segundo", ""+segun  +" Posicion "+i);
            Log.i("seg", ""+seg  +" Posicion "+i);

            Log.i("minutos", ""+minn  +" Posicion "+i);
            Log.i("min", ""+mins  +" Posicion "+i);


            Log.i("hora", ""+horaa  +" Posicion "+i);
            Log.i("horas", ""+horas  +" Posicion "+i);

            // Same day: with now at 14:12:40 and a parsed 14:05:10, the test 5 > 12 fails, the
            // minutes differ, and 12 >= 5 gives "7 min ". A parsed hour at or after now with a
            // later minute yields the fixed "1 seg".
            if(diasss==dia  && mesess==mes && years==ano ){

                if(horaa>=horas &&  minn>mins){
                    valores= "1 seg";

                }else {

                    if (horaa == horas && minn == mins && seg >= segun) {

                        int resto = seg - segun;
                        String av = String.valueOf(resto);
                        valores=""+av+" seg ";

                    } else if (horaa == horas && mins >= minn) {

                        int resto = mins - minn;
                        String av = String.valueOf(resto);
                        valores=""+av+" min ";

                    } else {


                        // Reached when the hours differ. The label is the current hour minus the
                        // parsed hour, so 16 against 14 gives "2 horas".
                        int resto = horas - horaa;

                        String av = String.valueOf(resto);
                        valores=""+av+" horas";
                    }
                }


            }else  if(diasss<=dia  && mesess==mes && years==ano) {

                int resto = dia - diasss;

                String av = String.valueOf(resto);
                valores=""+av+" D ";
            }else if(mesess==mes && years==ano) {
                valores= "Este mes";
            }else
                if(mesess<mes && years==ano ) {

                int resto = mes - mesess;

                String av = String.valueOf(resto);
                valores=""+av+" M ";


            }else {


                int resto = ano - years;

                String av = String.valueOf(resto);
                valores=""+av+" Y";


            }
        }

        return valores;
    }






    /**
     * Returns the part of fecha before the first space. valor is set only on pass 1, so with no
     * space the initial empty value is returned.
     */
    public String valor2(String fecha){
        String valores="";
        String valor="";



        Calendar fechaActual = Calendar.getInstance();

        // Obtenemos la zona horaria del dispositivo.

        String zone = Time.getCurrentTimezone();

        // Creamos objeto Time y asignamos la zona horaria obtenida.
        final Time time = new Time(zone);

        // Actualizamos información del objeto time a current time.
        time.setToNow();

        // Obtenemos variables para date y time.
        int dia = time.monthDay;
        int mes  = time.month + 1;
        int ano = time.year;
        final int horas = time.hour;
        final int mins = time.minute;
        final int seg = time.second;

        String[] arrayColores = fecha.split(" ");
        String[] arr = fecha.split(" ");
        String[] arrhora = fecha.split(":");


        for (int i=0; i < arrayColores.length ; i++)

        {

            if(i==1) {

                valor=arrayColores[0];


            }
                valores=valor;
        }

        return valores;
    }



}
