/*
 * Callbacks an activity calls on each pause and resume, passing itself.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public interface IActivityPauseMonitor {
	void pause(Activity activity);

	void resume(Activity activity);
}
