/*
 * Feeds a grid of GYSBean records, showing each one's head image, company name and a badge icon.
 * The owner supplies the list through setGysBeans, and getCount and getView read it by position.
 * Cells are reused through a holder kept in the view tag. Image loading goes to the shared
 * Universal Image Loader instance, with display options and a listener held on MyApp.
 */
package com.android.supplychain.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.bean.GYSBean;
import com.android.supplychain.common.Calculate;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyGridvieAdapter extends BaseAdapter {

	/**
	 * Empty until setGysBeans is called; the setter stores the caller's reference.
	 */
	private List<GYSBean> gysBeans = new ArrayList<GYSBean>();

	private LayoutInflater inflater;

	private Context context;

	public MyGridvieAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setGysBeans(List<GYSBean> gysBeans) {
		this.gysBeans = gysBeans;
	}

	@Override
	public int getCount() {
		return gysBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_grid_item,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.my_grid_item_image);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.my_grid_item_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.my_grid_item_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the exact string "true" shows the badge, and "TRUE" does not; a null value throws.
		if(gysBeans.get(position).getIs_confirm().equals("true")){
			holder.icon.setBackgroundResource(R.drawable.zbicon);
		}else{
			// Both branches set the background, so a reused cell never keeps an earlier badge.
			holder.icon.setBackgroundResource(R.color.transparent);
		}
		// Runs on every bind, including reuse, with factors 3.1 and 1.2, and the view that comes
		// back replaces the holder's reference before loading.
		holder.imageView = Calculate.tocalculateImage(context, holder.imageView, 3.1, 1.2);
		// Loading is asynchronous, so the head image can appear after getView has already
		// returned.
		ImageLoader.getInstance().displayImage(gysBeans.get(position).getHeadimg(), holder.imageView,
				MyApp.options, MyApp.animateFirstListener);
		
		holder.name.setText(gysBeans.get(position).getCompanyname());
		return convertView;
	}

	class ViewHolder {
		private ImageView imageView,icon;
		private TextView name;
	}

}
