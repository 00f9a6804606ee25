/*
 * Shows the user's profile page and its menu entries. onCreate shows the logo URL cached in
 * MyApp.sp straight away. getData then posts the stored uid to the user-info endpoint, fills in
 * the name and a profile-incomplete hint, and caches the logo and ID-card image URLs. onResume
 * calls getData again and shows or hides the arrow by user type. The company fields kept from the
 * last reply are passed on to MyInfoActivity when the info row is tapped.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.common.Calculate;
import com.android.supplychain.common.DialogStyle;
import com.android.supplychain.custom.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */
public class MeActivity extends Activity implements View.OnClickListener {

	private RelativeLayout buy_need, record, set, partner, call;
	private LinearLayout info_L;
	private CircleImageView imageHead;
	private TextView name, toast;
	private ImageView right_gary;
	/**
	 * Each getData request creates this dialog in its onStart and closes it in its callbacks.
	 */
	private DialogStyle dialog;
	/**
	 * These are null until a getData reply succeeds; they are then passed as extras to
	 * MyInfoActivity.
	 */
	private String companyname, companyaddr, contactsname, contactsidcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my);

		buy_need = (RelativeLayout) findViewById(R.id.act_my_buy_need);
		info_L = (LinearLayout) findViewById(R.id.act_my_info);
		imageHead = (CircleImageView) findViewById(R.id.act_my_head_image);
		record = (RelativeLayout) findViewById(R.id.act_my_record);
		name = (TextView) findViewById(R.id.act_my_name);
		toast = (TextView) findViewById(R.id.act_my_toast);
		set = (RelativeLayout) findViewById(R.id.act_my_set);
		partner = (RelativeLayout) findViewById(R.id.act_my_partner);
		right_gary = (ImageView) findViewById(R.id.act_my_ig_right_gary);
		call = (RelativeLayout) findViewById(R.id.act_call);

		// imageHead is replaced by the view Calculate returns before any image is loaded into it.
		imageHead = (CircleImageView) Calculate.tocalculateImage(MeActivity.this, imageHead, 4.0, 1.0);
		// Shows the logo URL cached by an earlier reply, or the empty default when none is cached;
		// the reply below replaces it.
		ImageLoader.getInstance().displayImage(MyApp.sp.getString("imageHead", ""), imageHead, MyApp.options, MyApp
				.animateFirstListener);

		getData();

		buy_need.setOnClickListener(this);
		info_L.setOnClickListener(this);
		record.setOnClickListener(this);
		set.setOnClickListener(this);
		partner.setOnClickListener(this);
		call.setOnClickListener(this);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		// Uses the uid saved by the login screen, or "" when no one has logged in.
		params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
		params.addBodyParameter("isShowAll", "1");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.supplier.example/Index/userInfo",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.closeDialog();
						Toast.makeText(MeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.closeDialog();
						JSONObject object;
						try {
							object = new JSONObject(responseInfo.result);
							if (object.getString("status").equals("true")) {
								JSONObject obj = new JSONObject(object.getString("data"));
								// A JSON null comes back from getString as the text "null", so
								// that text and an empty string both clear the name.
								if (obj.getString("contact_name") != null && !obj.getString("contact_name").equals
										("null") && !obj.getString("contact_name").equals("")) {
									name.setText(obj.getString("contact_name"));
								} else {
									name.setText("");
								}
								// These values are kept as returned, even when they are the text
								// "null".
								companyname = obj.getString("company_name");
								companyaddr = obj.getString("company_addr");
								contactsname = obj.getString("contact_name");
								contactsidcard = obj.getString("id_number");
								// is_completed is compared as a string; only "false" shows the
								// hint.
								if (obj.getString("is_completed").equals("false")) {
									toast.setText("资料未完善");
								} else {
									toast.setText("");
								}
								ImageLoader.getInstance().displayImage(obj.getString("company_logo"), imageHead,
										MyApp.options, MyApp.animateFirstListener);

								// Caching the URLs lets the next onCreate show the logo before the
								// request returns.
								SharedPreferences.Editor editor = MyApp.sp.edit();
								editor.putString("imageHead", obj.getString("company_logo"));
								editor.putString("imageCard", obj.getString("id_card_img"));
								// A missing key throws before this commit, but the views set above
								// keep their new values.
								editor.commit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						dialog = new DialogStyle(MeActivity.this);
						dialog.showDialog();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
		// usertype comes from the login reply. Type "2" hides the arrow, matching the info row
		// doing nothing for that type.
		if (MyApp.sp.getString("usertype", "").equals("2")) {
			right_gary.setVisibility(View.GONE);
		} else {
			right_gary.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == buy_need) {
			// "isP" is "n" here and "y" for partner; both open MyBuyNeedActivity.
			Intent intent = new Intent(MeActivity.this, MyBuyNeedActivity.class);
			intent.putExtra("isP", "n");
			startActivity(intent);
		} else if (v == info_L) {
			// Only users whose type is not "2" reach MyInfoActivity, which gets the fields from
			// the last successful reply.
			if (!MyApp.sp.getString("usertype", "").equals("2")) {
				Intent intent = new Intent(MeActivity.this, MyInfoActivity.class);
				intent.putExtra("companyname", companyname);
				intent.putExtra("companyaddr", companyaddr);
				intent.putExtra("contactsname", contactsname);
				intent.putExtra("contactsidcard", contactsidcard);
				startActivity(intent);
			}
		} else if (v == record) {
			Intent intent = new Intent(MeActivity.this, RecordActivity.class);
			startActivity(intent);
		} else if (v == set) {
			Intent intent = new Intent(MeActivity.this, SetActivity.class);
			startActivity(intent);
		} else if (v == partner) {
			Intent intent = new Intent(MeActivity.this, MyBuyNeedActivity.class);
			intent.putExtra("isP", "y");
			startActivity(intent);
		} else if (v == call) {
			// The user must confirm before the call starts; cancelling only closes the dialog.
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
		}
	}

}
