package com.mivador.superrepuestos.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mivador.superrepuestos.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to access your analytics tracker. Prevents multiple instances of tracker objects from being created.
 */
public class AnalyticsTrackers {

	/**
	 * Allows self documented access to trackers based on a list of all available trackers instead of a number.
	 */
	public enum Target {
		APP
	}

	private static AnalyticsTrackers sInstance;

	/**
	 * Must run exactly once. A second call throws rather than replacing the trackers already
	 * handed out.
	 */
	public static synchronized void initialize(Context context) {
		if (sInstance != null) {
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		}

		sInstance = new AnalyticsTrackers(context);
	}

	/**
	 * Throws until initialize() has run, so callers cannot get a null instance.
	 */
	public static synchronized AnalyticsTrackers getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}

		return sInstance;
	}

	private final Map<Target, Tracker> mTrackers = new HashMap<>();
	private final Context mContext;

	private AnalyticsTrackers(Context context) {
		// Keeps the application context so a short-lived Activity passed in is not held.
		mContext = context.getApplicationContext();
	}

	/**
	 * Builds each tracker lazily on first request and caches it. Being synchronized, concurrent
	 * callers still get a single tracker per target.
	 */
	public synchronized Tracker get(Target target) {
		if (!mTrackers.containsKey(target)) {
			Tracker tracker;
			switch (target) {
			case APP:
				tracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker);
				break;
			default:
				throw new IllegalArgumentException("Unhandled analytics target " + target);
			}
			mTrackers.put(target, tracker);
		}

		return mTrackers.get(target);
	}
}
