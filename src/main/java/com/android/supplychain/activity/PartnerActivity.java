/*
 * Lists the current user's partners in a grid: getData posts the stored user id and fills the grid
 * with provider entries, or shows a no-data notice when none come back, and a tap opens that
 * provider's homepage. A busy dialog is shown from the request's onStart and closed by either
 * outcome.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.adapter.MyGridvieAdapter;
import com.android.supplychain.bean.GYSBean;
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
 * 合作伙伴
 */
public class PartnerActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private DialogStyle dialog;
    private GridView gridView;
    private MyGridvieAdapter gridvieAdapter;
    /**
     * Starts empty and is replaced by the loaded list; item clicks index into it, and there are no
     * items to click before the adapter is set.
     */
    private List<GYSBean> gysBeans = new ArrayList<>();
    private TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partner);
        back = (ImageView) findViewById(R.id.act_partner_back);
        gridView = (GridView) findViewById(R.id.act_partner_grid);
        nodata = (TextView) findViewById(R.id.act_partner_nodata);
        getData();
        back.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PartnerActivity.this, ProviderHomepageActivity.class);
                // Only the provider's user id is passed, unlike the request detail screen, which
                // also sends the request and response details.
                intent.putExtra("uid", gysBeans.get(position).getUserid());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // Only the user id is sent; an empty string is used when none is stored.
        params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.supplyhub.example/Index/partners", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure closes the dialog and shows a network-error toast, leaving the
                // grid unchanged.
                dialog.closeDialog();
                Toast.makeText(PartnerActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.closeDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only a "true" status fills the grid; any other status shows the server's
                    // "errmsg".
                    if (object.getString("status").equals("true")) {
                        gysBeans = GYSBean.newInstanceList(object.getString("data"));
                        // With no partners the adapter is never set, so the grid stays empty and
                        // the no-data text is shown instead.
                        if (gysBeans.size() < 1) {
                            nodata.setVisibility(View.VISIBLE);
                        } else {
                            gridvieAdapter = new MyGridvieAdapter(PartnerActivity.this);
                            gridvieAdapter.setGysBeans(gysBeans);
                            gridView.setAdapter(gridvieAdapter);
                        }
                    } else {
                        Toast.makeText(PartnerActivity.this, object.getString("errmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = new DialogStyle(PartnerActivity.this);
                dialog.showDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }
}
