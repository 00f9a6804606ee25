/*
 * Shows PJBean records as list rows carrying content text, company name, a time label, deal unit
 * price, quantity, total and a star rating. The owner sets the list with setPjBeans and getView
 * reads each field by position. Rows are reused through a holder stored in the view tag, and each
 * bind rewrites all seven views, so no stale text carries over.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.supplychain.R;
import com.android.supplychain.bean.PJBean;
import com.android.supplychain.common.SystemHelper;

import java.util.ArrayList;
import java.util.List;

public class PJAdapter extends BaseAdapter {

	/**
	 * Empty until setPjBeans runs; the setter keeps the given reference.
	 */
	private List<PJBean> pjBeans = new ArrayList<PJBean>();

	private LayoutInflater inflater;

	private Context context;

	public PJAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setPjBeans(List<PJBean> pjBeans) {
		this.pjBeans = pjBeans;
	}

	@Override
	public int getCount() {
		return pjBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PJBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder viewHolder = new viewHolder();
		if (convertView == null) {
			// Inflated without a parent; the holder then caches all seven children for reuse.
			convertView = inflater.inflate(R.layout.pj_list_item, null);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.pj_list_item_content);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.pj_list_item_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.pj_list_item_time);
			viewHolder.bar = (RatingBar) convertView
					.findViewById(R.id.pj_list_item_bar);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.pj_list_item_price);
			viewHolder.num = (TextView) convertView
					.findViewById(R.id.pj_list_item_num);
			viewHolder.all = (TextView) convertView
					.findViewById(R.id.pj_list_item_all);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}
		viewHolder.content.setText(pjBeans.get(position).getContent());
		viewHolder.name.setText(pjBeans.get(position).getCompanyname());
		// The add time is formatted by SystemHelper.timesOne before the label prefix is attached.
		viewHolder.time.setText("评价时间:"
				+ SystemHelper.timesOne(pjBeans.get(position).getAddtime()));
		// Price and total get the "元" suffix but quantity does not; values are concatenated as
		// returned, so a null String shows as "null".
		viewHolder.price.setText("成交单价:"+pjBeans.get(position).getPrice()+"元");
		viewHolder.num.setText("成交数量:"+pjBeans.get(position).getNum());
		viewHolder.all.setText("成交总价:"+pjBeans.get(position).getTotal()+"元");
		// The star text must parse as a float; null or non-numeric text throws.
		viewHolder.bar
				.setRating(Float.parseFloat(pjBeans.get(position).getStar()));
		return convertView;
	}

	class viewHolder {
		private TextView content, name, time,price,num,all;
		private RatingBar bar;
	}

}
