/*
 * Hosts four tab activities (HomeActivity, RobNeedActivity, MessageListActivity, MeActivity) in a
 * TabHost switched by radio buttons, plus a post button and a count badge on the bt button.
 * Without a saved userid, the get, message and me buttons start LogionActivity for a result
 * instead of switching, and onActivityResult then picks the tab from the shared
 * Constans.DEX_NUMBER. A receiver registered in onCreate and removed in onDestroy switches tabs
 * from DEX_NUMBER on "action" broadcasts. On "car_num_change" broadcasts it shows or hides the
 * badge from Constans.MEG_NUMBER.
 */
package com.android.supplychain;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.android.supplychain.activity.HomeActivity;
import com.android.supplychain.activity.LogionActivity;
import com.android.supplychain.activity.MeActivity;
import com.android.supplychain.activity.MessageListActivity;
import com.android.supplychain.activity.ReleaseNeedActivity;
import com.android.supplychain.activity.RobNeedActivity;
import com.android.supplychain.common.Constans;
import com.readystatesoftware.viewbadger.BadgeView;

public class MainActivity extends TabActivity {

	private RadioGroup radioGroup;
	/**
	 * Each tag is both the tab spec tag and its indicator label, and setCurrentTabByTag looks tabs
	 * up by it.
	 */
	public static final String TAB_TAG_MESSAGE = "message";
	public static final String TAB_TAG_MAIN = "main";
	public static final String TAB_TAG_GET = "get";
	public static final String TAB_TAG_ME = "me";
	private Button postBtn;
	private Intent messageIntent;
	private Intent mainIntent;
	private Intent getIntent;
	private Intent meIntent;
	private TabHost tabHost;
	private RadioButton btn_main;
	private RadioButton btn_get;
	private RadioButton btn_message;
	private RadioButton btn_me;
	private BadgeView badge;
	private Button btn;
	BroadcastReceiver reciver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		postBtn = (Button) findViewById(R.id.activity_main_post);
		reciver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The tab comes from DEX_NUMBER, not from the intent: 2, 3 and 4 select get,
				// message and me, and any other value leaves the tab alone.
				if (intent.getAction().equals("action")) {
					if (Constans.DEX_NUMBER == 2) {
						btn_get.setChecked(true);
						tabHost.setCurrentTabByTag(TAB_TAG_GET);
					} else if (Constans.DEX_NUMBER == 4) {
						// Without a userid, login opens with where "5" and request 1, yet the me
						// tab is still selected right away; onActivityResult reselects from
						// DEX_NUMBER once login returns.
						if (MyApp.sp.getString("userid", "").equals("")) {
							Intent in = new Intent(MainActivity.this,
									LogionActivity.class);
							in.putExtra("where", "5");
							startActivityForResult(in, 1);
						}
						btn_me.setChecked(true);
						tabHost.setCurrentTabByTag(TAB_TAG_ME);
					} else if (Constans.DEX_NUMBER == 3) {
						if (MyApp.sp.getString("userid", "").equals("")) {
							Intent in = new Intent(MainActivity.this,
									LogionActivity.class);
							in.putExtra("where", "5");
							startActivityForResult(in, 1);
						}
						btn_message.setChecked(true);
						tabHost.setCurrentTabByTag(TAB_TAG_MESSAGE);
					}
				} else if (intent.getAction().equals("car_num_change")) {
					// MEG_NUMBER is a string, so only exactly "0" hides the badge. Margins scale
					// with screen width: at 1080 px, integer division gives 1080 / 25 = 43 and
					// 1080 / 80 = 13.
					if (!Constans.MEG_NUMBER.equals("0")) {
						badge.setText(Constans.MEG_NUMBER);
						badge.setTextColor(getResources()
								.getColor(R.color.red)); // 修改字体颜色
						badge.setTextSize(10);
						badge.setBackgroundResource(R.drawable.shape_badgeview_bg);
						badge.setBadgeMargin(Constans.P_WIGHT / 25,
								Constans.P_WIGHT / 80);
						badge.show();
					} else {
						badge.hide();
					}
				}
			}
		};
		// Registered before tabHost, the radio buttons and badge are assigned, all of which
		// onReceive uses; onReceive runs on the main thread, so it cannot run until onCreate has
		// returned.
		registerBoradcastReceiver();
		postBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no userid, login opens. A usertype of "2" cannot post and only gets a toast.
				if (MyApp.sp.getString("userid", "").equals("")) {
					Intent intent = new Intent(MainActivity.this,
							LogionActivity.class);
					startActivity(intent);
				} else if (MyApp.sp.getString("usertype", "").equals("2")) {
					Toast.makeText(MainActivity.this, "您暂时不具备采购资格", Toast.LENGTH_SHORT)
							.show();

				} else {
					// Any other usertype, the empty string included, may post.
					Intent intent = new Intent(MainActivity.this,
							ReleaseNeedActivity.class);
					startActivity(intent);
				}
			}
		});
		mainIntent = new Intent(this, HomeActivity.class);
		meIntent = new Intent(this, MeActivity.class);
		messageIntent = new Intent(this, MessageListActivity.class);
		getIntent = new Intent(this, RobNeedActivity.class);
		tabHost = this.getTabHost();
		// Tabs are added in the order main, get, message, me, and the first one added becomes the
		// current tab.
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MAIN).setIndicator(TAB_TAG_MAIN).setContent(mainIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_GET).setIndicator(TAB_TAG_GET).setContent(getIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MESSAGE).setIndicator(TAB_TAG_MESSAGE).setContent(messageIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_TAG_ME).setIndicator(TAB_TAG_ME).setContent(meIntent));
		btn_main = (RadioButton) findViewById(R.id.main_tab_main);
		btn_get = (RadioButton) findViewById(R.id.main_tab_get);
		btn_message = (RadioButton) findViewById(R.id.main_tab_message);
		btn_me = (RadioButton) findViewById(R.id.main_tab_me);
		btn = (Button) findViewById(R.id.bt);
		badge = new BadgeView(this, btn);
		MyRadioButtonClickListener listener = new MyRadioButtonClickListener();
		btn_main.setOnClickListener(listener);
		btn_get.setOnClickListener(listener);
		btn_message.setOnClickListener(listener);
		btn_me.setOnClickListener(listener);
	}

	/**
	 * Only the main button writes DEX_NUMBER, setting it to 1. The other three switch only when a
	 * userid is saved. Otherwise they start login for request 0 with where "3", "2" or "4" and
	 * leave the tab content unchanged.
	 */
	public class MyRadioButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			RadioButton btn = (RadioButton) v;
			switch (btn.getId()) {
			case R.id.main_tab_main:
				Constans.DEX_NUMBER = 1;
				tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
				break;
			case R.id.main_tab_message:
				if (MyApp.sp.getString("userid", "").equals("")) {
					Intent in = new Intent(MainActivity.this,
							LogionActivity.class);
					in.putExtra("where", "3");
					startActivityForResult(in, 0);

				} else {
					tabHost.setCurrentTabByTag(TAB_TAG_MESSAGE);
				}
				break;
			case R.id.main_tab_get:
				if (MyApp.sp.getString("userid", "").equals("")) {
					Intent in = new Intent(MainActivity.this,
							LogionActivity.class);
					in.putExtra("where", "2");
					startActivityForResult(in, 0);

				} else {
					tabHost.setCurrentTabByTag(TAB_TAG_GET);
				}
				break;
			case R.id.main_tab_me:
				if (MyApp.sp.getString("userid", "").equals("")) {
					Intent in = new Intent(MainActivity.this,
							LogionActivity.class);
					in.putExtra("where", "4");
					startActivityForResult(in, 0);

				} else {
					tabHost.setCurrentTabByTag(TAB_TAG_ME);
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * One filter covers both actions that onReceive checks.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action");
		myIntentFilter.addAction("car_num_change");
		// 注册广播
		registerReceiver(reciver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		// 注销广播
		unregisterReceiver(reciver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are ignored, and the tab follows DEX_NUMBER alone. Values 1
		// and 5 both select main, 5 also hides the badge, and any value outside 1 to 5 changes
		// nothing.
		if (Constans.DEX_NUMBER == 1) {
			btn_main.setChecked(true);
			tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
		} else if (Constans.DEX_NUMBER == 2) {
			btn_get.setChecked(true);
			tabHost.setCurrentTabByTag(TAB_TAG_GET);
		} else if (Constans.DEX_NUMBER == 3) {
			btn_message.setChecked(true);
			tabHost.setCurrentTabByTag(TAB_TAG_MESSAGE);
		} else if (Constans.DEX_NUMBER == 4) {
			btn_me.setChecked(true);
			tabHost.setCurrentTabByTag(TAB_TAG_ME);
		} else if (Constans.DEX_NUMBER == 5) {
			btn_main.setChecked(true);
			tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
			badge.hide();
		}
	}
}
