/*
 * Reuses the parent's row rendering with three fixed log lines instead of the goods rows.
 */
package com.android.supplychain.adapter;

import android.content.Context;

//求购详情：日志
public class BuyNeedDetaillistRizhiAdapter extends BuyNeedDetailListAdapter {

    public BuyNeedDetaillistRizhiAdapter(Context context) {
        super(context, new String[]{"发布采购需求", "供应商已响应", "等待选择供应商"});
    }
}
