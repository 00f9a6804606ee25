/*
 * Static helpers for screen metrics, the app's version name, phone-number checks and formatting
 * timestamps given in seconds.
 */
package com.android.supplychain.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemHelper {

	/*
	 * 屏幕宽高等信息
	 */
	public static DisplayMetrics getScreenInfo(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/*
	 * 清单里的版本名，取不到时为""
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/*
	 * 11位、以1开头的手机号
	 */
	public static boolean isPhoneNumberValid(String phone) {
		// Example: "12345678901" passes, while "+12345678901" or a ten-digit number fails, because
		// matches must cover the whole string.
		return phone != null && phone.matches("1\\d{10}");
	}

	/*
	 * 秒数时间戳转成 yyyy-MM-dd HH:mm，不是数字时原样返回
	 */
	public static String timesOne(String time) {
		try {
			// Seconds are multiplied by 1000 for Date. A null input throws in trim, is caught, and
			// comes back as null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time.trim()) * 1000));
		} catch (RuntimeException e) {
			return time;
		}
	}
}
