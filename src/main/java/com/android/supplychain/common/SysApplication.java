/*
 * Process-wide registry of activities, created on first use. exit finishes every registered
 * activity and then empties the list.
 */
package com.android.supplychain.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/*
 * 记下加入的界面，exit()时一起关闭（不结束进程）
 */
public class SysApplication {

	private static SysApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing drops the finished activities, so a later exit does not finish them again.
		activities.clear();
	}
}
