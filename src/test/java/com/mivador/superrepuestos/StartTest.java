/*
 * Checks the app's start end to end against a BackendServer on the port that R.string.metodourl
 * names. A user is created straight on the backend, signs in on LoginActivity, and the opened
 * MainActivity must show that user's name and email. A LoginActivity launched afterwards is
 * expected to forward to MainActivity at once.
 */
package com.mivador.superrepuestos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The app's start: the login screen, signing in, and the next start going straight to Main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void start() {
        // Each test gets its own server, which stop() shuts after the test.
        server = Jobs.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signInOpensMainAndTheNextStartSkipsLogin() throws Exception {
        Jobs.registered("Rosa Elena Diaz", "rosa@correo.com", "clave9");

        // Jobs.signIn types, clicks and opens the MainActivity intent that the login started.
        MainActivity main = Jobs.signIn("rosa@correo.com", "clave9");
        assertEquals("Rosa Elena Diaz", ((TextView) main.findViewById(R.id.txtnombre)).getText().toString());
        assertEquals("rosa@correo.com", ((TextView) main.findViewById(R.id.txtcorreo)).getText().toString());

        // The sign-in above left a user stored, so this launch starts MainActivity without any
        // typing, and getNextStartedActivity reads that intent.
        LoginActivity again = Jobs.open(LoginActivity.class);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
