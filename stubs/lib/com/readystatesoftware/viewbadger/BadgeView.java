// Stand-in for android-viewbadger's BadgeView (com.readystatesoftware.viewbadger), which cannot be had here.
// A TextView over the target's top-right corner: the target is replaced in its parent by a FrameLayout
// (same index, the target's layout params) holding the target and the badge. Hidden (GONE) until show().
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	/**
	 * Draws no background and has no animated show, unlike the library's BadgeView with its red
	 * rounded default badge.
	 */
	public BadgeView(Context context, View target) {
		super(context);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, lp);
		frame.addView(target);
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.rightMargin = horizontal;
		lp.topMargin = vertical;
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
