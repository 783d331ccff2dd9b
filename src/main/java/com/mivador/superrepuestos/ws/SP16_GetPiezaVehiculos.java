/*
 * Downloads the parts list for a user via GET and stores it in four parallel vectors indexed
 * alike: id, name, mileage duration and time duration. getPiezas builds the path from the base URL
 * resource, token and user id, then records errorCode in error. It fills the vectors only for code
 * 3, and every caught exception becomes error 5.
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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SP16_GetPiezaVehiculos {

	/**
	 * errorCode from the reply, or 5 after any caught failure.
	 */
	public int error;
	public int result;

	/**
	 * Appended to on each call that gets code 3 and never cleared, so reusing an instance
	 * accumulates parts from several calls.
	 */
	public Vector<Long> idpieza = new Vector<Long>();
	public Vector<String> nombre = new Vector<String>();
	/**
	 * Durations are kept as the strings the server sends; no conversion happens here.
	 */
	public Vector<String> duracionkm = new Vector<String>();
	public Vector<String> duraciontiempo = new Vector<String>();

	BufferedReader in = null;
	String url = "getPieza/";

	@SuppressWarnings("deprecation")
	public void getPiezas(String token, String idusuario, Context context) {

		String ws = context.getResources().getString(R.string.metodourl);

		try {
			HttpClient client = new DefaultHttpClient(timeOut(5000, 5000));
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");

			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "application/json; charset=utf-8");

			// For token abc and user 7 the request goes to getPieza/abc/7/1; the parts are not
			// URL-encoded.
			request.setURI(new URI(ws + url + token + "/" + idusuario + "/"+1+""));

			HttpResponse response = client.execute(request);

			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			String page = sb.toString();

			JSONObject jsonObject = new JSONObject(page);
			Log.i("PAGE", page + "");

			JSONObject jsonObjectnew = jsonObject.getJSONObject("response");

			error = jsonObjectnew.getInt("errorCode");

			// Only code 3 carries the msg array; any other code leaves the vectors untouched.
			if (error == 3) {

				JSONArray ListaCategoriasJson = jsonObjectnew
						.getJSONArray("msg");
				for (int i1 = 0; i1 < ListaCategoriasJson.length(); i1++) {
					JSONObject json_data = ListaCategoriasJson
							.getJSONObject(i1);
					// getLong returns a primitive that is autoboxed into the Long vector. A
					// missing key throws partway through an item, so the vectors can be left with
					// unequal lengths and error set to 5.
					idpieza.addElement(json_data.getLong("idpieza"));
					nombre.addElement(json_data.getString("nombre"));
					duracionkm.addElement(json_data.getString("duracionkm"));
					duraciontiempo.addElement(json_data
							.getString("duraciontiempo"));
				}
				error = 3;
			} else if (error == 4) {
				error = 4;
			} else if (error == 5) {
				error = 5;
			}

		} catch (URISyntaxException e) {
			error = 5;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			error = 5;
			e.printStackTrace();
		} catch (IOException e) {
			error = 5;
			e.printStackTrace();
		} catch (JSONException e) {
			error = 5;
			e.printStackTrace();
		}
	}

	/**
	 * Millisecond limits for connecting and for waiting on socket data; getPiezas passes 5000 for
	 * both.
	 */
	public HttpParams timeOut(int timeout, int timesocket) {
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = timeout;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = timesocket;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}

}
