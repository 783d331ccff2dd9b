/*
 * Runs the app's main screen: a navigation drawer whose items swap fragments into the content
 * frame, backed by a local SQLite database opened through the DAO session classes. onCreate reads
 * the stored user for the header and the request credentials, starts GetDataTask when a connection
 * exists, and calls MetodoPromociones to build the drawer list. The drawer list's adapter must
 * exist before the drawer is opened or closed in code. GetDataTask refreshes the promotion and
 * estado tables in the background. The number of estado rows in state "1" picks the badge drawn on
 * the promotions item. The Finalizado flag keeps more than one refresh from running at once, and
 * the ban2 flag makes the back key act in two steps before the exit prompt.
 */
package com.mivador.superrepuestos.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.fragment.Cotizar_Fragment;
import com.mivador.superrepuestos.fragment.MisVehiculos_Fragment;
import com.mivador.superrepuestos.fragment.Evento_Fragment;
import com.mivador.superrepuestos.fragment.Promociones_Fragment;
import com.mivador.superrepuestos.fragment.SuperPerfil_Fragment;
import com.mivador.superrepuestos.fragment.UtilidadFragment;
import com.mivador.superrepuestos.fragment.ViewPagerFragment;
import com.mivador.superrepuestos.fragment.ViewPagerSocialFragment;
import com.mivador.superrepuestos.model.BDBitacoraVehiculoDao;
import com.mivador.superrepuestos.model.BDPromocion;
import com.mivador.superrepuestos.model.BDPromocionDao;
import com.mivador.superrepuestos.model.BDShowcaseDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DBEstado;
import com.mivador.superrepuestos.model.DBEstadoDao;
import com.mivador.superrepuestos.model.DBGasolinaDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP03_GetPromociones;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most fields are shared between onCreate, the drawer callbacks, the dialogs and GetDataTask, so a
 * new value in one of them changes what the others read.
 */
public class MainActivity extends ActionBarActivity {
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawer;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Set to 1 when a GetDataTask is constructed and back to 0 at the end of its onPostExecute.
	 * onDrawerOpened starts a new refresh only while it is 0.
	 */
	int Finalizado = 0;
	String[] mCountries;
	/**
	 * Last checked drawer position at or below 4, restored by highlightSelectedCountry. It starts
	 * at -1, meaning nothing has been remembered yet.
	 */
	int mPosition = -1;
	String mTitle = "";
	String valuemain = "0";
	private List<HashMap<String, String>> mList;
	private SimpleAdapter mAdapter;
	private static MainActivity mInstance;
	private DaoSession daoSession;
	private DaoMaster daoMaster;
	private SQLiteDatabase db;
	private BDUsuarioDao usuariodao;
	private BDShowcaseDao showdao;
	private BDBitacoraVehiculoDao bitacoradao;
	private BDPromocionDao promoDao;
	private BDVehiculosUsuarioDao vehiculosdao;
	private DBEstadoDao estadoDao;
	private DBGasolinaDao gasolinadao;
	String token;
	Cursor cursor;
	Cursor cursor3;
	Cursor cursorU;
	Cursor cursorestado;
	SP03_GetPromociones getpromo;
	String iduser;
	public static final String TAG = MainActivity.class.getSimpleName();
	TextView txtnombre, txtcorreo;
	TextView txtnombre2;
	String val, val2;
	String val3 = "";
	ImageView imagen;
	String idusuarioapp;
	int ban;
	private int counterItemDownloads;
	/**
	 * Back-key state. A value of 1 means the next back press locks the drawer open, and 2 means
	 * the next press shows the exit prompt. showFragment puts it back to 1 for positions 0 to 7.
	 */
	int ban2 = 1;
	int contador=0;
	/**
	 * Text form of the latest count of promotions in state "1", written by MetodoPromociones and
	 * by GetDataTask.onPostExecute.
	 */
	public String valor="";
//***********************************************************************************************
	int[] mFlags = { R.drawable.bita_icon_red, R.drawable.coti_icono_red, R.drawable.ubi_icon_red, R.drawable.prom_icon_red,
			R.drawable.calen_icon_red, R.drawable.perfil_icon_red, R.drawable.cont_icon_red,
			R.drawable.util_icon_red,R.drawable.cerr_icon_red };

