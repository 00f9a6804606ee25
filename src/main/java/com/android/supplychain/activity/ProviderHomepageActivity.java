/*
 * Shows one provider's profile and lets the buyer confirm that provider's response. onCreate reads
 * the request ids and status flags from the launching Intent, binds the views and calls getData.
 * getData posts uid and reqid to the server and fills the company name, contact, phone, address,
 * star rating, ID-card image, qualification grid and comment list from the JSON reply. The cancel
 * and choose listeners are attached only after that reply arrives. Pressing choose posts respid;
 * on a true status it sets the shared Constans.CHANGE flag and closes the screen.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.adapter.AptitudeAdapter;
import com.android.supplychain.adapter.PJAdapter;
import com.android.supplychain.bean.AptitudeBean;
import com.android.supplychain.bean.PJBean;
import com.android.supplychain.common.Calculate;
import com.android.supplychain.common.Constans;
import com.android.supplychain.common.DialogStyle;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderHomepageActivity extends Activity implements
		View.OnClickListener {
	private ImageView back;
	private TextView name, contacts, phone, address;
	private RatingBar bar;
	private ImageView ig_card;
	private AptitudeAdapter gridvieAdapter;
	private GridView aptitude;
	/**
	 * Both lists start empty and are replaced wholesale by the parsed reply, never appended to.
	 */
	private List<AptitudeBean> aptitudeBeans = new ArrayList<AptitudeBean>();
	private List<PJBean> pjBeans = new ArrayList<PJBean>();
	private PJAdapter pjAdapter;
	private ListView listView;
	private DialogStyle dialog;
	private Button cancel, choose;
	private LinearLayout pj_L, ft_L;
	/**
	 * All three come from Intent extras and may be null; respid is used only by the choose
	 * request.
	 */
	private String reqid, uid, respid;
	/**
	 * Together these decide the isShowAll flag sent in getData.
	 */
	private String statue, is_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reqid = getIntent().getStringExtra("reqid");
		uid = getIntent().getStringExtra("uid");
		respid = getIntent().getStringExtra("respid");
		statue = getIntent().getStringExtra("statue");
		is_confirm = getIntent().getStringExtra("is_confirm");
		setContentView(R.layout.act_provider_homepage);
		back = (ImageView) findViewById(R.id.act_provider_homepage_back);
		name = (TextView) findViewById(R.id.act_provider_homepage_name);
		contacts = (TextView) findViewById(R.id.act_provider_homepage_contacts);
		phone = (TextView) findViewById(R.id.act_provider_homepage_phone);
		address = (TextView) findViewById(R.id.act_provider_homepage_address);
		bar = (RatingBar) findViewById(R.id.act_provider_homepage_bar);
		ig_card = (ImageView) findViewById(R.id.act_provider_homepage_card_image);
		cancel = (Button) findViewById(R.id.act_provider_homepage_cancel);
		choose = (Button) findViewById(R.id.act_provider_homepage_choose);
		ft_L = (LinearLayout) findViewById(R.id.act_provider_homepage_ft_L);
		aptitude = (GridView) findViewById(R.id.act_provider_grid);
		pj_L = (LinearLayout) findViewById(R.id.act_provider_homepage_pj_L);
		listView = (ListView) findViewById(R.id.act_provider_homepage_list);
		// The view returned by Calculate.tocalculateImage replaces ig_card, so later image loading
		// targets the returned view.
		ig_card = Calculate.tocalculateImage(this, ig_card, 1.0, 0.5);
		// Without a reqid the cancel/choose footer is hidden, so the confirm request can't be
		// reached from this screen.
		if (reqid == null) {
			ft_L.setVisibility(View.GONE);
		}
		getData();
		back.setOnClickListener(this);
	}

	private void getData() {
		final RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("reqid", reqid);
		// isShowAll is "0" whenever statue is "4"; otherwise it is "1" only when is_confirm is
		// exactly "true". For example, statue "2" with is_confirm "true" sends "1", and a null
		// is_confirm sends "0".
		if ("4".equals(statue)) {
			params.addBodyParameter("isShowAll", "0");
		} else {
			if ("true".equals(is_confirm)) {
				params.addBodyParameter("isShowAll", "1");
			} else {
				params.addBodyParameter("isShowAll", "0");
			}
		}
		String url = "https://api.shop-service.example/Index/userInfo";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// A new dialog is created for each request and closed in both onFailure
						// and onSuccess, so the shared field always holds the latest request's
						// dialog.
						dialog = new DialogStyle(ProviderHomepageActivity.this);
						dialog.showDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.closeDialog();
						Toast.makeText(ProviderHomepageActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.closeDialog();
						JSONObject jsonObject;
						try {
							// The "data" value arrives as a JSON string and is parsed a second
							// time. A missing key throws JSONException, which is caught below and
							// leaves the views filled only up to that key.
							jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getString("status").equals("true")) {
								JSONObject object = new JSONObject(jsonObject
										.getString("data"));
								name.setText(object.getString("company_name"));
								contacts.setText(object
										.getString("contact_name"));
								phone.setText(object.getString("mobile"));
								address.setText(object.getString("company_addr"));
								// The star value arrives as a string and is parsed to a float for
								// the rating bar.
								bar.setRating(Float.parseFloat(object
										.getString("star")));
								aptitudeBeans = AptitudeBean
										.newInstanceList(object
												.getString("aptitudes"));
								pjBeans = PJBean.newInstanceList(object
										.getString("comments"));
								ImageLoader.getInstance().displayImage(
										object.getString("id_card_img"),
										ig_card, MyApp.options,
										MyApp.animateFirstListener);
								// This must run after both lists are assigned, because setAdapter
								// reads the fields rather than taking arguments.
								setAdapter();
							} else {
								Toast.makeText(ProviderHomepageActivity.this,
										jsonObject.getString("errmsg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// These are attached after any server reply, whether the status is true or
						// false or the parse fails, but not after a network failure. In that case
						// only back responds.
						cancel.setOnClickListener(ProviderHomepageActivity.this);
						choose.setOnClickListener(ProviderHomepageActivity.this);
					}
				});

	}

	private void setAdapter() {
		gridvieAdapter = new AptitudeAdapter(this);
		gridvieAdapter.setAptitudeBeans(aptitudeBeans);
		aptitude.setAdapter(gridvieAdapter);
		// The grid view is replaced by what Calculate.tocalculate returns, called after its
		// adapter is set.
		aptitude = Calculate.tocalculate(this, aptitude, 3, 1.5, 5, 10);
		// With no comments the whole comment section is hidden, and no PJAdapter is created.
		if (pjBeans.size() < 1) {
			pj_L.setVisibility(View.GONE);
		} else {
			pjAdapter = new PJAdapter(this);
			pjAdapter.setPjBeans(pjBeans);
			listView.setAdapter(pjAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		// Back and cancel both just close the screen without telling the server anything.
		if (v == back) {
			finish();
		} else if (v == cancel) {
			finish();
		} else if (v == choose) {
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("respid", respid);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://api.shop-service.example/Index/comfirmResp", requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							dialog = new DialogStyle(
									ProviderHomepageActivity.this);
							dialog.showDialog();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.closeDialog();
							Toast.makeText(ProviderHomepageActivity.this, "网路异常",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dialog.closeDialog();
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.getString("status").equals(
										"true")) {
									// On success the flag is set and the activity finishes; the
									// errmsg toast below is shown in every case, including after
									// finish.
									Constans.CHANGE = true;
									finish();
								}
								Toast.makeText(ProviderHomepageActivity.this,
										jsonObject.getString("errmsg"),
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

}
