package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.adapter.MessageListAdapter;
import com.android.supplychain.bean.MessageBean;
import com.android.supplychain.common.Constans;
import com.android.supplychain.common.DialogStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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

public class MessageListActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private ListView listView;
	private ImageView back;
	private LinearLayout more_L;
	private MessageListAdapter adapter;
	private View moreView;
	private DialogStyle dialog;
	private int lastItem;
	private TextView no_message;
	private int page = 1;
	private Boolean list_flag = false;
	private List<MessageBean> messageBeans = new ArrayList<MessageBean>();
	private PullToRefreshScrollView scrollView;
	private int isResume = 0;
	private TextView title;
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 1: {
					// 重新统计未读消息数量
					int j = 0;
					for (int i = 0; i < messageBeans.size(); i++) {
						if (messageBeans.get(i).getStatus().equals("0")) {
							j++;
						}
					}
					Constans.MEG_NUMBER = j + "";
					title.setText("消息列表(" + Constans.MEG_NUMBER + ")");
					sendBroadcast(new Intent("car_num_change"));
					break;
				}
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_message_list);
		back = (ImageView) findViewById(R.id.act_message_list_back);
		listView = (ListView) findViewById(R.id.act_message_list_listview);
		no_message = (TextView) findViewById(R.id.act_message_list_no_message);
		moreView = getLayoutInflater().inflate(R.layout.list_more_load, null);
		more_L = (LinearLayout) moreView.findViewById(R.id.list_more_load_L);
		title = (TextView) findViewById(R.id.act_message_title);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.act_message_PullToRefreshScrollView);
		listView.addFooterView(moreView);
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						messageBeans.clear();
						page = 1;
						getdata();
					}
				});
		getdata();
		back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击底部“加载更多”时没有对应的消息
				if (position >= messageBeans.size()) {
					return;
				}
				Intent intent = new Intent(MessageListActivity.this,MyNeedDetailActivity.class);
				intent.putExtra("reqid", messageBeans.get(position).getReqid());
				startActivity(intent);
				messageBeans.get(position).setStatus("1");
				adapter.notifyDataSetChanged();
				RequestParams params = new RequestParams();
				params.addBodyParameter("mid", messageBeans.get(position).getMid());
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, "https://api.supplychain.example/Index/messageDetail", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							if (obj.getString("status").equals("true")) {
								int j = 0;
								for (int i = 0; i < messageBeans.size(); i++) {
									if (messageBeans.get(i).getStatus().equals("0")) {
										j++;
									}
								}
								Constans.MEG_NUMBER = j + "";
								title.setText("消息列表(" + Constans.MEG_NUMBER + ")");
								sendBroadcast(new Intent("car_num_change"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	private void getdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
		params.addBodyParameter("infostate", "*");
		params.addBodyParameter("page", page + "");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://api.supplychain.example/Index/message", params,
				new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						super.onStart();
						dialog = new DialogStyle(MessageListActivity.this);
						dialog.showDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						scrollView.onRefreshComplete();
						// 加载更多失败时保留已有消息，退回页码，滚到底部可再试
						if (page > 1) {
							page--;
							list_flag = false;
						} else {
							listView.setVisibility(View.GONE);
							no_message.setVisibility(View.VISIBLE);
						}
						dialog.closeDialog();
						Toast.makeText(MessageListActivity.this, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						scrollView.onRefreshComplete();
						listView.setOnScrollListener(MessageListActivity.this);
						dialog.closeDialog();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							if (object.getString("status").equals("true")) {
								List<MessageBean> beans = MessageBean.newInstanceList(object
										.getString("data"));
								messageBeans.addAll(beans);
								if (beans.size() < 10) {
									list_flag = true;
									more_L.setVisibility(View.GONE);

								} else {
									list_flag = false;
									more_L.setVisibility(View.VISIBLE);
								}
								if (page == 1) {
									no_message.setVisibility(beans.size() < 1 ? View.VISIBLE : View.GONE);
									listView.setVisibility(beans.size() < 1 ? View.GONE : View.VISIBLE);
								}
								//首次设置未读消息数量
								if (page == 1) {
									adapter = new MessageListAdapter(
											MessageListActivity.this);
									adapter.setMessageBeans(messageBeans);
									int j = 0;
									for (int i = 0; i < messageBeans.size(); i++) {
										if (messageBeans.get(i).getStatus().equals("0")) {
											j++;
										}
									}
									Constans.MEG_NUMBER = j + "";
									title.setText("消息列表(" + Constans.MEG_NUMBER + ")");
									sendBroadcast(new Intent("car_num_change"));
									listView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(MessageListActivity.this,
										object.getString("errmsg"), Toast.LENGTH_SHORT).show();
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

	@Override
	protected void onResume() {
		super.onResume();
		isResume++;
		if (isResume != 1) {
			if (Constans.DEX_NUMBER == 4 || Constans.DEX_NUMBER == 3) {
				messageBeans.clear();
				page = 1;
				getdata();
			}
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
				getdata();
			}
		}
	}

}
