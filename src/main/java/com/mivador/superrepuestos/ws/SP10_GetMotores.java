/*
 * Fetches the engines offered for a chosen year and model and stores them in public fields.
 * getMotores places idanio, idmodelo, token and user id in the getMotor path, within the 5-second
 * limits set by timeOut. It reads and parses the JSON reply and, on errorCode 3, appends each msg
 * entry to two parallel Vectors, leaving the outcome in error.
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

public class SP10_GetMotores {
	
	public int error;
	public String errorCode;
	
	/**
	 * Ids are read with getLong, so a numeric string "42" in the reply is coerced to 42L; anything
	 * non-numeric throws and sets error to 5.
	 */
	public Vector<Long> idmotor = new Vector<Long>();
	public Vector<String> nombre = new Vector<String>();
	
	BufferedReader in = null;
	String url="getMotor/";
	
	public void getMotores(String idanio,String idmodelo, String token, String idUsuario, Context ctx){
		Log.d("idUsuario", idUsuario +"");
		String metodourl=ctx.getResources().getString(R.string.metodourl);
		try {
			HttpClient httpclient = new DefaultHttpClient(timeOut(5000,5000));
			httpclient.getParams().setParameter("http.useragent", "android");
		
			HttpGet httpPost = new HttpGet();
			
			httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
			// For idanio "12", idmodelo "34", token "t" and idUsuario "7" the path is
			// getMotor/12/34/t/7/1; none of the parts is escaped.
			httpPost.setURI(new URI(metodourl+url+idanio+"/"+idmodelo+"/"+token+"/"+idUsuario+"/1"));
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
		    // errorCode must be an int or a numeric string, otherwise getInt throws and error
		    // becomes 5.
		    error=msgJson.getInt("errorCode");
			
			if(error==3){
				JSONArray ListaCategoriasJson = msgJson.getJSONArray("msg");
				for (int i=0; i<ListaCategoriasJson.length(); i++) {
					JSONObject json_data = ListaCategoriasJson.getJSONObject(i);	
					idmotor.addElement(json_data.getLong("iddetallemotorcomb"));
					nombre.addElement(json_data.getString("motor"));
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

	public HttpParams timeOut(int x, int y){
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = x;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = y;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		return httpParameters;
	}
	

}
