package com.mivador.superrepuestos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.mivador.superrepuestos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MapaCombustiblePuntosTest {

	private static final RoboMenuItem SIGUIENTE = new RoboMenuItem(0);

	/** Quick trip: origin and destination picked on the map reach ActivityMapaCombustible3. */
	@Test
	public void pickedPointsReachTheRouteScreen() {
		Intent valores = new Intent().putExtra("kilometros", 400).putExtra("galones", "10.00")
				.putExtra("preciogalon", "03.50").putExtra("unidad", 0);
		ActivityMapaCombustible origen = Robolectric.buildActivity(ActivityMapaCombustible.class,
				valores.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActivityMapaCombustible.class))
				.setup().get();
		// no position and no click yet: stays
		origen.onOptionsItemSelected(SIGUIENTE);
		assertNull(shadowOf(origen).getNextStartedActivity());
		((MapView) origen.findViewById(R.id.mapView)).getMap().performMapClick(new LatLng(13.69, -89.19));
		origen.onOptionsItemSelected(SIGUIENTE);
		Intent aDestino = shadowOf(origen).getNextStartedActivity();

		ActivityMapaCombustible2 destino = Robolectric.buildActivity(ActivityMapaCombustible2.class, aDestino).setup().get();
		((MapView) destino.findViewById(R.id.mapView)).getMap().performMapClick(new LatLng(13.71, -89.24));
		destino.onOptionsItemSelected(SIGUIENTE);
		Intent ruta = shadowOf(destino).getNextStartedActivity();

		assertEquals(ActivityMapaCombustible3.class.getName(), ruta.getComponent().getClassName());
		assertEquals(13.69, Double.parseDouble(ruta.getStringExtra("latitude_i")), 1e-9);
		assertEquals(-89.19, Double.parseDouble(ruta.getStringExtra("longiutd_i")), 1e-9);
		assertEquals(13.71, Double.parseDouble(ruta.getStringExtra("latitude_f")), 1e-9);
		assertEquals(-89.24, Double.parseDouble(ruta.getStringExtra("longiutd_f")), 1e-9);
		assertEquals(400, ruta.getIntExtra("kilometros", -1));
		assertEquals("10.00", ruta.getStringExtra("galones"));
		assertEquals("03.50", ruta.getStringExtra("preciogalon"));
	}
}
