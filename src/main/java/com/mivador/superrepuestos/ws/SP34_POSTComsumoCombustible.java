/*
 * Records a fuel-consumption entry for a vehicle by posting its distance, fuel used, distance
 * value, price per gallon and start and end coordinates as JSON, and returns the server's
 * errorCode as a status. Unlike the constructor-based senders, all values are passed straight to
 * PostSolicitud, and a default instance is enough. The method logs a token-free copy of the body,
 * sends it with the timeouts from timeOut, and maps the reply code into result.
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

public class SP34_POSTComsumoCombustible {
	BufferedReader in = null;
	/**
	 * Returned status: errorCode 0 to 8, 9 on an I/O or JSON failure, otherwise the earlier value.
	 */
	public int result; 	
	Context context;

	String token;
	String iddispositivo;
	String url="setConsumoCombustible";
	String idUser;
	String idVehiculo;
	String latitudeA;
	String latitudeB;
	String longitudeA;
	String longitudeB;

	


	
	/**
	 * The coordinate parameters shadow the same-named fields, so the fields stay unset by this
	 * call.
	 */
	public int PostSolicitud(Context context,String token,String idUser,String id_vehiculo,Double km_recorrido,Double c_combustible,Double distancia_r,Double p_galon, String latitudeA, String latitudeB, String longitudeA, String longitudeB ) {
		String ws=context.getResources().getString(R.string.metodourl);
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("token",token);
			jsonObj.put("idUser",idUser);
			jsonObj.put("id_vehiculo",id_vehiculo);
			// The four Double values are stored as numbers in the JSON, while the coordinates
			// below go out as strings.
			jsonObj.put("km_recorrido",km_recorrido);
			jsonObj.put("c_combustible",c_combustible);
			jsonObj.put("distancia_r",distancia_r);
			jsonObj.put("p_galon",p_galon);
			// The parameters named latitude and longitude are sent under the keys latitudA,
			// latitudB, longitudA and longitudB.
			jsonObj.put("latitudA",latitudeA);
			jsonObj.put("latitudB",latitudeB);
			jsonObj.put("longitudA",longitudeA);
			jsonObj.put("longitudB",longitudeB);
			jsonObj.put("iddispositivo","1");
			
			// Log the request without the session token
			JSONObject logJson = new JSONObject(jsonObj.toString());
			// Only the logged copy loses the token; jsonObj still carries it in the request.
			logJson.remove("token");
			Log.i("token",""+logJson);
			Log.i("token",idUser);
			
			HttpPost httpPost = new HttpPost(ws+url);
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			entity.setContentType("application/json"); 
			httpPost.setEntity(entity);

			// A 5000 ms connect timeout and a 5000 ms read timeout; exceeding either yields status
			// 9.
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
			// The reply needs response.errorCode as an int and response.errorMessage; if either is
			// absent the JSONException path returns 9.
			JSONObject msgJson = json.getJSONObject("response");
			int valor=msgJson.getInt("errorCode");
			Log.d("errorMessage", "" + msgJson.getString("errorMessage"));
			
			// errorCode 0 to 8 passes through unchanged; for example 7 returns 7, and 10 returns
			// the prior result.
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
			// No status is assigned for encoding or protocol errors, so result keeps what it held
			// before the call.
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
	 * Both arguments are milliseconds, applied as the connect timeout and the socket timeout.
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
