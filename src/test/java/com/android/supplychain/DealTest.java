package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.android.supplychain.activity.Evaluate;
import com.android.supplychain.activity.MyNeedDetailActivity;
import com.android.supplychain.activity.ProviderHomepageActivity;
import com.android.supplychain.common.Constans;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DealTest extends AppTest {
	private final Intent need1 = new Intent(MyApp.context, MyNeedDetailActivity.class).putExtra("reqid", "1");

	@Test
	public void buyerChoosesARespondingSupplierWhoThenRatesTheDeal() throws Exception {
		post("respReq", "uid", "2", "reqid", "1", "content", "有货");
		loginAs("1", "1");
		MyNeedDetailActivity m = start(need1);
		waitFor(() -> text(m, R.id.act_my_need_detail_title).equals("标题:求购螺纹钢"));
		assertEquals("需求货物:钢材", text(m, R.id.act_my_need_detail_goods));
		assertEquals("需求数量:50", text(m, R.id.act_my_need_detail_number));
		assertEquals("期望价格:4200元/KG", text(m, R.id.act_my_need_detail_price));
		GridView grid = m.findViewById(R.id.act_my_need_detail_gridview);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("示范钢铁供应有限公司", row(grid, 0, R.id.my_grid_item_text));
		assertEquals(0, ((ColorDrawable) row(grid, 0).findViewById(R.id.my_grid_item_icon).getBackground()).getColor());
		assertEquals(View.GONE, m.findViewById(R.id.act_my_need_drtail_pj_btn).getVisibility());

		grid.performItemClick(null, 0, 0);
		ProviderHomepageActivity p = next(m, ProviderHomepageActivity.class);
		waitFor(() -> text(p, R.id.act_provider_homepage_name).equals("示范钢铁供应有限公司"));
		assertEquals("李四", text(p, R.id.act_provider_homepage_contacts));
		assertEquals("138****0002", text(p, R.id.act_provider_homepage_phone));
		assertEquals("江苏省苏州市示范路2号", text(p, R.id.act_provider_homepage_address));
		click(p, R.id.act_provider_homepage_choose);
		waitFor(p::isFinishing);
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Constans.CHANGE);

		loginAs("2", "2");
		ActivityController<MyNeedDetailActivity> c = Robolectric.buildActivity(MyNeedDetailActivity.class, need1).setup();
		MyNeedDetailActivity s = c.get();
		waitFor(() -> s.findViewById(R.id.act_my_need_drtail_pj_btn).getVisibility() == View.VISIBLE);
		click(s, R.id.act_my_need_drtail_pj_btn);
		Evaluate e = next(s, Evaluate.class);
		c.pause();
		((RatingBar) e.findViewById(R.id.act_evaluate_bar)).setRating(4);
		type(e, R.id.act_evaluate_danjia, "4100");
		type(e, R.id.act_evaluate_number, "50");
		type(e, R.id.act_evaluate_zongjia, "205000");
		type(e, R.id.act_evaluate_content, "合作愉快");
		click(e, R.id.act_evaluate_pl);
		waitFor(e::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		c.resume();
		ListView comments = s.findViewById(R.id.act_my_need_detail_list);
		waitFor(() -> comments.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, s.findViewById(R.id.act_my_need_detail_pj_L).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.act_my_need_drtail_pj_btn).getVisibility());
		assertEquals("合作愉快", row(comments, 0, R.id.pj_list_item_content));
		assertEquals("成交总价:205000元", row(comments, 0, R.id.pj_list_item_all));
		c.pause().stop().destroy();
	}

	@Test
	public void evaluateAsksForEachEmptyFieldThenShowsTheServersRefusal() {
		Evaluate e = start(new Intent(MyApp.context, Evaluate.class).putExtra("reqid", "1"));
		String[] toasts = { "请输入单价", "请输入数量", "请输入总价", "请评价" };
		int[] fields = { R.id.act_evaluate_danjia, R.id.act_evaluate_number, R.id.act_evaluate_zongjia,
				R.id.act_evaluate_content };
		for (int i = 0; i < 4; i++) {
			click(e, R.id.act_evaluate_pl);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			type(e, fields[i], "1");
		}
		click(e, R.id.act_evaluate_pl);
		waitForToast("请先登录");
		assertFalse(e.isFinishing());
	}
}
