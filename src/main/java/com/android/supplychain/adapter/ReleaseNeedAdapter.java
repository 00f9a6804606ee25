/*
 * Lists ReleaseNeedBean items in swipeable rows showing category name, number, price, days until
 * expiry and remark, with a delete button revealed by swiping. Tapping delete stores that row's
 * position in i and posts message 1 to the handler of the ReleaseNeedActivity that is the
 * adapter's context. getI exposes the stored position to whoever handles that message. The context
 * must therefore be a ReleaseNeedActivity, or the click throws ClassCastException.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.supplychain.R;
import com.android.supplychain.activity.ReleaseNeedActivity;
import com.android.supplychain.bean.ReleaseNeedBean;
import com.android.supplychain.swip.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class ReleaseNeedAdapter extends BaseAdapter {

	private List<ReleaseNeedBean> releaseNeedBeans = new ArrayList<>();
	private LayoutInflater inflater;

	private Context context;
	/**
	 * Position of the last tapped delete button; it is 0 before any tap, so 0 alone does not prove
	 * a tap happened.
	 */
	private int i;

	public ReleaseNeedAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the caller's list reference; getCount and getView read it directly.
	 */
	public void setReleaseNeedBeans(List<ReleaseNeedBean> releaseNeedBeans) {
		this.releaseNeedBeans = releaseNeedBeans;
	}

	public int getI() {
		return i;
	}

	@Override
	public int getCount() {
		return releaseNeedBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = new Viewholder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_release_need_list_item,
					null);
			viewholder.name = (TextView) convertView
					.findViewById(R.id.act_release_need_list_name);
			viewholder.number = (TextView) convertView
					.findViewById(R.id.act_release_need_list_number);
			viewholder.money = (TextView) convertView
					.findViewById(R.id.act_release_need_list_money);
			viewholder.remark = (TextView) convertView
					.findViewById(R.id.act_release_need_list_item_remark);
			viewholder.swipeLayout = (SwipeLayout) convertView
					.findViewById(R.id.act_release_need_list_item_swip);
			viewholder.time = (TextView) convertView
					.findViewById(R.id.act_release_need_list_item_time);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		viewholder.name.setText(releaseNeedBeans.get(position).getCatname());
		viewholder.number.setText(releaseNeedBeans.get(position).getNum());
		viewholder.money.setText(releaseNeedBeans.get(position).getPrice());
		// The expiry value is concatenated before the suffix; for example "3" becomes "3天后失效".
		viewholder.time.setText(releaseNeedBeans.get(position).getEndtime()
				+ "天后失效");
		// Null is checked first so equals never runs on null; an empty or null remark shows "无".
		if (releaseNeedBeans.get(position).getRemark()==null || releaseNeedBeans.get(position).getRemark().equals("")) {
			viewholder.remark.setText("无");
		}else{
			viewholder.remark.setText(releaseNeedBeans.get(position).getRemark());
		}
		
		// Set on every bind, so reused rows get the same show mode.
		viewholder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

		// A new listener is attached on each bind, capturing the current position, so a reused
		// row's old listener is replaced and a tap never reports a stale row.
		viewholder.swipeLayout.findViewById(R.id.delete).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// remember the row to delete, then let the activity handle it
						i = position;
						((ReleaseNeedActivity) context).handler
								.obtainMessage(1).sendToTarget();
					}
				});
		return convertView;
	}

	class Viewholder {
		private TextView name, number, money, remark, time;

		private SwipeLayout swipeLayout;

	}
}
