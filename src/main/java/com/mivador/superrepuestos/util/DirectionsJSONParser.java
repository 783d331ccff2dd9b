package com.mivador.superrepuestos.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Convierte la respuesta JSON de Directions en una lista de rutas; cada ruta es la lista de sus
 * puntos ("lat", "lng" como texto), sacados de la polilinea codificada de cada paso.
 */
public class DirectionsJSONParser {

	public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();

		JSONArray jRoutes = jObject.getJSONArray("routes");
		for (int i = 0; i < jRoutes.length(); i++) {
			List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
			JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
			for (int j = 0; j < jLegs.length(); j++) {
				JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
				for (int k = 0; k < jSteps.length(); k++) {
					String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
					for (double[] punto : decodePoly(polyline)) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("lat", Double.toString(punto[0]));
						hm.put("lng", Double.toString(punto[1]));
						path.add(hm);
					}
				}
			}
			routes.add(path);
		}
		return routes;
	}

	/**
	 * Polilinea codificada: cada valor es la diferencia con el anterior en 1e-5 grados, con el
	 * signo en el bit bajo, en grupos de 5 bits (bit 0x20 = sigue otro grupo) mas 63.
	 */
	private List<double[]> decodePoly(String encoded) {
		List<double[]> poly = new ArrayList<double[]>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		while (index < encoded.length()) {
			int[] valor = new int[2];
			for (int c = 0; c < 2; c++) {
				int shift = 0;
				int result = 0;
				int b;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				valor[c] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += valor[0];
			lng += valor[1];
			poly.add(new double[] { lat / 1E5, lng / 1E5 });
		}
		return poly;
	}
}
