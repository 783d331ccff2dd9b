/*
 * Drives the signed-in main screen through its drawer, menu items and lists against a local
 * backend, then checks titles, list rows, the drawer badge, dialogs, started intents and posted
 * notifications. Every test begins from the state start builds: a backend from Jobs.server, one
 * registered user whose id is kept for server-side messages, and a MainActivity signed in as that
 * user; stop ends the backend after each test. Private helpers wrap the recurring steps: picking a
 * drawer entry, waiting for the shared list view, tapping a promotion, reading the badge, pulling
 * the inbox and sending a push through the receiver and service. Several checks clear the active
 * network through the shadow ConnectivityManager and expect the rows loaded earlier to still be
 * listed.
 */
package com.mivador.superrepuestos.tienda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.mivador.superrepuestos.GCMIntentService;
import com.mivador.superrepuestos.Jobs;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.BitacoraActivity;
import com.mivador.superrepuestos.activity.DemoActivity;
import com.mivador.superrepuestos.activity.DetalleActivity;
import com.mivador.superrepuestos.activity.MainActivity;
import com.mivador.superrepuestos.activity.NotificacionActivity;
import com.mivador.superrepuestos.activity.NotificacionDetalleActivity;
import com.mivador.superrepuestos.activity.TerminoWebActivity;
import com.mivador.superrepuestos.activity.Webview_Activity;
import com.mivador.superrepuestos.fragment.MisVehiculos_Fragment;
import com.mivador.superrepuestos.fragment.Promociones_Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The store's jobs, signed in, against the backend: promotions, news, messages, pushes, stores, contact, help. */
@RunWith(RobolectricTestRunner.class)
public class TiendaJobsTest {

