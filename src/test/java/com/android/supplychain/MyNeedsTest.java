/*
 * Checks that the Me screen opens one list activity for two purposes, "my needs" and "my deals",
 * each with its own title, filter labels and rows. Before login, user 2 answers need 1 and the
 * answer is confirmed. That puts need 1 into trading and gives account 1 exactly one deal. The
 * deals screen is opened from the Me activity that stays alive underneath the first list.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.android.supplychain.activity.MeActivity;
import com.android.supplychain.activity.MyBuyNeedActivity;
import com.android.supplychain.activity.MyNeedDetailActivity;

import org.junit.Test;

public class MyNeedsTest extends AppTest {

	@Test
	public void meOpensMyNeedsAndMyDeals() throws Exception {
		post("respReq", "uid", "2", "reqid", "1", "content", "有货");
		post("comfirmResp", "respid", "1");
		loginAs("1", "1");
		MeActivity me = start(MeActivity.class);
		click(me, R.id.act_my_buy_need);
		MyBuyNeedActivity mine = next(me, MyBuyNeedActivity.class);
		ListView list = mine.findViewById(R.id.act_buy_need_list);
		// Three rows are expected, in the order new, trading, expired.
		waitFor(() -> rows(list) == 3);
		assertEquals("我的供需信息", text(mine, R.id.act_buy_need_title));
		String[][] want = { { "求购普通硅酸盐水泥", "新需求" }, { "求购螺纹钢", "交易中" }, { "求购红砖", "已过期" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(want[i][0], row(list, i, R.id.act_buy_need_list_item_need));
			assertEquals(want[i][1], row(list, i, R.id.act_buy_need_list_item_type));
		}
		// Row 1 is the trading need, and it must open its detail with reqid "1", the need that was
		// answered in the setup.
		list.performItemClick(null, 1, 1);
		assertEquals("1", next(mine, MyNeedDetailActivity.class).getIntent().getStringExtra("reqid"));
		// Each filter choice is made after pressing the category button again, with the expected
		// results handed to the shared helper.
		click(mine, R.id.act_classify_bt1);
		filterShowsRowsOrEmptyMessage(mine, 4, 0);
		click(mine, R.id.act_classify_bt1);
		filterShowsRowsOrEmptyMessage(mine, 2, 1);

		// The deals list shows only the need whose answer was confirmed.
		click(me, R.id.act_my_partner);
		MyBuyNeedActivity deals = next(me, MyBuyNeedActivity.class);
		ListView dl = deals.findViewById(R.id.act_buy_need_list);
		waitFor(() -> rows(dl) == 1);
		assertEquals("历史成交记录", text(deals, R.id.act_buy_need_title));
		assertEquals("时间筛选", text(deals, R.id.act_classify_bt2));
		assertEquals("求购螺纹钢", row(dl, 0, R.id.act_buy_need_list_item_need));
	}
}
