/*
 * Builds a request of up to three category entries and a validity period, then publishes them. The
 * entries live in the shared list Constans.releaseNeedBeans and the period in Constans.timeLong,
 * and onResume reads both each time the screen comes back. onResume rebuilds the list adapter and
 * switches between the picker panel and the add-more row. Handler message 1 deletes the row the
 * adapter reports. Publishing copies each entry with the typed title, sends them as one Gson JSON
 * array with the stored user id, and on success clears the shared list and closes; onDestroy also
 * resets both shared values.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.adapter.ReleaseNeedAdapter;
import com.android.supplychain.bean.ReleaseNeedBean;
import com.android.supplychain.common.Constans;
import com.android.supplychain.common.DialogStyle;
import com.google.gson.Gson;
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

/**
 * 发布需求
 * 
 * 
 */
public class ReleaseNeedActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private RelativeLayout R_classify;
	private ListView listView;
	private RelativeLayout R_time;
	private TextView time;
	private Button fabu;
	private EditText et_title;
	/**
	 * add_L holds the category and period pickers and new_add is the row that brings them back;
	 * when the code switches from one to the other it shows one and hides the other.
	 */
	private LinearLayout add_L;
	private LinearLayout new_add;
	private ReleaseNeedAdapter adapter;
	private TextView name;
	/**
	 * Created in the publish request's onStart and closed in both its success and failure
	 * callbacks.
	 */
	private DialogStyle dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_release_need);
		back = (ImageView) findViewById(R.id.act_release_need_back);
		R_classify = (RelativeLayout) findViewById(R.id.act_release_need_classify);
		listView = (ListView) findViewById(R.id.act_release_need_list);
		R_time = (RelativeLayout) findViewById(R.id.act_release_need_time_R);
		time = (TextView) findViewById(R.id.act_release_need_time);
		fabu = (Button) findViewById(R.id.act_release_need_fabu);
		et_title = (EditText) findViewById(R.id.act_release_need_title);
		add_L = (LinearLayout) findViewById(R.id.act_release_need_add_L);
		new_add = (LinearLayout) findViewById(R.id.act_release_need_new_add_l);

		back.setOnClickListener(this);
		R_classify.setOnClickListener(this);
		R_time.setOnClickListener(this);
		fabu.setOnClickListener(this);
		new_add.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constans.releaseNeedBeans != null
				&& Constans.releaseNeedBeans.size() > 0) {
			// Three entries is the cap, so at three both the pickers and the add-more row
			// disappear; the category click enforces the same limit.
			if (Constans.releaseNeedBeans.size() >= 3) {
				new_add.setVisibility(View.GONE);
				add_L.setVisibility(View.GONE);
			} else {
				// While ISTIME is set, visibility is left as it was; onClick clears the flag on
				// every click, so the next resume applies the usual rules.
				if (!Constans.ISTIME) {
					add_L.setVisibility(View.GONE);
					new_add.setVisibility(View.VISIBLE);
				}

			}
			// A new adapter is built on each resume so entries added to the shared list while
			// another screen was in front show up.
			adapter = new ReleaseNeedAdapter(this);
			adapter.setReleaseNeedBeans(Constans.releaseNeedBeans);
			listView.setAdapter(adapter);
		}
		// An empty timeLong means no period has been chosen yet; a value such as "7" is shown as
		// "7天".
		if (!Constans.timeLong.equals("")) {
			time.setText(Constans.timeLong + "天");
		} else {
			time.setText("有效期");
		}
	}

	/**
	 * Message 1 removes the entry at the adapter's index getI() from the shared list. With two
	 * entries, deleting one leaves one and keeps the add-more row visible; deleting the last one
	 * shows the pickers again.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 1:
					Constans.releaseNeedBeans.remove(adapter.getI());
					if (Constans.releaseNeedBeans.size() < 1) {
						add_L.setVisibility(View.VISIBLE);
						new_add.setVisibility(View.GONE);
					} else {
						new_add.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared list and period so the next opening of this screen does not reload
		// this screen's entries in onResume.
		Constans.releaseNeedBeans.clear();
		Constans.timeLong = "";
	}

	@Override
	public void onClick(View v) {
		Constans.ISTIME = false;
		if (v == back) {
			finish();
		} else if (v == R_classify) {// 选择分类
			// A period must be chosen before a category.
			if (Constans.timeLong.equals("")) {
				Toast.makeText(this, "选择有效期", Toast.LENGTH_SHORT).show();
			} else if (Constans.releaseNeedBeans.size() >= 3) {
				Toast.makeText(this, "一次最多三条信息", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, ClassifyActivity.class);
				startActivity(intent);
			}
		} else if (v == R_time) {// 选择有效期
			Intent intent = new Intent(this, TimeChooseActivity.class);
			startActivity(intent);
		} else if (v == fabu) {// 发布
			// An empty title blocks publishing before the entry list is checked.
			if (et_title.getText().toString().equals("")) {
				Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
			} else {
				if (Constans.releaseNeedBeans.size() > 0
						&& Constans.releaseNeedBeans != null) {

					// Each entry is copied into a new bean holding only these six fields plus the
					// title, so the JSON carries just those. For example, two entries with title
					// "X" become a two-element array where each object has title "X".
					List<ReleaseNeedBean> toJsonReleaseNeeds = new ArrayList<ReleaseNeedBean>();
					for (int i = 0; i < Constans.releaseNeedBeans.size(); i++) {
						ReleaseNeedBean releaseNeed = new ReleaseNeedBean();
						releaseNeed
								.setCatid(Constans.releaseNeedBeans.get(i)
										.getCatid());
						releaseNeed.setCatname(Constans.releaseNeedBeans.get(i)
								.getCatname());
						releaseNeed.setNum(Constans.releaseNeedBeans.get(i)
								.getNum());
						releaseNeed.setPrice(Constans.releaseNeedBeans.get(i)
								.getPrice());
						releaseNeed.setEndtime(Constans.releaseNeedBeans.get(i)
								.getEndtime());
						releaseNeed.setRemark(Constans.releaseNeedBeans.get(i)
								.getRemark());
						releaseNeed.setTitle(et_title.getText().toString());
						toJsonReleaseNeeds.add(releaseNeed);
					}

					Gson gson = new Gson();
					String jsonCopies = gson.toJson(toJsonReleaseNeeds);
					RequestParams params = new RequestParams();
					// The user id comes from the app's shared preferences; it is sent as an empty
					// string when none is stored.
					params.addBodyParameter("uid",
							MyApp.sp.getString("userid", ""));
					params.addBodyParameter("content", jsonCopies);
					HttpUtils utils = new HttpUtils();
					utils.send(HttpRequest.HttpMethod.POST,
							"https://api.demo.example/Index/addRequest",
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									dialog.closeDialog();
									Toast.makeText(ReleaseNeedActivity.this,
											"网络异常", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									dialog.closeDialog();
									try {
										JSONObject obj = new JSONObject(
												responseInfo.result);
										// Only the string "true" counts as success, and only then
										// is the list cleared and the screen closed; errmsg is
										// shown either way. A missing key throws JSONException,
										// which is printed and shows no message.
										if (obj.getString("status").equals(
												"true")) {
											Constans.releaseNeedBeans.clear();
											finish();
										}
										Toast.makeText(
												ReleaseNeedActivity.this,
												obj.getString("errmsg"),
												Toast.LENGTH_SHORT).show();

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onStart() {
									super.onStart();
									dialog = new DialogStyle(
											ReleaseNeedActivity.this);
									dialog.showDialog();
								}
							});
				} else {
					Toast.makeText(this, "选择分类", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v == new_add) {// 继续添加分类
			// Reveals the pickers so another category can be added.
			add_L.setVisibility(View.VISIBLE);
			new_add.setVisibility(View.GONE);
		}
	}
}
