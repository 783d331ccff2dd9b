/*
 * Screen of three buttons and an action-bar menu, each of which starts another activity.
 * onCreateView inflates the layout, opens the database to get the gasoline DAO, wires the buttons
 * and sets the action-bar title and up button; onActivityCreated then turns on the options menu.
 * The performance button counts the gasoline table's rows and chooses the next screen from that.
 * The terms button goes through showBrowser, which passes a fixed URL to Webview_Activity.
 */
package com.mivador.superrepuestos.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.ActivityConfiguracion;
import com.mivador.superrepuestos.activity.NotificacionActivity;
import com.mivador.superrepuestos.activity.RendimientoActivity;
import com.mivador.superrepuestos.activity.TerminoWebActivity;
import com.mivador.superrepuestos.activity.Webview_Activity;
import com.mivador.superrepuestos.model.DBGasolinaDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

public class UtilidadFragment extends Fragment{

    ActionBar actionbar;
    private String curURL;

    /**
     * Wired in onCreateView; each button's listener only starts an activity.
     */
    Button btnAyuda, btnRendimiento, btnTerminos;

    Cursor cursor;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private DBGasolinaDao gasolinadao;

    /**
     * Enabling the options menu is what makes the host call onCreateOptionsMenu and
     * onOptionsItemSelected below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hace visibles las acciones del ActionBar
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.utilidad_fragment, container,
                false);


        btnAyuda = (Button) view.findViewById(R.id.btnAyuda);
        btnRendimiento = (Button) view.findViewById(R.id.btnRendimiento);
        btnTerminos = (Button) view.findViewById(R.id.btnTerminos);

        // Opens superrepuesto-db each time the view is created; db and gasolinadao must be set
        // before the performance button is clicked.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(),
                "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        gasolinadao = daoSession.getGasolinaDao();

        // The help button starts TerminoWebActivity with no extras.
        btnAyuda.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), TerminoWebActivity.class);
                                            startActivity(intent);
                                        }
                                    }
        );

        btnRendimiento.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // The query runs at click time, so rows saved after
                                                  // the view appeared are counted.
                                                  cursor = db.query(gasolinadao.getTablename(),
                                                          gasolinadao.getAllColumns(), null,
                                                          null, null, null, null);

                                                  // Any row at all opens RendimientoActivity; an empty
                                                  // table opens ActivityConfiguracion with posicion 0
                                                  // and bandera 0 instead.
                                                  if (cursor.getCount() != 0) {
                                                      Intent intent = new Intent(getActivity(), RendimientoActivity.class);
                                                      startActivity(intent);
                                                  } else {
                                                      Intent intent = new Intent(getActivity(), ActivityConfiguracion.class);
                                                      intent.putExtra("posicion", 0);
                                                      intent.putExtra("bandera", 0);
                                                      startActivity(intent);
                                                  }
                                              }
                                          }
        );

        btnTerminos.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               showBrowser();
                                           }
                                       }
        );


        // The cast requires the host to be an ActionBarActivity; any other host throws
        // ClassCastException here, after the listeners are set.
        actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionbar.setTitle("Utilidades");
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);

        return view;
    }

    /**
     * Loads nothing in this fragment; the fixed URL travels to Webview_Activity under the extra
     * key url.
     */
    public void showBrowser() {
        String url = "http://203.0.113.10/privacy/";
        Intent i = new Intent(getActivity(), Webview_Activity.class);
        i.putExtra("url", url);
        startActivity(i);
    }

    /**
     * getView returns null before onCreateView, so this must be called only after the view exists;
     * it enables JavaScript on the found WebView, loads url and keeps it in curURL.
     */
    public void updateUrl(String url) {

        curURL = url;
        WebView webview = (WebView) getView().findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);

    }

    /**
     * Builds a new AyudaWebFragment with no arguments; callers get that type, not
     * UtilidadFragment.
     */
    public static AyudaWebFragment newInstance() {
        AyudaWebFragment fragment = new AyudaWebFragment();

        return fragment;
    }

    // ############# Acciones del ActionBar ###########
    // Cuando se inicia el Menú del ActionBar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the items of menu_notificacion to the action bar; taps on them arrive in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_notificacion, menu);
    }

    // Cuando se ejecuta una acción del ActionBar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only icon_white is handled here: it opens NotificacionActivity and returns true to
        // consume the event. Every other item, including the home button, goes to the superclass.
        switch (item.getItemId()) {

            case R.id.icon_white:
                Intent intent = new Intent(getActivity(), NotificacionActivity.class);
                startActivity(intent);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
