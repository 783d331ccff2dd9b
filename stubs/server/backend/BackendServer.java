/*
 * Stands in for the store's backend (the server behind R.string.metodourl that the ws/ classes
 * call) and for Google's Directions and Distance Matrix services (R.string.mapsurl). Users,
 * vehicles, log entries, messages and fuel records live in memory; the catalogue and store data
 * come from data.json beside this file. JDK only, loopback only.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class BackendServer {

	private static final double RADIO_TIERRA_M = 6371000;
	private static final double VELOCIDAD_KMH = 40;

	private final HttpServer http;
	private final String base;
	private final Map<String, Object> datos;
	private final Map<Long, Map<String, Object>> usuarios = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> vehiculos = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> bitacora = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> mensajes = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> consumos = new LinkedHashMap<>();
	private final Random random = new Random();
	private final Map<String, String> nombres = new LinkedHashMap<>(); // image name (tipo + id) → the item's name
	private long ultimoId;

	private BackendServer(int port) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
			datos = objeto(new Json(new String(in.readAllBytes(), StandardCharsets.UTF_8)).valor());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		http.createContext("/", this::atender);
		http.start();
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8765);
		BackendServer s = start(port);
		System.out.println("BackendServer listening on " + s.base + " (port " + s.http.getAddress().getPort() + ")");
	}

	// ---- HTTP ----

	private synchronized void atender(HttpExchange ex) throws IOException {
		try {
			List<String> seg = new ArrayList<>();
			for (String s : ex.getRequestURI().getRawPath().substring(1).split("/", -1)) {
				seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
			}
			byte[] out;
			String tipo = "application/json; charset=utf-8";
			if (seg.get(0).equals("img")) {
				out = png(seg.get(1));
				tipo = "image/png";
			} else if (seg.get(0).equals("maps")) {
				out = Json.escribir(mapas(seg.get(seg.size() - 2), consulta(ex.getRequestURI().getRawQuery())));
			} else {
				String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				Map<String, Object> b = cuerpo.isEmpty() ? new LinkedHashMap<>() : objeto(new Json(cuerpo).valor());
				Map<String, Object> r;
				try {
					r = servicio(seg.get(0), seg.subList(1, seg.size()), b);
				} catch (RuntimeException e) {
					r = r(5, "Error del servidor: " + e);
				}
				Map<String, Object> sobre = new LinkedHashMap<>();
				sobre.put("response", r);
				out = Json.escribir(sobre);
			}
			ex.getResponseHeaders().set("Content-Type", tipo);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> consulta(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		if (q != null) {
			for (String p : q.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	/**
	 * The image behind an address that conImagen gave: one solid rectangle in a colour of the item's
	 * own (round the hue circle in the order the names were given) with its name as the word; the
	 * _hover form, for a chosen item, is the same hue dark with white text.
	 */
	private byte[] png(String archivo) throws IOException {
		String clave = archivo.replace("_hover", "").replace(".png", "");
		boolean hover = archivo.contains("_hover");
		String nombre = nombres.getOrDefault(clave, clave);
		float tono = ((new ArrayList<>(nombres.keySet()).indexOf(clave) + 1) * 0.618034f) % 1;
		BufferedImage img = new BufferedImage(160, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor(tono, hover ? 0.9f : 0.3f, hover ? 0.45f : 0.95f));
		g.fillRect(0, 0, 160, 64);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Font letra = new Font(Font.SANS_SERIF, Font.BOLD, 24);
		while (g.getFontMetrics(letra).stringWidth(nombre) > 150) letra = letra.deriveFont(letra.getSize2D() - 1);
		g.setFont(letra);
		g.setColor(hover ? Color.WHITE : Color.BLACK);
		FontMetrics m = g.getFontMetrics();
		g.drawString(nombre, (160 - m.stringWidth(nombre)) / 2, (64 - m.getHeight()) / 2 + m.getAscent());
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}

	// ---- store backend: path name, path arguments, JSON body ----

	private Map<String, Object> servicio(String nombre, List<String> a, Map<String, Object> b) {
		switch (nombre) {
		case "setRegistrousuario":
			return registrarUsuario(b);
		case "getLoginUsuario":
			return login(a.get(0), a.get(1), a.get(2));
		case "setModificacionPin":
			return crearPin(txt(b, "correo"));
		case "getVerificacionCorreoPin": {
			Map<String, Object> u = porCorreo(a.get(0));
			if (u == null || u.get("pin") == null || !u.get("pin").equals(a.get(1))) return r(4, "PIN incorrecto");
			return lista(List.of(fila("idusuarioapp", String.valueOf(u.get("idusuarioapp")))), 4);
		}
		case "setModificacionPassword":
			return cambiarPassword(b);
		case "getPais":
			return lista(tabla("paises"), 4);
		}

		// Everything else belongs to a session: {token}/{idUsuario}/1 end the path, or the body has them.
		Map<String, Object> u = a.size() >= 3 ? sesion(a.get(a.size() - 3), a.get(a.size() - 2)) : sesion(txt(b, "token"), txt(b, "idUser"));
		if (u == null) return r(7, "Se ha iniciado sesion con su cuenta en otro dispositivo");
		String idu = String.valueOf(u.get("idusuarioapp"));
		switch (nombre) {
		case "setModificacionUsuario":
			u.put("idpais", txt(b, "idpais"));
			return r(3, "Datos modificados");
		case "getPromociones":
			return lista(conImagen(tabla("promociones"), "idpromocion", "promocion", false), 6);
		case "getEventos":
			return lista(conImagen(tabla("eventos"), "ideventoynotica", "evento", false), 6);
		case "getSucursales":
			return lista(conImagen(tabla("sucursales"), "idsucursal", "sucursal", false), 4);
		case "getAnio":
			return lista(tabla("anios"), 4);
		case "getAnio2":
			return lista(filtrar("anios", f -> contiene(f, "year", a.get(0))), 4);
		case "getMarca":
			return lista(filtrar("marcas", f -> enAnio(f, a.get(0))), 4);
		case "getMarca2":
			return lista(filtrar("marcas", f -> contiene(f, "nombre", a.get(0))), 4);
		case "getModelo": {
			List<Map<String, Object>> l = filtrar("modelos", f -> enAnio(f, a.get(1)) && igual(f, "idmarca", a.get(0)));
			if (!l.isEmpty()) l.add(0, fila("idmodelo", 0L, "nombre", "Modelo")); // the wizard hides row 0
			return lista(l, 4);
		}
		case "getModelo2":
			return lista(filtrar("modelos", f -> contiene(f, "nombre", a.get(0))), 4);
		case "getMotor": {
			List<Map<String, Object>> l = filtrar("motores", f -> enAnio(f, a.get(0)) && igual(f, "idmodelo", a.get(1)));
			if (!l.isEmpty()) l.add(fila("iddetallemotorcomb", 0L, "motor", "No se")); // "don't know": the wizard asks to confirm id 0
			return lista(l, 4);
		}
		case "getMotor2":
			return lista(filtrar("motores", f -> contiene(f, "motor", a.get(0))), 4);
		case "getTransmision":
			return lista(conImagen(tabla("transmisiones"), "idtransmision", "transmision", true), 4);
		case "getTipocombustible":
			return lista(conImagen(tabla("combustibles"), "idtipocombustible", "combustible", true), 4);
		case "getUsovehiculo":
			return lista(conImagen(tabla("usos"), "idusovehiculo", "uso", true), 4);
		case "getPieza":
			return lista(tabla("piezas"), 4);
		case "setRegistrovehiculo":
			return registrarVehiculo(idu, b);
		case "getVehiculosUsuario":
			return lista(new ArrayList<>(de(vehiculos, "idusuarioapp", idu)), 4);
		case "deleteVehiculo": {
			Map<String, Object> v = vehiculo(idu, a.get(0));
			if (v == null) return r(2, "Vehiculo no encontrado");
			vehiculos.remove(num(a.get(0)));
			bitacora.values().removeIf(e -> a.get(0).equals(e.get("idvehiculo")));
			consumos.values().removeIf(e -> a.get(0).equals(e.get("id_vehiculo")));
			return r(3, "Vehiculo eliminado");
		}
		case "setModificacionVehiculo":
			return modificarVehiculo(idu, b);
		case "setIngresarPieza": {
			if (vehiculo(idu, txt(b, "idvehiculo")) == null) return r(2, "Vehiculo no encontrado");
			long id = ++ultimoId;
			bitacora.put(id, fila("iddetallebitacora", id, "idvehiculo", txt(b, "idvehiculo"), "idpieza", txt(b, "idpieza"),
					"fechacompra", fecha(txt(b, "fechacompra")), "fechanotificacion", fecha(txt(b, "fechanotificacion")), "comentario", txt(b, "comentario")));
			return r(0, "Pieza registrada");
		}
		case "getBitacoraVehiculo": {
			if (vehiculo(idu, a.get(0)) == null) return r(4, "Vehiculo no encontrado");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> e : de(bitacora, "idvehiculo", a.get(0))) {
				Map<String, Object> p = buscar("piezas", "idpieza", (String) e.get("idpieza"));
				Map<String, Object> f = new LinkedHashMap<>(e);
				f.put("nombrepieza", p == null ? "" : p.get("nombre"));
				f.put("duracion", p == null ? "" : p.get("duracionkm"));
				f.put("duraciontiempo", p == null ? "" : p.get("duraciontiempo"));
				l.add(f);
			}
			return lista(l, 4);
		}
		case "setModificacionPieza": {
			Map<String, Object> e = bitacora.get(num(txt(b, "id_bitacora")));
			if (e == null || vehiculo(idu, (String) e.get("idvehiculo")) == null) return r(2, "Registro no encontrado");
			if (b.containsKey("fecha_notificar")) e.put("fechanotificacion", fecha(txt(b, "fecha_notificar")));
			if (b.containsKey("fecha_compra")) e.put("fechacompra", fecha(txt(b, "fecha_compra")));
			if (b.containsKey("comentario")) e.put("comentario", txt(b, "comentario"));
			return r(3, "Registro modificado");
		}
		case "deletePiezaBitacora": {
			Map<String, Object> e = bitacora.get(num(a.get(0)));
			if (e == null || !e.get("idvehiculo").equals(a.get(1)) || vehiculo(idu, a.get(1)) == null) return r(2, "Registro no encontrado");
			bitacora.remove(num(a.get(0)));
			return r(3, "Registro eliminado");
		}
		case "getPushUsuarioapp": {
			long ult = num(txt(b, "id_ult"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> m : de(mensajes, "idUser", idu)) {
				if (num((String) m.get("id_push")) > ult) l.add(m);
			}
			return lista(l, 4);
		}
		case "deletePushUsuarioapp": {
			Map<String, Object> m = mensajes.get(num(txt(b, "id_push")));
			if (m == null || !idu.equals(m.get("idUser"))) return r(2, "Mensaje no encontrado");
			mensajes.remove(num(txt(b, "id_push")));
			return r(3, "Mensaje eliminado");
		}
		case "setConsumoCombustible":
			return registrarConsumo(idu, b);
		case "getHistorialCombustible":
			if (vehiculo(idu, txt(b, "id_vehiculo")) == null) return r(4, "Vehiculo no encontrado");
			return lista(new ArrayList<>(de(consumos, "id_vehiculo", txt(b, "id_vehiculo"))), 4);
		case "deleteConsumoCombustible": {
			Map<String, Object> c = consumos.get(num(txt(b, "id_detalle")));
			if (c == null || vehiculo(idu, (String) c.get("id_vehiculo")) == null) return r(2, "Registro no encontrado");
			consumos.remove(num(txt(b, "id_detalle")));
			return r(3, "Registro eliminado");
		}
		}
		return r(5, "Servicio desconocido: " + nombre);
	}

	private Map<String, Object> registrarUsuario(Map<String, Object> b) {
		String correo = txt(b, "correo").trim();
		if (correo.isEmpty() || txt(b, "password").isEmpty()) return r(2, "Datos incompletos");
		if (porCorreo(correo) != null) return r(1, "El correo ya esta registrado");
		long id = ++ultimoId;
		String token = token();
		usuarios.put(id, fila("idusuarioapp", id, "nombre", txt(b, "nombre"), "fechanacimiento", txt(b, "fechanacimiento"),
				"correo", correo, "password", txt(b, "password"), "idpais", txt(b, "idpais"), "tokenpush", txt(b, "tokenpush"), "token", token));
		long idm = ++ultimoId;
		mensajes.put(idm, fila("id_push", String.valueOf(idm), "mensaje", datos.get("bienvenida"), "fecha", ahora(), "idUser", String.valueOf(id)));
		return r(0, "Usuario registrado", "token", token, "idusuario", id);
	}

	private Map<String, Object> login(String correo, String password, String tokenpush) {
		Map<String, Object> u = porCorreo(correo);
		if (u == null) return r(6, "Correo no registrado");
		if (!password.equalsIgnoreCase((String) u.get("password"))) return r(5, "Datos invalidos");
		u.put("token", token());
		u.put("tokenpush", tokenpush);
		Map<String, Object> pais = buscar("paises", "idpais", (String) u.get("idpais"));
		Map<String, Object> f = new LinkedHashMap<>();
		for (String k : new String[] { "idusuarioapp", "nombre", "fechanacimiento", "correo", "idpais", "token" }) f.put(k, u.get(k));
		f.put("pais", pais == null ? "" : pais.get("nombre"));
		return lista(List.of(f), 6);
	}

	private Map<String, Object> crearPin(String correo) {
		Map<String, Object> u = porCorreo(correo);
		if (u == null) return r(1, "Correo no registrado");
		String pin = String.format("%04d", random.nextInt(10000));
		u.put("pin", pin);
		System.out.println("PIN para " + u.get("correo") + ": " + pin); // stands in for the e-mail
		return r(0, "PIN enviado");
	}

	/** The PIN last sent to this address: what the user reads in the e-mail. */
	public synchronized String pin(String correo) {
		return (String) porCorreo(correo).get("pin");
	}

	/** The store publishes a promotion: it heads the list that getPromociones gives. */
	@SuppressWarnings("unchecked")
	public synchronized void promocion(long id, String titulo, String texto, String restriccion) {
		((List<Object>) datos.get("promociones")).add(0, fila("idpromocion", id, "titulo", titulo, "textoredsocial", texto, "restriccion", restriccion));
	}

	/** The store sends the user a message (what its push carries); returns its id_push. */
	public synchronized long mensaje(long idUser, String texto) {
		long idm = ++ultimoId;
		mensajes.put(idm, fila("id_push", String.valueOf(idm), "mensaje", texto, "fecha", ahora(), "idUser", String.valueOf(idUser)));
		return idm;
	}

	private Map<String, Object> cambiarPassword(Map<String, Object> b) {
		Map<String, Object> u = porCorreo(txt(b, "correo"));
		if (u == null || u.get("pin") == null || !u.get("pin").equals(txt(b, "pin"))
				|| !String.valueOf(u.get("idusuarioapp")).equals(txt(b, "idusuarioapp")) || txt(b, "password").isEmpty()) {
			return r(2, "No se pudo cambiar la contrasena");
		}
		u.put("password", txt(b, "password"));
		u.remove("pin");
		return r(0, "Contrasena modificada");
	}

	private Map<String, Object> registrarVehiculo(String idu, Map<String, Object> b) {
		long id = ++ultimoId;
		Map<String, Object> v = fila("idvehiculo", id, "idusuarioapp", idu, "idmodelo", num(txt(b, "idmodelo")), "modelo", txt(b, "modelo"),
				"iddetallemotorcomb", num(txt(b, "iddetallemotorcomb")), "motor", txt(b, "motor"), "idmarca", num(txt(b, "idmarca")),
				"marca", txt(b, "marca"), "idyear", num(txt(b, "idmodeloyear")), "year", txt(b, "year"), "placa", txt(b, "placa"), "estado", "1");
		usoYTransmision(v, txt(b, "idusovehiculo"), txt(b, "idtransmision"));
		vehiculos.put(id, v);
		return r(0, "Vehiculo registrado", "idvehiculo", id);
	}

	private Map<String, Object> modificarVehiculo(String idu, Map<String, Object> b) {
		Map<String, Object> v = vehiculo(idu, txt(b, "idvehiculo"));
		if (v == null) return r(2, "Vehiculo no encontrado");
		if (b.containsKey("placa")) v.put("placa", txt(b, "placa"));
		if (b.containsKey("motor")) v.put("motor", txt(b, "motor"));
		if (esNumero(txt(b, "idmotorcombustible"))) v.put("iddetallemotorcomb", num(txt(b, "idmotorcombustible")));
		usoYTransmision(v, txt(b, "idusovehiculo"), txt(b, "idtransmision"));
		return r(8, "Vehiculo modificado"); // RegistroVehiculoActivity3 takes 8 as saved
	}

	/** Sets the use (with its kmestimado) and the transmission from the catalogue, when the id is a number. */
	private void usoYTransmision(Map<String, Object> v, String iduso, String idtrans) {
		if (esNumero(iduso) || !v.containsKey("idusovehiculo")) {
			Map<String, Object> uso = buscar("usos", "idusovehiculo", iduso);
			v.put("idusovehiculo", num(iduso));
			v.put("usovehiculo", uso == null ? "" : uso.get("nombre"));
			v.put("kmestimado", uso == null ? "0" : uso.get("kmestimado"));
		}
		if (esNumero(idtrans) || !v.containsKey("idtransmision")) {
			Map<String, Object> t = buscar("transmisiones", "idtransmision", idtrans);
			v.put("idtransmision", num(idtrans));
			v.put("transmision", t == null ? "" : t.get("nombre"));
		}
		v.put("fechamodificacion", ahora());
	}

	private Map<String, Object> registrarConsumo(String idu, Map<String, Object> b) {
		if (vehiculo(idu, txt(b, "id_vehiculo")) == null) return r(2, "Vehiculo no encontrado");
		double km = dbl(txt(b, "km_recorrido")), gal = dbl(txt(b, "c_combustible"));
		long id = ++ultimoId;
		consumos.put(id, fila("id_detalle", String.valueOf(id), "id_vehiculo", txt(b, "id_vehiculo"),
				"mensaje", gal > 0 ? String.format(Locale.US, "Rendimiento: %.2f km/gal", km / gal) : "Rendimiento: -",
				"recorrido_km", txt(b, "km_recorrido"), "combustible_consumido", txt(b, "c_combustible"), "distancia", txt(b, "distancia_r"),
				"precio", txt(b, "p_galon"), "fecha", ahora(), "latitudA", txt(b, "latitudA"), "latitudB", txt(b, "latitudB"),
				"longitudA", txt(b, "longitudA"), "longitudB", txt(b, "longitudB")));
		return r(0, "Consumo registrado");
	}

	// ---- Google Directions / Distance Matrix stand-in ----

	private Map<String, Object> mapas(String api, Map<String, String> q) {
		// Only the origin and destination are read from the query; parameters such as mode, key or
		// waypoints are ignored, unlike Google's services. Status is always "OK", whereas Google
		// reports other statuses such as ZERO_RESULTS when no route exists.
		boolean rutas = api.equals("directions");
		// Only the first of several pipe-separated locations is used, so a Distance Matrix call
		// with many origins or destinations still gets one row holding one element. Google returns
		// one row per origin and one element per destination.
		double[] o = coords(q.get(rutas ? "origin" : "origins")), d = coords(q.get(rutas ? "destination" : "destinations"));
		double m = distancia(o, d);
		if (!rutas) {
			Map<String, Object> e = tramo(m);
			e.put("status", "OK");
			return fila("destination_addresses", List.of(direccion(d)), "origin_addresses", List.of(direccion(o)),
					"rows", List.of(fila("elements", List.of(e))), "status", "OK");
		}
		// The route is the straight great-circle line from origin to destination, not a path along
		// roads as Google's Directions gives. It is cut into 4 equal steps, each a quarter of the
		// distance and time.
		int n = 4; // a straight line, cut in n steps
		List<Object> pasos = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			double[] p = punto(o, d, (double) i / n), s = punto(o, d, (double) (i + 1) / n);
			Map<String, Object> paso = tramo(m / n);
			paso.put("start_location", lugar(p));
			paso.put("end_location", lugar(s));
			paso.put("polyline", fila("points", polilinea(p, s)));
			paso.put("travel_mode", "DRIVING");
			pasos.add(paso);
		}
		Map<String, Object> tramo = tramo(m);
		tramo.put("start_address", direccion(o));
		tramo.put("end_address", direccion(d));
		tramo.put("start_location", lugar(o));
		tramo.put("end_location", lugar(d));
		tramo.put("steps", pasos);
		return fila("routes", List.of(fila("legs", List.of(tramo), "overview_polyline", fila("points", polilinea(o, d)), "summary", "")),
				"status", "OK");
	}

	private static Map<String, Object> tramo(double m) {
		// Time assumes a constant 40 km/h (about 11.11 m/s), where Google estimates from roads and
		// traffic. For 10 000 m that gives 900 s, then 15 min, and the texts "10.0 km" and "15
		// min".
		long seg = Math.round(m / (VELOCIDAD_KMH * 1000 / 3600));
		long min = Math.round(seg / 60.0);
		String km = m < 1000 ? Math.round(m) + " m" : String.format(Locale.US, "%.1f km", m / 1000);
		// A trip under half a minute rounds to 0 min but is shown as "1 min". From 60 min up the
		// text becomes hours and minutes, so 75 min reads "1 h 15 min".
		String t = min < 60 ? Math.max(min, 1) + " min" : (min / 60) + " h " + (min % 60) + " min";
		return fila("distance", fila("text", km, "value", Math.round(m)), "duration", fila("text", t, "value", seg));
	}

	private static double[] coords(String s) {
		// Accepts only "lat,lng" text, while Google also accepts place names and addresses;
		// anything else fails to parse here.
		String[] p = s.split("\\|")[0].split(",");
		return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
	}

	private static double distancia(double[] a, double[] b) {
		double f1 = Math.toRadians(a[0]), f2 = Math.toRadians(b[0]);
		double df = f2 - f1, dl = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * RADIO_TIERRA_M * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static double[] punto(double[] a, double[] b, double t) {
		return new double[] { a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t };
	}

	private static Map<String, Object> lugar(double[] p) {
		return fila("lat", p[0], "lng", p[1]);
	}

	/**
	 * Addresses come back as the coordinates with five decimals, where Google gives a formatted
	 * street address.
	 */
	private static String direccion(double[] p) {
		return String.format(Locale.US, "%.5f, %.5f", p[0], p[1]);
	}

	/** Encoded polyline: each value as 1e-5 degrees, a delta from the previous point, in 5-bit chunks. */
	private static String polilinea(double[]... puntos) {
		StringBuilder sb = new StringBuilder();
		long[] prev = { 0, 0 };
		for (double[] p : puntos) {
			for (int k = 0; k < 2; k++) {
				long v = Math.round(p[k] * 1e5);
				long d = v - prev[k];
				prev[k] = v;
				d = d < 0 ? ~(d << 1) : d << 1;
				while (d >= 0x20) {
					sb.append((char) ((0x20 | (d & 0x1f)) + 63));
					d >>= 5;
				}
				sb.append((char) (d + 63));
			}
		}
		return sb.toString();
	}

	// ---- helpers ----

	private static Map<String, Object> r(int code, String mensaje, Object... kv) {
		Map<String, Object> m = fila("errorCode", code, "errorMessage", mensaje);
		m.putAll(fila(kv));
		return m;
	}

	/** A read: 3 with the rows in msg, or the given no-data code. */
	private static Map<String, Object> lista(List<Map<String, Object>> filas, int vacio) {
		return filas.isEmpty() ? r(vacio, "Sin datos") : r(3, "OK", "msg", filas);
	}

	private static Map<String, Object> fila(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> objeto(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> tabla(String nombre) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Object o : (List<Object>) datos.get(nombre)) l.add(new LinkedHashMap<>((Map<String, Object>) o));
		return l;
	}

	private List<Map<String, Object>> filtrar(String nombre, Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> l = tabla(nombre);
		l.removeIf(p.negate());
		for (Map<String, Object> f : l) f.remove("anios");
		return l;
	}

	private Map<String, Object> buscar(String nombre, String clave, String id) {
		List<Map<String, Object>> l = filtrar(nombre, f -> igual(f, clave, id));
		return l.isEmpty() ? null : l.get(0);
	}

	private List<Map<String, Object>> conImagen(List<Map<String, Object>> l, String clave, String tipo, boolean hover) {
		for (Map<String, Object> f : l) {
			nombres.put(tipo + f.get(clave), String.valueOf(f.containsKey("nombre") ? f.get("nombre") : f.get("titulo")));
			f.put("imagen", base + "img/" + tipo + f.get(clave) + ".png");
			if (hover) f.put("imagenhover", base + "img/" + tipo + f.get(clave) + "_hover.png");
		}
		return l;
	}

	private static boolean igual(Map<String, Object> f, String clave, String v) {
		return String.valueOf(f.get(clave)).equals(v);
	}

	private static boolean contiene(Map<String, Object> f, String clave, String texto) {
		return String.valueOf(f.get(clave)).toLowerCase(Locale.ROOT).contains(texto.trim().toLowerCase(Locale.ROOT));
	}

	private static boolean enAnio(Map<String, Object> f, String idanio) {
		return ((List<?>) f.get("anios")).stream().anyMatch(x -> String.valueOf(x).equals(idanio));
	}

	private static List<Map<String, Object>> de(Map<Long, Map<String, Object>> t, String clave, String v) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> f : t.values()) if (v.equals(f.get(clave))) l.add(f);
		return l;
	}

	private Map<String, Object> sesion(String token, String idUser) {
		Map<String, Object> u = usuarios.get(num(idUser));
		return u != null && token != null && token.equals(u.get("token")) ? u : null;
	}

	private Map<String, Object> porCorreo(String correo) {
		for (Map<String, Object> u : usuarios.values()) if (((String) u.get("correo")).equalsIgnoreCase(correo.trim())) return u;
		return null;
	}

	private Map<String, Object> vehiculo(String idu, String idvehiculo) {
		Map<String, Object> v = vehiculos.get(num(idvehiculo));
		return v != null && idu.equals(v.get("idusuarioapp")) ? v : null;
	}

	private static String txt(Map<String, Object> b, String k) {
		Object o = b.get(k);
		return o == null ? "" : String.valueOf(o);
	}

	private static boolean esNumero(String s) {
		return s != null && s.trim().matches("-?\\d+");
	}

	private static long num(String s) {
		return esNumero(s) ? Long.parseLong(s.trim()) : 0;
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A date as a DATE column keeps it: "2026-3-5" is stored and read back as "2026-03-05". */
	private static String fecha(String s) {
		String[] p = s.trim().split("-");
		if (p.length != 3 || !esNumero(p[0]) || !esNumero(p[1]) || !esNumero(p[2])) return s;
		return String.format("%04d-%02d-%02d", num(p[0]), num(p[1]), num(p[2]));
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String ahora() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** The little JSON this server needs: reads objects, arrays, strings, numbers, true/false/null; writes them back. */
	static final class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object valor() {
			espacios();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				if (cierra('}')) return m;
				do {
					espacios();
					String k = cadena();
					espacios();
					i++; // ':'
					m.put(k, valor());
					espacios();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				if (cierra(']')) return l;
				do {
					l.add(valor());
					espacios();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') return cadena();
			for (Object lit : new Object[] { true, false, null }) {
				String t = String.valueOf(lit);
				if (s.startsWith(t, i)) {
					i += t.length();
					return lit;
				}
			}
			int j = i;
			while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
			String n = s.substring(j, i);
			return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
		}

		private boolean cierra(char c) {
			i++;
			espacios();
			if (s.charAt(i) != c) return false;
			i++;
			return true;
		}

		private void espacios() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		}

		private String cadena() {
			StringBuilder b = new StringBuilder();
			i++;
			for (char c; (c = s.charAt(i++)) != '"';) {
				if (c != '\\') {
					b.append(c);
					continue;
				}
				c = s.charAt(i++);
				switch (c) {
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'r': b.append('\r'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				default: b.append(c);
				}
			}
			return b.toString();
		}

		static byte[] escribir(Object o) {
			StringBuilder b = new StringBuilder();
			escribir(o, b);
			return b.toString().getBytes(StandardCharsets.UTF_8);
		}

		private static void escribir(Object o, StringBuilder b) {
			if (o instanceof Map) {
				String sep = "{";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
					b.append(sep);
					sep = ",";
					escribir(String.valueOf(e.getKey()), b);
					b.append(':');
					escribir(e.getValue(), b);
				}
				b.append(sep.equals("{") ? "{}" : "}");
			} else if (o instanceof List) {
				String sep = "[";
				for (Object x : (List<?>) o) {
					b.append(sep);
					sep = ",";
					escribir(x, b);
				}
				b.append(sep.equals("[") ? "[]" : "]");
			} else if (o instanceof String) {
				b.append('"');
				for (char c : ((String) o).toCharArray()) {
					if (c == '"' || c == '\\') b.append('\\').append(c);
					else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
					else b.append(c);
				}
				b.append('"');
			} else {
				b.append(o); // numbers, booleans, null
			}
		}
	}
}
