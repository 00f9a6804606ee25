/*
 * Runs the password change twice through newPassword. The first run starts from settings while
 * logged in: it asks for the old password and logs the user out. The second starts from the login
 * screen's forgotten-password link, where the old-password row is hidden. Finally it logs in with
 * the second password. newPassword asks for an SMS code and reads it from the test server. It then
 * fills the change screen and waits for the success toast.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.android.supplychain.activity.ChangePWDActivity;
import com.android.supplychain.activity.ChangePWDgetCodectivity;
import com.android.supplychain.activity.LogionActivity;
import com.android.supplychain.activity.SetActivity;
import com.android.supplychain.common.Constans;

import org.junit.Test;

public class PasswordTest extends AppTest {

	@Test
	public void changePasswordInSettingsThenForgottenPasswordThenLoginWithIt() throws Exception {
		offline("http"); // codes and passwords go over https only
		Constans.VERSION_CODE = "1.0"; // as HomeActivity sets it from the server's answer
		loginAs("1", "1");
		// The code screen opened from settings takes the phone number from the stored preferences,
		// since none is typed there in the first run.
		MyApp.sp.edit().putString("phone", "13800000001").commit();
		SetActivity set = start(SetActivity.class);
		click(set, R.id.act_set_clean_R);
		newPassword(next(set, ChangePWDgetCodectivity.class), "123456", "abc111");
		// The default "x" tells a cleared id apart from a missing key: getting "" means the id was
		// overwritten with an empty string on the change.
		assertEquals("", MyApp.sp.getString("userid", "x"));

		LogionActivity login = start(LogionActivity.class);
		click(login, R.id.act_login_call);
		ChangePWDgetCodectivity get = next(login, ChangePWDgetCodectivity.class);
		type(get, R.id.change_pwd_get_code_phone, "13800000001");
		// Passing null for the old password marks the forgotten-password path, so the helper
		// expects the old row hidden.
		newPassword(get, null, "xyz222");
		type(login, R.id.act_login_name, "13800000001");
		type(login, R.id.act_login_pwd, "xyz222");
		click(login, R.id.act_login_btn_login);
		// The login screen finishes on success and stores user id 1, proving the new password
		// belongs to account 1.
		waitFor(login::isFinishing);
		assertEquals("1", MyApp.sp.getString("userid", ""));
	}

	/** Code, check, new password; old is null when the password was forgotten. */
	private void newPassword(ChangePWDgetCodectivity get, String old, String pwd) {
		click(get, R.id.change_pwd_get_code_get);
		waitForToast("验证码已发送");
		// The code is read only after the "sent" toast, so the server has already logged it for
		// this phone.
		type(get, R.id.change_pwd_get_code_code, server.lastSmsCode("13800000001"));
		click(get, R.id.change_pwd_get_code_next);
		waitFor(get::isFinishing);
		ChangePWDActivity change = next(get, ChangePWDActivity.class);
		// The old-password row must be visible exactly when an old password is given.
		assertEquals(old == null ? View.GONE : View.VISIBLE,
				change.findViewById(R.id.act_pwd_change_old_L).getVisibility());
		if (old != null)
			type(change, R.id.act_pwd_change_old_pwd, old);
		type(change, R.id.act_pwd_change_new_pwd, pwd);
		type(change, R.id.act_pwd_change_new_pwd_again, pwd);
		// The change screen's submit button shares its id with the code screen's next button.
		click(change, R.id.change_pwd_get_code_next);
		waitForToast("修改成功");
	}
}
