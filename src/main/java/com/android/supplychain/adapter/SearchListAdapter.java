/*
 * Binds search results to single-line item_text rows through a recycled ViewHolder. setGoodsBeans
 * replaces the list, and the caller must notify the adapter before the change shows.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.supplychain.R;
import com.android.supplychain.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per search result, showing its title.
 */
public class SearchListAdapter extends BaseAdapter {

	/**
	 * Empty until setGoodsBeans is called, so the list starts with no rows.
	 */
	private List<SearchBean> goodsBeans = new ArrayList<SearchBean>();

	private LayoutInflater inflater;

	public SearchListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the given list itself, so later changes to that list appear after the next notify.
	 */
	public void setGoodsBeans(List<SearchBean> goodsBeans) {
		this.goodsBeans = goodsBeans;
	}

	@Override
	public int getCount() {
		return goodsBeans.size();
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
			convertView = inflater.inflate(R.layout.item_text, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.item_text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the title is displayed; requestid plays no part in the row.
		holder.textView.setText(goodsBeans.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		private TextView textView;
	}
}
