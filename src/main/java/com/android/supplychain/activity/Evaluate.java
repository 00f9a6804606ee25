/*
 * Collects a star rating, unit price, quantity, total price and a text review for the request
 * whose id arrives in the launching intent, and posts them to the comment endpoint. onCreate only
 * binds views and listeners. onClick does the work: it checks the four text fields in turn and,
 * once all are filled, sends one POST. The request callback owns the progress dialog: it is
 * created in onStart and closed in both onSuccess and onFailure. A successful status closes the
 * screen, and the server's message is shown either way.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.supplychain.MyApp;
import com.android.supplychain.R;
import com.android.supplychain.common.DialogStyle;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Evaluate extends Activity implements View.OnClickListener{
	private RatingBar bar;
	private EditText et_price,et_num,et_all,et_content;
	private ImageView back;
	private Button to_pl;
	private DialogStyle dialog;
	/**
	 * Read once from the "reqid" intent extra and sent unchanged as the reqid body parameter; it
	 * is null when the extra is absent.
	 */
	private String reqid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reqid = getIntent().getStringExtra("reqid");
		this.setContentView(R.layout.act_evaluate);
		back = (ImageView) findViewById(R.id.act_evaluate_back);
		bar = (RatingBar) findViewById(R.id.act_evaluate_bar);
		et_content = (EditText) findViewById(R.id.act_evaluate_content);
		to_pl = (Button) findViewById(R.id.act_evaluate_pl);
		et_price = (EditText) findViewById(R.id.act_evaluate_danjia);
		et_num = (EditText) findViewById(R.id.act_evaluate_number);
		et_all = (EditText) findViewById(R.id.act_evaluate_zongjia);
		
		back.setOnClickListener(this);
		to_pl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			this.finish();
		}else if (v== to_pl) {
			// Checks run in a fixed order (price, quantity, total, content), and only the first
			// empty field gets a toast. Text is compared to "" exactly, so whitespace-only input
			// passes; the rating bar is never checked.
			if(et_price.getText().toString().equals("")){
				Toast.makeText(this, "请输入单价", Toast.LENGTH_SHORT).show();
			}else if (et_num.getText().toString().equals("")) {
				Toast.makeText(this, "请输入数量", Toast.LENGTH_SHORT).show();
			}else if (et_all.getText().toString().equals("")) {
				Toast.makeText(this, "请输入总价", Toast.LENGTH_SHORT).show();
			}else if (et_content.getText().toString().equals("")) {
				Toast.makeText(this, "请评价", Toast.LENGTH_SHORT).show();
			}else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("reqid", reqid);
				// User id and type come from MyApp.sp and fall back to empty strings when nothing
				// is stored.
				params.addBodyParameter("uid", MyApp.sp.getString("userid", ""));
				params.addBodyParameter("role", MyApp.sp.getString("usertype", ""));
				// The float rating is appended to an empty string, so it is sent as text such as
				// "4.0" or "3.5".
				params.addBodyParameter("star", bar.getRating()+"");
				params.addBodyParameter("content", et_content.getText().toString());
				params.addBodyParameter("num", et_num.getText().toString());
				params.addBodyParameter("price", et_price.getText().toString());
				params.addBodyParameter("total", et_all.getText().toString());
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, "https://api.supply.example/Index/addComment", params, new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog created in onStart is the one closed here, since onStart runs
						// before the result callbacks.
						dialog.closeDialog();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// Status is compared as the string "true"; only then does the activity
							// finish, yet errmsg is toasted in both branches.
							if(obj.getString("status").equals("true")){
								finish();
							}
							Toast.makeText(Evaluate.this, obj.getString("errmsg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onStart() {
						super.onStart();
						dialog = new DialogStyle(Evaluate.this);
						dialog.showDialog();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.closeDialog();
						Toast.makeText(Evaluate.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

}
