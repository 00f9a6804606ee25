/*
 * Shows a paged list of requests that can be filtered by category or by status. getData posts the
 * page number, filters and user id. Its response refreshes the category and status lists for the
 * filter grid and appends the page's rows to lastreqBeans, and setadapter then installs or
 * refreshes the adapter. Scrolling to the footer while idle loads the next page, and list_flag
 * stops overlapping loads and marks the last page. Choosing a filter, or coming back from a detail
 * screen with result 1, clears the rows and reloads from page 1.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
 * 抢需求
 * 
 * 
 */
public class RobNeedActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private TextView title;
	private ListView listView;
	private MybuyNeedListAdapter adapter;
	private DialogStyle dialog;
	private Button btn1, btn2;
	private List<ClassifyBean> classifyBeans = new ArrayList<ClassifyBean>();
	private List<StatusBean> statusBeans = new ArrayList<StatusBean>();
	private GridView gridView;
	private LinearLayout L;
	private ClassifyFiltrateAdapter classifyFiltrateAdapter;
	private StatusAdapter statusAdapter;
	private Button filtrate_L_btn;
	/**
	 * Index of the last visible row, footer included, kept up to date by onScroll.
	 */
	private int lastItem;
	private View moreView;
	/**
	 * True while a next page is loading or after a short page marked the end; false allows the
	 * next load.
	 */
	private Boolean list_flag = false;
	private List<LastreqBean> lastreqBeans = new ArrayList<LastreqBean>();
	/**
	 * One-based page number sent with each request.
	 */
	private int page = 1;
	/**
	 * LBtn and Rbtn say which filter grid is open; the click handlers never set both true.
	 */
	private Boolean LBtn = false;
	private Boolean Rbtn = false;
	private int isCreate = 0;
	/**
	 * Both stay null until a filter is picked; picking one sets the other to "", so only one
	 * filter applies at a time.
	 */
	private String catid;
	private String status;
	private LinearLayout more_L;
	private TextView no_data;// 无数据显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_buy_need);
		title = (TextView) findViewById(R.id.act_buy_need_title);
		listView = (ListView) findViewById(R.id.act_buy_need_list);
		btn1 = (Button) findViewById(R.id.act_classify_bt1);
		btn2 = (Button) findViewById(R.id.act_classify_bt2);
		gridView = (GridView) findViewById(R.id.act_buy_need_filtrate_grid);
		L = (LinearLayout) findViewById(R.id.act_buy_need_filtrate_L);
		filtrate_L_btn = (Button) findViewById(R.id.act_buy_need_filtrate_L_btn);
		no_data = (TextView) findViewById(R.id.act_buy_need_no_data);
		moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
		more_L = (LinearLayout) moreView.findViewById(R.id.list_more_load_L);
		// The footer is added before any adapter is set, as older ListView versions require.
		listView.addFooterView(moreView);
		adapter = new MybuyNeedListAdapter(this);
		getData();

		title.setText("抢需求");
		filtrate_L_btn.setOnClickListener(this);
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("catid", catid);
		params.addBodyParameter("status", status);
		params.addBodyParameter("isIndex", "0");
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"https://api.demo.example/Index/requestList", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed next page is asked again at the next stop at the end.
						if (page > 1) {
							page--;
							list_flag = false;
						}
						dialog.closeDialog();
						Toast.makeText(RobNeedActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The scroll listener is attached only once a response arrives, so
						// scrolling cannot ask for page 2 before page 1 has loaded.
						listView.setOnScrollListener(RobNeedActivity.this);
						dialog.closeDialog();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							if (obj.getString("status").equals("true")) {
								JSONObject object = new JSONObject(
										obj.getString("data"));
								// The filter lists are replaced on every successful response, so
								// the grid shows the latest categories and statuses.
								classifyBeans = ClassifyBean
										.newInstanceList(object
												.getString("category"));
								statusBeans = StatusBean
										.newInstanceList(object
												.getString("status"));

								List<LastreqBean> beans = LastreqBean.newInstanceList(object
										.getString("list"));

								// Example: a page of 10 rows keeps the footer, and the next stop
								// at the end loads the following page; a page of 7 sets list_flag
								// and stops further loads until a filter or refresh resets it.
								if (beans.size() < 10) {// 判断数据的多少，小于10条没有加载更多
									list_flag = true;
									more_L.setVisibility(View.GONE);
								} else {
									list_flag = false;
									more_L.setVisibility(View.VISIBLE);
								}
								// The first page shows the empty message when it is empty and hides it
								// when it has rows; a later page that comes back short leaves it.
								if (page == 1) {
									no_data.setVisibility(beans.size() < 1 ? View.VISIBLE : View.GONE);
								}
								// Rows are appended, not replaced, so every path that reloads page
								// 1 clears lastreqBeans first.
								lastreqBeans.addAll(beans);
								setadapter();

							} else {
								Toast.makeText(RobNeedActivity.this,
										obj.getString("errmsg"),
										Toast.LENGTH_SHORT).show();
							}
							// The filter buttons are only enabled after a parsed response, because
							// the grid needs classifyBeans and statusBeans.
							btn1.setOnClickListener(RobNeedActivity.this);
							btn2.setOnClickListener(RobNeedActivity.this);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// Only the first page shows the loading dialog; later pages load behind
						// the footer.
						if (page == 1) {
							dialog = new DialogStyle(RobNeedActivity.this);
							dialog.showDialog();
						}
					}
				});
	}

	/**
	 * Li and Ri remember the chosen position in each grid, so reopening a grid highlights the last
	 * choice.
	 */
	private int Li = 0;
	private int Ri = 0;

	private void setadapter() {
		adapter.setLastreqBeans(lastreqBeans);
		// Page 1 sets the adapter again, which puts the list back at the top; later pages only
		// notify, which keeps the scroll position.
		if (page == 1) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Both item listeners are set again after every response; they read the current fields
		// when clicked.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击底部“加载更多”时没有对应的记录
				if (position >= lastreqBeans.size()) {
					return;
				}
				Intent intent = new Intent(RobNeedActivity.this,
						NeedDetailActivity.class);
				// Request code 1 is matched in onActivityResult, which reloads the list when the
				// detail screen returns result 1.
				intent.putExtra("reqid", lastreqBeans.get(position)
						.getRequestid());
				startActivityForResult(intent, 1);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The open grid decides what the position means. For example, tapping status
				// position 2 sets catid to "" and status to statusBeans.get(2).getStatus().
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
				// A new filter starts over from page 1 with an empty list and closes the filter
				// panel.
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
		if (v == btn1) {// 大分类筛选
			LBtn = true;
			Rbtn = false;
			btn2.setBackgroundColor(getResources().getColor(R.color.white));
			btn1.setBackgroundResource(R.drawable.shape_my_buy_need_shaixuan);
			classifyFiltrateAdapter = new ClassifyFiltrateAdapter(this);
			classifyFiltrateAdapter.setClassifyBeans(classifyBeans);
			classifyFiltrateAdapter.setI(Li);
			L.setVisibility(View.VISIBLE);
			gridView.setAdapter(classifyFiltrateAdapter);
		} else if (v == btn2) {// 状态筛选
			LBtn = false;
			Rbtn = true;
			btn1.setBackgroundColor(getResources().getColor(R.color.white));
			btn2.setBackgroundResource(R.drawable.shape_my_buy_need_shaixuan);
			statusAdapter = new StatusAdapter(this);
			statusAdapter.setStatusBeans(statusBeans);
			statusAdapter.setI(Ri);
			L.setVisibility(View.VISIBLE);
			gridView.setAdapter(statusAdapter);
		} else if (v == filtrate_L_btn) {// 主布局点击事件
			LBtn = false;
			Rbtn = false;
			L.setVisibility(View.GONE);
			btn2.setBackgroundColor(getResources().getColor(R.color.white));
			btn1.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with the first visible row at index 5 and 6 rows visible, lastItem is 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last row (the footer) is visible, scrolling has
		// stopped, the last page has not been reached and no page is on its way.
		if (lastItem == listView.getCount() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !list_flag) {
			list_flag = true;
			page++;
			getData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from the detail screen opened at request code 1 triggers a full reload from
		// page 1.
		if (requestCode == 1 && resultCode == 1) {
			lastreqBeans.clear();
			page = 1;
			getData();
		}
	}
}
