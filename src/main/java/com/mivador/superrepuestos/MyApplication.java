package com.mivador.superrepuestos;

import android.app.Application;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mivador.superrepuestos.util.AnalyticsTrackers;

import java.util.HashMap;

/**
 * Application class: sets up the analytics trackers and registers the device for push messages.
 */
public class MyApplication extends Application {

	/**
	 * The trackers the screens ask for.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			AnalyticsTrackers.initialize(this);
		} catch (IllegalStateException yaInicializado) {
			// The trackers live once per process; a host that builds the Application again in the
			// same process (Robolectric, per test) keeps the first ones.
		}

		// Push: without register the registration id stays "" and the server gets no token.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			GCMRegistrar.register(this, GCMIntentService.SENDER_ID);
		}
	}

	/**
	 * Returns the tracker of the given kind, built once per process.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
