/*
 * Sends a PUT request with a vehicle's plate, engine, fuel, transmission and use ids to the web
 * service as JSON, and turns the reply's errorCode into an int status. The constructor fills the
 * fields, and PostSolicitud serialises them. It logs a copy of the body without the token, sends
 * it with the timeouts from timeOut, and parses the reply. The returned status is also left in the
 * public result field for callers that read it later.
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

public class SP32_POSTModificarPlaca {
	BufferedReader in = null;
	/**
	 * Holds 0 to 8 from the server, 9 after an I/O or JSON failure, and otherwise its previous
	 * value, which is 0 on a new instance.
	 */
	public int result; 	

	/**
	 * Endpoint name joined to the metodourl resource to form the request address.
	 */
	String url="setModificacionVehiculo";


	String motor;
	String token;
	String idUser;
	String idusovehiculo;
	String idmotorcombustible;
	String idtransmision;	
	String idvehiculo;
	String placa;

	
	public SP32_POSTModificarPlaca(String token,String idUser,String idusovehiculo,String idmotorcombustible,String idtransmision,String idvehiculo, String placa, String motor) {

		this.token=token;
				this.idUser=idUser;
				this.motor=motor;
				this.idusovehiculo=idusovehiculo;
				this.idmotorcombustible=idmotorcombustible;
				this.idtransmision=idtransmision;
				this.idvehiculo=idvehiculo;
				this.placa=placa;

	}

	
	
	public int PostSolicitud(Context context) {
		String ws=context.getResources().getString(R.string.metodourl);
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("token",token);
			jsonObj.put("idUser",idUser);
			jsonObj.put("motor",motor);
			jsonObj.put("idusovehiculo",idusovehiculo);
			jsonObj.put("idmotorcombustible",idmotorcombustible);
			// Device id is always the literal "1", whatever the caller passed.
			jsonObj.put("iddispositivo","1");
			jsonObj.put("idtransmision",idtransmision);
			jsonObj.put("idvehiculo",idvehiculo);
			jsonObj.put("placa",placa);
			// Log the request without the session token
			JSONObject logJson = new JSONObject(jsonObj.toString());
			// The copy comes from re-parsing the serialised body, so removing the key here leaves
			// jsonObj, and the body actually sent, still holding the token.
			logJson.remove("token");
			Log.i("json",""+logJson);

			HttpPut httpPost = new HttpPut(ws+url);
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			entity.setContentType("application/json"); 
			httpPost.setEntity(entity);

			// 5000 ms for connecting and 5000 ms between socket reads; expiry raises an
			// IOException and yields 9.
			HttpClient httpClient = new DefaultHttpClient(timeOut(5000, 5000));

			HttpResponse httpResponse = httpClient.execute(httpPost);

			in = new BufferedReader
					(new InputStreamReader(httpResponse.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			String page =sb.toString();
			JSONObject json= new JSONObject(page); 
			Log.i("page", page+"");
			// A reply without response, errorCode or errorMessage throws JSONException and sets
			// result to 9.
			JSONObject msgJson = json.getJSONObject("response");
			int valor=msgJson.getInt("errorCode");
			Log.d("errorMessage", "" + msgJson.getString("errorMessage"));

			// Maps errorCode 0 to 8 one to one; a code outside that range sets nothing, so the
			// method returns the prior result.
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
			// Neither this catch nor the next assigns result, unlike the IOException and JSON
			// cases below.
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
	 * Packs the two millisecond timeouts into the parameters passed to DefaultHttpClient.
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
