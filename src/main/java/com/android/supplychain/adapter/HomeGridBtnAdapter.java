/*
 * Grid adapter backed by HomeBtnBean: each cell shows the bean's name and an icon loaded from its
 * icon value through the shared ImageLoader. It passes 6 to tocalculateImage where the other
 * adapters using my_grid_item pass 3.3, and like them it replaces its list in setBtnBeans without
 * notifying.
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
import com.android.supplychain.bean.HomeBtnBean;
import com.android.supplychain.common.Calculate;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeGridBtnAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<HomeBtnBean> btnBeans = new ArrayList<HomeBtnBean>();

    public HomeGridBtnAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the given list directly; the owner must call notifyDataSetChanged afterwards, and a
     * null list makes getCount throw.
     */
    public void setBtnBeans(List<HomeBtnBean> btnBeans) {
        this.btnBeans = btnBeans;
    }

    @Override
    public int getCount() {
        return btnBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, so getItem gives no access to the HomeBtnBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.my_grid_item,null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.my_grid_item_image);
            holder.textView = (TextView) convertView.findViewById(R.id.my_grid_item_text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The returned ImageView replaces the holder's reference, so the later displayImage call
        // loads into it.
        holder.imageView = Calculate.tocalculateImage(context, holder.imageView, 6, 1);
        holder.textView.setText(btnBeans.get(position).getName());
        ImageLoader.getInstance().displayImage(btnBeans.get(position).getIcon(), holder.imageView, MyApp.options, MyApp.animateFirstListener);
        return convertView;
    }

    class ViewHolder{
        private ImageView imageView;
        private TextView textView;
    }
}
