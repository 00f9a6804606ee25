/*
 * Covers the need detail as a supplier, a guest and a buyer see it. A supplier opens a need from
 * the grab list, answers it, and the grab list updates once the result comes back. A post with an
 * empty message, from a guest and from a buyer account is refused. A similar need listed under a
 * trading need can be opened and answered in place. loginAs, addNeeds and post set up server state
 * before any screen starts.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.supplychain.activity.LogionActivity;
import com.android.supplychain.activity.NeedDetailActivity;
import com.android.supplychain.activity.RobNeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NeedDetailTest extends AppTest {

	@Test
	public void supplierOpensANeedFromTheGrabListAndResponds() throws Exception {
		// The one added need appears as the similar need "求购0" under the detail.
		addNeeds(1, "1");
		loginAs("2", "2");
		RobNeedActivity rob = start(RobNeedActivity.class);
		ListView list = rob.findViewById(R.id.act_buy_need_list);
		waitFor(() -> rows(list) == 3);
		// Position 2 is the "求购螺纹钢" need, which is still new and so can be answered.
		list.performItemClick(null, 2, 2);
		NeedDetailActivity d = next(rob, NeedDetailActivity.class);
		waitFor(() -> text(d, R.id.act_buy_need_detail_title).equals("求购螺纹钢"));
		assertEquals("钢材", text(d, R.id.act_buy_need_detail_content));
		assertEquals("新需求速度抢单", text(d, R.id.act_need_detail_status));
		assertTrue(text(d, R.id.act_need_detail_time).endsWith("截止"));
		assertEquals("求购0", row(d.findViewById(R.id.act_need_detail_list_need), 0, R.id.act_buy_need_list_item_need));

		type(d, R.id.act_need_detail_beizhu, "现货供应");
		click(d, R.id.act_buy_need_detail_post);
		// The detail finishes itself after a successful answer, and the toast is checked only
		// after that.
		waitFor(d::isFinishing);
		assertEquals("响应成功", ShadowToast.getTextOfLatestToast());
		// The detail's own intent, result code and data are handed back to the grab list by hand.
		// The list must then reload and show the answered need as being grabbed.
		shadowOf(rob).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		waitFor(() -> rows(list) == 3 && "抢单中".equals(row(list, 2, R.id.act_buy_need_list_item_type)));
	}

	@Test
	public void needDetailRefusesAnEmptyMessageAndABuyerAndSendsAGuestToLogin() {
		// Opened directly without a login, so the poster is a guest.
		NeedDetailActivity d = start(new Intent(MyApp.context, NeedDetailActivity.class).putExtra("reqid", "1"));
		waitFor(() -> text(d, R.id.act_buy_need_detail_title).equals("求购螺纹钢"));
		click(d, R.id.act_buy_need_detail_post);
		assertEquals("请留言", ShadowToast.getTextOfLatestToast());
		type(d, R.id.act_need_detail_beizhu, "现货供应");
		click(d, R.id.act_buy_need_detail_post);
		// With a message but no login, posting opens the login screen instead of sending.
		assertEquals(LogionActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		loginAs("1", "1");
		// Logged in as account 1, the post is refused with a toast and the detail stays open.
		click(d, R.id.act_buy_need_detail_post);
		assertEquals("您暂时不具备供货资格", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
	}

	@Test
	public void aSimilarNeedOpenedFromATradingNeedShowsItsStatusAndCanBeAnswered() throws Exception {
		addNeeds(1, "1");
		post("respReq", "uid", "2", "reqid", "1", "content", "有货");
		post("comfirmResp", "respid", "1");
		NeedDetailActivity d = start(new Intent(MyApp.context, NeedDetailActivity.class).putExtra("reqid", "1"));
		// The confirmed answer puts need 1 into trading, which also hides the answer box at the
		// bottom.
		waitFor(() -> text(d, R.id.act_need_detail_status).equals("交易进行中……"));
		View box = d.findViewById(R.id.act_order_detail_botm_L);
		assertEquals(View.GONE, box.getVisibility());
		((ListView) d.findViewById(R.id.act_need_detail_list_need)).performItemClick(null, 0, 0);
		waitFor(() -> text(d, R.id.act_buy_need_detail_title).equals("求购0"));
		assertEquals("新需求速度抢单", text(d, R.id.act_need_detail_status));
		assertEquals(View.VISIBLE, box.getVisibility());
	}
}
