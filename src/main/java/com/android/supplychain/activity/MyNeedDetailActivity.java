/*
 * Shows one of the current user's own purchase requests: getData posts the request id and the
 * stored user id, and its callback fills the title, goods, quantity and price, picks a status
 * image and builds the provider and evaluation lists, which setAdpter then binds to adapters.
 * onResume repeats getData, so the screen reloads each time it returns to the foreground,
 * including after the evaluation screen or a provider page closes. A busy dialog is created in the
 * request's onStart and closed in both outcome callbacks. Tapping a provider opens its homepage
 * with this request's context, and the evaluation button opens the evaluation screen for this
 * request.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.android.supplychain.adapter.MyGridvieAdapter;
import com.android.supplychain.adapter.PJAdapter;
import com.android.supplychain.bean.GYSBean;
import com.android.supplychain.bean.PJBean;
import com.android.supplychain.common.Calculate;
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
 * 采购需求详情
 */
public class MyNeedDetailActivity extends Activity implements View.OnClickListener {
    private ImageView back, status;
    private TextView title, goods, number, price;
    private GridView gridView;
    private LinearLayout gys_L, pj_L;
    private MyGridvieAdapter gridvieAdapter;
    /**
     * Replaced wholesale by each successful load; the grid click handler indexes into whichever
     * list is current, so it must stay the same list that was given to the adapter.
     */
    private List<GYSBean> gysBeans = new ArrayList<>();
    private List<PJBean> pjBeans = new ArrayList<>();
    private ListView listView;
    private PJAdapter pjAdapter;
    private DialogStyle dialog;
    private String reqid;
    private Button btn_pj;
    /**
     * Set to false when the current user's id appears among the evaluation authors; while it is
     * true, the evaluation button may be shown for status "3".
     */
    private Boolean b = true;
    /**
     * Raw status string from the last response, forwarded unchanged to the provider homepage.
     */
    private String statue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request id arrives as the "reqid" extra; it is sent with every detail load and
        // passed on to both screens this activity opens.
        reqid = getIntent().getStringExtra("reqid");
        setContentView(R.layout.act_my_need_detail);
        back = (ImageView) findViewById(R.id.act_buy_need_back);
        title = (TextView) findViewById(R.id.act_my_need_detail_title);
        goods = (TextView) findViewById(R.id.act_my_need_detail_goods);
        number = (TextView) findViewById(R.id.act_my_need_detail_number);
        price = (TextView) findViewById(R.id.act_my_need_detail_price);
        status = (ImageView) findViewById(R.id.act_my_need_detail_status);
        gridView = (GridView) findViewById(R.id.act_my_need_detail_gridview);
        gys_L = (LinearLayout) findViewById(R.id.act_my_need_detail_gys_L);
        pj_L = (LinearLayout) findViewById(R.id.act_my_need_detail_pj_L);
        listView = (ListView) findViewById(R.id.act_my_need_detail_list);
        btn_pj = (Button) findViewById(R.id.act_my_need_drtail_pj_btn);
        // onResume also runs after onCreate, so on first launch the details are requested twice.
        getData();
        back.setOnClickListener(this);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("reqid", reqid);
        // The user id falls back to an empty string when none is stored, and that empty value is
        // still sent.
        params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.supplyhub.example/Index/requestDetail", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.closeDialog();
                Toast.makeText(MyNeedDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.closeDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // The server reports success as the string "true"; any other value shows its
                    // "errmsg" text instead of updating the views.
                    if (obj.getString("status").equals("true")) {
                        // "data", "content" and "comments" each hold JSON encoded as a string, so
                        // each is parsed again from its string value; a missing key throws
                        // JSONException and leaves the remaining views untouched.
                        JSONObject object = new JSONObject(obj.getString("data"));
                        JSONObject jsonObject = new JSONObject(object.getString("content"));
                        title.setText("标题:" + object.getString("title"));
                        goods.setText("需求货物:" + jsonObject.getString("catname"));
                        number.setText("需求数量:" + jsonObject.getString("num"));
                        price.setText("期望价格:" + jsonObject.getString("price") + "元/KG");
                        gysBeans = GYSBean.newInstanceList(object.getString("resps"));
                        JSONObject ob = new JSONObject(object.getString("comments"));
                        pjBeans = PJBean.newInstanceList(ob.getString("comments"));
                        statue = object.getString("status");
                        // Each status code from "0" to "4" selects a matching drawable; any other
                        // value leaves the status image and the button as they were.
                        if (object.getString("status").equals("0")) {
                            status.setBackgroundResource(R.drawable.i0);
                        } else if (object.getString("status").equals("1")) {
                            status.setBackgroundResource(R.drawable.i1);
                        } else if (object.getString("status").equals("2")) {
                            status.setBackgroundResource(R.drawable.i2);
                        } else if (object.getString("status").equals("3")) {
                            status.setBackgroundResource(R.drawable.i3);
                            // For status "3" the button appears only when the current user has not
                            // yet written an evaluation and is a provider whose response is
                            // confirmed; for example, a user with no evaluation whose response has
                            // is_confirm "true" sees the button.
                            for (int i = 0; i < pjBeans.size(); i++) {
                                if (MyApp.sp.getString("userid", "").equals(pjBeans.get(i).getUid())) {
                                    b = false;
                                    break;
                                }
                            }
                            if (b) {
                                for (int i = 0; i < gysBeans.size(); i++) {
                                    if (gysBeans.get(i).getIs_confirm().equals("true") && gysBeans.get(i).getUserid().equals(MyApp.sp.getString("userid", ""))) {
                                        btn_pj.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                btn_pj.setVisibility(View.GONE);
                            }
                        } else if (object.getString("status").equals("4")) {
                            status.setBackgroundResource(R.drawable.i4);
                            btn_pj.setVisibility(View.GONE);
                        }
                        // Each section is hidden when its list is empty, so no empty header
                        // remains.
                        gys_L.setVisibility(gysBeans.size() < 1 ? View.GONE : View.VISIBLE);
                        pj_L.setVisibility(pjBeans.size() < 1 ? View.GONE : View.VISIBLE);
                        setAdpter();
                    } else {
                        Toast.makeText(MyNeedDetailActivity.this, obj.getString("errmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Registered after the try block, so the button listener is attached even when the
                // status was not "true" or parsing failed.
                btn_pj.setOnClickListener(MyNeedDetailActivity.this);
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = new DialogStyle(MyNeedDetailActivity.this);
                dialog.showDialog();
            }
        });
    }

    private void setAdpter() {
        gridvieAdapter = new MyGridvieAdapter(this);
        gridvieAdapter.setGysBeans(gysBeans);
        gridView.setAdapter(gridvieAdapter);
        // Calculate.tocalculate returns a grid view after sizing it, and that result is stored
        // back into the field.
        gridView = Calculate.tocalculate(MyNeedDetailActivity.this, gridView, 3, 1.5, 5, 10);

        pjAdapter = new PJAdapter(MyNeedDetailActivity.this);
        pjAdapter.setPjBeans(pjBeans);
        listView.setAdapter(pjAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // User type "2" is refused with a toast saying the user has no purchasing rights;
                // any other type opens the provider homepage with the request id, the provider's
                // user and response ids, its confirmation flag and the request status.
                if (MyApp.sp.getString("usertype", "").equals("2")) {
                    Toast.makeText(MyNeedDetailActivity.this, "您暂时不具备采购资格", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MyNeedDetailActivity.this, ProviderHomepageActivity.class);
                    intent.putExtra("reqid", reqid);
                    intent.putExtra("uid", gysBeans.get(position).getUserid());
                    intent.putExtra("respid", gysBeans.get(position).getRespid());
                    intent.putExtra("is_confirm", gysBeans.get(position).getIs_confirm());
                    intent.putExtra("statue", statue);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, because this activity is the click listener for both the
        // back image and the evaluation button.
        if (v == back) {
            finish();
        } else if (btn_pj == v) {
            Intent intent = new Intent(MyNeedDetailActivity.this, Evaluate.class);
            intent.putExtra("reqid", reqid);
            startActivity(intent);
        }
    }
}
