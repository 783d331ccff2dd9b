/*
 * Fetches the fuel-type list from the web service into public fields. getCombustible builds a GET
 * from the metodourl string resource, with 5-second connect and read limits from timeOut. It
 * parses the JSON body and, on errorCode 3, appends each msg entry across four parallel Vectors,
 * leaving the outcome in error. The call blocks on the network, so Android requires it off the
 * main thread.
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

public class SP09_GetCombustible {
	
	/**
	 * Holds the server's errorCode as received, or 5 when building, sending or parsing failed
	 * locally, so 5 can mean either.
	 */
	public int error;
	public String errorCode;
	
	/**
	 * Parallel lists: index i of each comes from the same msg entry. This class only appends, so
	 * reusing an instance adds to the earlier results.
	 */
	public Vector<Long> idtipocombustible = new Vector<Long>();
	public Vector<String> nombre = new Vector<String>();
	public Vector<String> imagen = new Vector<String>();
	public Vector<String> imagenhover = new Vector<String>();
	
	BufferedReader in = null;
	String url="getTipocombustible/";
	
	public void getCombustible(String token, String idUsuario, Context ctx){
		String metodourl=ctx.getResources().getString(R.string.metodourl);
		Log.d("idUsuario", idUsuario +"");
		try {
			HttpClient httpclient = new DefaultHttpClient(timeOut(5000,5000));
			httpclient.getParams().setParameter("http.useragent", "android");
		
			HttpGet httpPost = new HttpGet();
			
			httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
			// With token "abc" and idUsuario "7" this requests metodourl +
			// "getTipocombustible/abc/7/1". The values are not escaped, so a character that URI
			// rejects ends in error 5.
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
			
			if(error==3){
				JSONArray ListaCategoriasJson = msgJson.getJSONArray("msg");
				// A missing or mistyped key throws partway through an entry. Earlier entries are
				// kept, the lists can end with unequal lengths, and error becomes 5.
				for (int i=0; i<ListaCategoriasJson.length(); i++) {
					JSONObject json_data = ListaCategoriasJson.getJSONObject(i);	
					idtipocombustible.addElement(json_data.getLong("idtipocombustible"));
					nombre.addElement(json_data.getString("nombre"));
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

	public HttpParams timeOut(int x, int y){
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = x;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = y;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		return httpParameters;
	}
}
