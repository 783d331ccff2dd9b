/*
 * Exercises the account screens end to end against a BackendServer started for each test. Each
 * test opens activities through Jobs, types into their views, clicks, and follows the intents they
 * start with Jobs.next and Jobs.open. A screen's result is read from the next started intent, the
 * latest toast or dialog, or the USUARIO table of the app's local database. Users are mostly
 * created straight on the backend with Jobs.registered, so a test starts signed out with a known
 * account, and server.pin reads the PIN the backend issued for an address.
 */
package com.mivador.superrepuestos.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivador.superrepuestos.Jobs;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.CambiarContraseniaActivity;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.MainActivity;
import com.mivador.superrepuestos.activity.RegistroActivity;
import com.mivador.superrepuestos.activity.Showcase_Red;
import com.mivador.superrepuestos.activity.Webview_Activity;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.ws.SP02_GetLoginUsuario;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Account jobs: sign up, sign in, password recovery, profile, sign out, first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private BackendServer server;

    @Before
    public void start() {
        // Each test gets its own server, shut in stop().
        server = Jobs.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signUpWithACountryOpensMain() {
        LoginActivity login = Jobs.open(LoginActivity.class);
        Jobs.click(login, R.id.btnRegistrar);
        RegistroActivity reg = Jobs.open(Jobs.next(login));
        // The terms link opens Webview_Activity, and Jobs.next settles first so that this intent
        // is the one read.
        Jobs.click(reg, R.id.txtView);
        assertEquals(Webview_Activity.class.getName(), Jobs.next(reg).getComponent().getClassName());

        fill(reg, "Ana Lucia Mejia", "ana@correo.com", "clave1\uD83D\uDE00"); // an emoji in the password
        // The picker was set to month 4, which DatePicker counts from 0, so the field shows May:
        // 1990-05-04.
        assertEquals("1990-05-04", text(reg, R.id.txtFechaNacimiento));
        // Row 2 of the spinner is Honduras, and the stored user later holds idpais 2.
        assertEquals("Honduras", country(reg, 2));
        Jobs.click(reg, R.id.btnRegistrar);
        // A successful Register starts MainActivity, which is opened to check that it shows the
        // new user.
        MainActivity main = Jobs.open(Jobs.next(reg));
        assertEquals("Ana Lucia Mejia", text(main, R.id.txtnombre));
        assertEquals("2", user("idpais"));
    }

    @Test
    public void signUpChecksAnswerWithTheCodesMessages() throws Exception {
        // The address is registered first, so the backend has something to refuse as already used.
        Jobs.registered("Otro", "usado@correo.com", "clave1");
        RegistroActivity reg = Jobs.open(RegistroActivity.class);
        // fill picks no country, so the first attempt is expected to fail with deselec.
        fill(reg, "Ana", "ana@correo.com", "clave1");
        Jobs.click(reg, R.id.imagecheck); // untick the terms: Register is off again
        assertFalse(reg.findViewById(R.id.btnRegistrar).isEnabled());
        Jobs.click(reg, R.id.imagecheck);
        // Each later step mends the fault just reported and brings in the next one, so every toast
        // names the check that ran: country, then matching confirmation, email shape, email
        // already used, and finally an empty name.
        assertEquals(s(R.string.deselec), toastAfter(reg, R.id.btnRegistrar));
        country(reg, 1);
        Jobs.type(reg, R.id.txtConfirContrasena, "clave2");
        assertEquals(s(R.string.contradebe), toastAfter(reg, R.id.btnRegistrar));
        Jobs.type(reg, R.id.txtConfirContrasena, "clave1");
        Jobs.type(reg, R.id.txtEmail, "ana@correo");
        assertEquals(s(R.string.correoinva), toastAfter(reg, R.id.btnRegistrar));
        Jobs.type(reg, R.id.txtEmail, "usado@correo.com");
        assertEquals(s(R.string.correoyaregi), toastAfter(reg, R.id.btnRegistrar));
        Jobs.type(reg, R.id.txtNombre, "");
        // With everything else valid, clearing the name gives the required-fields message.
        assertEquals("Complete los campos requeridos", toastAfter(reg, R.id.btnRegistrar));
    }

    @Test
    public void signInShowsTheInitialsInTheDrawer() throws Exception {
        // The password again ends in an emoji, so a successful sign-in shows the app hashes it as
        // Jobs.registered's SHA1 call does.
        Jobs.registered("Rosa Elena Diaz", "rosa@correo.com", "clave9\uD83D\uDE00");
        // The drawer's initials come from the first two words of the name: Rosa Elena Diaz gives
        // RE.
        assertEquals("RE", text(Jobs.signIn("rosa@correo.com", "clave9\uD83D\uDE00"), R.id.textInicial));

        int dialogos = ShadowDialog.getShownDialogs().size(); // sign-up with a user stored goes straight to Main
        RegistroActivity reg = Jobs.open(RegistroActivity.class);
        // With a user stored, RegistroActivity forwards to MainActivity at once, and the unchanged
        // dialog count shows that no form dialog opened on the way.
        assertEquals(MainActivity.class.getName(), Jobs.next(reg).getComponent().getClassName());
        assertEquals(dialogos, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signInChecksAnswerWithTheCodesMessages() throws Exception {
        Jobs.registered("Rosa", "rosa@correo.com", "clave9");
        // Each row holds an email, a password and the expected message, running from empty or
        // malformed input to a wrong password for a known address and an address never registered.
        Object[][] cases = { { "", "clave9", R.string.ingreusurio }, { "rosa@correo", "clave9", R.string.correoinva },
                { "rosa@correo.com", "", R.string.ingrecontra }, { "rosa@correo.com", "abc", R.string.lapassdebe },
                { "rosa@correo.com", "clave8", R.string.datoinvalidos }, { "nadie@correo.com", "clave9", R.string.sindatos } };
        for (Object[] c : cases) {
            // Each case goes through signInToast, so it starts from a new LoginActivity and no
            // field carries over from the case before.
            assertEquals(s((Integer) c[2]), signInToast((String) c[0], (String) c[1]));
        }
    }

    @Test
    public void aRecoveredPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        Jobs.registered("Luis Pena", "luis@correo.com", "vieja1");
        LoginActivity login = Jobs.open(LoginActivity.class);
        Jobs.click(login, R.id.contrasenaolvidada);
        Activity r1 = Jobs.open(Jobs.next(login));
        Jobs.type(r1, R.id.txtCorreo, "luis@correo");
        // A malformed address keeps the first recovery screen from moving on.
        assertEquals(s(R.string.correoinva), toastAfter(r1, R.id.next_button));
        Jobs.type(r1, R.id.txtCorreo, "luis@correo.com");
        Jobs.click(r1, R.id.next_button);
        Activity r2 = Jobs.open(Jobs.next(r1));
        // A leading 9 makes the PIN wrong, so the second screen must refuse it with piningre.
        Jobs.type(r2, R.id.txtPin, "9" + server.pin("luis@correo.com"));
        assertEquals(s(R.string.piningre), toastAfter(r2, R.id.next_button));
        Jobs.type(r2, R.id.txtPin, server.pin("luis@correo.com"));
        Jobs.click(r2, R.id.next_button);
        Activity r3 = Jobs.open(Jobs.next(r2));
        Jobs.type(r3, R.id.txtPassword, "nueva1");
        Jobs.type(r3, R.id.txtConfirContrasena, "nueva1");
        Jobs.click(r3, R.id.next_button);
        // Saving the new password returns to LoginActivity.
        assertEquals(LoginActivity.class.getName(), Jobs.next(r3).getComponent().getClassName());

        // The old password now gets datoinvalidos, the same message as any wrong password, while
        // the new one signs in.
        assertEquals(s(R.string.datoinvalidos), signInToast("luis@correo.com", "vieja1"));
        Jobs.signIn("luis@correo.com", "nueva1");
    }

    @Test
    public void theProfileKeepsTheCountryAndTheNewPasswordSignsIn() throws Exception {
        Jobs.registered("Marta Rios", "marta@correo.com", "clave1");
        MainActivity main = Jobs.signIn("marta@correo.com", "clave1");
        // profile waits for the country stored at sign-up, shown as El Salvador, before
        // changeCountry alters it.
        profile(main);
        changeCountry(main);
        // The change is saved in the background, so the test polls the stored user until idpais
        // becomes 2.
        Jobs.waitFor(() -> "2".equals(user("idpais")));

        Jobs.click(main, R.id.btncontrasenia);
        CambiarContraseniaActivity change = Jobs.open(Jobs.next(main));
        // Asking for a PIN is expected to toast pinenviado, and the PIN is then read from the
        // server.
        assertEquals(s(R.string.pinenviado), toastAfter(change, R.id.btnEnviarPin));
        Jobs.type(change, R.id.txtPinCambio, server.pin("marta@correo.com"));
        Jobs.type(change, R.id.txtNuevaContrasena, "nueva2");
        Jobs.type(change, R.id.txtConfirNuevaContrasena, "nueva2");
        assertEquals(s(R.string.contrasati), toastAfter(change, R.id.btnGuardarContrasena));

        db().delete("USUARIO", null, null); // the next sign-in, as on a new phone
        Jobs.signIn("marta@correo.com", "nueva2");
        // This sign-in started from an empty table, so idpais 2 came back from the backend,
        // showing the country change was stored there.
        assertEquals("2", user("idpais"));
    }

    @Test
    public void signOutDeletesTheUserAndOpensLogin() throws Exception {
        Jobs.registered("Pedro Paz", "pedro@correo.com", "clave1");
        MainActivity main = Jobs.signIn("pedro@correo.com", "clave1");
        // Drawer row 8 brings up the sign-out confirmation, whose btnaceptar is clicked.
        drawer(main, 8);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnaceptar).performClick();
        assertEquals(LoginActivity.class.getName(), Jobs.next(main).getComponent().getClassName());
        // No USUARIO row is left, so user() returns null.
        assertNull(user("nombre"));
    }

    @Test
    public void aSessionTakenOverElsewhereLeadsBackToLogin() throws Exception {
        Jobs.registered("Pedro Paz", "pedro@correo.com", "clave1");
        MainActivity main = Jobs.signIn("pedro@correo.com", "clave1");
        profile(main); // the screens' first calls are done
        // A second sign-in for the same account, made outside the screens, is expected to put the
        // app's session out of date.
        new SP02_GetLoginUsuario(main).getLoginUsuario("pedro@correo.com", LoginActivity.SHA1("clave1"), "");
        // The app's next backend call, saving the country, is then expected to return to Login
        // with sehaini and delete the stored user.
        changeCountry(main);
        assertEquals(LoginActivity.class.getName(), Jobs.next(main).getComponent().getClassName());
        assertEquals(s(R.string.sehaini), ShadowToast.getTextOfLatestToast());
        assertNull(user("nombre"));
    }

    @Test
    public void theGuideShowsOnceAfterTheFirstSignIn() throws Exception {
        Jobs.registered("Pedro Paz", "pedro@correo.com", "clave1");
        MainActivity main = Jobs.signIn("pedro@correo.com", "clave1");
        // The first sign-in starts the Showcase_Red guide, which btnEntendido dismisses.
        Showcase_Red guide = Jobs.open(Jobs.next(main));
        Jobs.click(guide, R.id.btnEntendido);
        // Two back presses on Main bring up the exit AlertDialog, and its positive button finishes
        // the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(main::isFinishing); // the exit dialog's "yes" ran

        // The user is still stored, so Login forwards to Main, and opening that Main must start
        // nothing, so the guide does not show again.
        Intent again = shadowOf(Jobs.open(LoginActivity.class)).getNextStartedActivity();
        assertNull(shadowOf(Jobs.<MainActivity>open(again)).getNextStartedActivity());
    }

    private static String s(int id) {
        // The text of a string resource, to compare toasts against.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toastAfter(Activity a, int id) {
        // The toast shadow is reset first, so a toast from an earlier step cannot satisfy the
        // wait.
        ShadowToast.reset();
        Jobs.click(a, id);
        // Polled, so messages that come after a backend call are caught as well.
        Jobs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String signInToast(String correo, String clave) {
        // Each call starts from a new LoginActivity, so it works whether or not an earlier sign-in
        // failed.
        LoginActivity login = Jobs.open(LoginActivity.class);
        Jobs.type(login, R.id.txtUsuario, correo);
        Jobs.type(login, R.id.txtPassword, clave);
        return toastAfter(login, R.id.btnIngresar);
    }

    /** Fills the sign-up form (birth date through its picker), ticks the terms; Register is then enabled. */
    private static void fill(RegistroActivity reg, String nombre, String correo, String clave) {
        Jobs.type(reg, R.id.txtNombre, nombre);
        Jobs.click(reg, R.id.txtFechaNacimiento);
        // The date is set through the picker and its OK button, as a user's choice would be, and
        // the looper is idled so the date listener's work lands before the next field is typed.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Jobs.type(reg, R.id.txtEmail, correo);
        Jobs.type(reg, R.id.txtContrasena, clave);
        Jobs.type(reg, R.id.txtConfirContrasena, clave);
        Jobs.click(reg, R.id.imagecheck); // ticks the terms and enables Register
        assertTrue(reg.findViewById(R.id.btnRegistrar).isEnabled());
    }

    /** Picks the country at this spinner row once SP25 has filled it; returns its name. */
    private static String country(RegistroActivity reg, int row) {
        Spinner pais = (Spinner) reg.findViewById(R.id.txtPais);
        // The spinner has no adapter until the countries arrive, so the selection waits for it.
        Jobs.waitFor(() -> pais.getAdapter() != null);
        pais.setSelection(row);
        // The selected item is the country name as a String.
        return (String) pais.getSelectedItem();
    }

    private static void drawer(MainActivity main, int position) {
        // Emptying the queue of started intents lets the next Jobs.next see only what the drawer
        // click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the screen started so far (the first-run guide)
        }
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the profile (drawer "Mi Super Perfil") and waits until it shows the user's country. */
    private static void profile(MainActivity main) {
        drawer(main, 5);
        // The profile counts as loaded only when the latest dialog is closed and the country text
        // is set.
        Jobs.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && text(main, R.id.txtPais).equals("El Salvador"));
    }

    /** Changes the profile's country El Salvador → Honduras, saved through SP27. */
    private static void changeCountry(MainActivity main) {
        Jobs.click(main, R.id.btnmodificar);
        // The country picker is the latest AlertDialog; radioButton2 is Honduras, and its positive
        // button saves.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radioButton2)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static android.database.sqlite.SQLiteDatabase db() {
        // Opens the app's own database file by name, so the test reads what the app wrote.
        return new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "superrepuesto-db", null)
                .getWritableDatabase();
    }

    /** A column of the saved user, or null when none is saved. */
    private static String user(String column) {
        // Only the first row is read, and an empty table yields null, as after sign-out.
        try (Cursor c = db().query("USUARIO", new String[] { column }, null, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
