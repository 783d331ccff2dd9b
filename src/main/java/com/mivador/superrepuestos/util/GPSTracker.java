/*
 * Reads the device position once at construction from the last known network and GPS readings,
 * then keeps latitude and longitude current as the LocationManager delivers updates to this
 * listener. Every reading goes through actualizar, which skips null and sets canGetLocation, so
 * the flag turns true at the first non-null reading and never resets. requestLocationUpdates needs
 * a thread with a Looper, so the constructor runs on such a thread. Updates continue until
 * stopUsingGPS removes the listener. showSettingsAlert offers the location settings when no
 * position was found.
 */
package com.mivador.superrepuestos.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Posicion del dispositivo desde el LocationManager (GPS o red). canGetLocation() dice si se
 * tiene una posicion; sin ella, latitud y longitud quedan en 0.
 */
public class GPSTracker implements LocationListener {

	// Distancia minima (metros) y tiempo minimo (ms) entre actualizaciones
	private static final long MIN_DISTANCIA = 10;
	/**
	 * 60,000 ms, i.e. one minute; together with MIN_DISTANCIA this is a hint to the provider, so
	 * updates come about once a minute and after about 10 m of movement.
	 */
	private static final long MIN_TIEMPO = 1000 * 60;

	private final Context mContext;
	protected LocationManager locationManager;
	double latitude;
	double longitude;
	/**
	 * Stays false until some non-null location arrives, from startup or from an update.
	 */
	boolean canGetLocation = false;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	private void getLocation() {
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// A disabled provider is skipped entirely; with both off, nothing is registered and the
		// values stay 0.
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean red = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		try {
			// El GPS es mas preciso, por eso su ultima posicion va despues y prevalece
			if (red) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						MIN_TIEMPO, MIN_DISTANCIA, this);
				// getLastKnownLocation returns null when the provider has no cached reading;
				// actualizar then leaves the fields as they were.
				actualizar(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
			}
			if (gps) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						MIN_TIEMPO, MIN_DISTANCIA, this);
				actualizar(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			}
		} catch (SecurityException e) {
			// Sin permiso de ubicacion: no hay posicion
		}
	}

	private void actualizar(Location nueva) {
		// Skipping null keeps a missing reading from overwriting a good one with zeros.
		if (nueva != null) {
			canGetLocation = true;
			latitude = nueva.getLatitude();
			longitude = nueva.getLongitude();
		}
	}

	public void stopUsingGPS() {
		if (locationManager != null) {
			// One call removes both registrations, since the same listener was passed for network
			// and GPS.
			locationManager.removeUpdates(GPSTracker.this);
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean canGetLocation() {
		return this.canGetLocation;
	}

	/** Dialogo que lleva a los ajustes de ubicacion (requestCode 1 al volver). */
	public void showSettingsAlert() {
		// The dialog needs a context that can show windows, such as an Activity.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("Ubicación");
		alertDialog.setMessage("No se pudo obtener su ubicación. ¿Desea revisar los ajustes de ubicación?");
		alertDialog.setPositiveButton("Ajustes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				if (mContext instanceof Activity) {
					((Activity) mContext).startActivityForResult(intent, 1);
				} else {
					// A context that is not an Activity has no task to start into, so the NEW_TASK
					// flag is required.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		});
		alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each update replaces the position whichever provider sent it, so a later network reading
		// can overwrite a GPS one.
		actualizar(location);
	}

	/**
	 * Provider changes are ignored; the fields keep the last position received.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
