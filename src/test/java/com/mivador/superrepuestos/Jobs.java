package com.mivador.superrepuestos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.MainActivity;
import com.mivador.superrepuestos.ws.SP01_PostRegistroUsuario;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Test support: drives the app's screens as a user would and waits for their AsyncTasks. */
public final class Jobs {

    private Jobs() {
    }

    /** Starts the backend replacement on the port that R.string.metodourl names. */
    public static BackendServer server() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.metodourl);
        return BackendServer.start(Uri.parse(url).getPort());
    }

    /** Runs the main looper until the condition holds; the app's AsyncTasks work on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity's tasks to end, then for it to start another one, and returns that intent. */
    public static Intent next(Activity from) {
        settle(); // an intent started earlier (the showcase) must not stand in for one still on its way
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen that the intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
    }

    /** Signs a user up on the backend (as RegistroActivity's SP01 call does) and returns its id. */
    public static long registered(String nombre, String correo, String clave) throws Exception {
        SP01_PostRegistroUsuario r = new SP01_PostRegistroUsuario(nombre, "1990-01-01", correo,
                LoginActivity.SHA1(clave), "1", "");
        assertEquals(0, r.PostSolicitud(RuntimeEnvironment.getApplication()));
        return r.idusuario;
    }

    /** Signs in through LoginActivity and opens the MainActivity it starts. */
    public static MainActivity signIn(String correo, String clave) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.txtUsuario, correo);
        type(login, R.id.txtPassword, clave);
        click(login, R.id.btnIngresar);
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return open(main);
    }

    /** Waits until the AsyncTasks started so far have done their background work, without running the UI thread. */
    public static void background() {
        java.util.concurrent.CountDownLatch hecho = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(hecho::countDown);
        try {
            assertTrue("timed out", hecho.await(15, java.util.concurrent.TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a request reaches the backend while the test holds it (synchronized on the server). */
    public static void held() {
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey().getState() == Thread.State.BLOCKED
                && java.util.Arrays.stream(e.getValue()).anyMatch(s -> s.getMethodName().equals("atender"))));
    }

    /** Waits until no AsyncTask runs (the pool has been idle a few polls) and the main looper is idle. */
    public static void settle() {
        java.util.concurrent.ThreadPoolExecutor pool =
                (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quietas = { 0 };
        waitFor(() -> pool.getActiveCount() > 0 ? (quietas[0] = 0) > 0 : ++quietas[0] > 3);
    }
}
