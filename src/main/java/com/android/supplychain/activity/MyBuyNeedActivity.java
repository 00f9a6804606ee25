package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.adapter.ClassifyFiltrateAdapter;
import com.android.supplychain.adapter.MybuyNeedListAdapter;
import com.android.supplychain.adapter.StatusAdapter;
import com.android.supplychain.bean.ClassifyBean;
import com.android.supplychain.bean.LastreqBean;
import com.android.supplychain.bean.StatusBean;
import com.android.supplychain.common.Constans;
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

/**
 * 我的供需信息
 */
public class MyBuyNeedActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private ImageView back;
	private TextView title;
	private List<LastreqBean> lastreqBeans = new ArrayList<LastreqBean>();
	private List<ClassifyBean> classifyBeans = new ArrayList<ClassifyBean>();
	private List<StatusBean> statusBeans = new ArrayList<StatusBean>();
	private ClassifyFiltrateAdapter classifyFiltrateAdapter;
	private StatusAdapter statusAdapter;
	private ListView listView;
	private MybuyNeedListAdapter adapter;
	private LinearLayout more_L;
	private View moreView;
	private int lastItem;
	private Boolean list_flag = false;
	private String catid;
	private String status;
	private String isP;
	private GridView gridView;
	private Boolean LBtn = false;
	private Boolean Rbtn = false;
	private Button btn1, btn2;
	private LinearLayout L;
	private Button filtrate_L_btn;
	private DialogStyle dialog;
	private int page = 1;
	private TextView no_data;
	private String time;
	private int isCreate = 0;
	private int Li = 0;
	private int Ri = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_buy_need);
		adapter = new MybuyNeedListAdapter(this);
		isP = getIntent().getStringExtra("isP");
		back = (ImageView) findViewById(R.id.act_buy_need_back);
		title = (TextView) findViewById(R.id.act_buy_need_title);
		listView = (ListView) findViewById(R.id.act_buy_need_list);
		btn1 = (Button) findViewById(R.id.act_classify_bt1);
		btn2 = (Button) findViewById(R.id.act_classify_bt2);
		gridView = (GridView) findViewById(R.id.act_buy_need_filtrate_grid);
		L = (LinearLayout) findViewById(R.id.act_buy_need_filtrate_L);
		filtrate_L_btn = (Button) findViewById(R.id.act_buy_need_filtrate_L_btn);
		no_data = (TextView) findViewById(R.id.act_buy_need_no_data);
		back.setVisibility(View.VISIBLE);
		title.setText("我的供需信息");
		if (isP.equals("y")) {
			title.setText("历史成交记录");
			btn2.setText("时间筛选");
		}
		moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
		more_L = (LinearLayout) moreView.findViewById(R.id.list_more_load_L);
		listView.addFooterView(moreView);
		getData();
		filtrate_L_btn.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	private void getData() {
		RequestParams params = new RequestParams();
		String url = "";
		if (isP.equals("y")) {
			url = "https://api.supplychain.example/Index/historyReq";
		} else {
			url = "https://api.supplychain.example/Index/requestList";
			params.addBodyParameter("isList", MyApp.sp.getString("usertype", ""));
		}
		params.addBodyParameter("status", status);
		params.addBodyParameter("catid", catid);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						if (page == 1) {
							dialog = new DialogStyle(MyBuyNeedActivity.this);
							dialog.showDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 加载更多失败时退回页码，滚到底部可再试
						if (page > 1) {
							page--;
							list_flag = false;
						}
						dialog.closeDialog();
						Toast.makeText(MyBuyNeedActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						listView.setOnScrollListener(MyBuyNeedActivity.this);
						dialog.closeDialog();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							if (obj.getString("status").equals("true")) {
								JSONObject object = new JSONObject(obj.getString("data"));
								classifyBeans = ClassifyBean.newInstanceList(object.getString("category"));
								statusBeans = StatusBean.newInstanceList(object.getString("status"));
								List<LastreqBean> beans = LastreqBean.newInstanceList(object.getString("list"));
								if (beans.size() < 10) {
									list_flag = true;
									more_L.setVisibility(View.GONE);
								} else {
									list_flag = false;
									more_L.setVisibility(View.VISIBLE);
								}
								if (page == 1) {
									no_data.setVisibility(beans.size() < 1 ? View.VISIBLE : View.GONE);
								}
								lastreqBeans.addAll(beans);
								setadapter();
							} else {
								Toast.makeText(MyBuyNeedActivity.this,
										obj.getString("errmsg"), Toast.LENGTH_SHORT).show();
							}
							btn1.setOnClickListener(MyBuyNeedActivity.this);
							btn2.setOnClickListener(MyBuyNeedActivity.this);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void setadapter() {
		adapter.setLastreqBeans(lastreqBeans);
		if (page == 1) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击底部“加载更多”时没有对应的记录
				if (position >= lastreqBeans.size()) {
					return;
				}
				Constans.MYNEED = position;
				Intent intent = new Intent(MyBuyNeedActivity.this,
						MyNeedDetailActivity.class);
				intent.putExtra("reqid", lastreqBeans.get(position)
						.getRequestid());
				startActivity(intent);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (LBtn) {
					catid = classifyBeans.get(position).getCatid();
					status = "";
					classifyFiltrateAdapter.setI(position);
					Li = classifyFiltrateAdapter.getI();
				} else if (Rbtn) {
					statusAdapter.setI(position);
					Ri = statusAdapter.getI();
					catid = "";
					status = statusBeans.get(position).getStatus();
				}
				lastreqBeans.clear();
				page = 1;
				LBtn = false;
				Rbtn = false;
				L.setVisibility(View.GONE);
				btn2.setBackgroundColor(getResources().getColor(R.color.white));
				btn1.setBackgroundColor(getResources().getColor(R.color.white));
				getData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == btn1) {
			LBtn = true;
			Rbtn = false;
			btn2.setBackgroundColor(getResources().getColor(R.color.white));
			btn1.setBackgroundResource(R.drawable.shape_my_buy_need_shaixuan);
			classifyFiltrateAdapter = new ClassifyFiltrateAdapter(this);
			classifyFiltrateAdapter.setClassifyBeans(classifyBeans);
			classifyFiltrateAdapter.setI(Li);
			L.setVisibility(View.VISIBLE);
			gridView.setAdapter(classifyFiltrateAdapter);
		} else if (v == btn2) {
			LBtn = false;
			Rbtn = true;
			btn1.setBackgroundColor(getResources().getColor(R.color.white));
			btn2.setBackgroundResource(R.drawable.shape_my_buy_need_shaixuan);
			statusAdapter = new StatusAdapter(this);
			statusAdapter.setStatusBeans(statusBeans);
			statusAdapter.setI(Ri);
			L.setVisibility(View.VISIBLE);
			gridView.setAdapter(statusAdapter);
		} else if (v == filtrate_L_btn) {
			LBtn = false;
			Rbtn = false;
			L.setVisibility(View.GONE);
			btn2.setBackgroundColor(getResources().getColor(R.color.white));
			btn1.setBackgroundColor(getResources().getColor(R.color.white));
		} else if (v == back) {
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (lastItem == listView.getCount() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!list_flag) {
				list_flag = true;// 回复到来前不再加载
				page++;
				getData();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constans.CHANGE) {
			lastreqBeans.get(Constans.MYNEED).setStatus("3");
			adapter.notifyDataSetChanged();
			Constans.CHANGE = false;
		}
	}

}
