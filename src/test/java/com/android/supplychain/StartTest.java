/*
 * Checks that the guide shows only on the first launch: closing it stores isFirst as NO, and a
 * second StartActivity goes straight to MainActivity.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void firstLaunchShowsGuideThenMainAndNextLaunchGoesStraightToMain() {
		StartActivity start = start(StartActivity.class);
		GuideAvtivity guide = next(start, GuideAvtivity.class);
		click(guide, R.id.act_guide_close);
		next(guide, MainActivity.class);
		assertEquals("NO", MyApp.sp.getString("isFirst", ""));

		next(start(StartActivity.class), MainActivity.class);
	}
}
