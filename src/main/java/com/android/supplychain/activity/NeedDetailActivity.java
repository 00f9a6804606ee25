/*
 * Shows a single purchase request to a potential supplier and lets them answer it with a message.
 * getdata posts the request id and the stored user id, then fills the title, star rating, end
 * time, status banner, goods category and a list of similar requests. Tapping a similar request
 * swaps reqid and reloads this same screen rather than opening a new one. The footer is shown for
 * open statuses and hidden for "3" and "4". onClick checks the message, the login and the user
 * type before posting a response, and on success returns result code 1 and closes.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.adapter.MybuyNeedListAdapter;
import com.android.supplychain.bean.LastreqBean;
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

public class NeedDetailActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    /**
     * Starts as the "reqid" extra but is overwritten when a similar request is tapped, so later
     * loads and responses target the request currently displayed.
     */
    private String reqid;
    private TextView title, similar_title, status,time;
    private RatingBar bar;
    private TextView content;
    private LinearLayout status_L, fot_L;
    private ListView list_need;
    private MybuyNeedListAdapter needListAdapter;
    /**
     * Replaced on every successful load; the item click handler reads the request id from this
     * list by position.
     */
    private List<LastreqBean> lastreqBeans = new ArrayList<>();
    private EditText beizhu;
    private Button post;
    /**
     * Shared by the detail load and the response post; each request's onStart replaces it with a
     * new dialog, and its callbacks close whichever dialog is current.
     */
    private DialogStyle dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_need_detail);
        reqid = getIntent().getStringExtra("reqid");
        back = (ImageView) findViewById(R.id.act_need_detail_back);
        title = (TextView) findViewById(R.id.act_buy_need_detail_title);
        bar = (RatingBar) findViewById(R.id.act_buy_need_detail_bar);
        content = (TextView) findViewById(R.id.act_buy_need_detail_content);
        time = (TextView) findViewById(R.id.act_need_detail_time);
        status_L = (LinearLayout) findViewById(R.id.act_need_detail_status_L);
        list_need = (ListView) findViewById(R.id.act_need_detail_list_need);
        beizhu = (EditText) findViewById(R.id.act_need_detail_beizhu);
        similar_title = (TextView) findViewById(R.id.act_need_detail_similar_title);
        post = (Button) findViewById(R.id.act_buy_need_detail_post);
        fot_L = (LinearLayout) findViewById(R.id.act_order_detail_botm_L);
        status = (TextView) findViewById(R.id.act_need_detail_status);
        getdata();
        back.setOnClickListener(this);
        list_need.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reloading in place means the back button returns to the screen that opened this
                // one, not to the request viewed before.
                reqid = lastreqBeans.get(position).getRequestid();
                getdata();
            }
        });
    }

    private void getdata() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("reqid", reqid);
        params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.supplyhub.example/Index/getRequestByReqId", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.closeDialog();
                Toast.makeText(NeedDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.closeDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if (obj.getString("status").equals("true")) {
                        JSONObject object = new JSONObject(obj.getString("data"));
                        lastreqBeans = LastreqBean.newInstanceList(object.getString("similar"));
                        title.setText(object.getString("title"));
                        // The star value arrives as a string and is parsed to a float for the
                        // rating bar.
                        bar.setRating(Float.parseFloat(object.getString("star")));
                        time.setText(object.getString("endtime_text"));
                        // The footer is made visible first and then hidden for statuses "3" and
                        // "4", so a reload that moves from a closed request to an open one shows
                        // it again.
                        fot_L.setVisibility(View.VISIBLE);
                        // Statuses "0" to "4" each choose a banner drawable and text: "1" and "2"
                        // show prompts to grab the order, "3" says a trade is in progress, and "0"
                        // and "4" clear the text.
                        if (object.getString("status").equals("0")) {
                            status_L.setBackgroundResource(R.drawable.i0);
                            status.setText("");
                        } else if (object.getString("status").equals("1")) {
                            status_L.setBackgroundResource(R.drawable.i1);
                            status.setText("新需求速度抢单");
                        } else if (object.getString("status").equals("2")) {
                            status_L.setBackgroundResource(R.drawable.i2);
                            status.setText("火热抢单中，速度参与!");
                        } else if (object.getString("status").equals("3")) {
                            status_L.setBackgroundResource(R.drawable.i3);
                            status.setText("交易进行中……");
                            fot_L.setVisibility(View.GONE);
                        } else if (object.getString("status").equals("4")) {
                            status_L.setBackgroundResource(R.drawable.i4);
                            status.setText("");
                            fot_L.setVisibility(View.GONE);
                        }
                        // The similar-requests heading is hidden when the list is empty.
                        if (lastreqBeans.size() <= 0 || lastreqBeans == null) {
                            similar_title.setVisibility(View.GONE);
                        }
                        // A new adapter is built on each load, so the list always shows the
                        // similar requests of the latest response.
                        needListAdapter = new MybuyNeedListAdapter(NeedDetailActivity.this);
                        needListAdapter.setLastreqBeans(lastreqBeans);
                        list_need.setAdapter(needListAdapter);
                        // The category is parsed last; a JSONException here leaves the fields set
                        // above already updated.
                        JSONObject jsonObject = new JSONObject(object.getString("content"));
                        content.setText(jsonObject.getString("catname"));
                    } else {
                        Toast.makeText(NeedDetailActivity.this, obj.getString("errmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Attached after every response, including failures, so the post button only
                // reacts once a load has finished.
                post.setOnClickListener(NeedDetailActivity.this);
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = new DialogStyle(NeedDetailActivity.this);
                dialog.showDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == post) {
            // Checks run in order: an empty message is refused first, then a missing user id sends
            // the user to the login screen, then user type "1" is refused with a toast saying the
            // user cannot supply goods; the response is posted only after all three pass.
            if (beizhu.getText().toString().equals("")) {
                Toast.makeText(NeedDetailActivity.this, "请留言", Toast.LENGTH_SHORT).show();
            } else {
                if (MyApp.sp.getString("userid", "").equals("")) {
                    Intent intent = new Intent(NeedDetailActivity.this, LogionActivity.class);
                    startActivity(intent);
                } else {
                    if (MyApp.sp.getString("usertype", "").equals("1")) {
                        Toast.makeText(NeedDetailActivity.this, "您暂时不具备供货资格", Toast.LENGTH_SHORT).show();
                    } else {
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("reqid", reqid);
                        params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
                        // The message text is sent as the response content, together with the
                        // request and user ids.
                        params.addBodyParameter("content", beizhu.getText().toString());
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.supplyhub.example/Index/respReq", params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                dialog.closeDialog();
                                Toast.makeText(NeedDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                dialog.closeDialog();
                                try {
                                    JSONObject object = new JSONObject(responseInfo.result);
                                    if (object.getString("status").equals("true")) {
                                        Intent intent = new Intent();
                                        // Result code 1 tells a caller that started this screen
                                        // for a result that a response was submitted.
                                        setResult(1, intent);
                                        finish();
                                    }
                                    // The server's "errmsg" is shown whether or not the post
                                    // succeeded, so it serves as both the confirmation and the
                                    // error text.
                                    Toast.makeText(NeedDetailActivity.this, object.getString("errmsg"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog = new DialogStyle(NeedDetailActivity.this);
                                dialog.showDialog();
                            }
                        });
                    }
                }
            }
        }
    }
}
