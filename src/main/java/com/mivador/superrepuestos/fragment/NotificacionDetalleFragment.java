/*
 * An activity, not a fragment, that shows a notification's title and second line taken from the
 * starting intent, with an up button that closes it. GetDataTask keeps an index, a token and a
 * user id, and its callbacks do nothing.
 */
package com.mivador.superrepuestos.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.mivador.superrepuestos.R;

public class NotificacionDetalleFragment extends ActionBarActivity {
	
	ListView list;
	TextView texttitulo,textfecha;
	ActionBar actionbar;
	private String curURL;
	String mensaje,titulo;
	Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notificacion_detalle);
        
        // Together these show the up arrow and make it clickable. Its taps arrive in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   
        getSupportActionBar().setHomeButtonEnabled(true);   
        getSupportActionBar().setTitle(getResources().getString(R.string.contactenos));
        texttitulo = (TextView) findViewById(R.id.textTitulo);
        textfecha = (TextView) findViewById(R.id.textFecha);
        
        // The starting intent must carry extras: getExtras returns null otherwise, and the next
        // line would throw NullPointerException.
        Bundle extras = getIntent().getExtras();
        titulo = (String) extras.get("titulo");
        // The "fecha" extra is stored in mensaje and is what textfecha displays.
        mensaje = (String) extras.get("fecha");
        
        
        texttitulo.setText(titulo);
        textfecha.setText(mensaje);
    }
    

    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        int i ;
        int resultado;
        
        String token;
        String idusuario;    


        public GetDataTask(int i, String token,String idusuario) {
            this.i = i;
            this.token = token;
            this.idusuario = idusuario;
        }

        // Before the tasks execution
        @Override
        protected void onPreExecute() {

        }

		 @Override
		protected Void doInBackground(Void... arg0) {

			return null;
		}

        // After the task execution
        @Override
        protected void onPostExecute(Void result) {
        	
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow finishes this activity, returning to whatever is beneath it on the back
            // stack. Other items go to the superclass, whose result is returned.
            case android.R.id.home:
                this.finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
