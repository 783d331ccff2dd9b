/*
 * Loads the store's branch list into ten same-index vectors, with error giving the outcome.
 * GetSucursales takes the base URL from the fragment's activity resources and requests base +
 * "getSucursales/" + token + user id + "/1" with 5 s connect and read timeouts. It copies msg rows
 * only when errorCode is 3. Caught URI, HTTP, I/O and JSON failures set 5, and other codes are
 * kept as sent.
 */
package com.mivador.superrepuestos.ws;

import android.content.Context;
import android.support.v4.app.Fragment;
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
 * Fetches the store's branches through getSucursales into parallel vectors.
 */
public class SP19_GetSucursales {
	
	/**
	 * Only 3 means the ten vectors hold the whole reply; 5 marks a caught failure.
	 */
	public int error;
	
	/**
	 * Index i in every vector below is one branch. Only the id is parsed as a number; latitud and
	 * longitud stay strings, and the caller must parse them before any numeric use.
	 */
	public Vector<Long> idsucursal = new Vector<Long>();
	public Vector<String> nombre = new Vector<String>();
	public Vector<String> direccion = new Vector<String>();
	public Vector<String> imagen = new Vector<String>();
	public Vector<String> pbx = new Vector<String>();
	public Vector<String> fax = new Vector<String>();
	public Vector<String> latitud = new Vector<String>();
	public Vector<String> longitud = new Vector<String>();
	public Vector<String> idzona = new Vector<String>();
	public Vector<String> idpais = new Vector<String>();
	
	BufferedReader in = null;
	String url="getSucursales/";
	
	/**
	 * The fragment must be attached, since getActivity() supplies the resources. The call blocks
	 * on the network, and nothing clears the vectors, so repeated calls append.
	 */
	public void GetSucursales(String token, String idUsuario, Fragment fragment){
		String metodourl=fragment.getActivity().getResources().getString(R.string.metodourl);
		Log.d("idUsuario", idUsuario +"");
		try {
			HttpClient httpclient = new DefaultHttpClient(timeOut(5000,5000));
			httpclient.getParams().setParameter("http.useragent", "android");
		
			HttpGet httpPost = new HttpGet();
			
			httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
			// The token and user id are joined raw; a space in either makes new URI throw, and
			// error becomes 5.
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
			
			// Other codes skip parsing and leave the vectors as they were.
			if(error==3){
				JSONArray ListaCategoriasJson = msgJson.getJSONArray("msg");
				for (int i=0; i<ListaCategoriasJson.length(); i++) {
					JSONObject json_data = ListaCategoriasJson.getJSONObject(i);	
					// A row lacking any of the ten keys throws partway through, so earlier vectors
					// gain an entry the later ones lack, and error then reads 5.
					idsucursal.addElement(json_data.getLong("idsucursal"));
					nombre.addElement(json_data.getString("nombre"));
					direccion.addElement(json_data.getString("direccion"));
					imagen.addElement(json_data.getString("imagen"));
					pbx.addElement(json_data.getString("pbx"));
					fax.addElement(json_data.getString("fax"));
					latitud.addElement(json_data.getString("latitud"));
					longitud.addElement(json_data.getString("longitud"));
					idzona.addElement(json_data.getString("idzona"));
					idpais.addElement(json_data.getString("idpais"));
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
	 * x is the connect timeout and y the read timeout, in milliseconds; both are 5000 here.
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
