/*
 * Shows three full-screen guide images in a swipeable pager with a row of dots for the current
 * page. It opens MainActivity when the close image is tapped, or after a drag on the last page
 * that never leaves it. onCreate finds the views, then initHeadImage builds the pages and dots
 * through initPagerChild and initPoint before it attaches the adapter and the page listener. The
 * flags yes, tiaozhuan1 and tiaozhuan2 carry state between listener callbacks to detect that drag.
 * Both exits store "NO" under isFirst in MyApp.sp and then finish.
 */
package com.android.supplychain;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.android.supplychain.adapter.LunboAdapter;

import java.util.ArrayList;

public class GuideAvtivity extends Activity {
	private ViewPager viewPager;
	private ArrayList<View> arrayList;
	/**
	 * Array order is page order, and its length sets both the page count and the dot count;
	 * images.length - 1 is the last-page index that the scroll checks use.
	 */
	private int[] images = { R.drawable.guide1, R.drawable.guide3,
			R.drawable.guide2 };
	private LinearLayout ll_point;
	private ArrayList<ImageView> imageViews;
	private ImageView close;
	/**
	 * Loop counter for initPoint only; the other loops declare their own i.
	 */
	private int i;
	/**
	 * Set once the last page has been shown at rest.
	 */
	private Boolean yes = false;
	/**
	 * tiaozhuan1 marks a drag begun after that, and tiaozhuan2 latches when the drag again reports
	 * the last page at rest.
	 */
	private Boolean tiaozhuan1 = false;
	private Boolean tiaozhuan2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_guide);
		viewPager = (ViewPager) findViewById(R.id.act_guide_viewpager);
		ll_point = (LinearLayout) findViewById(R.id.act_guide_ll);
		close = (ImageView) findViewById(R.id.act_guide_close);
		// Must follow the findViewById calls, since initPoint clears ll_point and draw_Point uses
		// the dots that initPoint creates.
		initHeadImage();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(GuideAvtivity.this,
						MainActivity.class);
				startActivity(intent);
				// The handler's case 1 repeats these steps; finish removes the guide, so Back from
				// MainActivity does not return to it.
				Editor editor = MyApp.sp.edit();
				editor.putString("isFirst", "NO");
				editor.commit();
				GuideAvtivity.this.finish();
			}
		});
	}

	private void initHeadImage() {
		initPagerChild();
		RelativeLayout.LayoutParams childLinerLayoutParames = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(childLinerLayoutParames);
		viewPager.setAdapter(new LunboAdapter(arrayList));
		// Needs imageViews filled by initPoint; marks the first dot red before any page event.
		draw_Point(0);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				draw_Point(position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// With three images this holds only at position 2 with zero offset. If tiaozhuan1
				// is already set, another report like this latches tiaozhuan2. Any other report
				// clears tiaozhuan1, so moving toward an earlier page cancels the pending exit.
				if (position == images.length - 1 && positionOffset == 0
						&& positionOffsetPixels == 0) {
					yes = true;
					if (tiaozhuan1 && position >= images.length - 1) {
						tiaozhuan2 = true;
					} else {
						tiaozhuan1 = false;
					}
				} else {
					tiaozhuan1 = false;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (yes) {
					// A drag only counts after the last page has been shown at rest, and yes is
					// never cleared once set.
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						tiaozhuan1 = true;
					}
				}
				// Dragging past the last page and settling opens the main screen
				if (tiaozhuan2 && state == ViewPager.SCROLL_STATE_IDLE) {
					// The exit itself runs in the handler's case 1 on the main thread.
					Message msg = handler.obtainMessage(1);
					msg.sendToTarget();

				}
			}
		});

	}

	private void initPagerChild() {
		arrayList = new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			final ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setBackgroundResource(images[i]);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			arrayList.add(imageView);

		}
		initPoint();
	}

	/**
	 * Clears ll_point first so that repeated calls do not stack dots, then adds one dot per image
	 * with 10 px side margins and keeps imageViews in page order.
	 */
	public void initPoint() {
		ll_point.removeAllViews();
		imageViews = new ArrayList<ImageView>();
		for (i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(this);
			LayoutParams params = new LayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			ll_point.addView(imageView, params);
			imageViews.add(imageView);
		}

	}

	/**
	 * For three dots, draw_Point(1) greys dots 0 and 2 and reds dot 1; an index equal to the dot
	 * count leaves all of them grey.
	 */
	public void draw_Point(int index) {
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setImageResource(R.drawable.point_gray);
		}
		if (index != imageViews.size()) {
			imageViews.get(index).setImageResource(R.drawable.point_red);
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 1:
					Intent intent = new Intent(GuideAvtivity.this,
							MainActivity.class);
					startActivity(intent);
					Editor editor = MyApp.sp.edit();
					editor.putString("isFirst", "NO");
					editor.commit();
					GuideAvtivity.this.finish();
					break;

				}
			}

		}

	};
}
