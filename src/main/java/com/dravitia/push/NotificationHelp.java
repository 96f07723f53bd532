/*
 * Posts immediate status-bar notifications, and schedules or cancels delayed ones as AlarmManager
 * broadcasts to DelayNotificationReceiver. The static mContext, set by init, is what the static
 * localNotification and cancelLocalNotification wrappers pass to the lazily created singleton, so
 * init must run before them. The singleton's pendingRequestCode counts scheduled alarms:
 * NotifDelay raises it, and cancelNotifDelay walks it back to zero. Notif skips posting while the
 * instance exists and that count is zero.
 */
package com.dravitia.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;

import com.dravitia.pet.pet_android;
import com.zenderex.realm.R;

public class NotificationHelp {
	/**
	 * Created lazily by getInstance without synchronization; Notif checks the field directly, so
	 * calling Notif never creates the instance.
	 */
	private static NotificationHelp mInstance = null;
	public static Context mContext = null;

	private PendingIntent pendingIntent = null;
	/**
	 * Holds the next request code for NotifDelay and the number of alarms cancelNotifDelay must
	 * walk; the codes issued since the last cancel are 0 to pendingRequestCode-1.
	 */
	private int pendingRequestCode = 0;

	public static void init(pet_android context) {
		mContext = context;
	}

	public static NotificationHelp getInstance() {
		if (mInstance == null) {
			mInstance = new NotificationHelp();
		}
		return mInstance;
	}
	
	public static void Notif(Context context,String msg,String soundname)
	{
		
		// Returns before posting when the singleton exists and no delayed alarm is counted; with
		// no instance yet, the notification is always posted.
		if(mInstance!=null&&getInstance().isPushRequestCanceled())return;
        int icon = R.drawable.icon;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, msg, when);
        
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
        		R.drawable.icon);
        
        notification.largeIcon=largeIcon;
        
        // Starts from the default notification sound; a non-empty soundname replaces it with a
        // file URI under the assets Sound folder.
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if(soundname!=null&&soundname.length()>0)
        {
        	Uri fileuri = Uri.parse("file:///android_asset/Sound/"+soundname);
        	if(fileuri.getScheme()!=null){notification.sound = fileuri;}
        }
        
        
        CharSequence contentTitle = context.getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, pet_android.class);
    	
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP	| Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	
        // Request code 0 and flags 0 mean every call gets the same PendingIntent for this activity
        // intent.
        PendingIntent intent = PendingIntent.getActivity(context, 0,notificationIntent, 0);

        notification.setLatestEventInfo(context, contentTitle, msg, intent);
        notification.flags|= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 0 means each call replaces the notification already shown rather than
        // adding another.
        notificationManager.notify(0, notification);
        
	}

	
	private int getPendingRequestCode()
	{
		// Post-increment returns the current count and then raises it, so the first alarm uses
		// code 0 and leaves the counter at 1.
		return pendingRequestCode++;
	}
	public boolean isPushRequestCanceled()
	{
		return pendingRequestCode == 0;
	}
	/**
	 * Schedules a delayed notification through the AlarmManager.
	 * @param context
	 */
	public void NotifDelay(Context context,String msg, long delaySeconds) {

		Intent myIntent = new Intent(context, DelayNotificationReceiver.class);
		myIntent.putExtra("message", msg);
		
		// each alarm gets its own request code so the PendingIntents do not replace one another
		int requestCode = getPendingRequestCode();
		
		pendingIntent = PendingIntent.getBroadcast(context, requestCode,
				myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		
		// Converts the delay from seconds to milliseconds on the boot-relative clock, e.g. 90 s
		// gives elapsedRealtime()+90000; ELAPSED_REALTIME alarms do not wake a sleeping device.
		long triggerAtTime = SystemClock.elapsedRealtime() + delaySeconds * 1000;
		
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime,
				pendingIntent);
		
	}

	/**
	 * Cancels all scheduled delayed notifications.
	 * 
	 * @param context
	 */
	public void cancelNotifDelay(Context context) {
		// Counts down from the last issued code. Intents compare without their extras, so a bare
		// intent finds each PendingIntent, and FLAG_NO_CREATE returns null for ones already gone.
		while(pendingRequestCode>0)
		{
		Intent myIntent = new Intent(context, DelayNotificationReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(context, pendingRequestCode - 1,
				myIntent, PendingIntent.FLAG_NO_CREATE);
		if (pendingIntent != null) {
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			pendingIntent.cancel();
		}
		--pendingRequestCode;
		}
		
	}
	
	/**
	 * Schedules a delayed local notification.
	 */
	public static void localNotification(String msg, double delaySeconds)
	{
		// The cast truncates the fraction, so 2.9 seconds schedules the alarm at 2 seconds;
		// mContext must already be set by init.
		getInstance().NotifDelay(mContext, msg, (long)delaySeconds);
	}
	
	public static void cancelLocalNotification()
	{
		getInstance().cancelNotifDelay(mContext);
	}
	
	
}
