package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.android.supplychain.activity.BuyNeedDetailActivity;
import com.android.supplychain.activity.ChooseProviderActivity;

import org.junit.Test;

public class BuyNeedDetailTest extends AppTest {

	@Test
	public void purchaseDetailOpensChooseProviderWhereATapChecksTheRow() {
		BuyNeedDetailActivity d = start(BuyNeedDetailActivity.class);
		click(d, R.id.act_buy_need_detail_choose);
		ChooseProviderActivity p = next(d, ChooseProviderActivity.class);
		ListView list = p.findViewById(R.id.act_choose_provider_list);
		tap(list, 2);
		assertEquals(R.drawable.car_box_true, box(list, 2));
		assertEquals(R.drawable.car_box_false, box(list, 0));
	}

	private static int box(ListView l, int pos) {
		return shadowOf(row(l, pos).findViewById(R.id.act_choose_provider_list_item_check).getBackground())
				.getCreatedFromResId();
	}
}