    /**
     * Backend built for each test in start; some tests stop it early so a request gets no answer,
     * and badge and leaveWhileLoading hold its monitor.
     */
    private BackendServer server;
    /**
     * Id of the registered user, passed to server.mensaje so a new message is addressed to this
     * user's inbox.
     */
    private long idUser;
    /**
     * Signed-in main activity shared by every test and helper; drawer taps, menu clicks and the
     * intents it starts are all read from it.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = Jobs.server();
        idUser = Jobs.registered("Rosa Elena Diaz", "rosa@correo.com", "clave9");
        main = Jobs.signIn("rosa@correo.com", "clave9");
        Jobs.settle();
    }

    @After
    public void stop() {
        // Also runs after tests that already stopped the server themselves, such as the
        // unanswered-pull test.
        server.stop();
    }

    // ---- the jobs ----

    @Test
    public void promotionsOpenedOneByOneMakeTheBadgeDrop() {
        // Drawer position 3 opens the promotions list, which holds two rows from the start; the
        // badge then steps from icon_doss to icon_unos to no drawable as the two are opened one
        // after the other.
        ListView lista = drawerTo(3);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals(R.drawable.icon_doss, badge());

        // Opening the first row starts the detail screen and also changes the badge, so the detail
        // texts and the badge are checked on the same tap.
        Intent detalle = tapPromotion(lista, 0);
        DetalleActivity d = Jobs.open(detalle);
        assertEquals("Cambio de aceite", text(d, R.id.txtTituloPromo));
        assertEquals("15% de descuento en aceite de motor", text(d, R.id.txtTextoPromo));
        assertEquals("Valido en todas las sucursales", text(d, R.id.txtRestriccionPromo));
        assertEquals(R.drawable.icon_unos, badge());

        // After the second row is opened, badge returns 0 because the icon has no drawable, and
        // the first row's promocion_nueva marker is hidden.
        tapPromotion(promotions(), 1);
        assertEquals(0, badge());
        assertEquals(View.GONE, row(promotions(), 0).findViewById(R.id.promocion_nueva).getVisibility());

        // With no active network the list is rebuilt from what was stored on the first load: both
        // promotions stay listed, in the same order, the second titled Baterias.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView guardadas = drawerTo(3);
        assertEquals(2, guardadas.getAdapter().getCount());
        assertEquals("Baterias", ((TextView) row(guardadas, 1).findViewById(R.id.promocion_titulo)).getText().toString());
    }

    @Test
    public void newsAndEventsListTheBackendsItemsAndATapShowsOne() {
        // Position 4 opens news and events, which uses the same list view id as promotions and the
        // same DetalleActivity for its detail.
        ListView lista = drawerTo(4);
        assertEquals("Noticias y Eventos", main.getSupportActionBar().getTitle().toString());
        assertEquals(2, lista.getAdapter().getCount());
        // Index 1 opens the second item; its title, text and restriction fill the ids the
        // promotion detail uses, and only the start of the restriction is checked.
        lista.performItemClick(null, 1, 0);
        DetalleActivity d = Jobs.open(Jobs.next(main));
        assertEquals("Noticias y Eventos", d.getSupportActionBar().getTitle().toString());
        assertEquals("Taller de mantenimiento basico", text(d, R.id.txtTituloPromo));
        assertEquals("Aprenda a revisar su vehiculo", text(d, R.id.txtTextoPromo));
        assertTrue(text(d, R.id.txtRestriccionPromo).startsWith("Sabado 9:00"));

        // Offline, the stored first item is still listed by title and its promocion_nueva marker
        // is hidden.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView guardadas = drawerTo(4);
        assertEquals("Nueva sucursal en San Miguel",
                ((TextView) row(guardadas, 0).findViewById(R.id.promocion_titulo)).getText().toString());
        assertEquals(View.GONE, row(guardadas, 0).findViewById(R.id.promocion_nueva).getVisibility());
    }

    @Test
    public void aMessageIsReadThenDeletedAndANewerOneArrivesOnAPull() {
        // The icon_white menu item opens the inbox, which begins with a single message, the
        // welcome one checked at the end.
        shadowOf(main).clickMenuItem(R.id.icon_white);
        NotificacionActivity bandeja = Jobs.open(Jobs.next(main));
        ListView lista = (ListView) bandeja.findViewById(R.id.list_notificacion);
        // The adapter is read only once it exists, so the row count is taken after the first load
        // has filled the list.
        Jobs.waitFor(() -> lista.getAdapter() != null);
        assertEquals(1, lista.getAdapter().getCount());

        // A message added on the server after the first load shows only after a pull, as the
        // second row.
        server.mensaje(idUser, "Cambie el aceite de su Corolla");
        pull(bandeja);
        Jobs.waitFor(() -> lista.getAdapter().getCount() == 2);
        assertEquals("Cambie el aceite de su Corolla", messageAt(lista, 1));

        // Opening the new message and confirming the icon_hito dialog with its positive button
        // starts a new inbox in which only the welcome message remains.
        lista.performItemClick(null, 1, 0);
        NotificacionDetalleActivity detalle = Jobs.open(Jobs.next(bandeja));
        assertEquals("Cambie el aceite de su Corolla", text(detalle, R.id.textTitulo));
        shadowOf(detalle).clickMenuItem(R.id.icon_hito);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NotificacionActivity otra = Jobs.open(Jobs.next(detalle));
        ListView quedan = (ListView) otra.findViewById(R.id.list_notificacion);
        Jobs.waitFor(() -> quedan.getAdapter() != null);
        assertEquals(1, quedan.getAdapter().getCount());
        assertTrue(messageAt(quedan, 0).startsWith("Bienvenido"));
    }

    @Test
    public void aPullTheBackendDoesNotAnswerStopsTheSpinnerAndKeepsTheMessages() {
        shadowOf(main).clickMenuItem(R.id.icon_white);
        NotificacionActivity bandeja = Jobs.open(Jobs.next(main));
        ListView lista = (ListView) bandeja.findViewById(R.id.list_notificacion);
        Jobs.waitFor(() -> lista.getAdapter() != null);
        // With the server stopped, the pull's request gets no answer; the refresh indicator must
        // still be switched off and the earlier rows kept.
        server.stop();
        pull(bandeja);
        Jobs.settle();
        assertFalse(((SwipeRefreshLayout) bandeja.findViewById(R.id.activity_main_swipe_refresh_layout)).isRefreshing());
        // Tapping row 0 still starts the detail with the welcome text in its titulo extra, so the
        // list was not emptied by the failed pull.
        lista.performItemClick(null, 0, 0);
        assertTrue(Jobs.next(bandeja).getStringExtra("titulo").startsWith("Bienvenido"));
    }

    @Test
    public void leavingAListWhileItLoadsLeavesTheNextScreenWorking() {
        // A vehicles refresh is left for drawer entry 3 and then a promotions refresh for entry 6;
        // the title check shows the contact screen of entry 6 stayed in place after both held
        // answers arrived.
        leaveWhileLoading(() -> ((MisVehiculos_Fragment) shown()).onRefreshStarted(null), 3);
        // Waits for the promotions list of entry 3 so that its fragment is the one shown when the
        // second load is started.
        promotions();
        leaveWhileLoading(() -> ((Promociones_Fragment) shown()).onRefreshStarted(null), 6);
        assertEquals(main.getString(R.string.contactenos), main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aPromotionPushPostsItsTextAndItsTapOpensThePromotions() {
        // Type 2 with vehicle 5: the notification posted under id 5 carries the message as its
        // text, and its content intent opens MainActivity on the promotions fragment.
        Notification n = push("2", "5", "Llantas al 2x1");
        assertEquals("Llantas al 2x1", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        MainActivity abierta = Jobs.open(shadowOf(n.contentIntent).getSavedIntent());
        Jobs.settle();
        Fragment f = abierta.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(f instanceof Promociones_Fragment);
    }

    @Test
    public void findAStoreShowsEachZonesBranchesOnMapAndListAndTheNearestFirst() {
        // Position 2 opens the stores screen, a pager of four zone pages, each with its own map
        // and list of branches.
        drawer(2);
        String[] zonas = { "Sucursal Poniente", "Sucursal Centro", "Sucursal Oriente", "Sucursal Tegucigalpa" };
        List<View> tabs = pages();
        assertEquals(4, tabs.size());
        // Each page's map has one marker; clicking it fills that page's title with the zone's
        // branch name, which is also the first row of that page's list.
        for (int i = 0; i < 4; i++) {
            GoogleMap mapa = ((MapView) tabs.get(i).findViewById(R.id.mapView)).getMap();
            assertEquals(1, mapa.getMarkers().size());
            mapa.performMarkerClick(mapa.getMarkers().get(0));
            assertEquals(zonas[i], ((TextView) tabs.get(i).findViewById(R.id.title)).getText().toString());
            ListView l = (ListView) tabs.get(i).findViewById(R.id.listView1);
            assertEquals(zonas[i], ((TextView) row(l, 0).findViewById(R.id.ubicanos_nombre)).getText().toString());
        }
        drawer(2); // opened again: its maps' markers are numbered on from the first ones'
        // After the screen is rebuilt, clicking the first page's new marker still fills the first
        // zone's name.
        View uno = pages().get(0);
        GoogleMap otra = ((MapView) uno.findViewById(R.id.mapView)).getMap();
        otra.performMarkerClick(otra.getMarkers().get(0));
        assertEquals(zonas[0], ((TextView) uno.findViewById(R.id.title)).getText().toString());

        // The location comes from granting fine location, enabling the GPS provider and feeding
        // one fix; the cercadeti item then lists branches nearest first, Tegucigalpa's first and
        // Oriente's second.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(14.05);
        aqui.setLongitude(-87.2);
        shadowOf(lm).simulateLocation(aqui);
        shadowOf(main).clickMenuItem(R.id.cercadeti);
        DemoActivity cerca = Jobs.open(Jobs.next(main));
        ListView l = (ListView) cerca.findViewById(R.id.listView1);
        assertEquals("Sucursal Tegucigalpa", ((TextView) row(l, 0).findViewById(R.id.ubicanos_nombre)).getText().toString());
        assertEquals("Sucursal Oriente", ((TextView) row(l, 1).findViewById(R.id.ubicanos_nombre)).getText().toString());

        // submenu_1 starts Webview_Activity with the shop's social page in its url extra.
        shadowOf(main).clickMenuItem(R.id.submenu_1);
        Intent web = Jobs.next(main);
        assertEquals(Webview_Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.facebook.com/exampleshop", web.getStringExtra("url"));
    }

    @Test
    public void contactShowsTheSocialPages() {
        // Position 6 is contact: its pager holds three social pages and the screen includes a web
        // view.
        drawer(6);
        assertEquals(main.getString(R.string.contactenos), main.getSupportActionBar().getTitle().toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.pagerSocial);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.webview) != null);
    }

    @Test
    public void helpAndTermsOpenFromUtilities() {
        // Position 7 is utilities: btnAyuda opens TerminoWebActivity showing a web view, and
        // btnTerminos starts Webview_Activity with a url ending in /privacy/.
        drawer(7);
        Jobs.click(main, R.id.btnAyuda);
        ActionBarActivity ayuda = Jobs.open(Jobs.next(main));
        assertTrue(ayuda instanceof TerminoWebActivity);
        assertTrue(ayuda.findViewById(R.id.webview) != null);

        Jobs.click(main, R.id.btnTerminos);
        Intent terminos = Jobs.next(main);
        assertEquals(Webview_Activity.class.getName(), terminos.getComponent().getClassName());
        assertTrue(terminos.getStringExtra("url").endsWith("/privacy/"));
    }

    // ---- the rules they rest on ----

    @Test
    public void theUnreadCountFollowsEachPromotionByIdWhenTheOrderChanges() {
        // Opening promotion index 1, Baterias, first leaves only the first promotion unread.
        tapPromotion(drawerTo(3), 1);
        assertEquals(R.drawable.icon_unos, badge());

        // A third promotion with id 3 is added on the server, which changes the list's order on
        // the next load.
        server.promocion(3, "Llantas", "Llantas al 2x1", "Solo rin 15");
        badge(); // the drawer's own refresh stores the new promotion as new
        assertEquals(R.drawable.icon_doss, badge());
        ListView lista = drawerTo(3);
        // Builds one string from each row's title followed by an asterisk when its new marker is
        // visible, so order and read state are checked in one assertion.
        StringBuilder vistas = new StringBuilder();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View r = row(lista, i);
            vistas.append(((TextView) r.findViewById(R.id.promocion_titulo)).getText())
                    .append(r.findViewById(R.id.promocion_nueva).getVisibility() == View.VISIBLE ? "* " : " ");
        }
        // Baterias keeps no marker in its new place while the first and the new promotion are
        // marked, so read state follows each promotion's id and not its row position.
        assertEquals("Cambio de aceite* Baterias Llantas* ", vistas.toString());
        assertEquals(R.drawable.icon_doss, badge());
    }

    @Test
    public void eachPushOpensItsOwnTargetByTypeAndVehicle() {
        // The three pushes use vehicle ids 5, 0 and 9, which push also uses as notification ids,
        // so none replaces another.
        Notification promo = push("2", "5", "Promociones nuevas");
        Notification garaje = push("", "0", "Revise su garaje");
        Notification bitacora = push("1", "9", "Toca cambiar el aceite");
        Intent a = shadowOf(promo.contentIntent).getSavedIntent();
        Intent b = shadowOf(garaje.contentIntent).getSavedIntent();
        Intent c = shadowOf(bitacora.contentIntent).getSavedIntent();
        // Type 2 and an empty type both open MainActivity, passing 2 and 0 as ban; the -1 default
        // shows the extra is present. Type 1 opens BitacoraActivity with the vehicle id and the
        // modelo extra as nombrevehiculo.
        assertEquals(MainActivity.class.getName(), a.getComponent().getClassName());
        assertEquals(2, a.getIntExtra("ban", -1));
        assertEquals(MainActivity.class.getName(), b.getComponent().getClassName());
        assertEquals(0, b.getIntExtra("ban", -1));
        assertEquals(BitacoraActivity.class.getName(), c.getComponent().getClassName());
        assertEquals("9", c.getStringExtra("idvehiculo"));
        assertEquals("Corolla", c.getStringExtra("nombrevehiculo"));
    }

    // ---- helpers ----

    private void drawer(int posicion) {
        // Taps drawer entry posicion with no row view, passing the same value as row id, then
        // settles so the chosen screen is in place.
        ListView l = (ListView) main.findViewById(R.id.drawer_list);
        l.performItemClick(null, posicion, posicion);
        Jobs.settle();
    }

    /** Opens a drawer entry and returns its list (promotions or news) once it is filled. */
    private ListView drawerTo(int posicion) {
        drawer(posicion);
        return promotions();
    }

