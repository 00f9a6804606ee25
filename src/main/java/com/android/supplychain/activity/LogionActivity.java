/*
 * Runs the sign-in screen. It checks that a name and password were typed, and once the server has
 * asked for it, also checks an image verification code. It then posts the credentials with xUtils
 * HttpUtils. A successful reply copies the user's id, type, contact name and mobile into MyApp.sp,
 * sets Constans.DEX_NUMBER from the "where" extra, and finishes with result code 0. A failed reply
 * that carries data can reveal the verification-code panel. The fields verifycode, realCode and i
 * carry that state between onClick and the request callback.
 */
package com.android.supplychain.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.common.Constans;
import com.android.supplychain.common.DialogStyle;
import com.android.supplychain.common.SysApplication;
import com.android.supplychain.custom.Code;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LogionActivity extends Activity implements View.OnClickListener {

	private TextView bt_register, bt_login, tv_call;
	private ImageView back, code_L;
	private EditText et_name, et_pwd, code;
	/**
	 * Holds the "where" extra. Values "2", "3" and "4" are copied into Constans.DEX_NUMBER after a
	 * successful login, and "5" is copied when the screen is left by back.
	 */
	private String whereStr;
	private LinearLayout cd_L;
	private TextView gys_register, call_phone;
	/**
	 * Each login request creates this dialog in its onStart and closes it in onFailure or
	 * onSuccess.
	 */
	private DialogStyle dialog;
	/**
	 * verifycode stays empty until a failed login returns verify_code_img. Once it is non-empty,
	 * login requires the typed code to equal realCode.
	 */
	private String verifycode = "", realCode;
	/**
	 * Counts failed replies that carry data, so the code panel is set up only when the count
	 * reaches 1.
	 */
	private int i = 0;
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);

		SysApplication.getInstance().addActivity(this);
		
		// This is null when the activity was started without the extra, so every use checks for
		// null first.
		whereStr = getIntent().getStringExtra("where");

		bt_register = (TextView) findViewById(R.id.act_login_register);
		back = (ImageView) findViewById(R.id.act_login_back);
		et_name = (EditText) findViewById(R.id.act_login_name);
		et_pwd = (EditText) findViewById(R.id.act_login_pwd);
		bt_login = (TextView) findViewById(R.id.act_login_btn_login);
		tv_call = (TextView) findViewById(R.id.act_login_call);
		code_L = (ImageView) findViewById(R.id.act_login_image_code);
		code = (EditText) findViewById(R.id.act_login_code);
		cd_L = (LinearLayout) findViewById(R.id.act_login_code_L);
		gys_register = (TextView) findViewById(R.id.act_login_register_gys);
		call_phone = (TextView) findViewById(R.id.act_login_phone);

		bt_register.setOnClickListener(this);
		back.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		gys_register.setOnClickListener(this);
		call_phone.setOnClickListener(this);
		code_L.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the back button: "where" = "5" sets DEX_NUMBER to 5, then
		// result code 0 is set and the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			if (whereStr != null) {
				if (whereStr.equals("5")) {
					Constans.DEX_NUMBER = 5;
				}
			}
			setResult(0, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Both register entries open RegisterActivity and differ only in the "type" extra, "1"
		// here and "0" for gys_register.
		if (v == bt_register) {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		} else if (v == gys_register) {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("type", "0");
			startActivity(intent);
		} else if (v == back) {
			Intent data = new Intent();
			if (whereStr != null) {
				if (whereStr.equals("5")) {
					Constans.DEX_NUMBER = 5;
				}
			}
			setResult(0, data);
			finish();
		} else if (v == bt_login) {
			// The name is checked before the password, so only one prompt toast appears per tap.
			if (et_name.getText().toString().equals("") || et_name.getText().toString() == null) {
				Toast.makeText(LogionActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else {
				if (et_pwd.getText().toString().equals("") || et_pwd.getText().toString() == null) {
					Toast.makeText(LogionActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// For example, after a failed reply returns a non-empty verify_code_img,
					// typing anything other than realCode shows a toast and sends no request.
					if (!verifycode.equals("")) {
						String phoneCode = code.getText().toString();
						// This is an exact, case-sensitive String.equals comparison against the
						// last code read from Code.
						if (!phoneCode.equals(realCode)) {
							Toast.makeText(LogionActivity.this, phoneCode + "验证码错误", Toast.LENGTH_SHORT).show();
						} else {
							login();
						}
					} else {	
						login();
					}
				}
			}
		} else if (v == tv_call) {
			// Opens the code-request screen with "isForget" set to "1".
			Intent intent = new Intent(this, ChangePWDgetCodectivity.class);
			intent.putExtra("isForget", "1");
			startActivity(intent);
		} else if (v == call_phone) {
			// The user must confirm before ACTION_CALL starts; cancelling only closes the dialog.
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否拨打电话？").setPositiveButton("确定", new
					DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:400-555-0100");
					intent.setData(data);
					startActivity(intent);
				}
			}).setNegativeButton("取消", new
					DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
		} else if (v == code_L) {
			// Each tap draws a new image and rereads realCode right after, so a code typed for the
			// previous image no longer matches.
			code_L.setImageBitmap(Code.getInstance().createBitmap());
			realCode = Code.getInstance().getCode();
		}
	}

	/**
	 * 请求登录
	 */
	private void login() {
		RequestParams params = new RequestParams();
		// The body sends uname and password exactly as typed, with no trimming.
		params.addBodyParameter("uname", et_name.getText().toString());
		params.addBodyParameter("password", et_pwd.getText().toString());
		HttpUtils http = new HttpUtils();
		
		http.send(HttpRequest.HttpMethod.POST, "https://api.supplier.example/Index/login", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error,String msg) {
				dialog.closeDialog();
				Toast.makeText(LogionActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.closeDialog();
				JSONObject obj = null;
				try {
					obj = new JSONObject(responseInfo.result);
					// status is compared as the string "true"; any other value takes the failure
					// branch.
					if (obj.getString("status").equals("true")) {
						// data is read as a string and parsed again as its own JSON object.
						JSONObject object = new JSONObject(obj.getString("data"));

						// If any of the four keys is missing, getString throws before commit, so
						// nothing is stored and the screen stays open.
						SharedPreferences.Editor editor = MyApp.sp.edit();
						editor.putString("userid" , object.getString("uid"));
						editor.putString("usertype" , object.getString("type"));
						editor.putString("contactsname" , object.getString("contact_name"));
						editor.putString("phone" , object.getString("mobile"));
						editor.commit();
						if (whereStr != null) {
							if (whereStr.equals("2")) {
								Constans.DEX_NUMBER = 2;
							} else if (whereStr.equals("3")) {
								Constans.DEX_NUMBER = 3;
							} else if (whereStr.equals("4")) {
								Constans.DEX_NUMBER = 4;
							}
						}
						Intent data = new Intent();
						setResult(0, data);
						finish();
					}else{
						// A data value of "[]" means there is no object to read, so no
						// verification code is requested.
						if (!obj.getString("data").equals("[]")) {
							JSONObject object = new JSONObject(obj.getString("data"));
							i ++;
							verifycode = object.getString("verify_code_img");
							// Only the first such reply (i == 1) shows the panel and draws an
							// image; later replies only refresh verifycode.
							if (!verifycode.equals("")&&i == 1) {
								cd_L.setVisibility(View.VISIBLE);
								code_L.setImageBitmap(Code.getInstance().createBitmap());
								realCode = Code.getInstance().getCode();
								code_L.setOnClickListener(LogionActivity.this);
							}
						}
					}
					// errmsg is shown for both outcomes, including after finish() on success.
					Toast.makeText(LogionActivity.this, obj.getString("errmsg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					// Parse errors are only printed; the dialog was already closed above.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				dialog = new DialogStyle(LogionActivity.this);
				dialog.showDialog();
			}
		});
	}
}
