/*
 * Builds a need with three material lines by going through the time, category and material
 * screens. It removes the middle line with a swipe-to-delete, publishes the need, and checks the
 * home list. The release screen picks up choices made on the other screens when it resumes. Each
 * return to it is therefore simulated with c.pause().resume() on the kept controller. drag sends a
 * down, a move and an up at a fixed height to open or close a row.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.supplychain.activity.ChooseMaterialActivity;
import com.android.supplychain.activity.ClassifyActivity;
import com.android.supplychain.activity.HomeActivity;
import com.android.supplychain.activity.ReleaseNeedActivity;
import com.android.supplychain.activity.TimeChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ReleaseNeedTest extends AppTest {

	@Test
	public void postNeedWithValidityCategoryMaterialsDeleteOneAndPublishThenItLists() {
		loginAs("1", "1");
		ActivityController<ReleaseNeedActivity> c = Robolectric.buildActivity(ReleaseNeedActivity.class).setup();
		ReleaseNeedActivity rel = c.get();
		click(rel, R.id.act_release_need_time_R);
		TimeChooseActivity t = next(rel, TimeChooseActivity.class);
		// Cell 1 is tapped but the screen is cancelled, so the label must keep its default.
		tap(t.findViewById(R.id.act_time_pop_grid), 1); // then cancelled: no period is taken
		click(t, R.id.act_time_pop_cancel);
		assertTrue(t.isFinishing());
		// Pausing and resuming stands for coming back from the time screen, which is when the
		// label is refreshed.
		c.pause().resume();
		assertEquals("有效期", text(rel, R.id.act_release_need_time));
		ListView list = rel.findViewById(R.id.act_release_need_list);
		String[] cats = { "钢材", "水泥", "红砖" };
		for (int k = 0; k < 3; k++) {
			// The add button starts each line; after the third line both add controls are hidden.
			click(rel, R.id.act_release_need_new_add_l);
			click(rel, R.id.act_release_need_time_R);
			t = next(rel, TimeChooseActivity.class);
			// Cell 3 is the one that reads "7天" once chosen.
			tap(t.findViewById(R.id.act_time_pop_grid), 3);
			click(t, R.id.act_time_pop_choose);
			assertTrue(t.isFinishing());
			c.pause().resume();
			assertEquals("7天", text(rel, R.id.act_release_need_time));
			click(rel, R.id.act_release_need_classify);
			ClassifyActivity cl = next(rel, ClassifyActivity.class);
			ListView cats1 = cl.findViewById(R.id.act_choose_classify_list);
			waitFor(() -> cats1.getAdapter() != null);
			// Twelve categories are listed; each wanted one is found by comparing item text, not
			// by a fixed position.
			assertEquals(12, cats1.getAdapter().getCount());
			int pos = 0;
			while (!cats[k].equals(cats1.getAdapter().getItem(pos))) {
				pos++;
			}
			tap(cats1, pos);
			ChooseMaterialActivity m = next(cl, ChooseMaterialActivity.class);
			assertEquals(cats[k], text(m, R.id.act_choose_material_name));
			type(m, R.id.act_choose_material_number, "10");
			type(m, R.id.act_choose_material_money, "300");
			click(m, R.id.act_choose_material_add_l);
			// Adding a material finishes both the material and the category screens and leaves the
			// release screen open.
			assertTrue(m.isFinishing() && cl.isFinishing() && !rel.isFinishing());
			c.pause().resume();
			// The list gains one row per round: 1, 2, 3.
			assertEquals(k + 1, list.getAdapter().getCount());
		}
		assertEquals(View.GONE, rel.findViewById(R.id.act_release_need_add_L).getVisibility());
		assertEquals(View.GONE, rel.findViewById(R.id.act_release_need_new_add_l).getVisibility());

		View item = row(list, 1);
		// The row is measured and laid out 480 wide so its delete button gets a real width; child
		// 1 is the surface that slides over it.
		item.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		item.layout(0, 0, 480, item.getMeasuredHeight());
		View surface = ((ViewGroup) item).getChildAt(1);
		// A fully opened row shifts its surface left by the delete button's width, so open is that
		// width negated.
		int open = -item.findViewById(R.id.delete).getWidth();
		assertTrue(open < 0);
		// Dragging left by 300 opens the row; dragging back right by 300 closes it to 0.
		drag(item, 400, 100);
		assertEquals(open, surface.getTranslationX(), 0);
		drag(item, 100, 400);
		assertEquals(0, surface.getTranslationX(), 0);
		item.findViewById(R.id.delete).performClick();
		// Deleting the middle line removes "水泥", leaving "钢材" and "红砖". The add control shows
		// again because fewer than three lines remain.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("红砖", ((TextView) row(list, 1).findViewById(R.id.act_release_need_list_name)).getText().toString());
		assertEquals(View.VISIBLE, rel.findViewById(R.id.act_release_need_new_add_l).getVisibility());

		type(rel, R.id.act_release_need_title, "求购工地材料");
		click(rel, R.id.act_release_need_fabu);
		waitFor(rel::isFinishing);
		waitForToast("发布成功");
		// The release screen is torn down before the home screen starts.
		c.pause().stop().destroy();

		ListView home = start(HomeActivity.class).findViewById(R.id.act_home_info_list);
		waitFor(() -> home.getAdapter() != null);
		// Four rows are expected, and the two at the top carry the newly published title, one for
		// each remaining line.
		assertEquals(4, home.getAdapter().getCount());
		for (int k = 0; k < 2; k++) {
			assertEquals("求购工地材料", ((TextView) row(home, k).findViewById(R.id.act_buy_need_list_item_need)).getText().toString());
		}
	}

	/** A sideways drag across a list row, as a finger makes it. */
	private static void drag(View v, float from, float to) {
		// Events at times 0, 10 and 20, all at y 10; only x changes between down and move.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 10, 0));
	}
}
