/*
 * Adds up the sizes of the internal cache directory and, when external storage is mounted, the
 * external one, walking subfolders recursively. The total is then formatted as text.
 */
package com.android.supplychain.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/*
 * 缓存大小
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	private static long getFolderSize(File file) {
		// A null or missing directory counts as 0 bytes, for example when no external cache
		// directory exists yet.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static String getFormatSize(long size) {
		double kb = size / 1024.0;
		// Example: 1536 bytes is 1.5 KB and shows as "1.5KB"; anything under 1024 bytes shows as
		// "0K".
		if (kb < 1) {
			return "0K";
		}
		if (kb < 1024) {
			return String.format("%.1fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format("%.1fMB", mb);
		}
		return String.format("%.1fGB", mb / 1024);
	}
}
