/*
 * Registration runs as a single JSON POST whose reply becomes a numeric status. The constructor
 * stores the form values and the Context. PostSolicitud then translates the country name to an id,
 * builds the body and posts it to the base URL from the metodourl string resource plus the
 * endpoint name. It reads the whole reply and copies its errorCode into result. timeOut supplies
 * the 5-second connection and read limits that the HTTP client is built with.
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

/**
 * Registers a user through the setRegistrousuario endpoint and keeps the server's answer in
 * result, token and idusuario.
 */
public class SP12_PostVehiculos {

	/**
	 * Set only when the reply's errorCode is 0, together with idusuario; both stay null before
	 * that.
	 */
	public String token;
	/**
	 * Last status: 0-8 copied from errorCode, 9 for an I/O or JSON failure. It is not reset per
	 * call, so an encoding or protocol exception, or a code outside 0-8, leaves the previous
	 * value, which is 0 on a fresh instance.
	 */
	public int result;
	public Long idusuario;
	BufferedReader in = null;
	/**
	 * Appended directly to the base URL with no separator, so the resource value supplies any
	 * slash between them.
	 */
	String url = "setRegistrousuario";
	String nombre;
	String fechanacimiento;
	String correo;
	String contrasena;
	String idpais;
	String tokenpush;
	public String regId;
	Context context;

	public SP12_PostVehiculos(String nombre, String fechanacimiento, String correo, String contrasena, String idpais,  String tokenpush, Context context) {
		this.nombre = nombre;
		this.fechanacimiento = fechanacimiento;
		this.correo = correo;
		this.contrasena = contrasena;
		this.idpais = idpais;
		this.tokenpush = tokenpush;
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public int PostSolicitud() {

		String ws = context.getResources().getString(R.string.metodourl);

		try {
			// Only two names are translated. "El Salvador" must match exactly and becomes "1", and
			// any value ending in "Honduras" becomes "2"; anything else is sent as given. The
			// field itself is overwritten. A null idpais throws NullPointerException, which no
			// catch block handles, so it leaves PostSolicitud.
			if (idpais.equals("El Salvador")) {
				idpais = "1";
			} else if (idpais.endsWith("Honduras")) {
				idpais = "2";
			}

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("nombre", nombre);
			jsonObj.put("fechanacimiento", fechanacimiento);
			jsonObj.put("correo", correo);
			jsonObj.put("password", contrasena);
			jsonObj.put("idpais", idpais);
			jsonObj.put("tokenpush", tokenpush);
			jsonObj.put("iddispositivo", "1");

			Log.d("nombre", "" + nombre);
			Log.d("fechanacimiento", "" + fechanacimiento);
			Log.d("correo", "" + correo);
			Log.d("idpais", idpais);
			Log.d("tokenpush", "" + tokenpush);

			HttpPost httpPost = new HttpPost(ws+ url);
			// Encodes the JSON text as UTF-8 bytes and labels the body application/json.
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			// Connecting and reading each give up after 5000 ms; a timeout surfaces as an
			// IOException and yields result 9.
			HttpClient client = new DefaultHttpClient(timeOut(5000, 5000));
			HttpResponse response = client.execute(httpPost);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");

			// Each line is re-joined with the platform line separator, which the JSON parser
			// treats as whitespace. The reply must be one JSON object whose response member holds
			// errorCode.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}

			in.close();
			String page = sb.toString();
			JSONObject jsonObject = new JSONObject(page);
			Log.i("page", page + "");
			JSONObject jsonObjectnew = jsonObject.getJSONObject("response");

			int valor = jsonObjectnew.getInt("errorCode");
			// errorMessage is only logged, but getString throws if it is missing, so such a reply
			// ends in result 9 even though errorCode was present.
			Log.d("errorMessage", "" + jsonObjectnew.getString("errorMessage"));

			// Code 0 is success: token is read before idusuario, so if only idusuario is missing,
			// token is already set when JSONException makes result 9. Codes 1-8 are copied as is,
			// and any other code leaves result untouched.
			if (valor == 0) {
				token = jsonObjectnew.getString("token");
				idusuario = jsonObjectnew.getLong("idusuario");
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
	 * Builds client parameters holding the connection-setup timeout and the socket read timeout,
	 * both in milliseconds; PostSolicitud passes 5000 for each.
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
