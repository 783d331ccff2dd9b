/*
 * Fetches one user's saved vehicles with a GET and spreads each vehicle across parallel public
 * vectors, where index i in every vector belongs to the same vehicle. getVehiculos builds the path
 * from the base URL resource, the token and the user id, then reads the reply. It stores errorCode
 * in error and fills the vectors only when that code is 3. Every caught exception is folded into
 * error 5, the same value a server code 5 produces.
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

public class SP13_GetVehiculosGuardados {

	/**
	 * Holds the server's errorCode, or 5 after a caught exception; 3 is the only code on which the
	 * vectors are filled.
	 */
	public int error;
	public int result;
	/**
	 * These vectors are appended to and never cleared here, so a second getVehiculos call on the
	 * same instance adds its vehicles after the first call's entries.
	 */
	public Vector<Long> idvehiculo = new Vector<Long>();
	public Vector<Long> idmodelo = new Vector<Long>();
	public Vector<String> modelo = new Vector<String>();
	public Vector<Long> idmotor = new Vector<Long>();
	public Vector<String> motor = new Vector<String>();
	public Vector<Long> idusovehiculo = new Vector<Long>();
	public Vector<String> usovehiculo = new Vector<String>();
	public Vector<String> kmestimado = new Vector<String>();
	public Vector<Long> idtransmision = new Vector<Long>();
	public Vector<String> transmision = new Vector<String>();
	public Vector<Long> idtipocombustible = new Vector<Long>();
	public Vector<String> tipocombustible = new Vector<String>();
	public Vector<Long> idmarca = new Vector<Long>();
	public Vector<String> marca = new Vector<String>();
	public Vector<Long> idyear = new Vector<Long>();
	public Vector<String> year = new Vector<String>();
	public Vector<String> idusuarioapp = new Vector<String>();
	public Vector<String> estado = new Vector<String>();
	public Vector<String> fechamodificacion = new Vector<String>();
	public Vector<String> placa = new Vector<String>();

	BufferedReader in = null;
	String url = "getVehiculosUsuario/";

	@SuppressWarnings("deprecation")
	public void getVehiculos(String token, String idUser, Context context) {

		Log.d("iduser", idUser);

		String ws = context.getResources().getString(R.string.metodourl);

		try {
			HttpClient client = new DefaultHttpClient(timeOut(5000, 5000));
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");

			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "application/json; charset=utf-8");

			// The path is token, user id, then a fixed 1: token abc and user 7 give
			// getVehiculosUsuario/abc/7/1. The parts are not URL-encoded, so a character illegal
			// in a URI raises URISyntaxException and error becomes 5.
			request.setURI(new URI(ws + url + token + "/" + idUser + "/"+1+""));

			// A timeout or refused connection is thrown as an IOException and ends in error 5.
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

			// The reply must be an object with a response member holding an integer errorCode;
			// anything else throws JSONException.
			JSONObject jsonObjectnew = jsonObject.getJSONObject("response");

			error = jsonObjectnew.getInt("errorCode");

			// Only code 3 carries the msg array of vehicles. Codes 4, 5 and any other value are
			// kept in error as received, and the vectors are left as they were.
			if (error == 3) {

				JSONArray json_data = jsonObjectnew.getJSONArray("msg");
				// Each field is read with getLong or getString, which throw if the key is missing
				// or not convertible. Such an exception stops the loop midway: earlier vehicles
				// stay stored and the current one is only partly appended. The vectors can then
				// end with different lengths, and error is set to 5.
				for (int i1 = 0; i1 < json_data.length(); i1++) {
					JSONObject jsnobject = json_data.getJSONObject(i1);
					idvehiculo
							.addElement(Long.valueOf(jsnobject
									.getLong("idvehiculo")));
					idmodelo.addElement(Long.valueOf(jsnobject
							.getLong("idmodelo")));
					modelo.addElement(jsnobject.getString("modelo"));
					// The engine id comes from the iddetallemotorcomb key, not from a key named
					// idmotor.
					idmotor.addElement(Long.valueOf(jsnobject
							.getLong("iddetallemotorcomb")));
					motor.addElement(jsnobject.getString("motor"));
					idusovehiculo.addElement(Long.valueOf(jsnobject
							.getLong("idusovehiculo")));
					usovehiculo.addElement(jsnobject.getString("usovehiculo"));
					kmestimado.addElement(jsnobject.getString("kmestimado"));
					idtransmision.addElement(Long.valueOf(jsnobject
							.getLong("idtransmision")));
					transmision.addElement(jsnobject.getString("transmision"));
					idmarca.addElement(Long.valueOf(jsnobject
							.getLong("idmarca")));
					marca.addElement(jsnobject.getString("marca"));
					placa.addElement(jsnobject.getString("placa"));
					idyear.addElement(Long.valueOf(jsnobject.getLong("idyear")));
					year.addElement(jsnobject.getString("year"));
					idusuarioapp.addElement(jsnobject.getString("idusuarioapp"));
					estado.addElement(jsnobject.getString("estado"));
					fechamodificacion.addElement(jsnobject
							.getString("fechamodificacion"));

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
	 * Millisecond limits for connecting and for waiting on socket data; getVehiculos passes 5000
	 * for both.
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
