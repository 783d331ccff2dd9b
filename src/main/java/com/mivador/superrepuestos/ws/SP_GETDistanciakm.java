/*
 * Builds a Distance Matrix JSON query from one origin and one destination, sends it as a GET with
 * five-second limits and copies the first element's distance value and text, its duration text and
 * the first destination address into public fields. Callers read the fields after getDistancia
 * returns; nothing is returned or reset, so a failed call on a reused object keeps the previous
 * values.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the Distance Matrix service (R.string.mapsurl) for the distance and time from one point to
 * another. On any failure the fields stay null; the callers catch what follows.
 */
public class SP_GETDistanciakm {

	/** Metres, as text. */
	public String valordistancia;
	/**
	 * The service's display text for the distance.
	 */
	public String textdistancia;
	/**
	 * The duration as display text, not a number.
	 */
	public String tiempo;
	/**
	 * The first destination address as the service resolved it.
	 */
	public String referencia;

	BufferedReader in = null;
	String url="distancematrix/json?origins=";

	/**
	 * lat,lng is the origin and flat,flng the destination, all passed as text and pasted into the
	 * query unencoded.
	 */
	public void getDistancia(String lat, String lng, Context ctx, String flat, String flng){
		String mapsurl=ctx.getResources().getString(R.string.mapsurl);
		try {
			HttpClient httpclient = new DefaultHttpClient(timeOut(5000,5000));
			httpclient.getParams().setParameter("http.useragent", "android");
		
			HttpGet httpPost = new HttpGet();
			
			httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
			// For example origin 1.5,2.5 and destination 1.6,2.6 give
			// ...distancematrix/json?origins=1.5,2.5&destinations=1.6,2.6&sensor=false.
			httpPost.setURI(new URI(mapsurl+url+lat+","+lng+"&destinations="+flat+","+flng+"&sensor=false"));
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
		    // Only rows[0].elements[0] is read, the single origin-destination pair requested.
		    JSONObject elemento = json.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);
		    // getString turns the numeric value into text, e.g. 12345 becomes "12345"; if the
		    // element has no distance nothing is assigned, and if only duration is missing the two
		    // distance fields are set while tiempo stays as it was.
		    valordistancia = elemento.getJSONObject("distance").getString("value");
		    textdistancia = elemento.getJSONObject("distance").getString("text");
		    tiempo = elemento.getJSONObject("duration").getString("text");
		    referencia = json.getJSONArray("destination_addresses").getString(0);
		    
		}catch(URISyntaxException e){
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * x is the connect timeout and y the read timeout, both in milliseconds.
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
