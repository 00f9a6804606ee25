/*
 * Grid adapter with a fixed four cells, each showing the same bundled drawable and the same
 * caption, with no cell drawing on external data.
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
import com.android.supplychain.common.Calculate;
import com.nostra13.universalimageloader.core.ImageLoader;

//求购详情
public class BuyNeedDetailGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    public BuyNeedDetailGridAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Fixed at four regardless of any data, so every position from 0 to 3 shows identical
        // content.
        return 4;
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
        // The holder is reused from the tag on recycled views, so findViewById runs only when a
        // cell is inflated.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_grid_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.my_grid_item_image);
            holder.textView = (TextView) convertView.findViewById(R.id.my_grid_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView = Calculate.tocalculateImage(context, holder.imageView, 3.3, 1);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.test_image3, holder.imageView, MyApp.options, MyApp.animateFirstListener);
        holder.textView.setText("美食美客");
        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView textView;
    }
}
