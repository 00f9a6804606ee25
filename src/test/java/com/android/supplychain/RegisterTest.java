/*
 * Registers a buyer and applies as a supplier through one form, opened from the two registration
 * links on the login screen. It also checks the phone-number guard for both form types. fill asks
 * for the code first and waits for its toast, so the server has logged the code before it is read.
 * The second and third fields hold the password twice for a buyer, but a company name and an
 * address for a supplier.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.supplychain.activity.LogionActivity;
import com.android.supplychain.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

	@Test
	public void buyerRegistersWithLoggedSmsCode() throws Exception {
		offline("http"); // the phone, code and password go over https only
		LogionActivity login = start(LogionActivity.class);
		click(login, R.id.act_login_register);
		RegisterActivity reg = next(login, RegisterActivity.class);
		assertEquals("注册成为采购商", text(reg, R.id.act_register_title));
		fill(reg, "13900000009", "abc123", "abc123");
		waitForToast("注册成功");
		// The new buyer is logged in at once with user id "3" and type "1", and both the form and
		// the login screen finish.
		assertEquals("3", MyApp.sp.getString("userid", ""));
		assertEquals("1", MyApp.sp.getString("usertype", ""));
		assertEquals("13900000009", MyApp.sp.getString("phone", ""));
		assertTrue(reg.isFinishing() && login.isFinishing());
	}

	@Test
	public void supplierAppliesWithLoggedSmsCode() {
		LogionActivity login = start(LogionActivity.class);
		click(login, R.id.act_login_register_gys);
		RegisterActivity reg = next(login, RegisterActivity.class);
		assertEquals("申请成为供应商", text(reg, R.id.act_register_title));
		fill(reg, "13900000008", "新建钢材有限公司", "北京市示范路3号");
		waitForToast("申请成功，请通过忘记密码设置登录密码");
		assertTrue(reg.isFinishing());
		// A supplier application logs nobody in: the user id stays empty, and the toast points to
		// the forgotten-password path for setting a password.
		assertEquals("", MyApp.sp.getString("userid", ""));
	}

	@Test
	public void wrongPhoneNumberIsRefusedOnRegister() {
		// Both form types given by the "type" extra must refuse the same bad number.
		for (String type : new String[] { "1", "0" }) {
			RegisterActivity reg = start(new Intent(MyApp.context, RegisterActivity.class).putExtra("type", type));
			// Ten digits, one short of the eleven-digit numbers used in the other tests.
			type(reg, R.id.act_register_phone, "1390000000");
			ShadowToast.reset(); // the server answers with the same words, but only later
			click(reg, R.id.act_register_getcode);
			// toast() is read right after the click, so the refusal must come from the screen
			// itself, not from a later server answer.
			assertEquals("请输入正确的手机号码", toast());
			type(reg, R.id.act_register_pwd, "abc123");
			type(reg, R.id.act_register_pwd_again, "abc123");
			type(reg, R.id.act_register_code, "123456");
			// The reset clears the earlier toast, so this check cannot pass on it.
			ShadowToast.reset();
			click(reg, R.id.act_register);
			assertEquals("请输入正确的手机号码", toast());
		}
	}

	/** Asks for the SMS code, then fills the form with the code the server logged and sends it. */
	private void fill(RegisterActivity reg, String phone, String second, String third) {
		type(reg, R.id.act_register_phone, phone);
		click(reg, R.id.act_register_getcode);
		waitForToast("验证码已发送");
		type(reg, R.id.act_register_pwd, second);
		type(reg, R.id.act_register_pwd_again, third);
		type(reg, R.id.act_register_code, server.lastSmsCode(phone));
		click(reg, R.id.act_register);
	}
}
