/*
 * Binds MessageBean rows into message_list_item views and recycles them through a ViewHolder. The
 * caller supplies the list and then notifies the adapter itself. Each row shows the content, the
 * add time, and a point image picked from the status.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.supplychain.R;
import com.android.supplychain.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Message rows: content, time, and a red point while unread (status "0").
 */
public class MessageListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount returns 0 before any data is set.
	 */
	private List<MessageBean> messageBeans = new ArrayList<MessageBean>();

	private LayoutInflater inflater;

	public MessageListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list, not a copy, and does not notify.
	 */
	public void setMessageBeans(List<MessageBean> messageBeans) {
		this.messageBeans = messageBeans;
	}

	@Override
	public int getCount() {
		return messageBeans.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.message_list_item_list_image);
			// The content text goes into the view whose id is title.
			holder.content = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView
					.findViewById(R.id.message_list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageBean bean = messageBeans.get(position);
		// Only the exact string "0" gives the red point; any other status, including null, gives
		// the gray one.
		holder.image.setImageResource("0".equals(bean.getStatus()) ? R.drawable.point_red
				: R.drawable.point_gray);
		holder.content.setText(bean.getContent());
		holder.time.setText(bean.getAdd_time());
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
		private TextView content, time;
	}
}
