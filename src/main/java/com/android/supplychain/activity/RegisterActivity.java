/*
 * Registers either a supplier (type "0") or a buyer (type "1"), chosen by the "type" Intent extra.
 * For suppliers, the two password fields are reused as plain-text company name and address inputs.
 * Tapping getCode validates the phone and requests an SMS code; on success MyThread counts down,
 * and handler shows the remaining seconds on the main thread and re-enables the button at the end.
 * The register button validates per type, then calls toSellerregister or toApply. A successful
 * buyer registration stores the returned user data in MyApp.sp and calls SysApplication's exit.
 * isThread is the stop flag shared by MyThread and onDestroy.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.common.DialogStyle;
import com.android.supplychain.common.SysApplication;
import com.android.supplychain.common.SystemHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private ImageView back;// 返回
	private TextView getCode;// 获取验证码
	private Button bt_register;// 注册按钮
	/**
	 * For suppliers, et_pwd holds the company name and et_again the company address.
	 */
	private EditText et_phone, et_pwd, et_again, et_code;// 电话号码和密码
	// 1表示采购商，0表示供应商
	private String type;
	private TextView title;
	// 验证码倒计时
	private int seconds;
	private Boolean isThread;
	private DialogStyle dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		// Registered so that the later SysApplication exit call in toApply can act on this
		// activity too.
		SysApplication.getInstance().addActivity(this);
		type = getIntent().getStringExtra("type");
		back = (ImageView) findViewById(R.id.act_register_back);
		getCode = (TextView) findViewById(R.id.act_register_getcode);
		bt_register = (Button) findViewById(R.id.act_register);
		et_phone = (EditText) findViewById(R.id.act_register_phone);
		et_pwd = (EditText) findViewById(R.id.act_register_pwd);
		et_again = (EditText) findViewById(R.id.act_register_pwd_again);
		et_code = (EditText) findViewById(R.id.act_register_code);
		title = (TextView) findViewById(R.id.act_register_title);
		// TYPE_CLASS_TEXT without a password variation makes the reused fields show their text
		// unmasked.
		if (type.equals("0")) {
			title.setText("申请成为供应商");
			et_pwd.setHint("公司名称");
			et_again.setHint("公司地址");
			et_pwd.setInputType(EditorInfo.TYPE_CLASS_TEXT);
			et_again.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		} else if (type.equals("1")) {
			title.setText("注册成为采购商");
		}
		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		bt_register.setOnClickListener(this);
	}

	/**
	 * Created as a field while the activity is constructed, so its messages are handled on the
	 * main thread, where views may be touched. Message 1 shows the remaining seconds; message 2
	 * restores the label and the click listener.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 1:
					getCode.setText(seconds + "s");
					break;
				case 2:
					getCode.setText("获取验证码");
					getCode.setOnClickListener(RegisterActivity.this);
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == getCode) {
			// The empty and format checks both run before any request, so an invalid number never
			// reaches the server.
			if (et_phone.getText().toString().equals("")) {
				Toast.makeText(RegisterActivity.this, "请输入电话号码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!SystemHelper.isPhoneNumberValid(et_phone.getText().toString())) {
				Toast.makeText(RegisterActivity.this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("tel", et_phone.getText().toString());
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://api.shop-service.example/Index/sendSms", requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							dialog = new DialogStyle(RegisterActivity.this);
							dialog.showDialog();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.closeDialog();
							Toast.makeText(RegisterActivity.this, "网络异常",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dialog.closeDialog();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(responseInfo.result);
								if (jsonObject.getString("status").equals(
										"true")) {
									// The countdown starts only when the server accepts the
									// request. The listener is removed so repeated taps can't send
									// another SMS until message 2 restores it.
									seconds = 60;
									isThread = true;
									new MyThread().start();
									getCode.setOnClickListener(null);
									new JSONObject(jsonObject.getString("data"));
								}
								// The server's errmsg is shown whether or not the status was true.
								Toast.makeText(RegisterActivity.this,
										jsonObject.getString("errmsg"),
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else if (v == bt_register) {
			// Buyers must give a phone, a password, a matching confirmation and a code. Suppliers
			// need only a phone and a code, so company name and address may be empty.
			if (type.equals("1")) {
				if (et_phone.getText().toString().equals("")) {
					Toast.makeText(RegisterActivity.this, "请输入电话号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!SystemHelper
						.isPhoneNumberValid(et_phone.getText().toString())) {
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (et_pwd.getText().toString().equals("")) {
					Toast.makeText(RegisterActivity.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (et_again.getText().toString().equals("")) {
					Toast.makeText(RegisterActivity.this, "请确认密码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!et_again.getText().toString()
						.equals(et_pwd.getText().toString())) {
					Toast.makeText(RegisterActivity.this, "两次密码不一样",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (et_code.getText().toString().equals("")) {
					Toast.makeText(RegisterActivity.this, "请输入验证码",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (type.equals("0")) {
				if (et_phone.getText().toString().equals("")) {
					Toast.makeText(RegisterActivity.this, "请输入电话号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!SystemHelper
						.isPhoneNumberValid(et_phone.getText().toString())) {
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (et_code.getText().toString().equals("")) {
					Toast.makeText(RegisterActivity.this, "请输入验证码",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (type.equals("0")) {// 供应商
				toSellerregister();
			} else if (type.equals("1")) {// 采购商
				toApply();
			}
		}
	}

	/**
	 * 供应商注册
	 */
	private void toSellerregister() {
		// Field names are sent as the server expects them; the reused et_pwd and et_again supply
		// company_name and company_addr.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("mobile", et_phone.getText().toString());
		requestParams.addBodyParameter("verifycode", et_code.getText()
				.toString());
		requestParams.addBodyParameter("company_name", et_pwd.getText()
				.toString());
		requestParams.addBodyParameter("company_addr", et_again.getText()
				.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.shop-service.example/Index/apply",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						dialog = new DialogStyle(RegisterActivity.this);
						dialog.showDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.closeDialog();
						Toast.makeText(RegisterActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.closeDialog();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getString("status").equals("true")) {
								// Only a true status closes the screen; otherwise the user stays
								// to correct input after the toast.
								finish();
							}
							Toast.makeText(RegisterActivity.this,
									jsonObject.getString("errmsg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 采购商注册
	 */
	private void toApply() {
		// This request has no onStart override, so no loading dialog is shown while it runs.
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", et_phone.getText().toString());
		params.addBodyParameter("password", et_pwd.getText().toString());
		// The match between the two password fields was already checked in onClick, so et_pwd is
		// sent for both values.
		params.addBodyParameter("confirm_password", et_pwd.getText().toString());
		params.addBodyParameter("verifycode", et_code.getText().toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://api.shop-service.example/Index/register", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(RegisterActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getString("status").equals("true")) {
						JSONObject object = new JSONObject(
								jsonObject.getString("data"));
						// commit writes synchronously, so userid, usertype, contactsname and phone
						// are stored before exit runs. userid is the key RecordActivity later
						// reads.
						SharedPreferences.Editor editor = MyApp.sp.edit();
						editor.putString("userid", object.getString("uid"));
						editor.putString("usertype", object.getString("type"));
						editor.putString("contactsname",
								object.getString("contact_name"));
						editor.putString("phone", object.getString("mobile"));
						editor.commit();
						SysApplication.getInstance().exit();
					}
					Toast.makeText(RegisterActivity.this,
							jsonObject.getString("errmsg"), Toast.LENGTH_SHORT)
							.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag stops MyThread at its next loop check, within about one second.
		isThread = false;// 离开时停止倒计时
		super.onDestroy();
	}

	/**
	 * Counts down once per second until seconds drops below zero. Starting from 60, the first pass
	 * shows "59s", and the sixtieth shows "0s". The next decrement gives -1, which is clamped to
	 * 0, ends the loop and sends message 2, about 60 seconds after the SMS request succeeded.
	 */
	public class MyThread extends Thread {
		@Override
		public void run() {
			while (isThread) {
				seconds--;
				if (seconds < 0) {
					seconds = 0;
					isThread = false;
					handler.obtainMessage(2).sendToTarget();
					break;
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}

	}

}