	/**
	 * Left all zero, so every item gets 0 under FLAG2. This is the column the adapter binds when
	 * no promotion is in state "1".
	 */
	int[] mFlags2 = new int[9];
	int[] mFlags3 = new int[9];
	/**
	 * The mFlagsuno to mFlagsseis arrays each hold one badge drawable at index 3, the promotions
	 * item, and 0 everywhere else. MetodoPromociones binds exactly one of these arrays.
	 */
	int[] mFlagsuno = { 0, 0, 0, R.drawable.icon_unos, 0, 0, 0, 0, 0 };
	int[] mFlagsdos = { 0, 0, 0, R.drawable.icon_doss, 0, 0, 0, 0, 0 };
	int[] mFlagstres = { 0, 0, 0, R.drawable.icon_tress, 0, 0, 0, 0, 0 };
	int[] mFlagscuatro = { 0, 0, 0, R.drawable.icon_cuatros, 0, 0, 0, 0, 0 };
	int[] mFlagscinco = { 0, 0, 0, R.drawable.icon_cincos, 0, 0, 0, 0, 0 };
	int[] mFlagsseis = { 0, 0, 0, R.drawable.icon_seis, 0, 0, 0, 0, 0 };
	/**
	 * Number of hits for each item
	 */
	String mCount[] = { "", "", "", "", "", "", "", "", "", "" };

	private final String COUNTRY = "country";
	private final String FLAG = "flag";
	private final String FLAG2 = "flag2";
	private final String FLAG3 = "flag3";
	private final String FLAG4 = "flag4";

	/**
	 * Keys for the badge columns. Only one of them is bound to R.id.flag2, picked by the promotion
	 * count.
	 */
	private final String FLAGuno = "uno";
	private final String FLAGdos = "dos";
	private final String FLAGtres = "tres";
	private final String FLAGcuatro = "cuatro";
	private final String FLAGcinco = "cinco";
	private final String FLAGseis = "seis";
	private final String COUNT = "count";
//******************
	

