/*
 * Checks the settings screen: the version line and update notice follow Constans.VERSION_CODE, the
 * push switch toggles the push stub's stopped flag, the password row opens the change-password
 * flow, and logging out empties the stored user. The second test sets the version equal to the
 * installed v1.0, so no notice appears and About only toasts.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.android.supplychain.activity.ChangePWDgetCodectivity;
import com.android.supplychain.activity.HomeActivity;
import com.android.supplychain.activity.SetActivity;
import com.android.supplychain.common.Constans;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SetTest extends AppTest {

	@Test
	public void settingsShowVersionSwitchPushAndLogOut() {
		start(HomeActivity.class);
		// The settings screen reads VERSION_CODE, so the test waits until the home screen has set
		// it.
		waitFor(() -> Constans.VERSION_CODE != null);
		// Kept so the About dialog below can be told apart from one the home screen raised.
		AlertDialog homeNotice = ShadowAlertDialog.getLatestAlertDialog();
		loginAs("1", "1");
		SetActivity s = start(SetActivity.class);
		assertEquals("v1.0", text(s, R.id.act_set_versionName));
		assertEquals("有新版本!v1.1", text(s, R.id.act_set_new_version));
		click(s, R.id.act_set_about_R);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice != homeNotice && notice.isShowing());
		assertEquals("有新版本信息", shadowOf(notice).getTitle());

		// The switch starts checked; each click flips the flag JPushInterface keeps, first
		// stopping push, then resuming it.
		CompoundButton push = (CompoundButton) s.findViewById(R.id.switch2);
		assertTrue(push.isChecked());
		push.performClick();
		assertTrue(JPushInterface.isPushStopped(MyApp.context));
		push.performClick();
		assertFalse(JPushInterface.isPushStopped(MyApp.context));

		// In the stub server, isForget other than 1 means changing the password with the old one.
		click(s, R.id.act_set_clean_R);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(ChangePWDgetCodectivity.class.getName(), i.getComponent().getClassName());
		assertEquals("0", i.getStringExtra("isForget"));

		// Logging out must leave userid and usertype as empty strings, not removed, and finish the
		// screen.
		click(s, R.id.act_set_exit_login);
		assertEquals("", MyApp.sp.getString("userid", null));
		assertEquals("", MyApp.sp.getString("usertype", null));
		assertEquals(4, Constans.DEX_NUMBER);
		assertTrue(s.isFinishing());
	}

	@Test
	public void sameVersionShowsNoNoticeAndAboutSaysLatest() {
		// Set before the screen starts so it reads a version equal to the installed one.
		Constans.VERSION_CODE = "1.0";
		SetActivity s = start(SetActivity.class);
		assertEquals("", text(s, R.id.act_set_new_version));
		click(s, R.id.act_set_about_R);
		assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
	}
}
