/*
 * Registers a vehicle with the web service by POSTing its details as JSON. The constructor only
 * stores the ids and labels the caller chose. PostSolicitud then builds the body, sends it to
 * setRegistrovehiculo under the metodourl base with 5-second limits from timeOut, and parses the
 * reply. The server's errorCode is copied into result, which is also returned, and on success the
 * new vehicle id is kept in idvehiculo.
 */
package com.mivador.superrepuestos.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.superrepuestos.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class SP12_PostRegistroVehiculo {
	BufferedReader in = null;
	String url="setRegistrovehiculo";
	/**
	 * Status of the last PostSolicitud: codes 0 to 8 as the server sent them, or 9 when the
	 * exchange fails with IOException or JSONException.
	 */
	public int result;
	
	/**
	 * Set only when the server answers errorCode 0.
	 */
	Long idvehiculo;
	public String token;
	public String idUser;
	Long idmarca;
	Long idmodelo;
	Long idmodeloyear;
	Long idmotor;
	Long idusovehiculo;
	Long idtransmision;
	public String iddispositivo;
	Context context;
	public String modelo;
	public String marca;
	public String motor;
	public String year;
	public String placa;
	
	/**
	 * Stores every argument without checking it; nothing is sent until PostSolicitud runs.
	 */
	public SP12_PostRegistroVehiculo(String pToken,String pIdUser,
			Long pIdModelo, Long pIdUsovehiculo, Long pIdtransmision,
			Long pIdMarca, Long pIdModeloyear, String pIdDispositivo,Long pIdMotor, String pModelo,
			String pMarca, String pMotor, String pYear, String pPlaca){

		this.token=pToken;
		this.idUser=pIdUser;
		this.idmodelo=pIdModelo;
		this.idusovehiculo=pIdUsovehiculo;
		this.idtransmision=pIdtransmision;
		this.idmarca=pIdMarca;
		this.idmodeloyear=pIdModeloyear;
		this.iddispositivo=pIdDispositivo;	
		this.idmotor=pIdMotor;
		this.modelo=pModelo;
		this.marca=pMarca;
		this.motor=pMotor;
		this.year=pYear;
		this.placa=pPlaca;
		}
	
	@SuppressWarnings("deprecation")
	public int PostSolicitud(Context context){
		String metodourl=context.getResources().getString(R.string.metodourl);
		try{
			JSONObject jsonObj = new JSONObject();
			// Android's JSONObject.put removes the key when the value is null, so a null field is
			// left out of the body rather than sent as null.
			jsonObj.put("token",this.token);
			jsonObj.put("idUser",this.idUser);
			jsonObj.put("idmodelo",this.idmodelo);
			jsonObj.put("idusovehiculo", this.idusovehiculo);
			jsonObj.put("idtransmision", this.idtransmision);
			// The motor id goes out under the key iddetallemotorcomb, the same key the engine
			// lookups read ids from.
			jsonObj.put("iddetallemotorcomb", this.idmotor);
			jsonObj.put("idmarca", this.idmarca);
			jsonObj.put("idmodeloyear", this.idmodeloyear);
			jsonObj.put("iddispositivo", "1");
			jsonObj.put("modelo",this.modelo);
			jsonObj.put("marca",this.marca);
			jsonObj.put("motor",this.motor);
			jsonObj.put("year",this.year);
			jsonObj.put("placa",this.placa);

			
			HttpPost pedido = new HttpPost(metodourl+url);
			// The body is encoded as UTF-8 so accented labels survive; the header set next carries
			// only application/json.
			StringEntity se = new StringEntity(jsonObj.toString(),"UTF-8");
			se.setContentType("application/json");
			pedido.setEntity(se);
			HttpClient cliente = new DefaultHttpClient(timeOut(5000,5000));
			HttpResponse response = cliente.execute(pedido);
						
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
		    String line = "";
		    String NL = System.getProperty("line.separator");
		    while ((line = in.readLine()) != null) {
		        sb.append(line + NL);
		    }
		    in.close();
		    
		    String page = sb.toString();
		    JSONObject json = new JSONObject(page);
		    Log.i("page",page+"");
		    JSONObject msgJson = json.getJSONObject("response");
		    int error=msgJson.getInt("errorCode");
		    // errorMessage is required: if it is missing, getString throws and result becomes 9
		    // whatever errorCode was.
		    Log.d("errorMessage",msgJson.getString("errorMessage")+"");
		    
		    if(error==0){
		    	result=0;
		    	// result is set to 0 before this read, so a success reply without idvehiculo still
		    	// ends with result 9 through the JSONException catch.
		    	idvehiculo=msgJson.getLong("idvehiculo");
		    }else{
		    	if(error==1){
		    		result=1;
		    	}else{
		    		if(error==2){
		    			result=2;
		    		}else{
		    			if(error==3){
		    				result=3;
		    			}else{
		    				if(error==4){
		    					result=4;
		    				}else{
		    					if(error==5){
		    						result=5;
		    					}else{
		    						if(error==6){
		    							result=6;
						    		}else{
						    			if(error==7){
						    				result=7;
						    			}else{
						    				if(error==8){
						    					result=8;
						    				}
						    			}
							    		
		    						}
		    				
		    					}
		    		
		    				}
		    	
		    			}
		    
		    		}
		    	}
		    }
			
		} catch (UnsupportedEncodingException e) {
				
			e.printStackTrace();
		}catch (ClientProtocolException e) {
		
			e.printStackTrace();
		}catch (IOException e) {
			result=9;;
			e.printStackTrace();
		}catch (JSONException e) {
			result=9;
			e.printStackTrace();
		}
		
		return result;
	}
	
	@SuppressWarnings({ "deprecation", "static-access" })
	public HttpParams timeOut(int x, int y){
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = x;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = y;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		return httpParameters;
	}
}
