/*
 * Shows a four-tab pager screen and refreshes the local BDSucursales table from a web service once
 * the host activity exists. onCreate builds the tab descriptors that the pager adapter and the tab
 * colorizer later read by position, onCreateView sets up the action bar, and onViewCreated joins
 * the ViewPager to the sliding tab strip. onActivityCreated opens the greenDAO database, reads the
 * stored user id and token, and, if the connectivity check passes, runs SucursalesTask. That task
 * replaces the stored rows in the background and can send the user back to login. The options menu
 * opens web pages, notifications or DemoActivity.
 */
package com.mivador.superrepuestos.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.liveo.sliding.SamplePagerItem;
import br.liveo.sliding.SlidingTabLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mivador.superrepuestos.MyApplication;
import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.activity.DemoActivity;
import com.mivador.superrepuestos.activity.LoginActivity;
import com.mivador.superrepuestos.activity.NotificacionActivity;
import com.mivador.superrepuestos.activity.Webview_Activity;
import com.mivador.superrepuestos.adapter.ViewPagerAdapter;
import com.mivador.superrepuestos.model.BDSucursales;
import com.mivador.superrepuestos.model.BDSucursalesDao;
import com.mivador.superrepuestos.model.BDUsuarioDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;
import com.mivador.superrepuestos.util.Utils;
import com.mivador.superrepuestos.util.conect;
import com.mivador.superrepuestos.ws.SP19_GetSucursales;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragment extends Fragment {

    /**
     * Filled once in onCreate with one entry per page; the pager adapter and the colorizer both
     * index it by page position, so it must be complete before onViewCreated runs.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<>();


    /**
     * Database handles set in onActivityCreated; SucursalesTask uses usuarioDao and sucursalesdao,
     * so the task may only start after they are assigned.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    Cursor cursorusuario;
    private SQLiteDatabase db;
    private BDUsuarioDao usuarioDao;
    private BDSucursalesDao sucursalesdao;
    /**
     * Connectivity helper that decides whether the background load runs at all.
     */
    conect redes =new conect();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Colors alternate between the first two entries of Utils.colors: tabs 0 and 2 use index
        // 0, and tabs 1 and 3 use index 1.
        mTabs.add(new SamplePagerItem(0, getString(R.string.tab_one), getResources().getColor(Utils.colors[0]), 0));
        mTabs.add(new SamplePagerItem(1, getString(R.string.tab_two), getResources().getColor(Utils.colors[1]), 0));
        mTabs.add(new SamplePagerItem(2, getString(R.string.tab_three), getResources().getColor(Utils.colors[0]), 0));
        mTabs.add(new SamplePagerItem(3, getString(R.string.tab_four), getResources().getColor(Utils.colors[1]), 0));

        // The cast requires the application object to be MyApplication; the tracker returned here
        // is not kept by this fragment.
        MyApplication application = (MyApplication) getActivity().getApplication();
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reports the host activity's start to Google Analytics, paired with the stop report in
        // onStop.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    ActionBar actionbar;

    @Override public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be an ActionBarActivity, or it throws ClassCastException;
        // the title and the up button are set again each time the view is created.
        actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionbar.setTitle("Ubícanos");

        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.viewpager_fragment, container, false);
    }

    @Override public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.mPager);
        // With four pages, a limit of 3 keeps every page alive: from page 0, pages 1 to 3 all lie
        // within 3 of it, so swiping never destroys a tab's page.
        mViewPager.setOffscreenPageLimit(3);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mTabs));

        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.mTabs);
        mSlidingTabLayout.setBackgroundResource(R.color.fondo_menu);
        mSlidingTabLayout.setViewPager(mViewPager);

        // Both colors come from the mTabs entry at the same position as the page, so a position
        // outside 0 to 3 would make get throw.
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }
        });
    }

    /**
     * Holds the service response lists and error code; written and read on the task's background
     * thread.
     */
    SP19_GetSucursales getsucursales;

    /**
     * Taken from the first user row in onActivityCreated; both stay null when that table is empty
     * and are then passed to the task as null.
     */
    String idusuario, token;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true);

        // Opens the same named database file each time the activity is created; both DAOs come
        // from a single session over this connection.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "superrepuesto-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        usuarioDao = daoSession.getUsuarioDao();
        sucursalesdao = daoSession.getSucursalesDao();


        // Selects all columns of every user row with no filter or order; the positions 0 and 5
        // read below depend on the DAO's column order.
        cursorusuario = db.query(usuarioDao.getTablename(), usuarioDao.getAllColumns(), null, null, null, null, null);

        // On a fresh cursor, moveToNext moves to the first row and returns false when there is
        // none, so an empty table leaves idusuario and token unset.
        if (cursorusuario.moveToNext()) {
            idusuario = cursorusuario.getString(0);
            token = cursorusuario.getString(5);
        }


        // With no connection nothing is fetched, no dialog appears and the stored rows stay as
        // they are.
        if(redes.verificaConexion(getActivity()))
        {
            new SucursalesTask(idusuario, token).execute();

        }



    }

    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog cargar;

    /**
     * Fetches the list off the UI thread, stores it, then handles the result code back on the UI
     * thread; as an inner class it reaches the fragment's DAOs and dialog field directly.
     */
    public class SucursalesTask extends AsyncTask<Void, Void, Void> {
        String iduser, token;
        /**
         * Copy of the service's error code, set in doInBackground and read in onPostExecute.
         */
        int error;

        public SucursalesTask(String iduserapp, String token)
        {
            this.iduser = iduserapp;
            this.token = token;

        }

        protected void onPreExecute()
        {
            // Runs on the UI thread before doInBackground; the dialog cannot be cancelled, so the
            // screen stays blocked until onPostExecute dismisses it.
            cargar = new ProgressDialog(getActivity());
            cargar.setMessage(getResources().getString(R.string.cargando));
            cargar.setCancelable(false);
            cargar.show();
        }


        @Override
        protected Void doInBackground(Void... params) {

            getsucursales = new SP19_GetSucursales();
            // The call fills getsucursales's lists and error field before it returns, and the
            // fragment is passed in as an argument.
            getsucursales.GetSucursales(token, iduser, ViewPagerFragment.this);
            this.error = getsucursales.error;
            // Only code 3 replaces the table; any other code leaves the stored rows untouched.
            if(error==3)
            {


                // Clearing first makes the table match the latest response instead of collecting
                // old rows.
                sucursalesdao.deleteAll();

                // The response comes as parallel lists read at the same index, and each list needs
                // at least idsucursal.size() entries or get(i) throws. For example, three ids
                // produce three rows built from index 0, 1 and 2 of every list.
                for (int i = 0; i < getsucursales.idsucursal.size(); i++) {
                    BDSucursales sucursales = new BDSucursales(getsucursales.idsucursal.get(i),
                            getsucursales.nombre.get(i),
                            getsucursales.direccion.get(i),
                            getsucursales.imagen.get(i),
                            getsucursales.pbx.get(i),
                            getsucursales.fax.get(i),
                            getsucursales.latitud.get(i),
                            getsucursales.longitud.get(i),
                            getsucursales.idzona.get(i),
                            getsucursales.idpais.get(i));

                    sucursalesdao.insert(sucursales);
                }


                return null;
            }
            else
            {

                return null;
            }
        }
        @Override
        protected void onPostExecute(Void result) {
            // Left while loading (e.g. rotated): the fragment is detached and its dialog's window is
            // gone; the recreated screen loads again.
            if (getActivity() == null) {
                return;
            }
            // Code 7 deletes the stored user rows and opens LoginActivity, so the next start finds
            // no saved id or token.
            if (error == 7) {
                Toast.makeText(getActivity(), getResources().getString(R.string.sehaini), Toast.LENGTH_LONG).show();
                usuarioDao.deleteAll();

                Intent a = new Intent(getActivity(), LoginActivity.class);
                startActivity(a);
                // Finishing after startActivity keeps the host activity from staying behind the
                // login screen.
                getActivity().finish();
            }

            // Reached for every code, so while attached the dialog shown in onPreExecute is closed.
            cargar.dismiss();

        }
    }


    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflates the shared menu, then hides each item this screen does not use; only cercadeti
        // is forced visible.
        inflater.inflate(R.menu.menu, menu);
        MenuItem adddireccion = menu.findItem(R.id.menu_add);
        adddireccion.setVisible(false);
        MenuItem menuupdate = menu.findItem(R.id.menu_update);
        menuupdate.setVisible(false);
        MenuItem menusearch = menu.findItem(R.id.menu_search);
        menusearch.setVisible(false);
        MenuItem menutop = menu.findItem(R.id.cercadeti);
        menutop.setVisible(true);


        MenuItem buscador = menu.findItem(R.id.social);
        buscador.setVisible(false);
    }

    conect conect = new conect();


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Each web item opens Webview_Activity with the extras "name" and "url" only when the
            // connectivity check passes; otherwise it shows a toast. Both branches report the item
            // as handled.
            case R.id.submenu_1:
                if(!conect.verificaConexion(getActivity()))
                {
                    Toast.makeText(getActivity(),getResources().getString(R.string.nointernet),Toast.LENGTH_LONG).show();
                }else {
                    Intent g = new Intent(getActivity(), Webview_Activity.class);
                    g.putExtra("name", "Facebook");
                    g.putExtra("url", "https://www.facebook.com/exampleshop");
                    startActivity(g);
                }
                return true;

            case R.id.submenu_2:
                if(!conect.verificaConexion(getActivity()))
                {
                    Toast.makeText(getActivity(),getResources().getString(R.string.nointernet),Toast.LENGTH_LONG).show();
                }else {
                    Intent z = new Intent(getActivity(), Webview_Activity.class);
                    z.putExtra("name", "Twitter");
                    z.putExtra("url", "https://twitter.com/ExampleShop");
                    startActivity(z);
                }
                return true;

            case R.id.submenu_5:
                if(!conect.verificaConexion(getActivity()))
                {
                    Toast.makeText(getActivity(),getResources().getString(R.string.nointernet),Toast.LENGTH_LONG).show();
                }else {
                    Intent w = new Intent(getActivity(), Webview_Activity.class);
                    w.putExtra("name", "Home Page");
                    w.putExtra("url", "http://shop.example/");
                    startActivity(w);
                }
                return true;

            // Unlike the other items, this returns the superclass result after starting
            // NotificacionActivity, so this fragment does not report the selection as handled.
            case R.id.icon_white:
                Intent a = new Intent(getActivity(), NotificacionActivity.class);
                startActivity(a);
                return super.onOptionsItemSelected(item);

            // The one item made visible in onCreateOptionsMenu; it opens DemoActivity with no
            // connectivity check.
            case R.id.cercadeti:
                Intent h = new Intent(getActivity(), DemoActivity.class);
                startActivity(h);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }

    }


}
