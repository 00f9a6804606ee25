/*
 * Lists the signed-in user's past requests and opens their details. onCreate binds the views,
 * starts getData and wires the row taps. getData posts the stored userid to the server; on a true
 * status it turns the "data" string into LastreqBean items and shows them through
 * MybuyNeedListAdapter. If there are no items, it reveals the no-data label instead. Tapping a row
 * opens NeedDetailActivity with that row's request id as "reqid".
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.adapter.MybuyNeedListAdapter;
import com.android.supplychain.bean.LastreqBean;
import com.android.supplychain.common.DialogStyle;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends Activity implements View.OnClickListener {
	private ImageView back;// 返回按键
	private ListView listView;// 列表
	private DialogStyle dialog;// 加载对话框
	/**
	 * Replaced by the server reply; the same list is handed to the adapter, so a row position
	 * indexes straight into it.
	 */
	private List<LastreqBean> lastreqBeans = new ArrayList<LastreqBean>();
	private MybuyNeedListAdapter adapter;// 适配器
	private TextView nodata;// 无数据提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_record);
		back = (ImageView) findViewById(R.id.act_record_back);
		listView = (ListView) findViewById(R.id.act_record_list);
		nodata = (TextView) findViewById(R.id.act_record_nodata);
		getData();
		back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(RecordActivity.this,
						NeedDetailActivity.class);
				// Rows exist only after a successful reply, so position always refers to an entry
				// of the list set in onSuccess.
				intent.putExtra("reqid", lastreqBeans.get(position).getRequestid());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		RequestParams requestParams = new RequestParams();
		// The user id comes from shared preferences; when none is stored, an empty string is sent.
		requestParams.addBodyParameter("uid",
				MyApp.sp.getString("userid", ""));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.shop-service.example/Index/history", requestParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is opened in onStart and closed in both outcome callbacks.
				dialog = new DialogStyle(RecordActivity.this);
				dialog.showDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.closeDialog();
				Toast.makeText(RecordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.getString("status").equals("true")) {
						lastreqBeans = LastreqBean.newInstanceList(jsonObject.getString("data"));
						// An empty result shows the no-data label and leaves the list without an
						// adapter. Data is loaded once per onCreate, so the label is never hidden
						// again.
						if (lastreqBeans.size() < 1) {
							nodata.setVisibility(View.VISIBLE);
						}else {
							adapter = new MybuyNeedListAdapter(RecordActivity.this);
							adapter.setLastreqBeans(lastreqBeans);
							listView.setAdapter(adapter);
						}
					}else {
						// A false status shows the server's errmsg text unchanged.
						Toast.makeText(RecordActivity.this, jsonObject.getString("errmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

}
