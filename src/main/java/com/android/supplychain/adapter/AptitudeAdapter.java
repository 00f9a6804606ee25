/*
 * Grid adapter that shows one image per AptitudeBean, loaded from the bean's path through the
 * shared ImageLoader with MyApp's options and listener. The list is swapped wholesale by
 * setAptitudeBeans and counted directly, so the caller must call notifyDataSetChanged after
 * replacing it.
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
import com.android.supplychain.bean.AptitudeBean;
import com.android.supplychain.common.Calculate;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//已上传资质
public class AptitudeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AptitudeBean> aptitudeBeans = new ArrayList<AptitudeBean>();

    public AptitudeAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list reference instead of copying it; a null list makes getCount throw.
     */
    public void setAptitudeBeans(List<AptitudeBean> aptitudeBeans) {
        this.aptitudeBeans = aptitudeBeans;
    }

    @Override
    public int getCount() {
        return aptitudeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean; callers needing data must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is allocated on every call but is replaced by the tagged one when
        // convertView is recycled.
        ViewHolder holder = new ViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.my_grid_item,null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.my_grid_item_image);
            holder.textView = (TextView) convertView.findViewById(R.id.my_grid_item_text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The returned view replaces the holder's reference before loading, so the image goes to
        // whatever tocalculateImage hands back.
        holder.imageView = Calculate.tocalculateImage(context, holder.imageView, 3.3, 1);
        ImageLoader.getInstance().displayImage(aptitudeBeans.get(position).getPath(), holder.imageView, MyApp.options, MyApp.animateFirstListener);
        return convertView;
    }

    class ViewHolder{
        private ImageView imageView;
        private TextView textView;
    }
}
