/*
 * Renders a fixed array of strings, one per row, in the item_text layout. The public constructor
 * supplies the goods rows, and subclasses pass their own array through the protected constructor.
 * Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.android.supplychain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.supplychain.R;

//求购详情：需求货物
public class BuyNeedDetailListAdapter extends BaseAdapter {
    // Fixed rows, independent of any data, like BuyNeedDetailGridAdapter.
    private final String[] rows;
    private LayoutInflater inflater;

    public BuyNeedDetailListAdapter(Context context) {
        this(context, new String[]{"大白菜  100KG  2元/KG", "土豆  200KG  1.5元/KG"});
    }

    /**
     * The array is kept as given, so its length fixes getCount and each entry is shown unchanged.
     */
    protected BuyNeedDetailListAdapter(Context context, String[] rows) {
        this.rows = rows;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when there is none to recycle. A recycled view already carries
        // its holder in the tag, so findViewById runs once per view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.item_text_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(rows[position]);
        return convertView;
    }

    class ViewHolder {
        private TextView textView;
    }
}
