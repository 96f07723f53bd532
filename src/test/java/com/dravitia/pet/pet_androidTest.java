/*
 * Robolectric tests that drive pet_android through its lifecycle and check NotificationHelp and
 * the pause monitor. They read results back from the shadow notification and alarm managers, and
 * move time with ShadowSystemClock. Each test builds a fresh activity after start() clears
 * NotificationHelp's static instance. Alarm broadcasts and dialog clicks take effect only after
 * the main looper is idled.
 */
package com.dravitia.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import com.dravitia.push.NotificationHelp;
import com.zenderex.realm.R;

/**
 * Instrumenting org.cocos2dx.lib lets ActivityPauseMonitor's framework calls go through
 * Robolectric shadows, including the clock that the pause test advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cocos2dx.lib")
public class pet_androidTest {
	private ActivityController<pet_android> controller;
	private pet_android activity;
	private ShadowNotificationManager notifications;
	private ShadowAlarmManager alarms;

	@Before
	public void start() throws Exception {
		// NotificationHelp's instance and alarm counter outlive a test: begin with none.
		Field instance = NotificationHelp.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		// The field is static, so the target object is null; setup() then runs onCreate, which
		// calls NotificationHelp.init again on a clean slate.
		instance.set(null, null);
		controller = Robolectric.buildActivity(pet_android.class).setup();
		activity = controller.get();
		notifications = shadowOf(activity.getSystemService(NotificationManager.class));
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
	}

	/**
	 * Returns the message text that was passed to Notif.
	 */
	private CharSequence text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void startHandsTheActivityToNotificationHelp() {
		// The same activity instance, not a copy, is stored by init.
		assertSame(activity, NotificationHelp.mContext);
	}

	@Test
	public void notifPostsOneNotificationThatOpensTheActivity() {
		// An empty sound name selects the default notification ringtone.
		NotificationHelp.Notif(activity, "feed me", "");
		assertEquals(1, notifications.size());
		Notification notification = notifications.getNotification(0);
		assertEquals(R.drawable.icon, notification.icon);
		assertEquals(activity.getString(R.string.app_name),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("feed me", text(notification).toString());
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(pet_android.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		NotificationHelp.Notif(activity, "play", "bark.ogg");
		// The count stays at one, so the second post replaces the first rather than adding a new
		// notification.
		assertEquals(1, notifications.size());
		notification = notifications.getNotification(0);
		assertEquals("play", text(notification).toString());
		// A named sound resolves to a file under the assets Sound folder.
		assertEquals(Uri.parse("file:///android_asset/Sound/bark.ogg"), notification.sound);
	}

	@Test
	public void localNotificationSetsAlarmsThatPostTheirMessage() {
		long now = SystemClock.elapsedRealtime();
		NotificationHelp.localNotification("one", 60);
		// A delay of 2.9 seconds is checked below as now + 2000 ms, so fractions are dropped
		// before multiplying by 1000; 60 gives now + 60000.
		NotificationHelp.localNotification("two", 2.9);
		assertEquals(2, alarms.getScheduledAlarms().size());
		ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		// Elapsed-realtime alarms count from boot, so changes to the wall clock do not move them.
		assertEquals(AlarmManager.ELAPSED_REALTIME, next.getType());
		assertEquals(now + 2000, next.getTriggerAtMs());

		alarms.fireAlarm(next);
		// The fired broadcast reaches the receiver only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("two", text(notifications.getNotification(0)).toString());
		// After firing, only the 60-second alarm is left.
		assertEquals(now + 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void cancelLocalNotificationCancelsEveryAlarm() {
		NotificationHelp.localNotification("one", 60);
		NotificationHelp.localNotification("two", 120);
		NotificationHelp.cancelLocalNotification();
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// After cancelling, even a direct Notif call with a null sound posts nothing.
		NotificationHelp.Notif(activity, "dropped", null);
		assertEquals(0, notifications.size());
	}

	@Test
	public void pauseOfMoreThanFifteenMinutesShowsTheDialogAndFinishes() {
		controller.pause();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
		// A pause of exactly 15 minutes is below the limit, so no dialog appears.
		controller.resume();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(activity.isFinishing());

		controller.pause();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(15).plusSeconds(1));
		controller.resume();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// The dialog is shown, but the activity keeps running until the user answers it.
		assertFalse(activity.isFinishing());

		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click handler runs from the looper, so finishing is seen only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
