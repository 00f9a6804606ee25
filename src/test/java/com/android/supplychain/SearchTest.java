/*
 * Drives the search screen against the seeded needs: typing narrows the result list, a tapped row
 * opens that need's detail, and clearing the box brings the empty-keyword toast and hides the
 * list.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.supplychain.activity.NeedDetailActivity;
import com.android.supplychain.activity.SearchActivity;

import org.junit.Test;

public class SearchTest extends AppTest {

	@Test
	public void searchShowsResultsAsYouTypeAndATapOpensTheNeed() {
		SearchActivity s = start(SearchActivity.class);
		ListView list = s.findViewById(R.id.act_search_list);
		type(s, R.id.act_search_edt, "求购");
		// All three seeded need titles contain 求购, so the first keyword lists three rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		type(s, R.id.act_search_edt, "水泥");
		// Only 求购普通硅酸盐水泥 matches 水泥 in its title or category name, so one row remains.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("求购普通硅酸盐水泥", ((TextView) row(list, 0).findViewById(R.id.item_text_content)).getText().toString());
		tap(list, 0);
		NeedDetailActivity d = next(s, NeedDetailActivity.class);
		waitFor(() -> "求购普通硅酸盐水泥".equals(text(d, R.id.act_buy_need_detail_title)));

		// The expected toast is the text the search endpoint answers for an empty keyword.
		type(s, R.id.act_search_edt, "");
		waitForToast("请输入搜索关键字");
		assertEquals(View.GONE, list.getVisibility());
	}
}
