/*
 * Looks up engines matching free text and stores the matches in public fields. getMotores sends a
 * GET to the getMotor2 path with the escaped text, token and user id, then reads and parses the
 * JSON reply. On errorCode 3 it appends each msg entry's iddetallemotorcomb and motor to two
 * parallel Vectors. The code is left in error, where 5 also covers local failures such as a
 * timeout.
 */
package com.mivador.superrepuestos.ws;

import android.content.Context;
import android.net.Uri;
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

public class SP10A_GetMotores {
	
	public int error;
	public String errorCode;
	
	/**
	 * Engine ids are kept as text: getString turns a numeric id 42 into "42". Index i here matches
	 * index i of nombre.
	 */
	public Vector<String> idmotor = new Vector<String>();
	public Vector<String> nombre = new Vector<String>();
	
	BufferedReader in = null;
	String url="getMotor2/";
	
	public void getMotores(String texto, String token, String idUsuario, Context ctx){
		Log.d("texto", texto);
		Log.d("idUsuario", idUsuario);
		String metodourl=ctx.getResources().getString(R.string.metodourl);
		try {
			HttpClient httpclient = new DefaultHttpClient(timeOut(5000,5000));
			httpclient.getParams().setParameter("http.useragent", "android");
		
			
			HttpGet httpPost = new HttpGet();
			
			// With texto "v 8", token "t" and idUsuario "7" the path ends in
			// getMotor2/v%208/t/7/1. Token and idUsuario are inserted unescaped.
			httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
			// texto is escaped as one path segment, so a space or a "/" in it reaches the server as
			// typed.
			httpPost.setURI(new URI(metodourl+url+Uri.encode(texto)+"/"+token+"/"+idUsuario+"/1"));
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
		    // For codes other than 3 the lists are left as they were and error keeps the server's
		    // value.
		    error=msgJson.getInt("errorCode");
			
			if(error==3){
				JSONArray ListaCategoriasJson = msgJson.getJSONArray("msg");
				// An empty msg array still yields error 3 with no entries added.
				for (int i=0; i<ListaCategoriasJson.length(); i++) {
					JSONObject json_data = ListaCategoriasJson.getJSONObject(i);	
					idmotor.addElement(json_data.getString("iddetallemotorcomb"));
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

	/**
	 * x is the connection timeout and y the socket read timeout, in milliseconds; Apache
	 * HttpClient reads 0 as no limit. getMotores passes 5000 for each.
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
