/*
 * Sends a user registration as a JSON POST to the base URL from R.string.metodourl plus
 * setRegistrousuario, and reduces the reply to an int code. The constructor only stores the
 * values. PostSolicitud makes the blocking network call, reads the body, parses response.errorCode
 * and fills token and idusuario when that code is 0. Android forbids network calls on the main
 * thread, so PostSolicitud runs on a worker thread. Callers read result, token and idusuario from
 * the public fields afterwards.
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
 * Registers a user through setRegistrousuario; on 0 the server's token and idusuario are kept.
 * password is the SHA-1 hex of the password.
 */
public class SP01_PostRegistroUsuario {
	BufferedReader in = null;
	/**
	 * 0 to 8 copy the server's errorCode; 9 means an I/O or JSON failure. A new instance starts at
	 * 0.
	 */
	public int result;
	public String token;
	/**
	 * Set only when errorCode is 0; otherwise it stays null, like token.
	 */
	public Long idusuario;

	/**
	 * Concatenated straight onto metodourl with no separator added, so the base value supplies the
	 * slash.
	 */
	String url="setRegistrousuario";

	String nombre;
	String fechanacimiento;
	String correo;
	String password;
	String idpais;
	String tokenpush;

	public SP01_PostRegistroUsuario(String nombre, String fechanacimiento, String correo, String password, String idpais, String tokenpush) {
		this.nombre=nombre;
		this.fechanacimiento=fechanacimiento;
		this.correo=correo;
		this.password=password;
		this.idpais=idpais;
		this.tokenpush=tokenpush;
	}


	public int PostSolicitud(Context context) {
		String ws=context.getResources().getString(R.string.metodourl);
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("nombre",nombre);
			jsonObj.put("fechanacimiento",fechanacimiento);
			jsonObj.put("correo",correo);
			jsonObj.put("password",password);
			jsonObj.put("idpais",idpais);
			jsonObj.put("tokenpush",tokenpush);
			// The device type is always "1"; the GET services end their paths with the same /1.
			jsonObj.put("iddispositivo","1");

			HttpPost httpPost = new HttpPost(ws+url);
			// UTF-8 keeps accented names intact; the content type is set separately because
			// StringEntity defaults to text/plain.
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			entity.setContentType("application/json"); 
			httpPost.setEntity(entity);

			// Allows 5000 ms to connect and 5000 ms for each wait on data; see timeOut.
			HttpClient httpClient = new DefaultHttpClient(timeOut(5000, 5000));

			HttpResponse httpResponse = httpClient.execute(httpPost);

			in = new BufferedReader
					(new InputStreamReader(httpResponse.getEntity().getContent()));
			// readLine strips line ends, and the platform separator is put back; JSONObject treats
			// it as whitespace.
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			String page =sb.toString();
			JSONObject json= new JSONObject(page); 
			Log.i("page", page+"");
			JSONObject msgJson = json.getJSONObject("response");
			// A reply without errorCode throws JSONException, which sets result to 9.
			int valor=msgJson.getInt("errorCode");
			Log.d("errorMessage", "" + msgJson.getString("errorMessage"));
			
			// token and idusuario are read only on success; a non-numeric idusuario throws
			// JSONException and gives 9.
			if(valor==0){
				token = msgJson.getString("token");
				idusuario = msgJson.getLong("idusuario");
				result=0;
			}
			else if(valor==1){
				// Codes 1 to 8 are copied unchanged; any other errorCode leaves result as it was,
				// which is 0 on a new instance.
				result=1;
			}
			else if(valor==2){
				result=2;
			}
			else if(valor==3){
				result=3;
			}
			else if(valor==4){
				result=4;
			}
			else if(valor==5){
				result=5;
			}
			else if(valor==6){
				result=6;
			}
			else if(valor==7){
				result=7;
			}
			else if(valor==8){
				result=8;
			}

		} catch (UnsupportedEncodingException e) {
			// Encoding and protocol errors only print the stack trace; result keeps its previous
			// value.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Connect and read timeouts are IOExceptions, so they end here with code 9.
			result=9;
			e.printStackTrace();
		} catch (JSONException e) {
			result=9;
			e.printStackTrace();
		}


		return result;
	}


	/**
	 * The connection timeout limits opening the socket; the socket timeout limits each wait for
	 * data, not the whole request.
	 */
	public HttpParams timeOut(int timeout, int timesocket){
		HttpParams httpParameters = new BasicHttpParams();

		int timeoutConnection = timeout;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

		int timeoutSocket = timesocket;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}

}
