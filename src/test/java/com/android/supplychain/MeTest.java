package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.android.supplychain.activity.MeActivity;
import com.android.supplychain.activity.MyBuyNeedActivity;
import com.android.supplychain.activity.MyInfoActivity;
import com.android.supplychain.activity.NeedDetailActivity;
import com.android.supplychain.activity.PartnerActivity;
import com.android.supplychain.activity.ProviderHomepageActivity;
import com.android.supplychain.activity.RecordActivity;
import com.android.supplychain.activity.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MeTest extends AppTest {

	private static Intent opens(Activity a, int id, Class<?> cls) {
		click(a, id);
		return started(a, cls);
	}

	/** Waits for a one-row list showing the text in view id, taps the row and returns the intent it started. */
	private static Intent openRow(Activity a, int list, int id, String shown, Class<?> cls) {
		AbsListView v = a.findViewById(list);
		waitFor(() -> v.getAdapter() != null);
		assertEquals(1, v.getCount());
		assertEquals(shown, row(v, 0, id));
		v.performItemClick(null, 0, 0);
		return started(a, cls);
	}

	@Test
	public void meScreenShowsProfileSummaryAndItsRowsOpenTheirScreens() {
		loginAs("1", "1");
		MeActivity me = start(MeActivity.class);
		waitFor(() -> text(me, R.id.act_my_name).equals("张三"));
		assertEquals("资料未完善", text(me, R.id.act_my_toast));
		// two requests went out at once (onCreate and onResume): no loading dialog is left once both answered
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals("示范建材采购有限公司", opens(me, R.id.act_my_info, MyInfoActivity.class).getStringExtra("companyname"));
		assertEquals("n", opens(me, R.id.act_my_buy_need, MyBuyNeedActivity.class).getStringExtra("isP"));
		assertEquals("y", opens(me, R.id.act_my_partner, MyBuyNeedActivity.class).getStringExtra("isP"));
		opens(me, R.id.act_my_record, RecordActivity.class);
		opens(me, R.id.act_my_set, SetActivity.class);
		click(me, R.id.act_call);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(me).peekNextStartedActivity() != null);
		assertEquals("tel:400-555-0100", shadowOf(me).getNextStartedActivity().getDataString());
	}

	@Test
	public void supplierMeScreenHasNoProfileArrowAndDoesNotOpenTheProfile() {
		loginAs("2", "2");
		MeActivity me = start(MeActivity.class);
		waitFor(() -> text(me, R.id.act_my_name).equals("李四"));
		assertEquals(View.GONE, me.findViewById(R.id.act_my_ig_right_gary).getVisibility());
		click(me, R.id.act_my_info);
		assertNull(shadowOf(me).getNextStartedActivity());
	}

	@Test
	public void historyListsTheNeedsTheUserOpened() {
		loginAs("2", "2");
		RecordActivity none = start(RecordActivity.class);
		waitFor(() -> none.findViewById(R.id.act_record_nodata).getVisibility() == View.VISIBLE);
		NeedDetailActivity d = start(new Intent(MyApp.context, NeedDetailActivity.class).putExtra("reqid", "2"));
		waitFor(() -> text(d, R.id.act_buy_need_detail_title).equals("求购普通硅酸盐水泥"));
		RecordActivity r = start(RecordActivity.class);
		assertEquals("2", openRow(r, R.id.act_record_list, R.id.act_buy_need_list_item_need, "求购普通硅酸盐水泥",
				NeedDetailActivity.class).getStringExtra("reqid"));
	}

	@Test
	public void partnersShowTheSuppliersConfirmedOnTheUsersNeeds() throws Exception {
		loginAs("1", "1");
		post("respReq", "uid", "2", "reqid", "1", "content", "a");
		PartnerActivity none = start(PartnerActivity.class);
		waitFor(() -> none.findViewById(R.id.act_partner_nodata).getVisibility() == View.VISIBLE);
		post("comfirmResp", "respid", "1");
		PartnerActivity p = start(PartnerActivity.class);
		Intent i = openRow(p, R.id.act_partner_grid, R.id.my_grid_item_text, "示范钢铁供应有限公司",
				ProviderHomepageActivity.class);
		assertEquals("2", i.getStringExtra("uid"));
		ProviderHomepageActivity page = start(i); // without the statue and is_confirm extras
		waitFor(() -> text(page, R.id.act_provider_homepage_name).equals("示范钢铁供应有限公司"));
	}
}
