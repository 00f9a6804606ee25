/*
 * Binds LastreqBean records into the act_buy_need_list_item row layout, like the other request
 * adapters, but with its own labels for statuses "1" to "3". The status lines for those statuses
 * match the other adapters, while the type label reads as a record state. Rows are reused through
 * a holder stored in the view tag, and getView reads the bean at each position for status,
 * end-time text, title and star rating.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.supplychain.R;
import com.android.supplychain.bean.LastreqBean;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list and is read by getView at the requested position.
	 */
	private List<LastreqBean> lastreqBeans = new ArrayList<LastreqBean>();
	
	private LayoutInflater inflater;

	private Context context;

	public RecordAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaced by the tagged holder whenever convertView is reused.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_buy_need_list_item,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.act_buy_need_list_item_image);
			holder.status_tex = (TextView) convertView.findViewById(R.id.act_buy_need_list_item_status_tex);
			holder.time = (TextView) convertView
					.findViewById(R.id.act_buy_need_list_item_time);
			holder.need = (TextView) convertView
					.findViewById(R.id.act_buy_need_list_item_need);
			holder.type = (TextView) convertView
					.findViewById(R.id.act_buy_need_list_item_type);
			holder.bar = (RatingBar) convertView
					.findViewById(R.id.act_buy_need_list_item_bar);
			// The tag is set only on inflation, and every reused row reads it back on the next
			// branch.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every branch sets both type and status_tex, so a recycled row does not keep the previous
		// row's status line. A null status throws.
		if(lastreqBeans.get(position).getStatus().equals("0")){
			
			holder.type.setText("未审核");
			holder.status_tex.setText("");
		}else if (lastreqBeans.get(position).getStatus().equals("1")) {
			// Status "1" labels the row as passed, status "2" as responded and status "3" as
			// confirmed, differing from the home list's labels.
			holder.type.setText("已通过");
			holder.status_tex.setText("新需求速度抢单");
		}else if (lastreqBeans.get(position).getStatus().equals("2")) {
			holder.type.setText("已响应");
			holder.status_tex.setText("火热抢单中，速度参与!");
		}else if (lastreqBeans.get(position).getStatus().equals("3")) {
			holder.type.setText("已确认");
			holder.status_tex.setText("交易进行中……");
		}else if (lastreqBeans.get(position).getStatus().equals("4")) {
			holder.type.setText("已完成");
			holder.status_tex.setText("");
		}else if (lastreqBeans.get(position).getStatus().equals("5")) {
			holder.type.setText("已过期");
			holder.status_tex.setText("");
		}
		// A status outside "0" to "5" matches no branch, leaving the type and status text of a
		// reused row as they were.
		holder.time.setText(lastreqBeans.get(position).getEndtime_text());
		holder.need.setText(lastreqBeans.get(position).getTitle());
		// getStar must hold float text; for example "2.5" fills two and a half stars, while null
		// throws.
		holder.bar.setRating(Float.parseFloat(lastreqBeans.get(position).getStar()));
		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
		private TextView type, status_tex, time,need;
		private RatingBar bar;
	}

}
