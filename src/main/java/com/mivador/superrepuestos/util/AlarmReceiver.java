/*
 * Handles an alarm broadcast by showing a long toast and posting a notification with sound and
 * vibration that, when tapped, starts an activity using the received intent.
 */
package com.mivador.superrepuestos.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mivador.superrepuestos.R;

@SuppressLint("NewApi") 
public class AlarmReceiver extends BroadcastReceiver {

	PendingIntent pIntent;
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "Alarma", Toast.LENGTH_LONG).show();

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras with those of this broadcast.
        pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification noti = new Notification.Builder(context)

        .setSmallIcon(R.drawable.ic_launcher)
        .setTicker("titulo")
        .setWhen(System.currentTimeMillis())
        .setContentTitle("Prueba")
        .setContentText("titulo")
        .setContentIntent(pIntent).getNotification();
		// Auto-cancel removes the notification once it is tapped, and the fixed id 0 passed to
		// notify makes each alarm replace the previous notification.
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		noti.defaults |= Notification.DEFAULT_SOUND;
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, noti);

		
	}
}
