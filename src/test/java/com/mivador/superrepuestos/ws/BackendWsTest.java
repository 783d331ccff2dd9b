/*
 * Runs the ws request classes against a live BackendServer and checks the codes they expose after
 * each call. The server comes from Jobs.server() before each test and is stopped after it. Users
 * are created through registrar with SHA-1 hex passwords, and their token and idusuario then
 * authorise the later calls. Success reads give 3, empty reads give 4, and a stale token gives 7.
 */
package com.mivador.superrepuestos.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import com.mivador.superrepuestos.Jobs;

/** The ws/ classes as the screens call them, against the stand-in backend on metodourl's port. */
@RunWith(RobolectricTestRunner.class)
public class BackendWsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void start() {
		// Because @After runs even when an assertion fails, every server taken here is stopped
		// before the next test takes its own.
		server = Jobs.server();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static String sha1(String s) throws Exception {
		// ISO-8859-1 turns each char into one byte, so "clave1" hashes as six bytes.
		byte[] h = MessageDigest.getInstance("SHA-1").digest(s.getBytes("iso-8859-1"));
		// BigInteger with signum 1 reads the 20 digest bytes as a positive number. %040x pads it
		// back to 40 hex digits, so a digest starting with byte 0x0a keeps its leading "0a" rather
		// than losing the zero.
		return String.format("%040x", new BigInteger(1, h));
	}

	private SP01_PostRegistroUsuario registrar(String correo, String clave) throws Exception {
		// Only the e-mail and password vary. The name, birth date, country id "1" and empty push
		// token are fixed, so every registered user shows the same profile.
		SP01_PostRegistroUsuario r = new SP01_PostRegistroUsuario("Ana", "1990-05-04", correo, sha1(clave), "1", "");
		r.PostSolicitud(ctx);
		return r;
	}

	private SP02_GetLoginUsuario login(String correo, String clave) throws Exception {
		SP02_GetLoginUsuario l = new SP02_GetLoginUsuario(ctx);
		l.getLoginUsuario(correo, sha1(clave), "");
		return l;
	}

	@Test
	public void registerLoginAndStaleSession() throws Exception {
		SP01_PostRegistroUsuario r = registrar("ana@mail.com", "clave1");
		assertEquals(0, r.result);
		// The same address in other letter case is refused as a duplicate with result 1, whatever
		// the password.
		assertEquals(1, registrar("ANA@mail.com", "otra").result);

		SP02_GetLoginUsuario l = login("ana@mail.com", "clave1");
		// Codes for this login: 3 means found with rows, 5 a wrong password and 6 an unknown
		// address. The first row carries the same id the registration returned.
		assertEquals(3, l.error);
		assertEquals(r.idusuario, l.idusuarioapp.get(0));
		assertEquals("El Salvador", l.pais.get(0));
		assertEquals(5, login("ana@mail.com", "mala").error);
		assertEquals(6, login("nadie@mail.com", "clave1").error);

		// the login handed out a new token: the registration's one is now another device's session
		SP13_GetVehiculosGuardados viejo = new SP13_GetVehiculosGuardados();
		// The registration token still matches the user id, but login replaced it, so the session
		// check answers 7.
		viejo.getVehiculos(r.token, String.valueOf(r.idusuario), ctx);
		assertEquals(7, viejo.error);
		SP13_GetVehiculosGuardados nuevo = new SP13_GetVehiculosGuardados();
		nuevo.getVehiculos(l.token.get(0), String.valueOf(r.idusuario), ctx);
		// A valid session with no saved vehicles reads as 4, not 3.
		assertEquals(4, nuevo.error);

		// the other sign-up form reaches the user registration too
		SP12_PostVehiculos otro = new SP12_PostVehiculos("Sol", "1991-02-03", "sol@mail.com", sha1("clave2"), "El Salvador", "", ctx);
		// This class takes the profile fields and the context in its constructor, and
		// PostSolicitud returns the code itself rather than storing it.
		assertEquals(0, otro.PostSolicitud());
		assertEquals(3, login("sol@mail.com", "clave2").error);
	}

