/*
 * Checks rules that hold outside any one screen flow. Bean list parsing on bad input keeps what
 * was read and never returns null, and SysApplication.exit finishes every registered activity. It
 * also checks the guards on the release-need, time and material screens, which keep their data in
 * Constans static fields. Those fields are set directly to reach the three-line limit and the
 * publish refusal for account 2.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.supplychain.activity.BuyNeedDetailActivity;
import com.android.supplychain.activity.ChooseMaterialActivity;
import com.android.supplychain.activity.ReleaseNeedActivity;
import com.android.supplychain.activity.TimeChooseActivity;
import com.android.supplychain.bean.AptitudeBean;
import com.android.supplychain.bean.ClassifyBean;
import com.android.supplychain.bean.FirstClassify;
import com.android.supplychain.bean.GYSBean;
import com.android.supplychain.bean.HomeBtnBean;
import com.android.supplychain.bean.LastreqBean;
import com.android.supplychain.bean.MessageBean;
import com.android.supplychain.bean.PJBean;
import com.android.supplychain.bean.ReleaseNeedBean;
import com.android.supplychain.bean.SearchBean;
import com.android.supplychain.bean.ServiceStarBean;
import com.android.supplychain.bean.StatusBean;
import com.android.supplychain.common.Constans;
import com.android.supplychain.common.SysApplication;

import java.util.List;

import org.junit.Test;

public class RulesTest extends AppTest {

	@Test
	public void beansParsingAMalformedArrayKeepWhatTheyReadAndNeverReturnNull() throws Exception {
		Class<?>[] beans = { LastreqBean.class, SearchBean.class, ClassifyBean.class, FirstClassify.class,
				MessageBean.class, GYSBean.class, PJBean.class, StatusBean.class, HomeBtnBean.class,
				AptitudeBean.class, ServiceStarBean.class };
		for (Class<?> c : beans) {
			for (String json : new String[] { "[{\"reqid\":\"7\"},5,{}]", "not json" }) {
				// Each bean class's static newInstanceList is called by reflection with the same
				// two inputs.
				List<?> l = (List<?>) c.getMethod("newInstanceList", String.class).invoke(null, json);
				// The array gives one item, the one read before the number 5. Text that is not
				// JSON gives an empty list, not null.
				assertEquals(c.getSimpleName() + " " + json, json.startsWith("[") ? 1 : 0, l.size());
			}
		}
		// The kept item is the object before the number, with its reqid "7" read through
		// getRequestid.
		assertEquals("7", LastreqBean.newInstanceList("[{\"reqid\":\"7\"},5]").get(0).getRequestid());
	}

	@Test
	public void sysApplicationExitFinishesEveryAddedActivity() {
		Activity a = start(BuyNeedDetailActivity.class), b = start(TimeChooseActivity.class);
		SysApplication.getInstance().addActivity(a);
		SysApplication.getInstance().addActivity(b);
		SysApplication.getInstance().exit();
		assertTrue(a.isFinishing() && b.isFinishing());
	}

	@Test
	public void releaseNeedAndChooseMaterialRefuseEmptyFields() {
		loginAs("2", "2");
		ReleaseNeedActivity rel = start(ReleaseNeedActivity.class);
		// Without a chosen validity period the category button is refused.
		click(rel, R.id.act_release_need_classify);
		assertEquals("选择有效期", toast());
		click(rel, R.id.act_release_need_fabu);
		// Publishing checks the title first and only then the category.
		assertEquals("请输入标题", toast());
		type(rel, R.id.act_release_need_title, "求购钢材");
		click(rel, R.id.act_release_need_fabu);
		assertEquals("选择分类", toast());

		TimeChooseActivity t = start(TimeChooseActivity.class);
		// With no period chosen the time screen refuses and stays open.
		click(t, R.id.act_time_pop_choose);
		assertEquals("请选择有效期", toast());
		assertFalse(t.isFinishing());

		// A material screen started with catid "1" checks the amount first, then the price.
		// Nothing reaches releaseNeedBeans while either is refused.
		ChooseMaterialActivity m = start(new Intent(rel, ChooseMaterialActivity.class).putExtra("catid", "1"));
		click(m, R.id.act_choose_material_add_l);
		assertEquals("请输入需求量", toast());
		type(m, R.id.act_choose_material_number, "5");
		click(m, R.id.act_choose_material_add_l);
		assertEquals("请输入期望价格", toast());
		assertFalse(m.isFinishing());
		assertTrue(Constans.releaseNeedBeans.isEmpty());

		// A set period and three ready lines make the category button hit the three-line limit.
		Constans.timeLong = "7";
		for (int k = 0; k < 3; k++) {
			Constans.releaseNeedBeans.add(new ReleaseNeedBean());
		}
		click(rel, R.id.act_release_need_classify);
		assertEquals("一次最多三条信息", toast());
		click(rel, R.id.act_release_need_fabu);
		// Publishing now reaches the server, which refuses account 2. The screen stays open and
		// its three lines are kept.
		waitForToast("您暂时不具备采购资格");
		assertFalse(rel.isFinishing());
		assertEquals(3, Constans.releaseNeedBeans.size());
	}
}
