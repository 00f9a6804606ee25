package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.android.supplychain.activity.ChangePWDActivity;
import com.android.supplychain.activity.ChangePWDgetCodectivity;
import com.android.supplychain.activity.LogionActivity;
import com.android.supplychain.activity.RegisterActivity;
import com.android.supplychain.custom.Code;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void wrongPasswordDemandsCaptchaThenRightPasswordAndCaptchaStoreUser() throws Exception {
		offline("http"); // the password goes over https only
		LogionActivity login = start(LogionActivity.class);
		View captcha = login.findViewById(R.id.act_login_code_L);
		assertEquals(View.GONE, captcha.getVisibility());
		type(login, R.id.act_login_name, "13800000001");
		type(login, R.id.act_login_pwd, "654321");
		click(login, R.id.act_login_btn_login);
		waitForToast("用户名或密码错误");
		assertEquals(View.VISIBLE, captcha.getVisibility());
		type(login, R.id.act_login_pwd, "123456");
		type(login, R.id.act_login_code, "0000"); // never drawn: Code has no 0
		click(login, R.id.act_login_btn_login);
		assertEquals("0000验证码错误", toast());
		type(login, R.id.act_login_code, Code.getInstance().getCode());
		click(login, R.id.act_login_btn_login);
		waitFor(login::isFinishing);
		assertEquals("1", MyApp.sp.getString("userid", ""));
		assertEquals("1", MyApp.sp.getString("usertype", ""));
		assertEquals("13800000001", MyApp.sp.getString("phone", ""));
	}

	@Test
	public void emptyFieldsAreRefusedOnLoginRegisterAndPasswordScreens() {
		LogionActivity login = start(LogionActivity.class);
		click(login, R.id.act_login_btn_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.act_login_name, "13800000001");
		click(login, R.id.act_login_btn_login);
		assertEquals("请输入密码", toast());

		click(login, R.id.act_login_register);
		RegisterActivity reg = next(login, RegisterActivity.class);
		click(reg, R.id.act_register_getcode);
		assertEquals("请输入电话号码", toast());
		int[] fields = { R.id.act_register_phone, R.id.act_register_pwd, R.id.act_register_pwd_again,
				R.id.act_register_pwd_again };
		String[] values = { "13900000009", "abc123", "abc124", "abc123" };
		String[] toasts = { "请输入电话号码", "密码不能为空", "请确认密码", "两次密码不一样", "请输入验证码" };
		for (int i = 0; i < toasts.length; i++) {
			click(reg, R.id.act_register);
			assertEquals(toasts[i], toast());
			if (i < fields.length)
				type(reg, fields[i], values[i]);
		}
		click(login, R.id.act_login_register_gys);
		RegisterActivity apply = next(login, RegisterActivity.class);
		type(apply, R.id.act_register_phone, "13900000009");
		click(apply, R.id.act_register);
		assertEquals("请输入验证码", toast());

		click(login, R.id.act_login_call);
		ChangePWDgetCodectivity get = next(login, ChangePWDgetCodectivity.class);
		click(get, R.id.change_pwd_get_code_get);
		assertEquals("请输入手机号", toast());
		assertFalse(get.findViewById(R.id.change_pwd_get_code_next).hasOnClickListeners());
		ChangePWDActivity change = start(new Intent(MyApp.context, ChangePWDActivity.class)
				.putExtra("isForget", "1").putExtra("phone", "13800000001"));
		View ok = change.findViewById(R.id.change_pwd_get_code_next);
		type(change, R.id.act_pwd_change_new_pwd, "abc123");
		assertFalse(ok.hasOnClickListeners());
		type(change, R.id.act_pwd_change_new_pwd_again, "abc124");
		click(change, R.id.change_pwd_get_code_next);
		assertEquals("两次密码不一致", toast());
	}
}
