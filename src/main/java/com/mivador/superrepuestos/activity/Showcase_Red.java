package com.mivador.superrepuestos.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.mivador.superrepuestos.R;
import com.mivador.superrepuestos.model.BDShowcaseDao;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

/**
 * First-run guide that MainActivity.showFragment opens while SHOWCASE.bitacora and SHOWCASE.menu
 * are both 0. Closing it with the button sets menu to 1, so the exit dialog no longer resets
 * bitacora and the guide is not shown again.
 */
public class Showcase_Red extends ActionBarActivity {

	Button btnEntendido;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private BDShowcaseDao showdao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showcase_red);
		getSupportActionBar().setIcon(R.drawable.icon_su_libre);
		getSupportActionBar().setTitle(R.string.guia);

		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "superrepuesto-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		showdao = daoSession.getShowcaseDao();

		btnEntendido = (Button) findViewById(R.id.btnEntendido);
		btnEntendido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentValues valores = new ContentValues();
				valores.put("menu", 1);
				db.update(showdao.getTablename(), valores, null, null);
				finish();
			}
		});
	}
}
