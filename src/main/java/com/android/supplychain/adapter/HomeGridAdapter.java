/*
 * Grid adapter that shows, for each ServiceStarBean, its company name under an image loaded from
 * its headimg through the shared ImageLoader with MyApp's display options and listener. Data
 * arrives through setStarBeans, which replaces the list without notifying, so the owner must call
 * notifyDataSetChanged. getCount follows the list size, so an empty list shows no cells.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.bean.ServiceStarBean;
import com.android.supplychain.common.Calculate;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ServiceStarBean> starBeans = new ArrayList<ServiceStarBean>();

    public HomeGridAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's reference, so later changes to that list show up on the next refresh;
     * null makes getCount throw.
     */
    public void setStarBeans(List<ServiceStarBean> starBeans) {
        this.starBeans = starBeans;
    }

    @Override
    public int getCount() {
        return starBeans.size();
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
        // The fresh holder is discarded for recycled views in favour of the one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.my_grid_item,null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.my_grid_item_image);
            holder.textView = (TextView) convertView.findViewById(R.id.my_grid_item_text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ImageView from tocalculateImage replaces the holder's reference before the image
        // load targets it.
        holder.imageView = Calculate.tocalculateImage(context, holder.imageView, 3.3, 1);
        holder.textView.setText(starBeans.get(position).getCompanyname());
        ImageLoader.getInstance().displayImage(starBeans.get(position).getHeadimg(), holder.imageView, MyApp.options, MyApp.animateFirstListener);
        return convertView;
    }

    class ViewHolder{
        private ImageView imageView;
        private TextView textView;
    }
}
