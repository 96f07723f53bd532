/*
 * Activity that hands itself to NotificationHelp when created and reports every pause and resume
 * to one ActivityPauseMonitor, so the monitor sees both calls on the same instance and in
 * lifecycle order.
 */
package com.dravitia.pet;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.ActivityPauseMonitor;
import org.cocos2dx.lib.IActivityPauseMonitor;

import com.dravitia.push.NotificationHelp;

public class pet_android extends Activity {
	private IActivityPauseMonitor mPauseMonitor = new ActivityPauseMonitor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationHelp.init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPauseMonitor.pause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPauseMonitor.resume(this);
	}
}
