package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.supplychain.activity.HomeActivity;
import com.android.supplychain.activity.NeedDetailActivity;
import com.android.supplychain.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HomeTest extends AppTest {

	@Test
	public void homeShowsServerDataAndOpensNeedDetailAndSearch() {
		HomeActivity home = start(HomeActivity.class);
		AdapterView<?> list = home.findViewById(R.id.act_home_info_list);
		AdapterView<?> channels = home.findViewById(R.id.act_main_gridview_btn);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("[求购普通硅酸盐水泥, 求购螺纹钢]", texts(list, R.id.act_buy_need_list_item_need));
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("[示范钢铁供应有限公司]", texts(home.findViewById(R.id.act_home_grid), R.id.my_grid_item_text));
		assertEquals("[发布需求, 抢需求, 申请成为供应商, 行业资讯]", texts(channels, R.id.my_grid_item_text));
		ViewPager pager = home.findViewById(R.id.tab_main_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			ImageView banner = (ImageView) pager.getChildAt(i);
			// the server's banners are 70x30 PNGs; the loading icon is not
			waitFor(() -> banner.getDrawable() instanceof BitmapDrawable && shadowOf(
					((BitmapDrawable) banner.getDrawable()).getBitmap()).getDescription().contains("width 70 and height 30"));
		}

		list.performItemClick(null, 0, 0);
		NeedDetailActivity detail = next(home, NeedDetailActivity.class);
		waitFor(() -> "求购普通硅酸盐水泥".equals(text(detail, R.id.act_buy_need_detail_title)));

		click(home, R.id.act_home_search_tex);
		started(home, SearchActivity.class);
	}

	@Test
	public void bannersTurnEveryFiveSecondsUntilHomeClosesAndShowAsManyAsGiven() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		ViewPager pager = c.get().findViewById(R.id.tab_main_viewpager);
		waitFor(() -> pager.getAdapter() != null);
		waitFor(() -> pager.getCurrentItem() == 1);
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-")) timers.add(t);
		assertEquals(1, timers.size());
		c.pause().stop().destroy();
		timers.get(0).join(2000);
		assertFalse(timers.get(0).isAlive());

		// the answer kept from before, with one banner, while the server is out of reach
		MyApp.sp.edit().putString("HCMain", "{\"status\":\"true\",\"data\":{\"banner\":[\"b.png\"],"
				+ "\"lastreq\":[],\"servicestar\":[],\"channel\":[]}}").commit();
		offline("https");
		HomeActivity home = start(HomeActivity.class);
		waitForToast("网络异常");
		assertEquals(1, ((ViewPager) home.findViewById(R.id.tab_main_viewpager)).getAdapter().getCount());
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.tab_main_ll)).getChildCount());
	}

	private static String texts(AdapterView<?> view, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			out.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(id)).getText().toString());
		return out.toString();
	}
}
