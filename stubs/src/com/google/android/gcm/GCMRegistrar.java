// Stand-in for the GCM client library (com.google.android.gcm.GCMRegistrar): keeps the
// registration id in SharedPreferences. With no GCM server to ask, register() makes a local id and
// hands it to the app's GCMIntentService as a REGISTRATION intent, as the server's answer would be.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private static final String PREFS = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** The local stand-in needs no Google services on the device. */
    public static void checkDevice(Context context) {
    }

    /** Throws when the manifest lacks the GCMBroadcastReceiver that the pushes arrive through. */
    public static void checkManifest(Context context) {
        String pkg = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    if (GCMBroadcastReceiver.class.getName().equals(receiver.name)) {
                        return;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Could not get receivers for package " + pkg);
        }
        throw new IllegalStateException("No GCMBroadcastReceiver declared for package " + pkg);
    }

    /** Makes a registration id and delivers it to the app's GCMIntentService. */
    public static void register(Context context, String... senderIds) {
        Intent intent = serviceIntent(context, ACTION_REGISTRATION);
        intent.putExtra(EXTRA_REGISTRATION_ID, "local-" + UUID.randomUUID());
        context.startService(intent);
    }

    /** "" while the app is not registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(KEY_REG_ID, regId).commit();
    }

    /** An intent for the app's own <package>.GCMIntentService. */
    static Intent serviceIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
