package com.mivador.superrepuestos.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DBValorVehiGalonDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

/**
 * Pantalla para llenar el combustible del vehiculo
 * @see ActionBarActivity
 */
public class ActivityGalones2 extends ActionBarActivity {
    
	/**
	 * Valor incluido en la base de datos
	 */
    private SQLiteDatabase db;
    
    /**
	 * Valor incluido en base de datos
	 */
    private DBValorVehiGalonDao valorgasolinaDao;
    
    /**
     * Define un objeto principal para una tabla o esquema de datos
     */
    private DaoMaster daoMaster;
    
    
    /**
     *  Una sesión compartida
     */
    private DaoSession daoSession;
    
    
    /**
     * Define el objeto que operara en la base de datos
     */
    private BDUsuarioDao bdUsuarioDao;
    
    /**
     * Utiliza un cursor para indicarle al dataBase que registro posicionese
     */
    Cursor cursor;
    
    /**
     * Unidad recibida de la pantalla anterior
     */
    int unidad;
    /**
     * Catidad de kilometraje obtenido 
     */
    int kilometraje;
    /**
     * Catidad de galones obtenidos 
     */
    int galones;
    /**
     * Catidad de galones2 obtenidos 
     */
    int galones2=0;
    /**
     * Catidad de galones3 obtenidos 
     */
    int galones3=0;
    /**
     * Catidad de galones del primer campo
     */
    int galones01=0;
    /**
     * Identificador del vehiculo que prestara este servicio
     */
    String idvehiculo;
    /**
     * Nombre del vehiculo que prestara este servicio
     */
    String nombre;
    /**
     * Cantidad de galones ya agregados
     */
    String galonazo;
    /**
     * Identificador del usuario que prestara este servicio
     */
    String iduser;
    /**
     * Precio de los galones
     */
    String preciogalones;
    
    /**
     * ImageViews que incrementan el valor de cada campo
     */
    ImageView arriba,arriba2,arriba3,arriba01;
    
    /**
     * ImageViews que decrementan el valor de cada campo
     */
    ImageView abajo,abajo2,abajo3,abajo01;
    
    /**
     * Variable que almacena la cantidad valor1 de galones agregados
     */
    String primero="0";
    
    /**
     * Variable que almacena la cantidad valor2 de galones agregados
     */
    String segundo="0";
    
    /**
     * Variable que almacena la cantidad valor3 de galones agregados
     */
    String tercero="0";
    
    /**
     * Variable que almacena la cantidad valor4 de galones agregados
     */	
    String cuarto="0";
    /**
     * Cantidad de caracteres de los galones ya agregados
     */	
    int letras;
    
    /**
     * Obtiene el valor contendio en el TextView del campo2 del valor 
     */	
    String text;
    /**
     * Obtiene el valor contendio en el TextView del campo3 del valor 
     */	
    String text2;
    /**
     * Obtiene el valor contendio en el TextView del campo4 del valor 
     */	
    String text3;
    /**
     * Obtiene el valor contendio en el TextView del campo1 del valor 
     */	
    String text01;
    /**
     * Cambia el valor  contendio en el TextView del campo2 del valor 
     */	
    int pasar;
    /**
     * Cambia el valor  contendio en el TextView del campo3 del valor 
     */
    int pasar2;
    /**
     * Cambia el valor  contendio en el TextView del campo4 del valor 
     */	
    int pasar3;
    /**
     * Cambia el valor  contendio en el TextView del campo1 del valor 
     */
    int pasar01;
    
    /**
     *  Campo donde se contendra los valores ingrsados por el usuario
     */	
    TextView valor,valor2,valor3,valor01;
    
    /**
     * Obtiene el token de cada usuario registrado
     */	 
    String token;
    
    /**
     * Obtiene el correo ingresado por el usuario
     */	 
    String correo;
    /**
     * TextView mostrara informacion especializada al usuario
     */	 
    TextView textMensaje;
    
