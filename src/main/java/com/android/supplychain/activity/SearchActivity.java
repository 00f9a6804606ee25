/*
 * Runs a live keyword search and opens a tapped result in NeedDetailActivity using its requestid.
 * Each text change posts the current text to the search endpoint. A response is used only if it
 * still matches the field, and then it replaces searchBeans and installs a new adapter. The
 * keyboard's search key hides the keyboard and shows a message when there are no results. One
 * dialog is shown when each request starts and closed in both callbacks. cleanHistory empties the
 * "search_history" preferences and closes the screen.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.R;
import com.android.supplychain.adapter.SearchListAdapter;
import com.android.supplychain.bean.SearchBean;
import com.android.supplychain.common.DialogStyle;
import com.android.supplychain.common.SysApplication;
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
 * 搜索
 * 
 * 
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	private EditText editText;
	private ImageView back;
	private ListView listView;
	private DialogStyle dialog;
	private SearchListAdapter adapter;
	private List<SearchBean> searchBeans = new ArrayList<SearchBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
		SysApplication.getInstance().addActivity(this);
		// The same dialog object serves every request, so overlapping searches each show and close
		// this one dialog.
		dialog = new DialogStyle(this);
		editText = (EditText) findViewById(R.id.act_search_edt);
		listView = (ListView) findViewById(R.id.act_search_list);
		back = (ImageView) findViewById(R.id.act_search_back);

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Every edit sends a request, including an empty string when the field is cleared.
			// Only the response for the text now in the field replaces searchBeans and the
			// adapter; one for older text that arrives late is dropped.
			@Override
			public void afterTextChanged(Editable s) {
				search(editText.getText().toString());
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden only when the input method reports itself active.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					// searchBeans holds the last response that was accepted, so this reports on
					// what the list currently shows.
					if (searchBeans == null || searchBeans.size() < 1) {
						Toast.makeText(SearchActivity.this, "暂无搜索结果",
								Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchActivity.this,
						NeedDetailActivity.class);
				// The position indexes searchBeans, which is always the list given to the current
				// adapter, because both are replaced together.
				intent.putExtra("reqid", searchBeans.get(position)
						.getRequestid());
				startActivity(intent);

			}
		});

		back.setOnClickListener(this);

	}

	private void search(String keywords) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("keywords", keywords);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"https://api.demo.example/Index/search", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.closeDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.closeDialog();
						// Example: typing "ab" sends "a" and then "ab"; if the "a" response comes
						// back last, the field reads "ab" and that response is ignored.
						if (!keywords.equals(editText.getText().toString())) {
							return;
						}
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							if (object.getString("status").equals("true")) {
								searchBeans = SearchBean.newInstanceList(object
										.getString("data"));
								// A new adapter is built for each accepted response instead of
								// updating the old one.
								adapter = new SearchListAdapter(SearchActivity.this);
								if (searchBeans.size() > 0) {
									listView.setVisibility(View.VISIBLE);
								} else {
									listView.setVisibility(View.GONE);
								}
								adapter.setGoodsBeans(searchBeans);
								listView.setAdapter(adapter);
							} else {
								// Only a status of "false" hides the list and shows errmsg; any
								// other value leaves the screen as it is.
								if (object.getString("status").equals("false")) {
									listView.setVisibility(View.GONE);
									Toast.makeText(SearchActivity.this,
											object.getString("errmsg"),
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						dialog.showDialog();
					}
				});
	}

	public void cleanHistory() {
		// Clears every key in the private "search_history" file, using commit so it is written
		// before the message is shown and the screen closes.
		SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
		Toast.makeText(SearchActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}
}
