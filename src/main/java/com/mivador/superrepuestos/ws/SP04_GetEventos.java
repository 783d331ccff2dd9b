/*
 * Loads news and events with a GET on getEventos/<token>/<idUsuario>/1 under the base URL from
 * R.string.metodourl, and stores response.errorCode in error. Code 3 fills the five parallel
 * vectors from response.msg, one element per item in array order. Every other code, including 4
 * and 5, is kept exactly as the server sent it. URI, transport and JSON failures set error to 5.
 * The vectors only grow, so results of earlier calls on the same instance stay at the front.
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
 * Fetches the getEventos list (news and events) into parallel vectors; index i in every vector is the
 * same item.
 */
public class SP04_GetEventos {
	
	/**
	 * 3 means the vectors hold data; 5 can come either from the server or from a caught exception.
	 */
	public int error;
	
	/**
	 * Read with getLong; the other four vectors hold strings from the same item.
	 */
	public Vector<Long> ideventoynotica = new Vector<Long>();
	public Vector<String> titulo = new Vector<String>();
	public Vector<String> imagen = new Vector<String>();
	public Vector<String> textoredsocial = new Vector<String>();
	public Vector<String> descripcion = new Vector<String>();
	
	BufferedReader in = null;
	String url="getEventos/";
	
	public void getEventos(String token, String idUsuario, Context ctx){
		String metodourl=ctx.getResources().getString(R.string.metodourl);
		Log.d("idUsuario", idUsuario +"");
		try {
			HttpClient httpclient = new DefaultHttpClient(timeOut(5000,5000));
			httpclient.getParams().setParameter("http.useragent", "android");
		
			HttpGet httpPost = new HttpGet();
			
			httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
			// token and idUsuario are joined into the path unescaped; characters not allowed in a
			// URI make new URI throw, which gives error 5.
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
		    // Assigned before msg is read, so a JSON failure inside the loop still overwrites it
		    // with 5.
		    error=msgJson.getInt("errorCode");
			
			if(error==3){
				JSONArray ListaCategoriasJson = msgJson.getJSONArray("msg");
				for (int i=0; i<ListaCategoriasJson.length(); i++) {
					JSONObject json_data = ListaCategoriasJson.getJSONObject(i);	
					// A missing field in any item aborts the loop; items already added remain, and
					// the failing item may appear in only some of the vectors.
					ideventoynotica.addElement(json_data.getLong("ideventoynotica"));
					titulo.addElement(json_data.getString("titulo"));
					imagen.addElement(json_data.getString("imagen"));
					textoredsocial.addElement(json_data.getString("textoredsocial"));
					descripcion.addElement(json_data.getString("descripcion"));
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
	 * x and y are in milliseconds: the connect timeout and the per-read socket timeout.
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