    private ListView promotions() {
        // Promotions and news both use R.id.listview; the returned list already has an adapter, so
        // callers can count and read rows at once.
        ListView l = (ListView) main.findViewById(R.id.listview);
        Jobs.waitFor(() -> l.getAdapter() != null);
        return l;
    }

    /** Taps a promotion, waits for the list's reload and returns the detail intent. */
    private Intent tapPromotion(ListView lista, int i) {
        // Keeps the current adapter so the wait below can tell when the list has been given a new
        // one after the tap.
        Object antes = lista.getAdapter();
        lista.performItemClick(null, i, 0);
        Intent detalle = Jobs.next(main);
        // A reference comparison: any new adapter object ends the wait, even one with the same
        // rows.
        Jobs.waitFor(() -> lista.getAdapter() != antes);
        Jobs.settle();
        return detalle;
    }

    /**
     * Opens and closes the drawer, as the user does to see the badge; returns the promotions row's icon.
     * Earlier loads end first, and the backend holds the refresh that the opening starts, so the count is
     * not read while a refresh rewrites the table.
     */
    private int badge() {
        DrawerLayout dl = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View panel = main.findViewById(R.id.drawer);
        ImageView icono;
        Jobs.settle();
        synchronized (server) {
            // Closing first, without animation, makes the open below a real open even when the
            // drawer was already open.
            dl.closeDrawer(panel, false);
            dl.openDrawer(panel, false);
            ListView l = (ListView) main.findViewById(R.id.drawer_list);
            // Row 3 of the drawer is the promotions entry and flag2 is its badge image; the row is
            // built from the adapter, not taken from the screen.
            icono = (ImageView) row(l, 3).findViewById(R.id.flag2);
        }
        Jobs.settle();
        // The icon is reported as the resource id it was created from; an empty image gives 0,
        // which tests read as no unread promotions.
        return icono.getDrawable() == null ? 0 : shadowOf(icono.getDrawable()).getCreatedFromResId();
    }

