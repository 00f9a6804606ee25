/*
 * Shows a loading dialog with an animated image and text. A static map keeps one visible dialog
 * per Context, so showing a new one first closes the one already registered.
 */
package com.android.supplychain.common;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.supplychain.R;

import java.util.HashMap;
import java.util.Map;

/*
 * 加载对话框。同一界面同时只显示一个：新的显示前先关掉上一个，
 * 所以两个请求共用一个字段时，最后那个对象的closeDialog就能关掉全部。
 */
public class DialogStyle {

	private static final Map<Context, DialogStyle> showing = new HashMap<Context, DialogStyle>();
	private Context context;
	private Dialog dialog;

	public DialogStyle(Context context) {
		this.context = context;
	}

	public void showDialog() {
		// Closing the registered object's dialog here keeps at most one loading dialog per screen,
		// even when several requests start.
		DialogStyle previous = showing.get(context);
		if (previous != null) {
			previous.closeDialog();
		}
		dialog = new Dialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.setCanceledOnTouchOutside(false);
		((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).setText("加载中...");
		ImageView image = (ImageView) dialog.findViewById(R.id.loadingImageView);
		image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
		dialog.show();
		showing.put(context, this);
	}

	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Only the object currently registered removes the entry, so closing an older object
		// leaves the newer dialog's record in place.
		if (showing.get(context) == this) {
			showing.remove(context);
		}
	}
}
