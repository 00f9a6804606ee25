/*
 * Home screen that shows a banner carousel, a grid of channel buttons, a list of latest requests
 * and a grid of recommended suppliers inside a pull-to-refresh scroll view. onCreate first renders
 * the last response cached under "HCMain" in MyApp.sp, then getdata fetches fresh index JSON,
 * caches its raw text, re-parses the same arrays and rebuilds everything through setadapter and
 * initHeadImage. The bean list fields are shared between parsing and the click listeners, which
 * index them by position at click time. A timer advances the carousel every five seconds; it is
 * created only once and cancelled in onDestroy. On failure the content is hidden and a retry panel
 * calls getdata again.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.adapter.HomeGridAdapter;
import com.android.supplychain.adapter.HomeGridBtnAdapter;
import com.android.supplychain.adapter.HomeListAdapter;
import com.android.supplychain.adapter.LunboAdapter;
import com.android.supplychain.bean.HomeAdvBean;
import com.android.supplychain.bean.HomeBtnBean;
import com.android.supplychain.bean.LastreqBean;
import com.android.supplychain.bean.ServiceStarBean;
import com.android.supplychain.common.Calculate;
import com.android.supplychain.common.Constans;
import com.android.supplychain.common.DialogStyle;
import com.android.supplychain.common.SystemHelper;
import com.android.supplychain.common.Update;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity implements View.OnClickListener {
	private HomeListAdapter adapter;
	private ListView info_list;
	private TextView load;
	PullToRefreshScrollView mPullRefreshScrollView;
	private LinearLayout ll_point, no_Network;
	private ViewPager viewPager;
	private ArrayList<View> arrayList;
	private ArrayList<ImageView> imageViews;
	private GridView gridView, gv_btn;
	private HomeGridAdapter gridAdapter;
	private HomeGridBtnAdapter gridBtnAdapter;
	private Update update;
	/**
	 * Only used as the loop counter in initPoint.
	 */
	private int i;
	private List<HomeAdvBean> lunboBean = new ArrayList<HomeAdvBean>();
	private List<LastreqBean> lastreqBeans = new ArrayList<LastreqBean>();
	private List<ServiceStarBean> starBeans = new ArrayList<ServiceStarBean>();
	private List<HomeBtnBean> btnBeans = new ArrayList<HomeBtnBean>();
	private DialogStyle dialog;
	private Timer timer;
	/**
	 * Null means no pull refresh has happened yet, so onStart shows the blocking dialog. The first
	 * pull sets it and nothing resets it, so every later fetch, including the retry button, skips
	 * the dialog.
	 */
	private String isrefresh = null;// 初始刷新为空
	private TextView tv_serch;
	/**
	 * Recomputed at the start of each getdata as "no timer exists yet", so initHeadImage schedules
	 * the carousel timer only on the first successful render.
	 */
	private Boolean timerIsRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_home);
		mPullRefreshScrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.act_main_PullToRefreshScrollView);
		viewPager = (ViewPager) this.findViewById(R.id.tab_main_viewpager);
		ll_point = (LinearLayout) this.findViewById(R.id.tab_main_ll);
		info_list = (ListView) this.findViewById(R.id.act_home_info_list);
		gridView = (GridView) this.findViewById(R.id.act_home_grid);
		gv_btn = (GridView) this.findViewById(R.id.act_main_gridview_btn);
		no_Network = (LinearLayout) this.findViewById(R.id.act_main_no_network);
		load = (TextView) this.findViewById(R.id.act_main_again_btn);
		tv_serch = (TextView) this.findViewById(R.id.act_home_search_tex);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() { // 下拉刷新

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						isrefresh = "正在执行刷新";
						getdata();
					}
				});
		// 获取本地缓存数据
		if (!MyApp.sp.getString("HCMain", "").equals("")) {
			try {
				JSONObject object = new JSONObject(
						MyApp.sp.getString("HCMain", ""));
				if (object.getString("status").equals("true")) {
					JSONObject obj = new JSONObject(object.getString("data"));
					lunboBean = HomeAdvBean.newInstanceList(obj
							.getString("banner"));// 广告轮播
					lastreqBeans = LastreqBean.newInstanceList(obj
							.getString("lastreq"));// 最新供应需求
					starBeans = ServiceStarBean.newInstanceList(obj
							.getString("servicestar"));// 供应商推荐
					btnBeans = HomeBtnBean.newInstanceList(obj
							.getString("channel"));

					setadapter();
					initHeadImage();
				} else {
					Toast.makeText(this, object.getString("errmsg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Always fetched, even when the cache rendered, so fresh data replaces the cached view.
		getdata();

		load.setOnClickListener(this);
		tv_serch.setOnClickListener(this);
	}

	private void getdata() {
		timerIsRun = timer == null;
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, "https://api.supply.example/Index/appIndex",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Called in both outcomes so the pull-to-refresh indicator stops.
						mPullRefreshScrollView.onRefreshComplete();
						dialog.closeDialog();
						mPullRefreshScrollView.setVisibility(View.VISIBLE);
						no_Network.setVisibility(View.GONE);
						try {
							SharedPreferences.Editor editor = MyApp.sp.edit();
							// The raw text is cached before parsing, so a response whose status is
							// not "true", or which fails to parse, still replaces the cache that
							// the next onCreate reads.
							editor.putString("HCMain", responseInfo.result);
							editor.commit();
							JSONObject object = new JSONObject(responseInfo.result);
							if (object.getString("status").equals("true")) {
								JSONObject obj = new JSONObject(
										object.getString("data"));
								lunboBean = HomeAdvBean.newInstanceList(obj
										.getString("banner"));// 广告轮播
								lastreqBeans = LastreqBean.newInstanceList(obj
										.getString("lastreq"));// 最新供应需求
								starBeans = ServiceStarBean
										.newInstanceList(obj
												.getString("servicestar"));// 供应商推荐
								// update catches its own JSONException, so a broken update block
								// does not stop the channel list from being parsed.
								update(obj.getString("update"));
								btnBeans = HomeBtnBean.newInstanceList(obj
										.getString("channel"));
								setadapter();
								initHeadImage();
							} else {
								Toast.makeText(HomeActivity.this,
										object.getString("errmsg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (isrefresh == null) {
							dialog = new DialogStyle(HomeActivity.this);
							dialog.showDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mPullRefreshScrollView.onRefreshComplete();
						dialog.closeDialog();
						Toast.makeText(HomeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						// This hides the whole scroll view, including any cached content already
						// shown, and shows the no-network panel instead.
						mPullRefreshScrollView.setVisibility(View.GONE);
						no_Network.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Builds new adapters and listeners on every call, replacing the previous ones. Listeners read
	 * the bean list fields when clicked, so they follow the latest parse.
	 */
	private void setadapter() {
		gridBtnAdapter = new HomeGridBtnAdapter(HomeActivity.this);
		gridBtnAdapter.setBtnBeans(btnBeans);
		gv_btn.setAdapter(gridBtnAdapter);
		gv_btn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Actions are fixed by position, not by channel data. Position 0 sends logged-out
				// users to login, refuses usertype "2" and otherwise opens the release screen.
				// Position 1 requires login, then broadcasts. Position 2 opens registration with
				// type "0". Position 3 passes the channel's own url.
				switch (position) {
				case 0:
					if (MyApp.sp.getString("userid", "").equals("")) {
						Intent intent = new Intent(HomeActivity.this,
								LogionActivity.class);
						startActivity(intent);
					} else {
						if (MyApp.sp.getString("usertype", "").equals("2")) {
							Toast.makeText(HomeActivity.this, "您暂时不具备采购资格", Toast.LENGTH_SHORT)
									.show();
						} else {
							Intent intent = new Intent(HomeActivity.this,
									ReleaseNeedActivity.class);
							startActivity(intent);
						}
					}
					break;
				case 1:
					if (MyApp.sp.getString("userid", "").equals("")) {
						Intent intent = new Intent(HomeActivity.this,
								LogionActivity.class);
						startActivity(intent);
					} else {
						// Set before the broadcast so the value is already in place when any
						// receiver of "action" runs.
						Constans.DEX_NUMBER = 2;
						Intent intent = new Intent("action");
						HomeActivity.this.sendBroadcast(intent);
					}
					break;
				case 2:
					Intent intent2 = new Intent(HomeActivity.this,
							RegisterActivity.class);
					intent2.putExtra("type", "0");
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(HomeActivity.this,
							BenjiacaiActivity.class);
					intent3.putExtra("url", btnBeans.get(position).getUrl());
					startActivity(intent3);
					break;

				default:
					break;
				}
			}
		});
		adapter = new HomeListAdapter(HomeActivity.this);
		adapter.setLastreqBeans(lastreqBeans);
		info_list.setAdapter(adapter);
		info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HomeActivity.this,
						NeedDetailActivity.class);
				// The position maps directly into lastreqBeans because the adapter was given the
				// same list.
				intent.putExtra("reqid", lastreqBeans.get(position)
						.getRequestid());
				startActivity(intent);
			}
		});

		gridAdapter = new HomeGridAdapter(HomeActivity.this);
		gridAdapter.setStarBeans(starBeans);
		gridView.setAdapter(gridAdapter);
		// The grid reference is replaced with the view returned by Calculate.tocalculate, and
		// later calls use that returned view.
		gridView = Calculate.tocalculate(HomeActivity.this, gridView, 3, 1.5, 5,
				10);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HomeActivity.this,
						ProviderHomepageActivity.class);
				intent.putExtra("uid", starBeans.get(position).getUserid());
				intent.putExtra("statue", "0");
				startActivity(intent);
			}
		});
	}

	private void initHeadImage() {
		initPagerChild();
		int w = SystemHelper.getScreenInfo(this).widthPixels;
		// The banner height is 3/7 of the screen width with integer division, e.g. 1080 px wide
		// gives 3240 / 7 = 462 px.
		int h = w * 3 / 7;
		RelativeLayout.LayoutParams childLinerLayoutParames = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, h);
		viewPager.setLayoutParams(childLinerLayoutParames);
		viewPager.setAdapter(new LunboAdapter(arrayList));
		draw_Point(0);
		// Later refreshes rebuild the pager but keep the running timer. Its task reads the
		// arrayList field on each tick, so it follows the new pages.
		if (timerIsRun) {
			// A daemon timer thread; each tick posts back with runOnUiThread because the ViewPager
			// must be changed on the main thread.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Wraps from the last page to the first, e.g. with 3 banners the pages
							// go 0, 1, 2, 0.
							int index = viewPager.getCurrentItem();
							if (index == arrayList.size() - 1) {
								index = 0;
							} else {
								index++;
							}
							viewPager.setCurrentItem(index);
						}
					});

				}
			}, 5000, 5000);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Becomes true only once the pager starts settling, meaning a page change is really
			// happening; a drag that ends without settling leaves it false.
			boolean isScrolled = false;

			@Override
			public void onPageSelected(int index) {
				draw_Point(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					// At idle after a drag that did not settle, the last page jumps to the first
					// and the first jumps to the last. For example, with 3 pages, dragging left on
					// page 2 cannot move, so idle lands on page 0.
					if (viewPager.getCurrentItem() == viewPager.getAdapter()
							.getCount() - 1 && !isScrolled) {
						viewPager.setCurrentItem(0);
					} else if (viewPager.getCurrentItem() == 0 && !isScrolled) {
						viewPager.setCurrentItem(viewPager.getAdapter()
								.getCount() - 1);
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
					isScrolled = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
					isScrolled = true;
					break;
				}
			}
		});
	}

	/**
	 * Creates one FIT_XY ImageView per banner; ImageLoader fills it asynchronously using MyApp's
	 * options. The click handler is empty.
	 */
	private void initPagerChild() {
		arrayList = new ArrayList<View>();
		for (int i = 0; i < lunboBean.size(); i++) {
			final ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(lunboBean.get(i).getImg(),
					imageView, MyApp.options, MyApp.animateFirstListener);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			arrayList.add(imageView);
		}
		// Dots are built right after the pages so their counts match lunboBean.
		initPoint();
	}

	public void initPoint() {
		// Cleared first so repeated refreshes don't stack extra dots.
		ll_point.removeAllViews();
		imageViews = new ArrayList<ImageView>();
		for (i = 0; i < lunboBean.size(); i++) {
			ImageView imageView = new ImageView(this);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// Margins are raw pixels, 10 on each side.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			ll_point.addView(imageView, layoutParams);

			imageViews.add(imageView);
		}
	}

	/**
	 * Every dot is reset to gray, then the selected one is set red. The bounds check skips the red
	 * dot when index is past the dot count.
	 */
	public void draw_Point(int index) {

		for (int j = 0; j < imageViews.size(); j++) {
			imageViews.get(j).setImageResource(R.drawable.point_gray);
		}
		if (index < imageViews.size()) {
			imageViews.get(index).setImageResource(R.drawable.point_red);
		}
	}

	/**
	 * Stores the server's version and download link in Constans, then compares the version with
	 * the installed version name. Any difference, not only a newer version, opens the prompt, and
	 * it can appear again after every successful fetch. The positive button hands over to
	 * Update.showNoticeDialog.
	 */
	private void update(String string) {
		update = new Update(this);
		try {
			JSONObject objUpdate = new JSONObject(string);
			// Constans is written even when the versions match and no prompt appears.
			Constans.VERSION_CODE = objUpdate.getString("version");
			Constans.DOWNLOADURL = objUpdate.getString("dl");

			String version = SystemHelper.getAppVersionName(this);
			if (!version.equals(Constans.VERSION_CODE)) {
				new AlertDialog.Builder(this)
						.setTitle("有新版本信息")
						.setMessage("是否选择更新？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										update.showNoticeDialog();
										dialog.cancel();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the carousel timer so no more ticks post to the destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The retry button re-runs the same fetch; whether a dialog shows depends on isrefresh.
		if (v == load) {
			getdata();
		} else if (v == tv_serch) {
			Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
			startActivity(intent);
		}
	}
}
