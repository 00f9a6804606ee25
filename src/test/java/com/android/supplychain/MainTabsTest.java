package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.supplychain.activity.LogionActivity;
import com.android.supplychain.activity.ReleaseNeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends AppTest {

	@Test
	public void tabsNeedLoginThenShowTheChosenTabAndPostButtonFitsTheUser() {
		MainActivity main = start(MainActivity.class);
		int[] tabs = { R.id.main_tab_get, R.id.main_tab_message, R.id.main_tab_me };
		String[] tags = { "get", "message", "me" };
		for (int i = 0; i < tabs.length; i++) {
			MyApp.sp.edit().putString("userid", "").commit();
			click(main, tabs[i]);
			Intent in = started(main, LogionActivity.class);
			assertEquals("main", main.getTabHost().getCurrentTabTag());
			LogionActivity login = start(in);
			type(login, R.id.act_login_name, "13800000001");
			type(login, R.id.act_login_pwd, "123456");
			click(login, R.id.act_login_btn_login);
			waitFor(login::isFinishing);
			shadowOf(main).receiveResult(in, 0, null);
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
			click(main, R.id.main_tab_main);
		}
		click(main, R.id.main_tab_get);
		assertEquals("get", main.getTabHost().getCurrentTabTag());

		MyApp.sp.edit().putString("userid", "").commit();
		click(main, R.id.activity_main_post);
		started(main, LogionActivity.class);
		loginAs("2", "2");
		click(main, R.id.activity_main_post);
		assertEquals("您暂时不具备采购资格", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		loginAs("1", "1");
		click(main, R.id.activity_main_post);
		started(main, ReleaseNeedActivity.class);
	}
}
