/*
 * Lets the user set a new password, either as a normal change with the old password shown or after
 * a forgotten-password flow with the old-password row hidden; the "isForget" extra picks the mode.
 * Three TextWatchers keep one flag per field and enable the next button only while all three
 * fields are non-empty. A click checks that the two new entries match and posts them to the update
 * endpoint. On a true status the success layout is shown, the stored userid is cleared and the
 * button is relabelled "确认". From then on that label acts as state: tapping either button sets
 * Constans.DEX_NUMBER to 4, broadcasts "action" and exits every activity registered with
 * SysApplication.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码修改
 */
public class ChangePWDActivity extends Activity implements View.OnClickListener {

	private ImageView back;//返回按钮
	private TextView next;//确定/下一步
	private LinearLayout succeed,change_L,old_L;//成功界面
	private EditText oldPWD,newPWD,again;//输入信息的编辑框
	
	/**
	 * Each flag is true while its field holds at least one character. In forget mode b_old starts
	 * true because the old field is hidden and never typed into.
	 */
	private Boolean b_old=false,b_new=false,b_again=false;//判断是否为空
	/**
	 * The value "1" selects forget mode, and any other value is treated as a normal change.
	 */
	private String isForget = "";//判断是否是忘记密码（0.非1.是）
	/**
	 * This value is sent to the server as uid only in forget mode.
	 */
	private String phone = "";//提供的手机号码
	/**
	 * A dialog is created in each request's onStart and closed in its onFailure or onSuccess, so
	 * this field always holds the latest request's dialog.
	 */
	private DialogStyle dialog;//加载动画
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets SysApplication.exit() close this screen together with the rest of
		// the registered stack.
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.act_pwd_change);
		
		phone = getIntent().getStringExtra("phone");
		isForget = getIntent().getStringExtra("isForget");
		
		next = (TextView) findViewById(R.id.change_pwd_get_code_next);
		back = (ImageView) findViewById(R.id.act_pwd_change_back);
		oldPWD = (EditText) findViewById(R.id.act_pwd_change_old_pwd);
		newPWD = (EditText) findViewById(R.id.act_pwd_change_new_pwd);
		again = (EditText) findViewById(R.id.act_pwd_change_new_pwd_again);
		change_L = (LinearLayout) findViewById(R.id.act_pwd_change_L);
		succeed = (LinearLayout) findViewById(R.id.act_pwd_change_succeed);
		old_L = (LinearLayout) findViewById(R.id.act_pwd_change_old_L);
		
		// Hiding the row and presetting b_old makes the enable check depend only on the two
		// new-password fields.
		if(isForget.equals("1")){
			old_L.setVisibility(View.GONE);
			b_old = true;
		}
		
		oldPWD.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only when this field becomes non-empty while the other two
				// flags are already set. Clearing any one field disables it at once.
				if(oldPWD.getText().toString().length()>0){
					b_old = true;
					if(b_old&&b_new&&b_again){
						// Setting the listener is what makes the button active; the background
						// only changes how it looks.
						next.setBackgroundResource(R.drawable.draw_mode_of_payment_btn);
						next.setOnClickListener(ChangePWDActivity.this);
					}
				}else{
					b_old = false;
					next.setBackgroundResource(R.drawable.shape_consignee_info_btn_false);
					next.setOnClickListener(null);
				}
			}
		});
		
		newPWD.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the old-password watcher, applied to the new password.
				if(newPWD.getText().toString().length()>0){
					b_new = true;
					if(b_old&&b_new&&b_again){
						next.setBackgroundResource(R.drawable.draw_mode_of_payment_btn);
						next.setOnClickListener(ChangePWDActivity.this);
					}
				}else{
					b_new = false;
					next.setBackgroundResource(R.drawable.shape_consignee_info_btn_false);
					next.setOnClickListener(null);
				}
			}
		});
		
		again.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: with the old and new fields filled, typing the first character here
				// sets the third flag and turns the button on.
				if(again.getText().toString().length()>0){
					b_again = true;
					if(b_old&&b_new&&b_again){
						next.setBackgroundResource(R.drawable.draw_mode_of_payment_btn);
						next.setOnClickListener(ChangePWDActivity.this);
					}
				}else{
					b_again = false;
					next.setBackgroundResource(R.drawable.shape_consignee_info_btn_false);
					next.setOnClickListener(null);
				}
			}
		});
		
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==next){
			// After a successful change the label reads "确认", so this branch ends the flow instead
			// of sending another request.
			if(next.getText().toString().equals("确认")){
				// Stores 4 in the shared Constans.DEX_NUMBER and broadcasts "action" before
				// SysApplication.exit() closes the registered activities. The back branch repeats
				// the same three steps.
				Constans.DEX_NUMBER = 4;
				sendBroadcast(new Intent("action"));
				SysApplication.getInstance().exit();
				return;
			}
			// If the two new entries differ, nothing is sent and only the toast appears.
			if(newPWD.getText().toString().equals(again.getText().toString())){
				if(b_old&&b_new&&b_again){
					
					RequestParams params = new RequestParams();
					params.addBodyParameter("newpwd",newPWD.getText().toString());
					// The confirmation parameter is filled from newPWD, which the check above has
					// already shown to be equal to the confirmation field.
					params.addBodyParameter("confirmpwd", newPWD.getText().toString());
					params.addBodyParameter("oldpwd", oldPWD.getText().toString());
					// In forget mode uid is the phone number passed in from the code screen.
					// Otherwise it is the stored userid, or an empty string if none is stored.
					if(isForget.equals("1")){
						params.addBodyParameter("isForget", isForget);
						params.addBodyParameter("uid", phone);
					}else{
						params.addBodyParameter("isForget", "0");
						params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
					}
					
					HttpUtils httpUtils = new HttpUtils();
					// The callbacks run onStart first, then onSuccess or onFailure, and the dialog
					// created in onStart is the one they close.
					httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.supplychain.example/Index/updatePassword", params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.closeDialog();
							Toast.makeText(ChangePWDActivity.this,
									"网络异常", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dialog.closeDialog();
							
							try {
								JSONObject obj = new JSONObject(responseInfo.result);
								// Status is compared as the string "true", and any other value
								// shows the server's errmsg. A response that cannot be parsed is
								// only logged, after the dialog has already been closed.
								if(obj.getString("status").equals("true")){
									Toast.makeText(ChangePWDActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
									change_L.setVisibility(View.GONE);
									succeed.setVisibility(View.VISIBLE);
									next.setText("确认");
									
									// The empty userid is committed synchronously, so no user id
									// stays stored once the password has changed.
									SharedPreferences.Editor editor = MyApp.sp.edit();
									editor.putString("userid", "");
									editor.commit();
									
								}else{
									Toast.makeText(ChangePWDActivity.this, obj.getString("errmsg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onStart() {
							super.onStart();
							dialog = new DialogStyle(ChangePWDActivity.this);
							dialog.showDialog();
						}

					});
				}
			}else{
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			}
		}else if(v==back){
			// Once the change has succeeded, back also exits the whole registered stack instead of
			// returning to the previous screen.
			if(next.getText().toString().equals("确认")){
				Constans.DEX_NUMBER = 4;
				sendBroadcast(new Intent("action"));
				SysApplication.getInstance().exit();
			}else{
				finish();
			}
		}
	}

}
