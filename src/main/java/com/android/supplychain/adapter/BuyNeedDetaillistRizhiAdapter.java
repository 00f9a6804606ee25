package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.supplychain.R;

//求购详情：日志
public class BuyNeedDetaillistRizhiAdapter extends BaseAdapter {
    // Fixed rows, independent of any data, like BuyNeedDetailGridAdapter.
    private static final String[] ROWS = {"发布采购需求", "供应商已响应", "等待选择供应商"};
    private LayoutInflater inflater;

    public BuyNeedDetaillistRizhiAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ROWS.length;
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
            holder.textView = (TextView) convertView.findViewById(R.id.item_text_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(ROWS[position]);
        return convertView;
    }

    class ViewHolder {
        private TextView textView;
    }
}
