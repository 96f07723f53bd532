/*
 * Records when the activity is paused and, on a resume after more than the allowed time away,
 * shows an alert that finishes the activity once dismissed. pause sets the timestamp and resume
 * reads and clears it, so only a pause followed by a resume runs the check.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenderex.realm.R;

public class ActivityPauseMonitor implements IActivityPauseMonitor {

	private boolean mMonitorEnabled = true;
	/**
	 * 15 minutes: 15*60*1000 = 900000 ms.
	 */
	private long mMaxMonitorTimeMs = 15 * 60 * 1000;

	/**
	 * -1 marks no pause recorded, so a resume without an earlier pause never exits.
	 */
	private long mLastPausedTime = -1;

	@Override
	public void pause(Activity activity) {
		if (mMonitorEnabled) {
			mLastPausedTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public void resume(Activity activity) {
		if (mMonitorEnabled) {
			// exit when the activity was paused longer than the allowed time
			if (mLastPausedTime > 0) {
				long currentTime = System.currentTimeMillis();
				// For example, paused at t and resumed at t+900001 ms exceeds the limit and exits.
				if (currentTime > mLastPausedTime + mMaxMonitorTimeMs) {
					exit(activity);
				}
			}
			mLastPausedTime = -1;
		}
	}
	
	protected final void exit(final Activity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.app_name);
		dialog.setIcon(R.drawable.icon);
		dialog.setMessage("主人, 游戏沉睡太久了, 让我们重新打开她把!");
		// The empty handler still lets the button close the dialog, which fires the dismiss
		// listener below.
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// finish once the alert is closed, so it is seen and its window goes with it
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							activity.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

}
