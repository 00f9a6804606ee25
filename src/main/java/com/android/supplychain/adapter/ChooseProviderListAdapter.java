/*
 * List adapter for five fixed provider rows with a single-choice check image: the row whose
 * position equals i gets car_box_true and every other row gets car_box_false. Each row loads the
 * same bundled image, and its detail view opens ProviderHomepageActivity through the adapter's
 * context. The owner moves the selection with setI and must refresh the list itself, since setI
 * does not notify.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.activity.ProviderHomepageActivity;
import com.android.supplychain.common.Calculate;
import com.nostra13.universalimageloader.core.ImageLoader;

//选择店铺
public class ChooseProviderListAdapter extends BaseAdapter{

    /**
     * Selected position; it starts at 0, so row 0 shows as checked until setI is called, and a
     * value outside 0 to 4, such as -1, checks no row.
     */
    private int i;
    private Context context;
    private LayoutInflater inflater;

    public ChooseProviderListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setI(int i) {
        this.i = i;
    }

    @Override
    public int getCount() {
        return 5;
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
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_choose_provider_list_item,null);
            holder.box = (ImageView) convertView.findViewById(R.id.act_choose_provider_list_item_check);
            holder.imageView = (ImageView) convertView.findViewById(R.id.act_choose_provider_list_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.act_choose_provider_list_item_name);
            holder.bar = (RatingBar) convertView.findViewById(R.id.act_choose_provider_list_item_bar);
            holder.detail = (TextView) convertView.findViewById(R.id.act_choose_provider_list_item_detail);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background, so a recycled row never keeps a previous row's checked
        // state.
        if (i == position)
            holder.box.setBackgroundResource(R.drawable.car_box_true);
        else
            holder.box.setBackgroundResource(R.drawable.car_box_false);

        // The returned ImageView replaces the holder's reference before the image load targets it.
        holder.imageView = Calculate.tocalculateImage(context, holder.imageView, 4.2, 1);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.test_image2, holder.imageView, MyApp.options, MyApp.animateFirstListener);

        // A new listener is attached on every bind, replacing the one a recycled row carried; it
        // starts the same activity whatever the position.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ProviderHomepageActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView box;
        private ImageView imageView;
        private TextView name, detail;
        private RatingBar bar;
    }
}
