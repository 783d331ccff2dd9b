/*
 * Turns each incoming GCM push into a system notification and briefly wakes the screen;
 * registration, unregistration and errors are only logged. onMessage reads the message extras and
 * picks the tap target. When tipo_push is 2 it opens MainActivity with ban 2. Otherwise a vehicle
 * id of 0 opens MainActivity with ban 0, and any other id opens BitacoraActivity with the vehicle
 * id and name. The fields idNo, id_push2, intent and pIntent are overwritten on every message, so
 * they only hold the most recent push.
 */
package com.mivador.superrepuestos;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.mivador.superrepuestos.activity.BitacoraActivity;
import com.mivador.superrepuestos.activity.MainActivity;
import com.mivador.superrepuestos.model.DaoMaster;
import com.mivador.superrepuestos.model.DaoSession;

import java.util.Timer;
import java.util.TimerTask;

public class GCMIntentService extends GCMBaseIntentService {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	private SQLiteDatabase db;
	private Cursor cursor;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private int indicator;
	Intent intent;
	PendingIntent pIntent;
	int idNo;

	String auten;

	long x = 1;

	/**
	 * Passes the sender id to GCMBaseIntentService, which uses it when registering with GCM.
	 */
	public GCMIntentService() {
		super(SENDER_ID);
	}

	private static final String TAG = "GCM Tutorial::Service";
	String regId;
	int id_push2;
	public String iddispositivo;

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "onRegistered: registrationId=" + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onMessage(Context context, Intent data) {

		String tipo = data.getStringExtra("tipo");
		String mensaje = data.getStringExtra("mensaje");
		String id_push = data.getStringExtra("idvehiculo");
		String nombrevehiculo = data.getStringExtra("modelo");
		String intencion = data.getStringExtra("tipo_push");

		Log.i("tipo_push", "" + intencion);
		Log.i("tipo", "" + tipo);

		// The idvehiculo extra must be an integer string, because parseInt throws
		// NumberFormatException otherwise. The same number later serves as both the notification
		// id and the PendingIntent request code.
		idNo = Integer.parseInt(id_push);

		// An empty tipo_push is treated as "1", so it skips the ban 2 branch and is routed by
		// vehicle id.
		if (intencion.equals("")) {
			intencion = "1";
		}

		id_push2 = Integer.parseInt(intencion);

		// Only the value 2 takes this branch; any other number falls through to the vehicle-id
		// check.
		if(id_push2==2){			
			Log.i("mensaje",""+intencion);
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("ban", 2);
		} else {
		if (idNo == 0) {

			intent = new Intent(this, MainActivity.class);
			intent.putExtra("ban", 0);

		} else {
			intent = new Intent(this, BitacoraActivity.class);
			intent.putExtra("idvehiculo", id_push);
			intent.putExtra("nombrevehiculo", nombrevehiculo);
		}
		
		}

		// The request code is the notification id, so each notification keeps its own target.
		pIntent = PendingIntent.getActivity(context, idNo, intent, PendingIntent.FLAG_UPDATE_CURRENT);	

		// Auto-cancel removes the notification when it is tapped. DEFAULT_ALL turns on the default
		// sound, vibration and lights, and BigTextStyle shows the whole message when the
		// notification is expanded.
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setSmallIcon(R.drawable.logo_super_push)
		        .setContentTitle("Super Repuestos")
		        .setContentText(mensaje)
		        .setContentIntent(pIntent)
		        .setAutoCancel(true)
		        .setDefaults(Notification.DEFAULT_ALL)
		        .setStyle(new NotificationCompat.BigTextStyle()
			     		.bigText(mensaje));		        

		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Building the notification based on the notification builder
		// Sending notification
		mNotifyMgr.notify(idNo, mBuilder.build());
	
		// Wake the screen for five seconds when the push arrives
				PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				 // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on instead of
				 // only keeping it on.
				 final PowerManager.WakeLock mWakelock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK| PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
				mWakelock.acquire();

				// The release runs on the Timer's background thread after onMessage has returned.
				// The lock is a final local so the anonymous task can reach it.
				Timer timer = new Timer();
		    		TimerTask task = new TimerTask() {
		    			@Override
		    			public void run() {
		    				
		    				mWakelock.release();
		    				
		    			}
		    		};
		    		timer.schedule(task, 5*1000L);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, "onError: errorId=" + errorId);
	}

}
