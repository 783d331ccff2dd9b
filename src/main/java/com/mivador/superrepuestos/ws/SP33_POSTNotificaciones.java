/*
 * Fetches push notifications for a user with a JSON POST and collects each notification's id,
 * message and date. PostSolicitud sends the token, user id and the last known id as id_ult. It
 * reads the reply's response object and, on errorCode 3, appends one entry per element of its msg
 * array to the three public vectors. The int status is returned and kept in result. Callers read
 * the vectors after the call, and index i in each vector refers to the same notification.
 */
package com.mivador.superrepuestos.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.superrepuestos.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SP33_POSTNotificaciones {
	BufferedReader in = null;
	/**
	 * Last status: 0 to 8 from errorCode, 9 after an I/O or JSON failure, unchanged otherwise.
	 */
	public int result; 	
	Context context;

	String iddispositivo;
	String url="getPushUsuarioapp";

	/**
	 * Parallel lists filled only on errorCode 3. Nothing here clears them, so a second call on the
	 * same instance appends after the first call's entries.
	 */
	public  Vector<String> id_push = new Vector<String>();
	public  Vector<String> mensaje = new Vector<String>();
	public  Vector<String> fecha = new Vector<String>();

	
	String token;
	String idUser;
	/**
	 * Passed through as id_ult, the id the server is asked to continue from.
	 */
	String ultimo;

	
	public SP33_POSTNotificaciones(String token,String idUser,String ultimo) {
		this.token=token;
		this.idUser=idUser;
		this.ultimo=ultimo;
		
	}

	
	
	public int PostSolicitud(Context context) {
	
		
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("token",token);
			jsonObj.put("idUser",idUser);
			jsonObj.put("id_ult",ultimo);
			jsonObj.put("iddispositivo","1");
			// Base address read from resources; a missing resource would throw before any request
			// is made.
			String ws=context.getResources().getString(R.string.metodourl);

			Log.i("token",idUser);
			
			HttpPost httpPost = new HttpPost(ws+url);
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			entity.setContentType("application/json"); 
			httpPost.setEntity(entity);

			// Connection and socket timeouts of 5000 ms each; expiry becomes an IOException and
			// status 9.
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
			JSONObject msgJson = json.getJSONObject("response");
			int valor=msgJson.getInt("errorCode");
			Log.d("errorMessage", "" + msgJson.getString("errorMessage"));
			
			// errorCode 3 is the only code that carries data; the others just set the same number.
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
				
				// Each element must hold id_push, mensaje and fecha as strings or numbers; a
				// missing key throws JSONException, sets 9 and keeps the rows already added.
				JSONArray ListaCategoriasJson = msgJson.getJSONArray("msg");
					
				for (int i = 0; i < ListaCategoriasJson.length(); i++)
				  {
				    JSONObject json_data = ListaCategoriasJson.getJSONObject(i);
					// Appending in the same order to all three vectors keeps them the same length,
					// for example two elements give size 2 in each.
					id_push.addElement(json_data.getString("id_push"));
					mensaje.addElement(json_data.getString("mensaje"));
					fecha.addElement(json_data.getString("fecha"));

						Log.i("id",id_push.get(i)+"");
						Log.i("id",""+json_data.getString("mensaje"));
						Log.i("id",""+json_data.getString("fecha"));

				  }
				
				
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
			// This catch and the ClientProtocolException one leave result untouched, so the
			// previous status is returned.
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
	 * Returns parameters holding the connect timeout and the socket read timeout in milliseconds.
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
