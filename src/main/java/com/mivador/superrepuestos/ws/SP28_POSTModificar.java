/*
 * Sends a PUT request carrying a user, a vehicle id, two dates and a comment to the web service as
 * JSON, and turns the reply's errorCode into an int status. The constructor stores the values in
 * fields, and PostSolicitud builds the body from them. It sends the body to the base address from
 * the metodourl string resource plus the endpoint in url, then reads and parses the whole reply.
 * timeOut supplies the client's connection and socket timeouts.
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
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class SP28_POSTModificar {
	BufferedReader in = null;
	/**
	 * Status of the last PostSolicitud call: the server's errorCode 0 to 8, or 9 after an I/O or
	 * JSON failure. It starts at 0 and keeps its old value when no branch sets it.
	 */
	public int result; 	
	
	String iddispositivo;
	/**
	 * Appended directly to the metodourl resource text, so that text must already end where the
	 * endpoint name begins.
	 */
	String url="setModificacionPieza";

	
	String token;
	String idUser;
	String idpieza;
	String idvehiculo;
	String fechacompra;
	String fechanotificacion;
	String resumen;

	
	public SP28_POSTModificar(String token,String idUser,String idpieza,String idvehiculo,String fechacompra, String fechanotificacion, String resumen) {

		this.token=token;
				this.idUser=idUser;
				this.idpieza=idpieza;
				this.idvehiculo=idvehiculo;
				this.fechacompra=fechacompra;
				this.fechanotificacion=fechanotificacion;
				this.resumen=resumen;

	}

	
	
	public int PostSolicitud(Context context) {
		String ws=context.getResources().getString(R.string.metodourl);
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("token",token);
			jsonObj.put("idUser",idUser);
			// The idvehiculo value goes out under the key id_bitacora.
			jsonObj.put("id_bitacora",idvehiculo);
			jsonObj.put("fecha_notificar",fechanotificacion);
			jsonObj.put("fecha_compra",fechacompra);
			// Sent as the constant string "1" on every call.
			jsonObj.put("iddispositivo","1");
			jsonObj.put("comentario",resumen);
			Log.i("token",idUser);
			Log.i("token",fechanotificacion);
			Log.i("token",fechacompra);
			Log.i("token",resumen);
			Log.i("token",idvehiculo);
			
			HttpPut httpPost = new HttpPut(ws+url);
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			entity.setContentType("application/json"); 
			httpPost.setEntity(entity);

			// Both timeouts are 5000 ms; when one expires the client throws an IOException, which
			// turns the status into 9.
			HttpClient httpClient = new DefaultHttpClient(timeOut(5000, 5000));

			HttpResponse httpResponse = httpClient.execute(httpPost);

			in = new BufferedReader
					(new InputStreamReader(httpResponse.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			// Lines are joined with the platform separator; JSON parsing skips whitespace, so this
			// does not change the parsed result.
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			String page =sb.toString();
			JSONObject json= new JSONObject(page); 
			Log.i("page", page+"");
			// The reply must be an object holding a response object with an int errorCode and a
			// string errorMessage; a missing key throws JSONException and gives 9.
			JSONObject msgJson = json.getJSONObject("response");
			int valor=msgJson.getInt("errorCode");
			Log.d("errorMessage", "" + msgJson.getString("errorMessage"));
			
			// Codes 0 to 8 are copied into result unchanged; any other code, for example 12,
			// leaves result at its earlier value.
			if(valor==0){
				result=0;
			}
			else if(valor==1){
				result=1;
			}
			else if(valor==2){
				result=2;
			}
			else if(valor==3){
				result=3;
			}
			else if(valor==4){
				result=4;
			}
			else if(valor==5){
				result=5;
			}
			else if(valor==6){
				result=6;
			}
			else if(valor==7){
				result=7;
			}
			else if(valor==8){
				result=8;
			}
			



		} catch (UnsupportedEncodingException e) {
			// These two are caught before IOException and do not touch result, so the method
			// returns whatever result already held.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			result=9;
			e.printStackTrace();
		} catch (JSONException e) {
			result=9;
			e.printStackTrace();
		}


		return result;
	}



	/**
	 * Builds client parameters with the connect timeout and the socket read timeout, both in
	 * milliseconds.
	 */
	public HttpParams timeOut(int timeout, int timesocket){
		HttpParams httpParameters = new BasicHttpParams();

		int timeoutConnection = timeout;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

		int timeoutSocket = timesocket;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}

}
