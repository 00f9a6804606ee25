/*
 * Exercises the paged need lists (the grab list and the my-needs list) and their row adapters. It
 * checks paging by ten with a load-more footer, category and status filters, and stopping after a
 * short page. It also checks that a failed page is asked for again and that a second end-of-list
 * while a page loads asks for nothing more. A last test checks the status labels on reused rows.
 * scrollToEnd calls the activity's own scroll listener the way the list would. settle joins the
 * threads started since a snapshot, then runs the main looper so their posted results are applied.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.supplychain.activity.MyBuyNeedActivity;
import com.android.supplychain.activity.RobNeedActivity;
import com.android.supplychain.adapter.HomeListAdapter;
import com.android.supplychain.adapter.MybuyNeedListAdapter;
import com.android.supplychain.bean.LastreqBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RobNeedTest extends AppTest {

	@Test
	public void grabNeedsListsFiltersByCategoryAndStatusAndLoadsNextPage() throws Exception {
		// Eleven needs numbered from 0 make more than one page: 10 rows first, 13 after the next
		// page.
		addNeeds(11, "3");
		post("respReq", "uid", "2", "reqid", "1", "content", "有货");
		RobNeedActivity a = start(RobNeedActivity.class);
		ListView list = a.findViewById(R.id.act_buy_need_list);
		waitFor(() -> rows(list) == 10);
		assertEquals("抢需求", text(a, R.id.act_buy_need_title));
		// Newest first, so the highest number is on top.
		assertEquals("求购10", row(list, 0, R.id.act_buy_need_list_item_need));
		assertEquals(View.VISIBLE, footer(list));
		// Position 10 is the footer; tapping it must start nothing.
		tap(list, 10);
		assertNull(shadowOf(a).getNextStartedActivity());
		scrollToEnd(a, list);
		waitFor(() -> rows(list) == 13);
		assertEquals("求购螺纹钢", row(list, 12, R.id.act_buy_need_list_item_need));
		// The second page is shorter than ten, so the footer is hidden.
		assertEquals(View.GONE, footer(list));

		click(a, R.id.act_classify_bt1);
		GridView grid = a.findViewById(R.id.act_buy_need_filtrate_grid);
		assertEquals("水泥", row(grid, 2, R.id.shaixuan_item_tex));
		filterShowsRowsOrEmptyMessage(a, 4, 0);
		click(a, R.id.act_classify_bt1);
		filterShowsRowsOrEmptyMessage(a, 2, 1);
		assertEquals("求购普通硅酸盐水泥", row(list, 0, R.id.act_buy_need_list_item_need));

		click(a, R.id.act_classify_bt2);
		assertEquals("抢单中", row(grid, 2, R.id.shaixuan_item_tex));
		grid.performItemClick(null, 2, 2);
		// Status cell 2 is "grabbing". Need 1 is the only one with an answer, so it is the single
		// row left.
		waitFor(() -> rows(list) == 1 && "抢单中".equals(row(list, 0, R.id.act_buy_need_list_item_type)));
		assertEquals("求购螺纹钢", row(list, 0, R.id.act_buy_need_list_item_need));
	}

	@Test
	public void needListsAskForNoMoreAfterAShortPage() throws Exception {
		loginAs("1", "1");
		Activity[] acts = { start(RobNeedActivity.class),
				start(new Intent(MyApp.context, MyBuyNeedActivity.class).putExtra("isP", "n")) };
		int[] n = { 2, 3 };
		for (int i = 0; i < 2; i++) {
			ListView list = acts[i].findViewById(R.id.act_buy_need_list);
			int rows = n[i];
			// Account 1 sees 2 rows in the grab list and 3 in its own list. Both are under ten, so
			// both footers are hidden.
			waitFor(() -> rows(list) == rows);
			assertEquals(View.GONE, footer(list));
		}
		addNeeds(11, "3");
		// The thread snapshot is taken after the needs are added, so settle waits only for
		// requests that the scrolls start.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		for (Activity a : acts)
			scrollToEnd(a, a.findViewById(R.id.act_buy_need_list));
		settle(before);
		for (int i = 0; i < 2; i++)
			assertEquals(n[i], rows(acts[i].findViewById(R.id.act_buy_need_list)));
	}

	@Test
	public void aFailedNextPageIsAskedAgainAndAStopAtTheEndWhileOneLoadsAsksNoMore() throws Exception {
		loginAs("1", "1");
		// With 25 needs, numbered 0 to 24, there are more than two pages, so a stray extra request
		// would add rows.
		addNeeds(25, "3");
		Activity[] acts = { start(RobNeedActivity.class),
				start(new Intent(MyApp.context, MyBuyNeedActivity.class).putExtra("isP", "n")) };
		for (Activity a : acts) {
			ListView list = a.findViewById(R.id.act_buy_need_list);
			waitFor(() -> rows(list) == 10);
			// The https requests fail, so the next page yields a network-error toast and the list
			// stays at 10.
			offline("https");
			ShadowToast.reset();
			scrollToEnd(a, list);
			waitForToast("网络异常");
			online();
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			scrollToEnd(a, list);
			// The second scroll arrives while the retried page is loading and must not ask for a
			// third page. That is why 20 rows are expected, not 30.
			scrollToEnd(a, list); // again before the answer
			settle(before);
			assertEquals(20, rows(list));
			// Page one holds 24 down to 15, so row 10, the first row of page two, is 14.
			assertEquals("求购14", row(list, 10, R.id.act_buy_need_list_item_need));
		}
	}

	@Test
	public void needRowsShowTheLabelsOfEachStatus() {
		// Rows for status codes 0 to 5: the type label and the status line each must show.
		String[][] want = { { "未审核", "" }, { "新需求", "新需求速度抢单" }, { "抢单中", "火热抢单中，速度参与!" },
				{ "交易中", "交易进行中……" }, { "已完成", "" }, { "已过期", "" } };
		List<LastreqBean> beans = new ArrayList<>();
		for (int i = 0; i < 6; i++) beans.add(new LastreqBean("" + i, "t", "" + i, "0", ""));
		MybuyNeedListAdapter adapter = new MybuyNeedListAdapter(MyApp.context);
		adapter.setLastreqBeans(beans);
		HomeListAdapter home = new HomeListAdapter(MyApp.context);
		home.setLastreqBeans(beans);
		for (BaseAdapter a : new BaseAdapter[] { adapter, home }) {
			for (int i = 0; i < 6; i++) {// on a row that showed status 1's line, reused as a list does
				// Each row is built on a view already made for status 1 as convertView, so every
				// label must be reset. For example, status 0 must show an empty line rather than
				// status 1's leftover text.
				View v = a.getView(i, a.getView(1, null, null), null);
				assertEquals(want[i][0], ((TextView) v.findViewById(R.id.act_buy_need_list_item_type)).getText().toString());
				// The home adapter shows the trading line without the trailing dots.
				assertEquals(a == home && i == 3 ? "交易进行中" : want[i][1],
						((TextView) v.findViewById(R.id.act_buy_need_list_item_status_tex)).getText().toString());
			}
		}
	}

	/** Waits for the requests started since the snapshot, then runs what they posted. */
	private static void settle(Set<Thread> before) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && !t.isDaemon()) t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The last adapter item is the footer row; the visibility of its load-more layout is returned.
	 */
	private static int footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.list_more_load_L).getVisibility();
	}

	/** What the list tells its scroll listener when the user scrolls to the footer and stops. */
	private static void scrollToEnd(Activity a, ListView list) {
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) a;
		int n = list.getAdapter().getCount();
		// First item 0 with n visible of n total tells the listener the end is on screen; the idle
		// state that follows is the signal to load.
		l.onScroll(list, 0, n, n);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
