/*
 * Runs the last screen of a vehicle registration flow: when the page is shown it copies the year,
 * brand, model and engine chosen earlier from the host activity, then loads vehicle-usage and
 * transmission options from two web calls in a background task. Each option becomes a tappable
 * image in one of two rows, and tapping one highlights it and stores its id and name. The register
 * button checks that both a transmission and a usage were chosen and posts the vehicle in a second
 * background task. On success it opens MainActivity and finishes the host. Options are kept as
 * parallel vectors, and each image view's id is its index in them.
 */
package com.mivador.superrepuestos.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.MainActivity;
import com.mivador.superrepuestos.activity.RegistroVehiculoActivity_2;
import com.mivador.superrepuestos.model.BDVehiculosUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP08_GetTransmision;
import com.mivador.superrepuestos.ws.SP11_GetUsoVehiculo;
import com.mivador.superrepuestos.ws.SP12_PostRegistroVehiculo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Expects to be hosted by RegistroVehiculoActivity_2, since onCreateView casts getActivity() to
 * that type.
 */
public class FragmentE extends Fragment{
	@SuppressWarnings("unused")
	private DaoSession daoSession;
	@SuppressWarnings("unused")
	private SQLiteDatabase db;
	@SuppressWarnings("unused")
	private DaoMaster daoMaster;
	@SuppressWarnings("unused")
	private BDVehiculosUsuarioDao vehiculousuarioDao;
	public ProgressDialog loading;
	ProgressDialog cargar;
	conect conect;
	SP11_GetUsoVehiculo getuso;
	SP08_GetTransmision gettransmi;
	SP12_PostRegistroVehiculo postvehiculo;
	private String iduser,nombremodelo,nombremarca,nombreanio,nombremotor;
	private String idanio,idmodelo,idmarca,idmotor;
	/**
	 * Entries at the same index across idusovehiculo, usonombre, usokmestimado, usoimagen and
	 * usoimagenhover describe one usage option; the transmission vectors below follow the same
	 * rule.
	 */
	public Vector<Long> idusovehiculo=new Vector<Long>();
	public Vector<String> usonombre=new Vector<String>();
	public Vector<String> usokmestimado=new Vector<String>();
	public Vector<String> usoimagen=new Vector<String>();
	public Vector<String> usoimagenhover=new Vector<String>();
	public Vector<Long>idtransmision=new Vector<Long>();
	public Vector<String>transminombre=new Vector<String>();
	public Vector<String>transmiimagen=new Vector<String>();
	public Vector<String>transmiimagenhover=new Vector<String>();
	View v;
	LinearLayout layout_uso,layout_transmi;
	LinearLayout.LayoutParams lp_uso,lp_transmi;
	Button btnRegistrar,imageView4;
	int variableAtras;
	TextView test1,test2,test3,test4;
	private KeyListener originalKeyListener;
	EditText edit_registro;
	private String token;
	private String placa,nombreuso,nombretransmi;
	RegistroVehiculoActivity_2 activity;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Holds the generated image views in index order, so A_uso.get(a) is the view for option a;
	 * the click handlers rely on this to swap images.
	 */
	ArrayList<ImageView> A_uso=new ArrayList<ImageView>();
	ArrayList<ImageView> A_transmi=new ArrayList<ImageView>();
	int valueUso=0;
	/**
	 * An empty string means nothing is selected yet; btnRegistrar refuses to register while either
	 * id is empty.
	 */
	private String iduso="";
	private String idtransmi="";

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_e, container, false);
		// The activity reference is kept because setMenuVisibility reads the earlier selections
		// and the token from it.
		activity = (RegistroVehiculoActivity_2)getActivity();
		conect= new conect();
		//imagen
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		options = new DisplayImageOptions.Builder()
													.cacheInMemory()
													.cacheOnDisc()	
													.build();
		
		//limpiar los vectores
		idusovehiculo.clear();
		usoimagen.clear();
		usoimagenhover.clear();
		idtransmision.clear();
		transmiimagen.clear();
		transmiimagenhover.clear();

		//bd
		final DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		
		vehiculousuarioDao = daoSession.getVehiculosUsuariosDao();
		
		//linear layout
		layout_uso=(LinearLayout)rootView.findViewById(R.id.li1);
		layout_transmi=(LinearLayout)rootView.findViewById(R.id.li2);
		test1=(TextView) rootView.findViewById(R.id.test1);
		test2=(TextView) rootView.findViewById(R.id.test2);
		test3=(TextView) rootView.findViewById(R.id.test3);
		test4=(TextView) rootView.findViewById(R.id.test4);
		btnRegistrar=(Button) rootView.findViewById(R.id.btnRegistrar);
		imageView4=(Button) rootView.findViewById(R.id.imageView4);
		edit_registro=(EditText)rootView.findViewById(R.id.edit_registro);
		//uso y transmision
		lp_uso = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,250, 1f);
		lp_uso.setMargins(5, 0, 5, 0);
		lp_transmi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,250, 1f);
		lp_transmi.setMargins(5, 0, 5, 0);
		 // Store our KeyListener
		originalKeyListener = edit_registro.getKeyListener();

		 // Remove the KeyListener
		edit_registro.setKeyListener(null);

		edit_registro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				   // Restore the KeyListener
			       edit_registro.setKeyListener(originalKeyListener);
                   
			       edit_registro.requestFocus();
			       InputMethodManager imm = (InputMethodManager)FragmentE.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			       imm.showSoftInput(edit_registro, InputMethod.SHOW_EXPLICIT);
			}
		});
		// Behaves like a tap on the plate field, restoring the KeyListener, focusing the field and
		// showing the soft keyboard.
		imageView4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.d("tap", "tap");
				   // Restore the KeyListener
			        edit_registro.setKeyListener(originalKeyListener);                   
				       edit_registro.requestFocus();
				       InputMethodManager imm = (InputMethodManager)FragmentE.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				       imm.showSoftInput(edit_registro, InputMethod.SHOW_EXPLICIT);
			}
		});
		edit_registro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        // Only on losing focus: hides the keyboard and removes the KeyListener so the
		        // field is read-only again.
		        if (!hasFocus) {
		            InputMethodManager imm = (InputMethodManager)FragmentE.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(edit_registro.getWindowToken(), 0);
		            edit_registro.setKeyListener(null);
		        }
		    }
		});
		
		btnRegistrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The plate text is read at click time, so it reflects the field's current
				 // contents.
				 placa=edit_registro.getText().toString();
				 Log.i("iduso", ""+iduso);
				 // Transmission is checked before usage, so if neither is chosen only the
				 // transmission message is shown.
				 if(idtransmi.equals("")){
					 Toast.makeText(getActivity(), getResources().getString(R.string.seletransmi), Toast.LENGTH_SHORT).show();
				 }else if(iduso.equals("")){
					 Toast.makeText(getActivity(), getResources().getString(R.string.selecusovehi), Toast.LENGTH_SHORT).show();
				 }else{
					// The string ids are parsed here; Long.parseLong throws NumberFormatException
					// if any of them is not a number.
					new RegistroVehiculoTask(token, iduser, Long.parseLong(idmodelo), Long.parseLong(iduso), Long.parseLong(idtransmi), Long.parseLong(idmarca),
					Long.parseLong(idanio), Long.parseLong(idmotor), nombremodelo, nombreuso, nombretransmi, nombremarca, 
					nombreanio, nombremotor, placa).execute();
				 }
			}
		});
		return rootView;
	}
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			// Concatenating with "" turns each value from the activity into a String.
			token=activity.getToken()+"";
			iduser=activity.getIduser()+"";
			idanio = activity.getAnio()+""; 
			idmodelo = activity.getModelo()+""; 
			idmarca = activity.getMarca()+""; 
			idmotor = activity.getMotor()+"";
			nombremodelo=activity.getNombremodelo()+"";
			nombremarca=activity.getNombremarca()+"";
			nombreanio=activity.getNombreanio()+"";
			nombremotor=activity.getNombremotor()+"";
			test1.setText(nombreanio);
			test2.setText(nombremarca);
			test3.setText(nombremodelo);
			test4.setText(nombremotor);
			variableAtras=activity.getVariableAtras();
			new GetDataTask(0, token, iduser).execute();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	//metodos para llenar las imagenes de kilometraje y transmi.
	public void uso(){
		for(int i=0;i<idusovehiculo.size();i++){
			final ImageView image_uso = new ImageView(getActivity());
			image_uso.setLayoutParams(lp_uso);
			// The view id is the option index; the click handler compares getId() with each index
			// to find the tapped option.
			image_uso.setId(i);
			layout_uso.addView(image_uso);
			imageLoader.displayImage(usoimagen.get(i).toString(), image_uso, options);
			A_uso.add(image_uso);
			A_uso.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					for(int a=0;a<idusovehiculo.size();a++){
						if(image_uso.getId()==a){
							imageLoader.displayImage(usoimagenhover.get(a).toString(), A_uso.get(a), options);
							iduso=idusovehiculo.get(a).toString();
							nombreuso=usonombre.get(a).toString();
							Log.i("iduso", ""+iduso);
						}else if(image_uso.getId()!=a){
							imageLoader.displayImage(usoimagen.get(a).toString(), A_uso.get(a), options);
						}
					}
				}
			});	
		}
	
	}
	/**
	 * Same scheme as uso for transmission options: builds layout_transmi, and a tap highlights one
	 * image and sets idtransmi and nombretransmi from the same index.
	 */
	public void transmi(){
		for(int i=0;i<idtransmision.size();i++){
			final ImageView image_transmi = new ImageView(getActivity());
			image_transmi.setLayoutParams(lp_transmi);
			image_transmi.setId(i);
			layout_transmi.addView(image_transmi);
			imageLoader.displayImage(transmiimagen.get(i).toString(), image_transmi, options);
			A_transmi.add(image_transmi);
			A_transmi.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					for(int a=0;a<idtransmision.size();a++){
						if(image_transmi.getId()==a){
							imageLoader.displayImage(transmiimagenhover.get(a).toString(), A_transmi.get(a), options);
							 idtransmi=idtransmision.get(a).toString();
							 nombretransmi=transminombre.get(a).toString();
						}else if(image_transmi.getId()!=a){
							imageLoader.displayImage(transmiimagen.get(a).toString(), A_transmi.get(a), options);
						}
					}
					}
			});	
		}
		
	
	}
	/**
	 * Loads usage and transmission options in the background. r == 1 skips both showing and
	 * dismissing the loading dialog; any other value shows it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		int resultadocombu,resultadouso,resultadotransmi;
		String token,iduser;
		int r;
		public GetDataTask(int r,String token,String iduser){
			this.r=r;
			this.token=token;
			this.iduser=iduser;
		}
		@Override
		protected void onPreExecute() {
			if(r==1){
			}else{
				try {
					loading = new ProgressDialog(getActivity());
					loading.setMessage(getResources().getString(R.string.cargando));
					loading.setCancelable(false);
					loading.show();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}
		@Override
		protected Void doInBackground(Void... arg0) {
			Log.i("paso", "paso");
			getuso=new SP11_GetUsoVehiculo();
			// Both requests run one after the other on the background thread; each result code is
			// read from the service object's error field, and 3 is the code treated as success.
			getuso.getUsoVehiculo(token, iduser, getActivity());
			resultadouso=getuso.error;
			gettransmi = new SP08_GetTransmision();
			gettransmi.getTransmision(token, iduser, getActivity());
			resultadotransmi=gettransmi.error;
			// The fragment's vectors are replaced by the service's vectors only on code 3, so a
			// failed call leaves the previous option lists in place.
			if(resultadouso==3){
				idusovehiculo=getuso.idusovehiculo;
				usonombre=getuso.nombre;
				usokmestimado=getuso.kmestimado;
				usoimagen=getuso.imagen;
				usoimagenhover=getuso.imagenhover;
				}
			if(resultadotransmi==3){
				idtransmision=gettransmi.idtransmision;
				transminombre=gettransmi.nombre;
				transmiimagen=gettransmi.imagen;
				transmiimagenhover=gettransmi.imagenhover;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Left while loading (e.g. rotated): the fragment is detached and its dialog's window is gone.
			if(getActivity()==null){
				return;
			}
			// Both rows are rebuilt only when both calls returned 3. removeAllViews and the clears
			// run first so repeated loads do not stack duplicate images.
			if(resultadouso==3 && resultadotransmi==3){
				A_uso.clear();
				A_transmi.clear();
				layout_uso.removeAllViews();
				layout_transmi.removeAllViews();
				uso();
				transmi();
			}else if(resultadouso==1){
				
			}else if(resultadouso==2){
				
			}else if(resultadouso==15){
				// Code 15 shows the no-internet message; codes 1 and 2 and any other code change
				// nothing on screen.
				Toast.makeText(getActivity(), getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
			}

			if(r==1){
			}else{
				// Dismisses the dialog that onPreExecute created under the same r check.
				loading.dismiss();
			}

		}
	}

	/**
	 * Posts the new vehicle with the ids and names gathered by the fragment, showing a blocking
	 * dialog while the request runs.
	 */
	public class RegistroVehiculoTask extends AsyncTask<Void, Void, Void> {
		String nombremodelo, nombremarca,nombreusovehiculo, nombreyear, nombremotor, nombretransmision;
		String placa, token, idUser;
		Long idmarca, idmodelo, idmotor, idusovehiculo,idmodeloyear, idtransmision, kmestimado;
		int error;

		public RegistroVehiculoTask(String token, String idUser,
				Long idmodelo, Long idusovehiculo, Long idtransmision,
				Long idmarca, Long idmodeloyear, Long idmotor,
				String nombremodelo, String nombreusovehiculo,
				String nombretransmision, String nombremarca,
				String nombreyear, String nombremotor, String placa) {
			super();
			this.token = token;
			this.idUser = idUser;
			this.idmodelo = idmodelo;
			this.idusovehiculo = idusovehiculo;
			this.idtransmision = idtransmision;
			this.idmarca = idmarca;
			this.idmodeloyear = idmodeloyear;
			this.idmotor = idmotor;
			this.nombremodelo = nombremodelo;
			this.nombreusovehiculo = nombreusovehiculo;
			this.nombretransmision = nombretransmision;
			this.nombremarca = nombremarca;
			this.nombreyear = nombreyear;
			this.nombremotor = nombremotor;
			this.placa = placa;
		}

		@Override
		protected void onPreExecute() {
			cargar = new ProgressDialog(getActivity());
			cargar.setMessage(getResources().getString(R.string.cargando));
			cargar.setCancelable(false);
			cargar.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			postvehiculo = new SP12_PostRegistroVehiculo(token, iduser, idmodelo,
					idusovehiculo, idtransmision, idmarca, idmodeloyear, "1", idmotor, 
					nombremodelo, nombremarca, nombremotor, nombreyear, placa);
			// The request runs on the background thread; its outcome is read from
			// postvehiculo.result, where 0 is treated as success.
			postvehiculo.PostSolicitud(getActivity());
			error = postvehiculo.result;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Left while posting (e.g. rotated): the fragment is detached and its dialog's window is gone.
			if (getActivity() == null) {
				return;
			}
			// On success a confirmation toast is shown, MainActivity is started with extras
			// valuemain "0" and ban 0, and the host activity is finished so this flow is closed.
			if (error == 0) {
				Toast.makeText(getActivity(), getResources().getString(R.string.registroguarda), Toast.LENGTH_SHORT).show();
				Intent i=new Intent(getActivity(),MainActivity.class);
				i.putExtra("valuemain","0");
				i.putExtra("ban",0);
				startActivity(i);
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.nosepudo), Toast.LENGTH_SHORT).show();
				Log.e("REGISTRO VEHICULO","ERROR");
			}
			// The dialog is dismissed after either outcome.
			cargar.dismiss();
		}
	}
	
}
