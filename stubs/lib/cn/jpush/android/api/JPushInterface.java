// Stand-in for the JPush push service client (cn.jpush.android.api), which cannot be had here.
// It sends and receives nothing; it only keeps whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean stopped;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty here; JPush's own init starts its push service for the app.
	 */
	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