	conect conect=new conect();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);

		// Bundle con valor para identificar el action.
		Bundle extras = getIntent().getExtras();
		// extras is used without a null check, so this activity must be started with at least one
		// extra. ban 2 opens the promotions item, ban 1 opens item 0 with the drawer showing, and
		// any other value or a missing "ban" opens item 0 with the drawer closed.
		if (extras.get("ban") == null) {
			ban = 0;
		} else {
			ban = (Integer) extras.get("ban");
		}

		((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		//Data Base name:superrepuesto-db
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
				getApplicationContext(), "superrepuesto-db", null);
		// The helper opens "superrepuesto-db", and the same database is reopened later in
		// showFragment and Logout. The reads below and GetDataTask all go through this db field.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();

		usuariodao = daoSession.getUsuarioDao();
		estadoDao = daoSession.getEstadodao();
		cursorU = db.query(usuariodao.getTablename(), usuariodao.getAllColumns(),
				null, null, null, null, null);

		// Only the first user row is used. Column 5 becomes the request token and column 0 the
		// user id, and both stay null if the table is empty.
		if (cursorU.moveToFirst()) {
			token = cursorU.getString(5);
			iduser = cursorU.getString(0);

		}

		// Creamos los elementos que utilizaremos de sqLite
		promoDao = daoSession.getPromocionDao();

		cursor3 = db.query(usuariodao.getTablename(), usuariodao.getAllColumns(),
				null, null, null, null, null);

		// The position is not checked, so the header text below needs at least one user row.
		// Column 1 is shown as the name and column 3 as the e-mail.
		cursor3.moveToPosition(0);

		txtnombre = (TextView) findViewById(R.id.txtnombre);
		txtcorreo = (TextView) findViewById(R.id.txtcorreo);
		txtnombre2 = (TextView) findViewById(R.id.textInicial);

		txtnombre.setText(cursor3.getString(1));
		txtcorreo.setText(cursor3.getString(3));

		String cadena = cursor3.getString(1);

		String delimitadores = ""; 
		String delimitadores2 = " ";

		// The header initials come from the name. val is taken from the first piece of one split,
		// and val2 is the second space-separated word.
		String[] palabrasSeparadas = cadena.split(delimitadores);
		String[] palabrasSeparadas2 = cadena.split(delimitadores2);

		Log.i("letra","-"+ palabrasSeparadas.length);

		// This loop only logs. val is set from element 0 on every pass, so the result does not
		// depend on the loop.
		for(int k = 0; k < palabrasSeparadas.length; k++){
			Log.i("letra","-"+ palabrasSeparadas[k]);
			val= palabrasSeparadas[0].toUpperCase();

		}

		// obtener segunda palabra 
		Log.i("ancho","-"+ palabrasSeparadas2.length);

		// A one-word name leaves val3 as "", so the initials show only val. Otherwise val3 is
		// element 0 of val2's split, upper-cased.
		if(palabrasSeparadas2.length==1){}
		else
		{
			for(int k = 0; k < palabrasSeparadas2.length; k++){
				val2= palabrasSeparadas2[1];
				Log.i("silabas",""+ palabrasSeparadas2[k]);

			}
			String[] val22 = val2.split(delimitadores);

			for(int k = 0; k < val22.length; k++){
				Log.i("Segundo","-"+ val22[k]);
				val3= val22[0].toUpperCase();

			}
		}
		
		
		//En caso de haber conexion a internet se crea un hilo de verificacion de promociones
if (conect.verificaConexion(this)){	
	// The token and user id read above are passed to the task. Its constructor sets Finalizado to
	// 1 right away, on this thread.
	new GetDataTask(token, iduser).execute();	
	Log.e("", "En Data Task de OnCreate.....................................");
}
		//*************************************************************************************
		
		MetodoPromociones(val, val3);

		// MetodoPromociones has already run, and it is what assigns mDrawerList and mDrawer. The
		// openDrawer and closeDrawer calls and the click listener below depend on that order.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			// Each open rebuilds the drawer list from the estado table, resetting the hit counts
			// to blank. It also starts a refresh when none is running. This refresh does not check
			// for a connection, unlike the one in onCreate.
			public void onDrawerOpened(View drawerView) {
				Log.e("", "On Drawer Open");
				Log.e("", "En Data Task on DrawerOpen.....................................");
				// Valida si hay alguna ejececucion activa de verificar infor de promociones
				if (Finalizado==0) {			
					// The task runs in the background, so the MetodoPromociones call that follows
					// counts the estado rows still on disk. Rows that onPostExecute rewrites show
					// up only on the next drawer open.
					new GetDataTask(token, iduser).execute();
					MetodoPromociones(val, val3);
					Log.e("", "Finalizado");

				} else {
					Log.e("", "En ejecucion");
				}
				supportInvalidateOptionsMenu();
			}

			public void onDrawerClosed(View view) {
				highlightSelectedCountry();
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		if (ban==2) {
			showFragment(3);
		} else {
			if(ban==1){
				showFragment(0);
				mDrawerLayout.openDrawer(mDrawer);
			}else {
				mDrawerLayout.closeDrawer(mDrawer);
				showFragment(0);

			}
		}

		// Each tap counts a hit on the item, swaps the fragment and closes the drawer. Position 8
		// goes to the logout dialog instead of a fragment.
		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				incrementHitCount(position);
				showFragment(position);

				mDrawerLayout.closeDrawer(mDrawer);

			}
		});
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

	}

	// Contiene con el menu de control
	public void MetodoPromociones(String val, String val3) {
		// Rebuilds mList and mAdapter from scratch on every call. It also assigns mDrawerList and
		// mDrawer, so it must run before anything touches the drawer views.
		cursorestado = db.query(estadoDao.getTablename(),
				estadoDao.getAllColumns(), null, null, null, null, null);

		// mFlags4 y mflags3 Controlan los mensajes del menu(contador de nuevas promociones)

 		String[] mFlags4 = new String[] { "", "", "", valor, "", "", "", "","" };
 		
 		
		// Header initials: val followed by val3.
		txtnombre2.setText(val + val3);

		// The loop below reads mCountries[i] for i from 0 to 8, so R.array.drawer needs at least
		// nine entries.
		mCountries = getResources().getStringArray(R.array.drawer);

		mTitle = (String) getTitle();
		mDrawerList = (ListView) findViewById(R.id.drawer_list);
		mDrawer = (LinearLayout) findViewById(R.id.drawer);

		mList = new ArrayList<HashMap<String, String>>();

		// One map per drawer item, keyed by the constants above. All values are stored as strings,
		// so the drawable ids are written with Integer.toString.
		for (int i = 0; i < mFlags.length; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put(COUNTRY, mCountries[i]);
			hm.put(COUNT, mCount[i]);
			hm.put(FLAG, Integer.toString(mFlags[i]));
			hm.put(FLAG2, Integer.toString(mFlags2[i]));
			hm.put(FLAG3, Integer.toString(mFlags3[i]));
			hm.put(FLAG4, mFlags4[i]);
			hm.put(FLAGuno, Integer.toString(mFlagsuno[i]));
			hm.put(FLAGdos, Integer.toString(mFlagsdos[i]));
			hm.put(FLAGtres, Integer.toString(mFlagstres[i]));
			hm.put(FLAGcuatro, Integer.toString(mFlagscuatro[i]));
			hm.put(FLAGcinco, Integer.toString(mFlagscinco[i]));
			hm.put(FLAGseis, Integer.toString(mFlagsseis[i]));

			mList.add(hm);
		}
	
		
		// Se recorre el arrai del numero de promociones y las almacena en la variable, en base a su contador(nuevas promociones).
		// Definir el numero de promociones que se muestra.
		contador=0;
		int h;
		// Counts the estado rows whose column 1 is "1". contador is reset just before, so rows are
		// not added to an earlier total.
		for (h = 0; h <cursorestado.getCount() ; h++) {
			cursorestado.moveToPosition(h);
			
			if (cursorestado.getString(1).equals("1")) {
				contador++;
				// La variable contador se tiene que reinicar en cada ejecucion
			Log.e("contador", ""+contador);}
			}
		// At this point valor has the new count. The mFlags4 array above was filled before this
		// line, so it holds the value from the previous update.
		valor=String.valueOf(contador);
		
		// Keys used in Hashmap
		String[] from = { FLAG, COUNTRY, FLAG2 };
		String[] from1 = { FLAG, COUNTRY, FLAGuno };
		String[] from2 = { FLAG, COUNTRY, FLAGdos };
		String[] from3 = { FLAG, COUNTRY, FLAGtres };
		String[] from4 = { FLAG, COUNTRY, FLAGcuatro };
		String[] from5 = { FLAG, COUNTRY, FLAGcinco };
		String[] from6 = { FLAG, COUNTRY, FLAGseis };
		
		// The count picks which badge column goes to R.id.flag2. For example, 3 rows in state "1"
		// choose from3, so the promotions item shows the FLAGtres drawable. A count of 0 binds
		// FLAG2, whose values are all 0.
		if (contador==0) {
			// Ids of views in listview_layout
			int[] to = { R.id.flag, R.id.country, R.id.flag2 };
			mAdapter = new SimpleAdapter(this, mList, R.layout.drawer_layout,
					from, to);
			Log.e("", "contador 0....................................................");
		} else {
			if (contador==1) {
				
				// Ids of views in listview_layout
				int[] to = { R.id.flag, R.id.country, R.id.flag2 };
				mAdapter = new SimpleAdapter(this, mList, R.layout.drawer_layout,
						from1, to);
				Log.e("", "contador 1.......................................................");
			} else {
				if (contador==2) {
					
					
					// Ids of views in listview_layout
					int[] to = { R.id.flag, R.id.country, R.id.flag2 };
					mAdapter = new SimpleAdapter(this, mList, R.layout.drawer_layout,
							from2, to);
					Log.e("", "contador 2........................................................");
				} else {
					if (contador==3) {
						
						// Ids of views in listview_layout
						int[] to = { R.id.flag, R.id.country, R.id.flag2 };
						mAdapter = new SimpleAdapter(this, mList, R.layout.drawer_layout,
								from3, to);
						Log.e("", "contador 3...........................................................");
					} else {
						
						if (contador==4) {
							// Ids of views in listview_layout
							int[] to = { R.id.flag, R.id.country, R.id.flag2 };
							mAdapter = new SimpleAdapter(this, mList, R.layout.drawer_layout,
									from4, to);
							Log.e("", "contador 4.........................................................");
						} else {
							
							if (contador==5) {
								// Ids of views in listview_layout
								int[] to = { R.id.flag, R.id.country, R.id.flag2 };
								mAdapter = new SimpleAdapter(this, mList, R.layout.drawer_layout,
										from5, to);
								Log.e("", "contador 5...............................................................");
							} else {
								
								// Ids of views in listview_layout
								int[] to = { R.id.flag, R.id.country, R.id.flag2 };
								// Any count of 6 or more reaches this branch and shows the
								// FLAGseis badge.
								mAdapter = new SimpleAdapter(this, mList, R.layout.drawer_layout,
										from6, to);
								Log.e("", "contador +5...............................................................");
							}
						}
					}	
			}
		}
	
		}
		// Setting the adapter to the listView
		mDrawerList.setAdapter(mAdapter);
	}

	/**
	 * Called when instance is created after onCreate
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred
		mDrawerToggle.syncState();
	}

	/**
	 * Called occurs when options item is selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Counts number of times item has been selected
	 * 
	 * @param position
	 *            Position of item clicked
	 */
	public void incrementHitCount(int position) {
		// Hit counts are stored as padded text. A blank count becomes "  1  ", and "  1  " trims
		// and parses to 1, which becomes "  2  ". The counts live in mList, so they start over
		// when MetodoPromociones rebuilds the list.
		HashMap<String, String> item = mList.get(position);
		String count = item.get(COUNT);
		item.remove(COUNT);

		// If never clicked before, set to 1
		if (count.equals("")) {
			count = "  1  ";
		}
		// Increment by 1
		else {
			int cnt = Integer.parseInt(count.trim()) + 1;
			count = "  " + cnt + "  ";
		}

		item.put(COUNT, count);

		// Update the listView
		mAdapter.notifyDataSetChanged();
	}

	
	@SuppressLint("NewApi")
	public void showFragment(int position) {
		FragmentManager fragmentManager2 = getSupportFragmentManager();
		FragmentManager fragmentManagerSocial = getSupportFragmentManager();
		 // The title comes from the position as passed in, before a "valuemain" extra can change
		 // it.
		 mTitle = mCountries[position];

		//Abre un promocional la primera vez que el usuario inicia sesion
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
				"superrepuesto-db", null);
		// Reopens the database and replaces the shared db, daoSession and cursor fields. showAlert
		// later reads this cursor, so the exit prompt depends on this method having run at least
		// once.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		showdao = daoSession.getShowcaseDao();

		cursor = db.query(showdao.getTablename(), showdao.getAllColumns(), null,
				null, null, null, null);
		cursor.moveToFirst();
		Intent i;
		// After moveToFirst this reads row 0 without checking it, so the SHOWCASE table must hold
		// a row. When its columns 1 and 2 are both 0, the showcase screen opens once and
		// "bitacora" is set to "1" on every row.
		if (cursor.getLong(2)==0 && cursor.getLong(1)==0) {
			i= new Intent(this,Showcase_Red.class);
			startActivity(i);
			ContentValues valores = new ContentValues();
			valores.put("bitacora", "1");
			db.update("SHOWCASE", valores, null, null);
			
		}
		// extra valuemain: si vale "1" se abre el fragment de la posicion 1
		Intent intent = getIntent();
	     // A "valuemain" of "1" sends this call to item 1. The extra is then removed so that later
	     // calls keep the position they were given. Other values are stored in valuemain and left
	     // in the intent.
	     if(intent.hasExtra("valuemain")){
	    	
	    	 valuemain=intent.getStringExtra("valuemain");
	    	 if (valuemain.equals("1")) { position=1;
	    		 getIntent().removeExtra("valuemain");
	    	 }}
	    
		// Positions 0 to 7 each replace R.id.content_frame with a new fragment instance and put
		// ban2 back to 1. Positions above 8 fall through all branches and change nothing.
		if (position == 0) {
			
			Fragment fragment = new MisVehiculos_Fragment();
			fragmentManager2 = getSupportFragmentManager();
			fragmentManager2.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			ban2=1;
			
		} else if (position == 1) {
			ban2=1;
			Fragment fragment = new Cotizar_Fragment();

			fragmentManager2 = getSupportFragmentManager();
			fragmentManager2.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		} else if (position == 2) {
			ban2=1;
			fragmentManager2.beginTransaction()
					.replace(R.id.content_frame, new ViewPagerFragment())
					.commit();
			
		} else if (position == 3) {
			ban2=1;
			Fragment fragment = new Promociones_Fragment();

			fragmentManager2 = getSupportFragmentManager();
			fragmentManager2.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		} else if (position == 4) {
			ban2=1;
			Fragment fragment = new Evento_Fragment();

			fragmentManager2 = getSupportFragmentManager();
			fragmentManager2.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		} else if (position == 5) {
			ban2=1;
			Fragment fragment = new SuperPerfil_Fragment();

			fragmentManager2 = getSupportFragmentManager();
			fragmentManager2.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		} else if (position == 6) {
			ban2=1;
			fragmentManagerSocial.beginTransaction()
					.replace(R.id.content_frame,new ViewPagerSocialFragment())
					.commit();

		} else if (position == 7) {
			ban2=1;
			Fragment fragment = new UtilidadFragment();

			fragmentManager2 = getSupportFragmentManager();
			fragmentManager2.beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
		} else if (position == 8) {
			Logout();

		}

	}

	/**
	 * Highlights selected position
	 */
	public void highlightSelectedCountry() {
		// Positions above 4 are not kept checked. For example, if 6 is checked after 2, the check
		// goes back to 2. A position of 4 or lower is remembered in mPosition.
		int selectedItem = mDrawerList.getCheckedItemPosition();
 		if (selectedItem>4) {
			mDrawerList.setItemChecked(mPosition, true);
		} else {
			mPosition = selectedItem;
		}
	}

	/**
	 * Shows a confirm and cancel dialog built from fragment_alertdialog.
	 */
	public void Logout() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fragment_alertdialog,
				(ViewGroup) findViewById(R.id.layout_root1));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog alertDialog = builder.create();
		TextView titu = (TextView) layout.findViewById(R.id.titulonoti);
		Button aceptarBtn = (Button) layout.findViewById(R.id.btnaceptar);
		Button cancelarBtn = (Button) layout.findViewById(R.id.btncancelar);
		titu.setText(getResources().getString(R.string.cerrarsesion));

		aceptarBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
						getApplicationContext(), "superrepuesto-db", null);
				db = helper.getWritableDatabase();
				daoMaster = new DaoMaster(db);
				daoSession = daoMaster.newSession();

				usuariodao = daoSession.getUsuarioDao();
				showdao = daoSession.getShowcaseDao();
				bitacoradao = daoSession.getBitacordaDao();
				vehiculosdao = daoSession.getVehiculosUsuariosDao();
				gasolinadao = daoSession.getGasolinaDao();

				// Confirming clears the user, showcase, bitacora, vehicle and gasolina tables. The
				// promotion and estado tables keep their rows.
				usuariodao.deleteAll();
				showdao.deleteAll();
				bitacoradao.deleteAll();
				vehiculosdao.deleteAll();
				gasolinadao.deleteAll();

				Intent in = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(in);

				// LoginActivity is started before this activity finishes, so the user leaves on
				// the login screen.
				finish();
				alertDialog.dismiss();
			}
		});

		cancelarBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});

		alertDialog.show();
	}
	

	public int getCounterItemDownloads() {
		return counterItemDownloads;
	}

	public void setCounterItemDownloads(int value) {
		this.counterItemDownloads = value;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		//evitar cerrar la app
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press only locks the drawer open. The second one shows the exit
			// prompt. This method returns true for the back key in both cases, so the default back
			// handling never runs.
			if (ban2==1) {
				
				// la primera pulsacion solo bloquea el drawer
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
				

				ban2=2;
			} else {
				
				ban2=1;
				

				showAlert(this);
			result=true;
			}

		} else {
			result = super.onKeyDown(keyCode, event);
			}

		return result;

	}

	/**
	 * The prompt cannot be dismissed by tapping outside it. Choosing yes finishes the activity,
	 * and choosing no only closes the dialog.
	 */
	public void showAlert(Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
		alertDialogBuilder.setMessage(getResources().getString(R.string.seguritosa))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.si),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
								// Uses the SHOWCASE row as it was read in the last showFragment
								// call. When its column 2 was 0, "bitacora" is set back to "0" on
								// every row.
								if (cursor.getLong(2)==0) {
								ContentValues valores = new ContentValues();
								valores.put("bitacora", "0");
								db.update("SHOWCASE", valores, null, null);
								
								
								}
								
							}
							
						})
				.setNegativeButton(getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							
								dialog.cancel();
							
							}

						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
