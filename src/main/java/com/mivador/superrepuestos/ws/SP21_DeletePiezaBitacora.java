/*
 * Builds a DELETE request whose path carries the log-entry id, the vehicle id, the token, the user
 * id and a trailing 1, sends it with five-second limits, reads the whole reply and copies
 * response.errorCode into result. The base address comes from the string resource metodourl, so a
 * Context is needed only at call time. result is an instance field, so on a reused object any path
 * that does not assign it returns the previous value.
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
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes one part-log entry of a vehicle through deletePiezaBitacora and returns the server's
 * errorCode; 3 means deleted.
 */
public class SP21_DeletePiezaBitacora {

	/**
	 * Outcome of the last call: 0 to 8 mirror the server's errorCode and 9 marks an I/O or JSON
	 * failure; it starts at 0 and is never reset between calls.
	 */
	public int result;
	BufferedReader in = null;
	String url = "deletePiezaBitacora/";
	String token;
	String idusuario;
	String idvehiculo;
	String iddetallebitacora;

	public SP21_DeletePiezaBitacora(String iddetallebitacora, String idvehiculo, String token, String idusuario) {
		this.iddetallebitacora = iddetallebitacora;
		this.idvehiculo = idvehiculo;
		this.token = token;
		this.idusuario = idusuario;
	}

	/**
	 * Does the network exchange on the calling thread, so it blocks until the reply arrives or a
	 * timeout passes.
	 */
	@SuppressWarnings("deprecation")
	public int DeleteVehiculo(Context context) {

		String ws = context.getResources().getString(R.string.metodourl);

		try {
			HttpClient client = new DefaultHttpClient(timeOut(5000, 5000));
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");

			HttpDelete request = new HttpDelete();
			request.setHeader("Content-Type", "application/json; charset=utf-8");

			Log.d("iddetallebitacora", iddetallebitacora);
			Log.d("idvehiculo", idvehiculo);

			// Each value is pasted raw as a path segment, e.g. ids 15 and 7 give
			// .../deletePiezaBitacora/15/7/<token>/<user>/1; a character not allowed in a URI,
			// such as a space, raises URISyntaxException, which leaves result unchanged.
			request.setURI(new URI(ws + url + iddetallebitacora + "/" + idvehiculo + "/" + token + "/" + idusuario + "/1"));

			HttpResponse response = client.execute(request);

			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Each line gets the platform separator back, which JSON treats as whitespace, so
			// parsing is unaffected.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			String page = sb.toString();

			Log.i("PAGE", page + "");
			JSONObject jsonObject = new JSONObject(page);

			JSONObject jsonObjectnew = jsonObject.getJSONObject("response");

			int valor = jsonObjectnew.getInt("errorCode");

			// Only codes 0 to 8 are copied; any other code, say 12, skips every branch and result
			// keeps its earlier value, 0 on a fresh object.
			if (valor == 0) {
				result = 0;
			} else if (valor == 1) {
				result = 1;
			} else if (valor == 2) {
				result = 2;
			} else if (valor == 3) {
				result = 3;
			} else if (valor == 4) {
				result = 4;
			} else if (valor == 5) {
				result = 5;
			} else if (valor == 6) {
				result = 6;
			} else if (valor == 7) {
				result = 7;
			} else if (valor == 8) {
				result = 8;
			}

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException and is caught first, so protocol errors
			// leave result unchanged instead of setting 9.
			e.printStackTrace();
		} catch (IOException e) {
			result = 9;
			e.printStackTrace();
		} catch (JSONException e) {
			result = 9;
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Builds fresh client parameters: timeout is the connect limit and timesocket the wait for
	 * incoming data, both in milliseconds, so 5000 and 5000 give five seconds each.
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
