/*
 * Loads a vehicle's fuel-consumption history with a JSON POST and spreads each record across
 * eleven public parallel vectors. PostSolicitud sends the token, user id and vehicle id. It logs
 * the address and a token-free body, then parses the reply's response object. On errorCode 3 it
 * walks the msg array, appending one value per field to each vector, so index i in every vector
 * describes the same record. The status is returned and kept in result for later reads.
 */
package com.mivador.superrepuestos.ws;

import android.content.Context;
import android.util.Log;

import com.mivador.superrepuestos.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SP35_POSTHistorialComsumo {
	BufferedReader in = null;
	/**
	 * Last status: the server's errorCode 0 to 8, 9 after an I/O or JSON failure, or the earlier
	 * value when neither applies.
	 */
	public int result;
	Context context;

	String token;
	String iddispositivo;
	String url="getHistorialCombustible";
	String idUser;
	String idVehiculo;



	/**
	 * Filled only when errorCode is 3. Repeated calls on one instance append to the existing
	 * entries, since nothing here empties the vectors.
	 */
	public  Vector<String> id_detalle = new Vector<String>();
	public  Vector<String> mensaje = new Vector<String>();
	public  Vector<String> recorrido_km = new Vector<String>();
	public  Vector<String> combustible_consumido = new Vector<String>();
	public  Vector<String> distancia = new Vector<String>();
	public  Vector<String> precio = new Vector<String>();
	public  Vector<String> fecha = new Vector<String>();
	/**
	 * Filled from the reply keys latitudA, latitudB, longitudA and longitudB, the same names the
	 * consumption sender writes.
	 */
	public  Vector<String> latitudeA = new Vector<String>();
	public  Vector<String> latitudeB = new Vector<String>();
	public  Vector<String> longitudeA = new Vector<String>();
	public  Vector<String> longitudeB = new Vector<String>();



	public int PostSolicitud(Context context,String token,String idUser,String id_vehiculo) {
		String ws=context.getResources().getString(R.string.metodourl);
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("token",token);
			jsonObj.put("idUser",idUser);
			jsonObj.put("id_vehiculo",id_vehiculo);
			jsonObj.put("iddispositivo","1");
			
			// Log the request without the session token
			JSONObject logJson = new JSONObject(jsonObj.toString());
			// The token is removed from the logged copy only; the request body keeps it.
			logJson.remove("token");
			Log.i("token",""+logJson);
			Log.i("token",idUser);
			
			HttpPost httpPost = new HttpPost(ws+url);
			// Logs the full request address, which is the metodourl resource joined to
			// getHistorialCombustible.
			Log.i("url", ws+url);
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");

			entity.setContentType("application/json"); 
			httpPost.setEntity(entity);

			// Connect and socket timeouts of 5000 ms each; expiry throws an IOException that sets
			// result to 9.
			HttpClient httpClient = new DefaultHttpClient(timeOut(5000, 5000));

			HttpResponse httpResponse = httpClient.execute(httpPost);

			in = new BufferedReader
					(new InputStreamReader(httpResponse.getEntity().getContent()));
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
			// The reply must contain a response object with errorCode and errorMessage, or
			// JSONException gives 9.
			JSONObject msgJson = json.getJSONObject("response");
			int valor=msgJson.getInt("errorCode");
			Log.d("errorMessage", "" + msgJson.getString("errorMessage"));
			
			if(valor==0){
				result=0;
			}
			else if(valor==1){
				result=1;
			}
			else if(valor==2){
				result=2;
			}
			else if(valor==3){
				// getJSONArray throws when msg is missing or not an array, so an errorCode 3 reply
				// with no list returns 9.
				JSONArray    ListaCategoriasJson = msgJson.getJSONArray("msg");
					
				for (int i = 0; i < ListaCategoriasJson.length(); i++)
				  {
				    // getString also returns numeric values as text, so a numeric precio of 4.5 is
				    // stored as "4.5".
				    JSONObject json_data = ListaCategoriasJson.getJSONObject(i);
					// Values are appended field by field. If a later key such as mensaje is
					// missing, the vectors already appended for that record keep the extra entry
					// before JSONException sets 9.
					id_detalle.addElement(json_data.getString("id_detalle"));
					mensaje.addElement(json_data.getString("mensaje"));
					recorrido_km.addElement(json_data.getString("recorrido_km"));
					combustible_consumido.addElement(json_data.getString("combustible_consumido"));
					distancia.addElement(json_data.getString("distancia"));
					precio.addElement(json_data.getString("precio"));
					fecha.addElement(json_data.getString("fecha"));
					latitudeA.addElement(json_data.getString("latitudA"));
					latitudeB.addElement(json_data.getString("latitudB"));
					longitudeA.addElement(json_data.getString("longitudA"));
					longitudeB.addElement(json_data.getString("longitudB"));


				  }
				// Set after the whole array is read, so 3 means every record was parsed; an empty
				// array still yields 3 with no rows.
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
			// This and the ClientProtocolException catch do not assign result, so the previous
			// status is returned.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			result=9;
			e.printStackTrace();
		} catch (JSONException e) {
			result=9;
			e.printStackTrace();
		}


		return result;
	}



	/**
	 * Creates the client parameters from two millisecond values: the connect timeout and the
	 * socket read timeout.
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
