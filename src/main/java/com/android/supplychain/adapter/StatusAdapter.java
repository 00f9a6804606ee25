/*
 * Shows StatusBean texts in a grid where the cell at position i gets the "true" background and
 * every other cell the "false" one. The owner sets the list with setStatusBeans and the
 * highlighted position with setI. Neither setter refreshes the view, so the grid must be redrawn,
 * for example with notifyDataSetChanged, before a change shows.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.supplychain.R;
import com.android.supplychain.bean.StatusBean;

import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends BaseAdapter {

	private List<StatusBean> statusBeans = new ArrayList<StatusBean>();

	private LayoutInflater inflater;

	private Context context;
	
	/**
	 * Highlighted position; it defaults to 0, so the first cell starts highlighted, and a value
	 * outside the list highlights no cell.
	 */
	private int i;

	public StatusAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's reference, which getCount and getView read directly.
	 */
	public void setStatusBeans(List<StatusBean> statusBeans) {
		this.statusBeans = statusBeans;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	@Override
	public int getCount() {
		return statusBeans.size();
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
		viewHolder viewHolder = new viewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shaixuan_grid_item, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.shaixuan_item_tex);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}
		// Both branches set a background, so a reused cell drops any earlier highlight; for
		// example, with i = 2 only the third cell uses the "true" shape.
		if(i == position){
			viewHolder.textView
			.setBackgroundResource(R.drawable.shape_my_order_shaixuan_true);
		}else{
			viewHolder.textView
			.setBackgroundResource(R.drawable.shape_my_order_shaixuan_false);
		}
		// A null text getter result clears the label rather than throwing.
		viewHolder.textView.setText(statusBeans.get(position).getText());
		return convertView;
	}

	class viewHolder {
		private TextView textView;
	}

}
