/*
 * Downloads the update package on a background thread behind a non-cancelable progress dialog,
 * posting progress and the final steps to the main looper. The file is saved as update.apk in the
 * external files folder, or the internal one when that is unavailable, and handed to the
 * installer. Any failure closes the dialog and shows a toast. showNoticeDialog must run on the
 * main thread, because it creates the dialog and bar that download updates.
 */
package com.android.supplychain.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.supplychain.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 下载新版本安装包（Constans.DOWNLOADURL），显示进度，下载完交给安装程序
 */
public class Update {

	private Context context;
	private AlertDialog dialog;
	private ProgressBar progress;
	private Handler handler = new Handler(Looper.getMainLooper());

	public Update(Context context) {
		this.context = context;
	}

	public void showNoticeDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.progress, null);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		dialog = new AlertDialog.Builder(context).setTitle("正在下载").setView(view).setCancelable(false).create();
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Constans.DOWNLOADURL).openConnection();
			// Statuses of 400 and above become an exception, so the catch path closes the dialog
			// instead of saving an error page.
			if (conn.getResponseCode() >= 400) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			int length = conn.getContentLength();
			File dir = context.getExternalFilesDir(null);
			final File file = new File(dir != null ? dir : context.getFilesDir(), "update.apk");
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int count = 0, shown = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				count += n;
				// Example: 512000 of 1024000 bytes gives 50. The long multiply keeps count*100
				// from overflowing int for files above about 21 MB, and an unknown length of -1
				// keeps the bar at 0.
				final int percent = length > 0 ? (int) (count * 100L / length) : 0;
				// Posting only when the whole percent changes limits the work to about 100
				// main-thread posts.
				if (percent != shown) {
					shown = percent;
					handler.post(new Runnable() {
						public void run() {
							progress.setProgress(percent);
						}
					});
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			handler.post(new Runnable() {
				public void run() {
					dialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// The new-task flag lets the install screen start from a context that is not
					// an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				public void run() {
					dialog.dismiss();
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
