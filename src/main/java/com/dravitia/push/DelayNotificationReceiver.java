/*
 * Broadcast receiver that posts the intent's "message" extra as a notification through
 * NotificationHelp.Notif, passing null as the sound name.
 */
package com.dravitia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that NotificationHelp.NotifDelay sets and shows their message.
 */
public class DelayNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationHelp.Notif(context, intent.getStringExtra("message"), null);
	}
}
