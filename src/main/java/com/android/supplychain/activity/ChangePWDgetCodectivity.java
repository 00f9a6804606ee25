/*
 * Handles the first step of the password change: the user asks for an SMS code for a phone number
 * and types it, and the server checks the code. After that, ChangePWDActivity opens with the same
 * phone and the passed-through "isForget" extra. A successful send starts MyThread, a background
 * countdown that posts messages to the handler. The handler shows the seconds left on the getCode
 * label and re-enables it at the end. The shared fields s and isThread tie the thread, the handler
 * and onDestroy together.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.common.DialogStyle;
import com.android.supplychain.common.SystemHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**修改密码：输入手机号，获取验证码
 */
public class ChangePWDgetCodectivity extends Activity implements
		View.OnClickListener {

	private ImageView back;// 返回按钮
	private TextView getCode;// 获取验证码
	private EditText phone;// 手机号码
	private EditText code;// 验证码
	private Button next;// 下一步
	private DialogStyle dialog;

	/**
	 * Seconds left in the resend countdown. MyThread writes it and the handler reads it on the
	 * main thread.
	 */
	private int s;
	/**
	 * Loop flag for MyThread, cleared by the thread itself when the countdown ends and by
	 * onDestroy.
	 */
	private Boolean isThread = false;
	private String isForget = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_pwd_get_code);

		isForget = getIntent().getStringExtra("isForget");

		back = (ImageView) findViewById(R.id.change_pwd_get_code_back);
		phone = (EditText) findViewById(R.id.change_pwd_get_code_phone);
		getCode = (TextView) findViewById(R.id.change_pwd_get_code_get);
		code = (EditText) findViewById(R.id.change_pwd_get_code_code);
		next = (Button) findViewById(R.id.change_pwd_get_code_next);
		
		// The field is prefilled with the stored phone and is focusable only in forget mode, so a
		// normal change uses the stored number as it is.
		phone.setText(MyApp.sp.getString("phone", ""));
		if(isForget.equals("1")){
			phone.setFocusable(true);
		}else{
			phone.setFocusable(false);
		}

		code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The next button gets this activity as its listener only while a code is typed,
				// so an empty code never reaches the verify request.
				if (code.getText().toString().length() > 0) {
					next.setBackgroundResource(R.drawable.draw_mode_of_payment_btn);
					next.setOnClickListener(ChangePWDgetCodectivity.this);
				} else {
					next.setBackgroundResource(
							R.drawable.shape_consignee_info_btn_false);
					next.setOnClickListener(null);
				}
			}
		});

		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == getCode) {
			// Empty input is rejected first, then SystemHelper.isPhoneNumberValid checks the
			// format before any request is made.
			if (phone.getText().toString().equals("")
					|| phone.getText().toString() == null) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				if (!SystemHelper.isPhoneNumberValid(phone
						.getText().toString())) {
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				} else {
					
					RequestParams params = new RequestParams();
					params.addBodyParameter("tel", phone.getText().toString());
					
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.supplychain.example/Index/sendSms", params, 
							new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.closeDialog();
							Toast.makeText(ChangePWDgetCodectivity.this,
									"网络异常", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dialog.closeDialog();
							
							try {
								JSONObject object = new JSONObject(responseInfo.result);
								// Only a true status starts the countdown and removes the getCode
								// listener, which blocks repeat sends until the handler restores
								// it. The errmsg toast shows in both cases.
								if(object.getString("status").equals("true")){
									
									// Example: s = 60 shows the labels 59s down to 0s, one per
									// second. Then the thread reaches -1, resets s to 0 and sends
									// message 2.
									s = 60;
									isThread = true;
									new MyThread().start();
									
									getCode.setOnClickListener(null);
								}
								
								Toast.makeText(ChangePWDgetCodectivity.this, object.getString("errmsg"), Toast.LENGTH_SHORT).show();
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
						@Override
						public void onStart() {
							super.onStart();
							dialog = new DialogStyle(ChangePWDgetCodectivity.this);
							dialog.showDialog();
						}

					});
				}
			}
		} else if (v == next) {
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("tel", phone.getText().toString());
			params.addBodyParameter("code", code.getText().toString());
			
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.supplychain.example/Index/checkSmsCode", params, 
					new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.closeDialog();
					Toast.makeText(ChangePWDgetCodectivity.this,
							"网络异常", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dialog.closeDialog();
					
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						// When the code is verified, the next screen opens and this one finishes.
						// The errmsg toast is shown either way.
						if(object.getString("status").equals("true")){
							
							Intent intent = new Intent(ChangePWDgetCodectivity.this,ChangePWDActivity.class);
							// isForget and the typed phone are passed on so ChangePWDActivity
							// knows whether to hide the old password and which uid to send.
							intent.putExtra("isForget", isForget);
							intent.putExtra("phone", phone.getText().toString());
							startActivity(intent);
							finish();
						}
						
						Toast.makeText(ChangePWDgetCodectivity.this, object.getString("errmsg"), Toast.LENGTH_SHORT).show();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onStart() {
					super.onStart();
					dialog = new DialogStyle(ChangePWDgetCodectivity.this);
					dialog.showDialog();
				}

			});
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends MyThread at its next check of the loop condition.
		isThread = false;// 离开时停止倒计时
		super.onDestroy();
	}

	/**
	 * Loops once a second: it decrements s, posts message 1 and sleeps. When s drops below zero it
	 * clamps s to 0, clears isThread and posts message 2. An interrupt ends the loop without
	 * posting message 2.
	 */
	public class MyThread extends Thread {
		@Override
		public void run() {
			while (isThread) {
				s--;
				if (s < 0) {
					s = 0;
					isThread = false;
					handler.obtainMessage(2).sendToTarget();
					break;
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}

	}

	/**
	 * The Handler is built with the activity on the main thread, so label and listener changes
	 * asked for by MyThread run there, not on the worker thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 1:
					getCode.setText(s + "s");
					break;
				// Message 2 restores the label and the listener that were removed after a
				// successful send, so a new code can be requested.
				case 2:
					getCode.setText("获取验证码");
					getCode.setOnClickListener(ChangePWDgetCodectivity.this);
					break;
				}
			}
		}
	};
}
