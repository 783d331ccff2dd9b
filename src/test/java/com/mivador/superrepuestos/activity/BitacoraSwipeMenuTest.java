package com.mivador.superrepuestos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mivador.superrepuestos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitacoraSwipeMenuTest {

	private static void toque(View v, int accion, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, accion, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void tapOnSwipedRowMenuReachesListener() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView lista = new SwipeMenuListView(activity);
		activity.setContentView(lista);
		// as BitacoraActivity: the adapter first, then the creator and the listener
		lista.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "Aceite", "Frenos", "Llantas" }));
		lista.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				for (int i = 0; i < 2; i++) {
					SwipeMenuItem item = new SwipeMenuItem(activity);
					item.setBackground(new ColorDrawable(Color.rgb(131, 176, 66)));
					item.setWidth(90);
					item.setIcon(R.drawable.check_icon);
					menu.addMenuItem(item);
				}
			}
		});
		final Object[] recibido = new Object[3];
		lista.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				recibido[0] = position;
				recibido[1] = menu;
				recibido[2] = index;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup fila = (ViewGroup) lista.getChildAt(1);
		float y = fila.getTop() + fila.getHeight() / 2f;
		float x = lista.getWidth() - 20;
		toque(lista, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			toque(lista, MotionEvent.ACTION_MOVE, x - 25 * i, y);
		}
		toque(lista, MotionEvent.ACTION_UP, x - 250, y);
		shadowOf(Looper.getMainLooper()).idle();

		// the second button of the open menu, tapped where it shows
		ViewGroup botones = (ViewGroup) fila.getChildAt(0);
		View boton = botones.getChildAt(1);
		float bx = botones.getLeft() + boton.getLeft() + boton.getWidth() / 2f;
		toque(lista, MotionEvent.ACTION_DOWN, bx, y);
		toque(lista, MotionEvent.ACTION_UP, bx, y);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, recibido[0]);
		assertEquals(1, recibido[2]);
		assertNotNull(recibido[1]);
	}
}