    /**
     *Inicializa la pantalla, la base de datos y los controles de cada campo
     *@param savedInstanceState Contiene el estado anterior mantendido
     *@see Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galones_consumido);
        getSupportActionBar().setIcon(R.drawable.icon_su_libre);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.consumocon));
        
        
        arriba01=(ImageView)findViewById(R.id.arriba01);
        abajo01  =(ImageView)findViewById(R.id.abajo01);
        valor01 =(TextView)findViewById(R.id.valor01);       
        textMensaje=(TextView)findViewById(R.id.textMensaje);
       
        arriba=(ImageView)findViewById(R.id.arriba);
        abajo  =(ImageView)findViewById(R.id.abajo);
        valor =(TextView)findViewById(R.id.valor);       
    
        arriba2=(ImageView)findViewById(R.id.arriba2);
        abajo2  =(ImageView)findViewById(R.id.abajo2);
        valor2 =(TextView)findViewById(R.id.valor2);  
        
        arriba3=(ImageView)findViewById(R.id.arriba3);
        abajo3  =(ImageView)findViewById(R.id.abajo3);
        valor3 =(TextView)findViewById(R.id.valor3);  
     
        Bundle extra = getIntent().getExtras();
        // getExtras() must not be null. This screen needs at least "galones" from whoever starts
        // it.
        kilometraje =extra.getInt("kilometros"); 
        idvehiculo=(String)extra.get("idvehiculo");
        nombre=(String)extra.get("nombrevehiculo");
        correo=(String)extra.get("correo");
        token=(String)extra.get("token");
        iduser=(String)extra.get("iduser");
        unidad=extra.getInt("unidad");
        galonazo=extra.getString("galones");
        Log.i("pasa",""+correo);
       
		
		// greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        
        bdUsuarioDao = daoSession.getUsuarioDao();

        // Every column of the user table is read. Only the first row is used below.
        cursor = db.query(bdUsuarioDao.getTablename(),
                bdUsuarioDao.getAllColumns(), null, null, null, null, null);
        
        cursor.moveToPosition(0);
        
        // The first user row must exist, because getString(4) reads column 4 of row 0. When that
        // column holds "2", the prompt is switched to R.string.ingresalitros.
        if(cursor.getString(4).equals("2")){
        	textMensaje.setText(getResources().getString(R.string.ingresalitros));
        }
		   
       // The previous screen must always send "galones". An empty string means no amount was
       // chosen yet, and all four fields keep the "0" from the layout.
       if(!galonazo.equals("")){ 
        String delimitadores = "";
		// For "12.34", positions 0 and 1 hold the whole digits, 2 holds the dot, and 3 and 4 hold
		// the decimals.
		// galonazo must therefore have the two-digit, dot, two-digit shape this screen builds
		// itself when moving forward.
		String[] palabrasSeparadas = galonazo.split(delimitadores);
		
		letras=palabrasSeparadas.length;
		
		Log.i("letra", "-"+palabrasSeparadas.length);
		for(int k=0;k<palabrasSeparadas.length;k++) {
			Log.i("valor",""+palabrasSeparadas[k]);
			
			this.primero=palabrasSeparadas[0];
			this.segundo=palabrasSeparadas[1];
			this.tercero=palabrasSeparadas[3];
			this.cuarto=palabrasSeparadas[4];
		}
		valor01.setText(""+primero);
		valor.setText(""+segundo);
		valor2.setText(""+tercero);
		valor3.setText(""+cuarto);
		}
        
        // Each field holds one digit. Up stops at 9 and down stops at 0, so Integer.parseInt
        // always sees a single digit that these listeners wrote.
        arriba01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				text01=valor01.getText().toString();
				pasar01=Integer.parseInt(text01);
				// Going from 0 gives 1, the same result as the general pasar01+1 branch.
				if(pasar01==0){
					galones01=1;
				valor01.setText(""+galones01);
				}
				else if(pasar01==9){
					
				}
				else{
					galones01=pasar01+1;
					valor01.setText(""+galones01);
				}
			
			}
		});
        
        // Down leaves a 0 unchanged, so no field can go negative.
        abajo01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				text01=valor01.getText().toString();
				pasar01=Integer.parseInt(text01);
				if(pasar01==0){
					
				}
				else{
					galones01=pasar01-1;
					valor01.setText(""+galones01);
				}
			
			}
		});
        
        
        
        
        arriba.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				text=valor.getText().toString();
				pasar=Integer.parseInt(text);
				if(pasar==0){
					galones=1;
				valor.setText(""+galones);
				}
				else if(pasar==9){
					
				}
				else{
					galones=pasar+1;
					valor.setText(""+galones);
				}
			
			}
		});
        
        abajo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				text=valor.getText().toString();
				pasar=Integer.parseInt(text);
				if(pasar==0){
					
				}
				else{
					galones=pasar-1;
					valor.setText(""+galones);
				}
			
			}
		});
      
        
     
        
        arriba2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				text2=valor2.getText().toString();
				pasar2=Integer.parseInt(text2);
				if(pasar2==0){
					galones2=1;
				valor2.setText(""+galones2);
				}
				else if(pasar2==9){
					
				}
				else{
					galones2=pasar2+1;
					valor2.setText(""+galones2);
				}
			
			}
		});
        
        abajo2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				text2=valor2.getText().toString();
				pasar2=Integer.parseInt(text2);
				if(pasar2==0){
					
				}
				else{
					galones2=pasar2-1;
					valor2.setText(""+galones2);
				}
			
			}
		});
        
        
        arriba3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				text3=valor3.getText().toString();
				pasar3=Integer.parseInt(text3);
				if(pasar3==0){
					galones3=1;
				valor3.setText(""+galones3);
				}
				else if(pasar3==9){
					
				}
				else{
					galones3=pasar3+1;
					valor3.setText(""+galones3);
				}
			
			}
		});
        
        abajo3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				text3=valor3.getText().toString();
				pasar3=Integer.parseInt(text3);
				if(pasar3==0){
					
				}
				else{
					galones3=pasar3-1;
					valor3.setText(""+galones3);
				}
			
			}
		});
        
        
        
        // ******* ANALYTICS*******
		MyApplication application = (MyApplication) getApplication();
		// The tracker is created here, in onCreate, so that it already exists when onStart reports
		// the activity start.
		application.getTracker(MyApplication.TrackerName.APP_TRACKER);
		// ******* ANALYTICS*******
        
    }
    @Override
    protected void onStart() {
        super.onStart();
        // reportActivityStart and reportActivityStop in onStop must stay paired for Google
        // Analytics to measure the time spent on this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      
        getMenuInflater().inflate(R.menu.menu_next, menu);
            return true;
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
		// Only on API levels below 5 does the back key reopen Activity_kilometraje2 with the same
		// extras. On newer levels, the default back handling applies.
		if(Integer.parseInt(Build.VERSION.SDK)<Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)    
		{
			
			// "unidad" and "galones" are not sent back, so the previous screen starts without
			// them.
			Intent i=new Intent(this,Activity_kilometraje2.class);
			i.putExtra("idvehiculo",idvehiculo );
			i.putExtra("nombrevehiculo",nombre );
			i.putExtra("correo",correo );
			i.putExtra("token",token );
			i.putExtra("iduser",iduser );
			i.putExtra("kilometros",kilometraje );
			startActivity(i);
			finish(); 
			
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);        
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
  
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
            	
            	// The up button reopens Activity_kilometraje2 explicitly so it gets back the
            	// vehicle, user and kilometre extras it was started with.
            	Intent i=new Intent(this,Activity_kilometraje2.class);
    			i.putExtra("idvehiculo",idvehiculo );
    			i.putExtra("nombrevehiculo",nombre );
    			i.putExtra("correo",correo );
    			i.putExtra("token",token );
    			i.putExtra("iduser",iduser );
    			i.putExtra("kilometros",kilometraje );
    			startActivity(i);
    			finish(); 
            	
                return true;
            // Every menu item other than home is taken as the "next" action from menu_next.
            default:
            	
            	 Log.i("ok", ""+valor01.getText().toString()+valor.getText().toString()+"."+valor2.getText().toString()+valor3.getText().toString());
            	
            	 // Going forward is refused only when all four digits are "0". Any other
            	 // combination, such as "00.01", is accepted.
            	 if(valor01.getText().toString().equals("0")&&valor.getText().toString().equals("0")&&valor2.getText().toString().equals("0")&&valor3.getText().toString().equals("0")){
            		 Toast.makeText(this, getResources().getString(R.string.selecgalone), Toast.LENGTH_SHORT).show();
            	
            	 }
            	 else{
            	  // ActivityValorGalones2 receives the composed gallons string plus every value
            	  // this screen was given.
            	  Intent siguiente    =  new Intent (this,ActivityValorGalones2.class);
            	  siguiente.putExtra("kilometros",kilometraje           );
            	  // The four single-digit fields are joined as whole digits, dot, then decimals.
            	  // For example, 1, 2, 0 and 5 give "12.05", so the largest amount is "99.99".
            	  siguiente.putExtra("galones" ,valor01.getText().toString()+valor.getText().toString()+"."+valor2.getText().toString()+valor3.getText().toString());
            	  siguiente.putExtra("idvehiculo" ,idvehiculo           );
          		  siguiente.putExtra("nombrevehiculo",nombre            );
          		  siguiente.putExtra("correo",correo            );
          		  siguiente.putExtra("token",token            );
          		  siguiente.putExtra("iduser",iduser            );
          		  siguiente.putExtra("unidad",unidad            );
          		 
          	     startActivity(siguiente);
          	     // This screen is finished so that back from the next screen does not return to
          	     // it.
          	     finish();
            	 }
                
              return super.onOptionsItemSelected(item);
        }
    }

}
