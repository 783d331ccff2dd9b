/*
 * Records a part for a vehicle by POSTing a JSON body to the setIngresarPieza endpoint and
 * returning the server's errorCode as a status. The constructor stores the ids, dates, note and
 * Context. PostSolicitud reads the base URL from the metodourl resource, sends the body with
 * 5-second connection and read timeouts, and maps the reply to result. The token travels in the
 * body rather than in the URL path.
 */
package com.mivador.superrepuestos.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.superrepuestos.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class SP17_PostPiezaBitacora {

	/**
	 * 0-8 copied from errorCode, 9 for an I/O or JSON failure. An encoding or protocol exception,
	 * or a code outside 0-8, leaves the previous value, which is 0 on a new instance.
	 */
	public int result;
	BufferedReader in = null;
	String url = "setIngresarPieza";
	String token;
	String idUser;
	String idpieza;
	String idvehiculo;
	String fechacompra;
	String fechanotificacion;
	/**
	 * Sent under the key comentario, not resumen.
	 */
	String resumen;
	String iddispositivo;
	Context context;

	public SP17_PostPiezaBitacora(String token, String idUser, String idpieza,
			String idvehiculo, String fechacompra, String fechanotificacion,
			String resumen, Context context) {
		this.token = token;
		this.idUser = idUser;
		this.idpieza = idpieza;
		this.idvehiculo = idvehiculo;
		this.fechacompra = fechacompra;
		this.fechanotificacion = fechanotificacion;
		this.resumen = resumen;
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public int PostSolicitud() {

		String ws = context.getResources().getString(R.string.metodourl);

		try {

			// Ids and dates go out as the strings given to the constructor; no format check
			// happens before sending.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("token", token);
			jsonObj.put("idUser", idUser);
			jsonObj.put("idpieza", idpieza);
			jsonObj.put("idvehiculo", idvehiculo);
			jsonObj.put("fechanotificacion", fechanotificacion);
			jsonObj.put("fechacompra", fechacompra);
			// The device id is fixed at "1", as in the registration request.
			jsonObj.put("iddispositivo", "1");
			jsonObj.put("comentario", resumen);

			Log.i("token", idUser);
			Log.i("token", idvehiculo);
			Log.i("token", fechanotificacion);
			Log.i("token", fechacompra);
			Log.i("token", resumen);

			HttpPost httpPost = new HttpPost(ws+ url);
			// UTF-8 bytes labelled application/json.
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpClient client = new DefaultHttpClient(timeOut(5000, 5000));
			HttpResponse response = client.execute(httpPost);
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
			// The reply must be an object whose response member holds both errorCode and
			// errorMessage.
			JSONObject jsonObject = new JSONObject(page);
			Log.i("page", page + "");
			JSONObject jsonObjectnew = jsonObject.getJSONObject("response");

			int valor = jsonObjectnew.getInt("errorCode");
			// A missing errorMessage throws here, after errorCode was read, so such a reply yields
			// 9 rather than its code.
			Log.d("errorMessage", "" + jsonObjectnew.getString("errorMessage"));

			// Codes 0 through 8 pass straight through; no data beyond the code is taken from a
			// successful reply.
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

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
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
	 * Builds millisecond connection and socket timeouts; PostSolicitud passes 5000 for each.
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
