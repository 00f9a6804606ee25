package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.supplychain.activity.MessageActivity;
import com.android.supplychain.activity.MessageListActivity;
import com.android.supplychain.activity.MyNeedDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;

import java.util.Collections;

public class MessageTest extends AppTest {

	/** The BadgeView set on a view: its sibling in the frame that replaced it. */
	static TextView badge(Activity a, int id) {
		return (TextView) ((ViewGroup) a.findViewById(id).getParent()).getChildAt(1);
	}

	@Test
	public void messagesListUnreadCountInTitleAndMainBadgeAndOpeningOneMarksItRead() throws Exception {
		post("respReq", "uid", "2", "reqid", "1", "content", "a");
		post("respReq", "uid", "2", "reqid", "2", "content", "b");
		loginAs("1", "1");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_message);
		// Robolectric's TabHost keeps the tab's intent without starting it: start it as the real one would.
		MessageListActivity list = start(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
		TextView badge = badge(main, R.id.bt);
		waitFor(() -> text(list, R.id.act_message_title).equals("消息列表(2)") && "2".equals(badge.getText()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		ListView lv = (ListView) list.findViewById(R.id.act_message_list_listview);
		assertTrue(row(lv, 0, R.id.title), row(lv, 0, R.id.title).contains("求购普通硅酸盐水泥"));

		lv.performItemClick(null, 0, 0);
		assertEquals("2", started(list, MyNeedDetailActivity.class).getStringExtra("reqid"));
		waitFor(() -> text(list, R.id.act_message_title).equals("消息列表(1)") && "1".equals(badge.getText()));
		MessageListActivity again = start(MessageListActivity.class);
		waitFor(() -> text(again, R.id.act_message_title).equals("消息列表(1)"));

		lv.performItemClick(null, 1, 0);
		waitFor(() -> text(list, R.id.act_message_title).equals("消息列表(0)") && badge.getVisibility() == View.GONE);
	}

	@Test
	public void messageListLoadsTheNextPageAtTheEndAndStopsUnderTenRows() throws Exception {
		String need = "{\"catid\":\"1\",\"title\":\"t\",\"num\":\"1\",\"price\":\"1\",\"endtime\":\"7\"}";
		post("addRequest", "uid", "1", "content", "[" + String.join(",", Collections.nCopies(9, need)) + "]");
		for (int r = 1; r <= 12; r++) {
			if (r != 3) {
				post("respReq", "uid", "2", "content", "a", "reqid", "" + r);
			}
		}
		loginAs("1", "1");
		MessageListActivity list = start(MessageListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.act_message_list_listview);
		waitFor(() -> lv.getCount() == 11);
		// the list fills the screen below the title and lays out more than one row
		PullToRefreshScrollView page = list.findViewById(R.id.act_message_PullToRefreshScrollView);
		waitFor(() -> lv.getChildCount() > 1 && lv.getHeight() == page.getRefreshableView().getHeight());
		View more = lv.getAdapter().getView(10, null, lv).findViewById(R.id.list_more_load_L);
		assertEquals(View.VISIBLE, more.getVisibility());
		boolean[] told = { false };
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// a next page that fails keeps the rows and is asked for again at the next stop at the end
		offline("https");
		list.onScroll(lv, 0, 11, 11);
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast("网络异常");
		assertEquals(View.VISIBLE, lv.getVisibility());
		online();
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> told[0] && lv.getAdapter().getCount() == 12 && more.getVisibility() == View.GONE);
	}

	@Test
	public void aUserWithNoMessagesPullsToRefreshAndSeesTheOneThatCame() throws Exception {
		loginAs("1", "1");
		MessageListActivity list = start(MessageListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.act_message_list_listview);
		View none = list.findViewById(R.id.act_message_list_no_message);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getVisibility());
		post("respReq", "uid", "2", "reqid", "1", "content", "a");
		PullToRefreshScrollView page = list.findViewById(R.id.act_message_PullToRefreshScrollView);
		offline("https");
		pull(page);
		waitForToast("网络异常");
		assertFalse(page.isRefreshing());
		online();
		pull(page);
		waitFor(() -> rows(lv) == 1);
		assertEquals(View.GONE, none.getVisibility());
		assertEquals(View.VISIBLE, lv.getVisibility());
	}

	/** A pull down past the header: the first move starts the drag, the next two pull and then release to refresh. */
	private static void pull(View page) {
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 40 },
				{ MotionEvent.ACTION_MOVE, 50 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } })
			page.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
	}

	@Test
	public void messageScreenShowsBadgesAndBothRowsOpenTheList() {
		MessageActivity m = start(MessageActivity.class);
		for (int id : new int[] { R.id.act_message_purchase, R.id.act_message_system }) {
			assertEquals("10", badge(m, id).getText().toString());
			assertEquals(View.VISIBLE, badge(m, id).getVisibility());
		}
		click(m, R.id.act_message_purchase_L);
		started(m, MessageListActivity.class);
		click(m, R.id.act_message_system_L);
		started(m, MessageListActivity.class);
	}
}
