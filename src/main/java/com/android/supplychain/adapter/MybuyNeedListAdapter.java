/*
 * Binds LastreqBean records to rows of the act_buy_need_list_item layout, showing status label,
 * status line, end-time text, title and star rating. The caller supplies the list through
 * setLastreqBeans, which stores the reference without copying, and getCount and getView read it by
 * position. Reused rows carry their looked-up children in a holder set as the view tag.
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

/**
 * Uses the same row layout as HomeListAdapter.
 */
public class MybuyNeedListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so the list shows no rows until setLastreqBeans is called; a null list makes
	 * getCount throw.
	 */
	private List<LastreqBean> lastreqBeans = new ArrayList<LastreqBean>();
	
	private LayoutInflater inflater;

	private Context context;

	public MybuyNeedListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setLastreqBeans(List<LastreqBean> lastreqBeans) {
		this.lastreqBeans = lastreqBeans;
	}

	@Override
	public int getCount() {
		return lastreqBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position as an Integer rather than the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is discarded when convertView is reused, because the tagged holder
		// replaces it.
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
			// Only freshly inflated rows get a tag, so every row the list passes back already
			// carries its holder.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every branch sets both type and status_tex, so a recycled row never keeps the previous
		// row's status line. Statuses 0, 4 and 5 clear it to "". A null status throws.
		if(lastreqBeans.get(position).getStatus().equals("0")){
			
			holder.type.setText("未审核");
			holder.status_tex.setText("");
		}else if (lastreqBeans.get(position).getStatus().equals("1")) {
			holder.type.setText("新需求");
			holder.status_tex.setText("新需求速度抢单");
		}else if (lastreqBeans.get(position).getStatus().equals("2")) {
			holder.type.setText("抢单中");
			holder.status_tex.setText("火热抢单中，速度参与!");
		}else if (lastreqBeans.get(position).getStatus().equals("3")) {
			holder.type.setText("交易中");
			// Status "3" shows a line ending in an ellipsis, unlike the shorter line used in the
			// home list.
			holder.status_tex.setText("交易进行中……");
		}else if (lastreqBeans.get(position).getStatus().equals("4")) {
			holder.type.setText("已完成");
			holder.status_tex.setText("");
		}else if (lastreqBeans.get(position).getStatus().equals("5")) {
			holder.type.setText("已过期");
			holder.status_tex.setText("");
		}
		// A status string outside "0" to "5" sets neither label, so a reused row keeps its earlier
		// type and status text.
		holder.time.setText(lastreqBeans.get(position).getEndtime_text());
		holder.need.setText(lastreqBeans.get(position).getTitle());
		// getStar must parse as a float; for example "4" gives four stars, while null or
		// non-numeric text throws.
		holder.bar.setRating(Float.parseFloat(lastreqBeans.get(position).getStar()));
		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
		private TextView type, status_tex, time,need;
		private RatingBar bar;
	}

}
