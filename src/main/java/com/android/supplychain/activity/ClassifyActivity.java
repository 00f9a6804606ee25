/*
 * Fetches the category tree with a POST request, flattens the details of every first-level group
 * into one list of categories, and shows their names. Tapping a row opens ChooseMaterialActivity
 * with that category's name, id and unit. The loading dialog is created in the request's onStart
 * and closed in both onFailure and onSuccess. classifyBeans and the list adapter are replaced
 * together, so a row position always maps to the bean at the same index.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.supplychain.R;
import com.android.supplychain.bean.ClassifyBean;
import com.android.supplychain.bean.FirstClassify;
import com.android.supplychain.common.DialogStyle;
import com.android.supplychain.common.SysApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布需求：选择分类
 */
public class ClassifyActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private ListView listView;
	private DialogStyle dialog;
	/**
	 * Starts empty, matching the empty list shown before the response arrives, and is replaced as
	 * a whole on success rather than appended to.
	 */
	private List<ClassifyBean> classifyBeans = new ArrayList<ClassifyBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_classify);
		SysApplication.getInstance().addActivity(this);
		back = (ImageView) findViewById(R.id.act_choose_classify_back);
		listView = (ListView) findViewById(R.id.act_choose_classify_list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes classifyBeans directly because the adapter's names were
				// built by the same loop in the same order.
				ClassifyBean bean = classifyBeans.get(position);
				Intent intent = new Intent(ClassifyActivity.this, ChooseMaterialActivity.class);
				intent.putExtra("catname", bean.getCatname());
				intent.putExtra("catid", bean.getCatid());
				intent.putExtra("unit", bean.getUnit());
				startActivity(intent);
			}
		});
		back.setOnClickListener(this);
		getData();
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://api.supplychain.example/Index/category",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.closeDialog();
						Toast.makeText(ClassifyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.closeDialog();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// Only a status string of "true" counts as success; any other value
							// shows the server's errmsg as a toast.
							if (object.getString("status").equals("true")) {
								List<ClassifyBean> beans = new ArrayList<ClassifyBean>();
								List<String> names = new ArrayList<String>();
								// Flattening example: two groups with 3 and 2 details give five
								// rows, the first group's three first, in server order.
								for (FirstClassify first : FirstClassify.newInstanceList(object.getString("data"))) {
									for (ClassifyBean bean : ClassifyBean.newInstanceList(first.getDetail())) {
										beans.add(bean);
										names.add(bean.getCatname());
									}
								}
								classifyBeans = beans;
								listView.setAdapter(new ArrayAdapter<String>(ClassifyActivity.this,
										R.layout.item_text, R.id.item_text_content, names));
							} else {
								Toast.makeText(ClassifyActivity.this, object.getString("errmsg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The dialog field is set here, before the response callbacks that close
						// it run.
						dialog = new DialogStyle(ClassifyActivity.this);
						dialog.showDialog();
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
