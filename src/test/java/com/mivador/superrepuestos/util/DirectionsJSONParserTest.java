/*
 * Tests DirectionsJSONParser with plain JUnit: one feeds it a route JSON holding a fixed encoded
 * polyline and checks the decoded points, the other fetches a directions answer from a local
 * BackendServer and checks the parsed route runs from origin to destination.
 */
package com.mivador.superrepuestos.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class DirectionsJSONParserTest {

	/**
	 * Coordinates come back as strings under lat and lng; the 1e-5 tolerance matches the
	 * five-decimal precision of encoded polylines.
	 */
	private static void assertPunto(double lat, double lng, HashMap<String, String> p) {
		assertEquals(lat, Double.parseDouble(p.get("lat")), 1e-5);
		assertEquals(lng, Double.parseDouble(p.get("lng")), 1e-5);
	}

	@Test
	public void decodesEncodedPolylineOfEachStep() throws Exception {
		// Google's documented example: negative values, multi-chunk deltas
		String json = "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}";
		// parse returns one list per route, holding the points of all its steps in one flat list;
		// here one route with three points.
		List<List<HashMap<String, String>>> rutas = new DirectionsJSONParser().parse(new JSONObject(json));
		assertEquals(1, rutas.size());
		assertEquals(3, rutas.get(0).size());
		assertPunto(38.5, -120.2, rutas.get(0).get(0));
		assertPunto(40.7, -120.95, rutas.get(0).get(1));
		assertPunto(43.252, -126.453, rutas.get(0).get(2));
	}

	@Test
	public void parsesRouteOfReplacementServer() throws Exception {
		// Binding port 0 asks the system for a free port, which is released again so the backend
		// can bind it.
		int puerto;
		try (ServerSocket libre = new ServerSocket(0)) {
			puerto = libre.getLocalPort();
		}
		BackendServer server = BackendServer.start(puerto);
		try {
			// the URL ActivityMapaCombustible3 builds from R.string.mapsurl
			URL url = new URL("http://127.0.0.1:" + puerto
					+ "/maps/api/directions/json?origin=13.69,-89.19&destination=13.71,-89.24&sensor=false");
			String respuesta;
			try (InputStream in = url.openStream()) {
				respuesta = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Only the first route of the answer is checked.
			List<HashMap<String, String>> ruta = new DirectionsJSONParser().parse(new JSONObject(respuesta)).get(0);
			// every step's points, in order, from the origin to the destination
			assertPunto(13.69, -89.19, ruta.get(0));
			assertPunto(13.71, -89.24, ruta.get(ruta.size() - 1));
			// Longitude never rises from one point to the next because the destination lies west
			// of the origin; the 1e-9 slack lets neighbours be equal.
			for (int i = 1; i < ruta.size(); i++) {
				double antes = Double.parseDouble(ruta.get(i - 1).get("lng"));
				double ahora = Double.parseDouble(ruta.get(i).get("lng"));
				assertTrue(ahora <= antes + 1e-9);
			}
		} finally {
			// Stops the backend even when an assertion or the request fails.
			server.stop();
		}
	}
}
