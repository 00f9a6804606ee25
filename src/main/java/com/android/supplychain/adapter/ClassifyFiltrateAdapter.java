/*
 * Grid adapter that labels each cell with a ClassifyBean's catname; the cell at index i gets the
 * true background shape and the rest get the false one. Callers read and move the highlight
 * through getI and setI, and swap the data with setClassifyBeans, calling notifyDataSetChanged
 * themselves.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.supplychain.R;
import com.android.supplychain.bean.ClassifyBean;

import java.util.ArrayList;
import java.util.List;

//分类筛选
public class ClassifyFiltrateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ClassifyBean> classifyBeans = new ArrayList<ClassifyBean>();
    /**
     * Highlighted index, defaulting to 0, so the first cell is marked until setI changes it.
     */
    private int i;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public ClassifyFiltrateAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setClassifyBeans(List<ClassifyBean> classifyBeans) {
        // Stores the caller's list as is; a null list makes getCount throw.
        this.classifyBeans = classifyBeans;
    }

    @Override
    public int getCount() {
        return classifyBeans.size();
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
        viewHolder holder = new viewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shaixuan_grid_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.shaixuan_item_tex);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Setting the background in both branches resets recycled cells; for example, after
        // setI(2) only position 2 uses the true shape.
        if (i == position){
            holder.textView.setBackgroundResource(R.drawable.shape_my_order_shaixuan_true);
        }else {
            holder.textView.setBackgroundResource(R.drawable.shape_my_order_shaixuan_false);
        }
        holder.textView.setText(classifyBeans.get(position).getCatname());
        return convertView;
    }

    class viewHolder {
        private TextView textView;
    }

}