//****************
private class GetDataTask extends AsyncTask<Void, Void, Void> {
		String token;
		/**
		 * Only error code 3 refreshes the tables. The old estado rows are read into cursor2 before
		 * the table is cleared, and each new promotion takes its state from the old row with the
		 * same id.
		 */
		String iduser;
		int resultado;
		int r;
		Cursor cursor2;
		

		private SimpleAdapter mAdapter1;

		/**
		 * Construction marks a refresh as running. Creating the task without executing it would
		 * leave Finalizado at 1, and drawer opens would stop starting refreshes.
		 */
		public GetDataTask(String token, String iduser) {

			this.token = token;
			this.iduser = iduser;
			Finalizado=1;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// The web-service call runs here on the background thread. Its result code is read
			// from getpromo.error, and the lists on getpromo provide the promotion fields.
			getpromo = new SP03_GetPromociones();

			getpromo.getPromociones(token, iduser, MainActivity.this);
			resultado = getpromo.error;

			// Every other code leaves both tables as they were, so the last stored promotions stay
			// in place.
			if (resultado == 3) {

				// LLena promocion en SQLite
				promoDao.deleteAll();
				cursor2 = db.query(estadoDao.getTablename(),
						estadoDao.getAllColumns(), null, null, null, null, null);
				for (int i = 0; i < cursor2.getCount(); i++) {
					cursor2.moveToPosition(i);

					Log.i("imprime", "" + cursor2.getString(0));
					Log.i("imprime", "" + cursor2.getString(1));
					Log.i("imprime", "" + cursor2.getString(2));

				}
				
				// The estado rows are compared later through cursor2, which was queried before
				// this delete.
				estadoDao.deleteAll();
				Log.i("contador cursor2" ,""+cursor2.getCount());
				//***************************
				//Llenar clase Promocion

				for (int i = 0; i < getpromo.idpromocion.size(); i++) {
					// Each promotion is inserted from the same index i of the five parallel lists
					// on getpromo.
					BDPromocion miembro = new BDPromocion(
							getpromo.idpromocion.get(i),
							getpromo.titulo.get(i), getpromo.imagen.get(i),
							getpromo.textoredsocial.get(i),
							getpromo.restriccion.get(i));
					promoDao.insert(miembro);

					// cursor2 goes to the old row with this promotion's id. With none (a new
					// promotion, or no old rows) the promotion starts as "1".
					for (cursor2.moveToFirst(); !cursor2.isAfterLast() && cursor2.getLong(0) != getpromo.idpromocion.get(i); cursor2.moveToNext());

					// A matched old row keeps state "2" when it had "2", and any other old state
					// becomes "1". For example, with old rows {10:"2", 11:"1"} and new promotions
					// 10 and 12, promotion 10 is stored as "2" and 12 as "1". Row 11 is not
					// written back.
					if (cursor2.isAfterLast()) {
						DBEstado miembro2 = new DBEstado(
								getpromo.idpromocion.get(i), "1", "1");
						estadoDao.insert(miembro2);
						Log.i("entra primera", ""+String.valueOf(getpromo.idpromocion.get(i)));
					} else {

						try {
							Log.i("entra leido", ""+String.valueOf(getpromo.idpromocion.get(i)));
							if (cursor2.getString(1).equals("2")) {

								DBEstado miembro2 = new DBEstado(
										getpromo.idpromocion.get(i), "2", "2");
								estadoDao.insert(miembro2);

							} else {
								Log.i("entra segunda", ""+String.valueOf(getpromo.idpromocion.get(i)));
								DBEstado miembro2 = new DBEstado(
										getpromo.idpromocion.get(i), "1", "1");
								estadoDao.insert(miembro2);

							}
						} catch (Exception e) {
							Log.e("", "Error de obtencion de promocion");
						}
					}
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Recounts the state "1" rows only into contador and valor. The drawer adapter is not
			// rebuilt here, so the badge changes on the next MetodoPromociones call.
			if (resultado == 3) {
				
				Cursor cursor3 = db.query(estadoDao.getTablename(),
						estadoDao.getAllColumns(), null, null, null, null, null);

				
				// Se recorre el arrai del numero de promociones y las almacena en la variable, en base a su contador(nuevas promociones).
				// Definir el numero de promociones que se muestra.
				contador=0;
				int h;
				for (h = 0; h <cursor3.getCount() ; h++) {
					cursor3.moveToPosition(h);
					
					if (cursor3.getString(1).equals("1")) {
						Log.e("Estado de la promo.....", cursor3.getString(1));
						Log.e("Comentario de la promo.....", cursor3.getString(2));
						contador++;
						// La variable contador se tiene que reinicar en cada ejecucion
					Log.i("contador", ""+contador);}
					}
				valor=String.valueOf(contador);

			} else {
				// Result codes 1, 2, 5, 6 and 7 have empty branches. After them only Finalizado
				// changes.
				if (resultado == 1) {
				} else {

					if (resultado == 2) {
					} else {

						if (resultado == 5) {
						} else {
							if (resultado == 6) {
							} else {
								if (resultado == 7) {

								}

							}

						}
					}
				}
			}
			// Reset after every result code, so the next drawer open can start another refresh.
			Finalizado=0;
		}

	}

}