	@Test
	public void pinRecoverySetsANewPassword() throws Exception {
		registrar("luis@mail.com", "vieja");
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once, so the PIN line is there when the
		// regex reads it.
		System.setOut(new PrintStream(log, true));
		SP22_PutModificarPING ping = new SP22_PutModificarPING("luis@mail.com", ctx);
		try {
			ping.PostSolicitud();
		} finally {
			// Restored in finally so a throwing PostSolicitud doesn't leave the rest of the run
			// writing into the buffer.
			System.setOut(out);
		}
		assertEquals(0, ping.result);
		Matcher m = Pattern.compile("PIN para luis@mail.com: (\\d+)").matcher(log.toString());
		assertTrue(log.toString(), m.find());
		String pin = m.group(1);

		SP23_GetVerificacionCorreoPin mal = new SP23_GetVerificacionCorreoPin();
		// Always picks a four-digit PIN that differs from the real one: "1111" when the sent PIN
		// happens to be "0000", otherwise "0000".
		mal.getVerificacionCorreoPin("luis@mail.com", pin.equals("0000") ? "1111" : "0000", ctx);
		// Only success (3) is excluded, so any failure code passes.
		assertNotEquals(3, mal.error);
		SP23_GetVerificacionCorreoPin ok = new SP23_GetVerificacionCorreoPin();
		ok.getVerificacionCorreoPin("luis@mail.com", pin, ctx);
		assertEquals(3, ok.error);

		// The password change needs all three of the e-mail, the PIN it was sent and the user id
		// that verification returned.
		SP24_PutModificacionPassword put = new SP24_PutModificacionPassword("luis@mail.com", pin, ok.idusuarioapp.lastElement(), sha1("nueva"));
		assertEquals(0, put.PostSolicitud(ctx));
		assertEquals(3, login("luis@mail.com", "nueva").error);
		// The old password now fails with 5, so the change replaced it rather than adding a second
		// one.
		assertEquals(5, login("luis@mail.com", "vieja").error);
	}

	@Test
	public void searchTypedWithASpaceFindsIt() throws Exception {
		SP01_PostRegistroUsuario u = registrar("leo@mail.com", "clave1");
		SP10A_GetMotores motores = new SP10A_GetMotores();
		// The search text contains a space and must come back as the first motor name with code 3.
		motores.getMotores("1.8L Gasolina", u.token, String.valueOf(u.idusuario), ctx);
		assertEquals(3, motores.error);
		assertEquals("1.8L Gasolina", motores.nombre.get(0));
	}

	@Test
	public void vehicleAddedListedUpdatedDeleted() throws Exception {
		SP01_PostRegistroUsuario u = registrar("eva@mail.com", "clave1");
		String id = String.valueOf(u.idusuario);
		SP12_PostRegistroVehiculo alta = new SP12_PostRegistroVehiculo(u.token, id, 1L, 1L, 1L, 1L, 4L, "1", 1L,
				"Corolla", "Toyota", "1.8L Gasolina", "2015", "P123");
		assertEquals(0, alta.PostSolicitud(ctx));

		SP13_GetVehiculosGuardados lista = new SP13_GetVehiculosGuardados();
		lista.getVehiculos(u.token, id, ctx);
		assertEquals(3, lista.error);
		assertEquals("Particular", lista.usovehiculo.get(0));
		String idv = String.valueOf(lista.idvehiculo.get(0));

		SP32_POSTModificarPlaca cambio = new SP32_POSTModificarPlaca(u.token, id, "3", "1", "2", idv, "P999", "1.8L Gasolina");
		// Modification answers 8 where the other writes answer 0 or 3, so the check is against 8.
		assertEquals(8, cambio.PostSolicitud(ctx));
		SP13_GetVehiculosGuardados otra = new SP13_GetVehiculosGuardados();
		otra.getVehiculos(u.token, id, ctx);
		assertEquals("P999", otra.placa.get(0));
		// A second read shows the plate, use and transmission changed by the modification call.
		assertEquals("Taxi", otra.usovehiculo.get(0));
		assertEquals("Automatica", otra.transmision.get(0));

		assertEquals(3, new SP15_DeleteVehiculo(u.token, id, idv).DeleteVehiculo(ctx));
		SP13_GetVehiculosGuardados vacia = new SP13_GetVehiculosGuardados();
		vacia.getVehiculos(u.token, id, ctx);
		// After the delete returns 3 the list reads empty as 4, as it does for a new user.
		assertEquals(4, vacia.error);
	}
}
