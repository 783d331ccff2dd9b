/*
 * Fetches the vehicle-use categories for a user id into public fields. getUsoVehiculo requests
 * getUsovehiculo/token/user id/1 under the metodourl base, with 5-second connect and read limits.
 * It parses the JSON body and, on errorCode 3, appends each msg entry across five parallel
 * Vectors. The outcome stays in error, where 5 is also used for local failures, and the call
 * blocks, so Android requires it off the main thread.
 */
package com.mivador.superrepuestos.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.superrepuestos.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SP11_GetUsoVehiculo {
	public int error;
	public String errorCode;
	
	public Vector<Long> idusovehiculo = new Vector<Long>();
	public Vector<String> nombre = new Vector<String>();
	/**
	 * kmestimado is read with getString, so a numeric value such as 15000 is kept as "15000" and
	 * callers must parse it themselves.
	 */
	public Vector<String> kmestimado = new Vector<String>();
	public Vector<String> imagen = new Vector<String>();
	public Vector<String> imagenhover = new Vector<String>();
	
	BufferedReader in = null;
	String url="getUsovehiculo/";
	
	public void getUsoVehiculo(String token, String idUsuario, Context ctx){
		String metodourl=ctx.getResources().getString(R.string.metodourl);
		Log.d("idusuario", idUsuario);
		try {
			HttpClient httpclient = new DefaultHttpClient(timeOut(5000,5000));
			httpclient.getParams().setParameter("http.useragent", "android");
		
			
			HttpGet httpPost = new HttpGet();
			
			httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
			httpPost.setURI(new URI(metodourl+url+token+"/"+idUsuario+"/1"));
			HttpResponse response = httpclient.execute(httpPost);
			
			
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
		    Log.i("PAGE",page+"");
		    JSONObject msgJson = json.getJSONObject("response");
		    error=msgJson.getInt("errorCode");
			
			// Only code 3 fills the lists; an empty msg array leaves them unchanged while error is
			// still 3.
			if(error==3){

				JSONArray ListaCategoriasJson = msgJson.getJSONArray("msg");
				for (int i=0; i<ListaCategoriasJson.length(); i++) {
					// getJSONObject(i) throws if an element is not an object, which stops the loop
					// and sets error to 5 with earlier entries kept.
					JSONObject json_data = ListaCategoriasJson.getJSONObject(i);	
					idusovehiculo.addElement(json_data.getLong("idusovehiculo"));
					nombre.addElement(json_data.getString("nombre"));
					kmestimado.addElement(json_data.getString("kmestimado"));
					imagen.addElement(json_data.getString("imagen"));
					imagenhover.addElement(json_data.getString("imagenhover"));
				}
				
				error=3;
			}else{
				if(error==4){
					error=4;
				}else{
					if(error==5){
						error=5;
					}
					
				}
			}
			
			
		    
		}catch(URISyntaxException e){
			error=5;
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			error=5;
			e.printStackTrace();
		} catch (IOException e) {
			error=5;
			e.printStackTrace();
		} catch (JSONException e) {
			error=5;
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds parameters with x as the connection timeout and y as the socket read timeout in
	 * milliseconds. A socket timeout surfaces as IOException and sets error to 5.
	 */
	public HttpParams timeOut(int x, int y){
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = x;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = y;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		return httpParameters;
	}
}