    private Fragment shown() {
        // The fragment now in content_frame, which the leave test casts to the list fragment whose
        // refresh it starts.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Starts a load, picks another drawer entry while the backend holds its answer, then lets it answer. */
    private void leaveWhileLoading(Runnable load, int posicion) {
        synchronized (server) {
            load.run();
            // Thread.State.BLOCKED means a thread is waiting to enter a monitor; the server's
            // monitor is held here until the block ends, so the drawer tap below happens while a
            // dispatcher thread waits.
            Jobs.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("HTTP-Dispatcher") && t.getState() == Thread.State.BLOCKED));
            ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, posicion, posicion);
            // Runs the main looper's queued work so the drawer switch has completed before the
            // monitor is released.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only after the monitor is released can the held answer arrive, and it reaches a screen
        // that is no longer shown.
        Jobs.settle();
    }

    private static View row(ListView l, int i) {
        // Passing a null convertView makes the adapter build a new row view, so rows can be read
        // whether or not the list has been laid out.
        return l.getAdapter().getView(i, null, l);
    }

    private static String messageAt(ListView l, int i) {
        return ((TextView) row(l, i).findViewById(R.id.textMensaje)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pull(NotificacionActivity a) {
        SwipeRefreshLayout s = (SwipeRefreshLayout) a.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Shows the spinner as a user's pull would; the unanswered-pull test checks that the
        // activity turns it off again.
        s.setRefreshing(true);
        try {
            // SwipeRefreshLayout offers no getter for its listener, so the private mListener field
            // is read by reflection and its onRefresh called directly.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test as an AssertionError instead of skipping the
            // pull.
            throw new AssertionError(e);
        }
    }

    private List<View> pages() {
        // Collects the views of the content fragment's child fragments; the order of this list is
        // what pairs each page with a zone name in the stores test.
        List<View> l = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments()) {
            // The support FragmentManager's fragment list can hold null entries, which are
            // skipped.
            if (f != null) l.add(f.getView());
        }
        return l;
    }

    /** A GCM message through the GCM stand-in's receiver to GCMIntentService; returns the notification it posts. */
    private Notification push(String tipoPush, String idVehiculo, String mensaje) {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the broadcast a GCM message arrives as, with the extras the service reads; tipo
        // is always 1 and modelo always the same model, which the Bitacora target passes on as
        // nombrevehiculo.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        gcm.putExtra("tipo", "1");
        gcm.putExtra("mensaje", mensaje);
        gcm.putExtra("idvehiculo", idVehiculo);
        gcm.putExtra("modelo", "Corolla");
        gcm.putExtra("tipo_push", tipoPush);
        new GCMBroadcastReceiver().onReceive(app, gcm);
        // The receiver only starts the service, so the last started service is taken, checked to
        // be GCMIntentService, then run by hand through create and one startCommand.
        List<Intent> iniciados = shadowOf(app).getAllStartedServices();
        Intent servicio = iniciados.get(iniciados.size() - 1);
        assertEquals(GCMIntentService.class.getName(), servicio.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, servicio).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the vehicle id, so a non-numeric idVehiculo throws
        // NumberFormatException here.
        int id = Integer.parseInt(idVehiculo);
        // Waits for the notification under that id to carry this message, since an earlier push
        // may already have posted under the same id.
        Jobs.waitFor(() -> shadowOf(nm).getNotification(id) != null
                && mensaje.equals(shadowOf(nm).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        return shadowOf(nm).getNotification(id);
    }
}
