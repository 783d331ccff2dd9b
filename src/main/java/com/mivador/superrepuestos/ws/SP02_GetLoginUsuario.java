/*
 * Logs in with a GET whose path carries correo, password, tokenpush and the device type 1, and
 * stores response.errorCode in error. For code 3, each entry of the msg array is appended to seven
 * parallel vectors, where the same index means the same user; any other code leaves the vectors
 * untouched. URI, transport and JSON failures all become error 5, which looks the same as a server
 * errorCode of 5. The vectors are never cleared, so a second call on one instance appends after
 * the first results.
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

/**
 * Logs in through getLoginUsuario with the e-mail and the SHA-1 of the password; on errorCode 3 the
 * user comes back in the vectors, index 0.
 */
public class SP02_GetLoginUsuario {
	
	/**
	 * Holds the server errorCode as received, or 5 after a caught exception; 3 means the vectors
	 * were filled.
	 */
	public int error;
	
	/**
	 * Filled together with the six vectors below, one element each per msg entry.
	 */
	public Vector<Long> idusuarioapp = new Vector<Long>();
	public Vector<String> nombre = new Vector<String>();
	public Vector<String> fechanacimiento = new Vector<String>();
	public Vector<String> correo = new Vector<String>();
	public Vector<String> idpais = new Vector<String>();
	public Vector<String> token = new Vector<String>();
	public Vector<String> pais = new Vector<String>();
	
	BufferedReader in = null;
	String url="getLoginUsuario/";
	/**
	 * Used only to read metodourl from resources.
	 */
	Context context;
	
	public SP02_GetLoginUsuario(Context context) {
		this.context = context;
	}
	
	public void getLoginUsuario(String correo, String password, String tokenpush){
		String metodourl=context.getResources().getString(R.string.metodourl);
		Log.d("correo", correo +"");
		try {
			HttpClient httpclient = new DefaultHttpClient(timeOut(5000,5000));
			httpclient.getParams().setParameter("http.useragent", "android");
		
			HttpGet httpPost = new HttpGet();
			
			httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
			// The values go into the path unescaped; a character not allowed in a URI, such as a
			// space, makes new URI throw and sets error 5, and a / adds an extra path segment.
			httpPost.setURI(new URI(metodourl+url+correo+"/"+password+"/"+tokenpush+"/1"));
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
		    // Assigned before the branch, so codes other than 3, 4 and 5 also stay as the server
		    // sent them.
		    error=msgJson.getInt("errorCode");
			
			// Only code 3 reads msg; a missing msg or field throws JSONException, sets error to 5
			// and keeps whatever elements were appended before the failure.
			if(error==3){
				JSONArray ListaCategoriasJson = msgJson.getJSONArray("msg");
				for (int i=0; i<ListaCategoriasJson.length(); i++) {
					JSONObject json_data = ListaCategoriasJson.getJSONObject(i);	
					idusuarioapp.addElement(json_data.getLong("idusuarioapp"));
					nombre.addElement(json_data.getString("nombre"));
					fechanacimiento.addElement(json_data.getString("fechanacimiento"));
					this.correo.addElement(json_data.getString("correo"));
					idpais.addElement(json_data.getString("idpais"));
					token.addElement(json_data.getString("token"));
					pais.addElement(json_data.getString("pais"));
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
			// A path value that makes the URI malformed ends up here.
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
	 * x is the connect timeout and y the per-read socket timeout, both in milliseconds.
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
