/*
 * Takes quantity, price and a remark for one material whose catname, catid and unit arrive as
 * intent extras. The add button checks that quantity and price are filled, then builds a
 * ReleaseNeedBean that uses the shared Constans.timeLong as its end time. It appends the bean to
 * the shared Constans.releaseNeedBeans list, closes all registered activities and clears timeLong.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.supplychain.R;
import com.android.supplychain.bean.ReleaseNeedBean;
import com.android.supplychain.common.Constans;
import com.android.supplychain.common.SysApplication;

/**供应商：选择材料填加到供货列表的界面
 */
public class ChooseMaterialActivity extends Activity implements View.OnClickListener {

	private ImageView back;//返回按钮
	private LinearLayout add_l;
	
	private TextView tv_name,danwei,dw_price;
	private EditText et_number,et_money,et_remark;
	
	private String catname,catid,unit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_material);
		
		// Registered so that the exit() call after adding closes this screen along with the others
		// on the stack.
		SysApplication.getInstance().addActivity(this);
		
		catname = getIntent().getStringExtra("catname");
		catid = getIntent().getStringExtra("catid");
		unit = getIntent().getStringExtra("unit");
		
		back = (ImageView) findViewById(R.id.act_choose_material_back);
		add_l = (LinearLayout) findViewById(R.id.act_choose_material_add_l);
		tv_name = (TextView) findViewById(R.id.act_choose_material_name);
		et_number = (EditText) findViewById(R.id.act_choose_material_number);
		et_money = (EditText) findViewById(R.id.act_choose_material_money);
		et_remark = (EditText) findViewById(R.id.act_choose_material_remark);
		danwei = (TextView) findViewById(R.id.act_choose_material_danwei);
		dw_price = (TextView) findViewById(R.id.act_choose_material_danwei_price);
		
		// unit labels the quantity and forms the price unit text; for example, unit "kg" gives
		// "元/kg".
		danwei.setText(unit);
		dw_price.setText("元/"+unit);
		tv_name.setText(catname);

		back.setOnClickListener(this);
		add_l.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
			if(v==back){
				finish();
			}else if(v==add_l){
				
				// Only empty strings are rejected. The remark is optional, and both numbers are
				// stored as typed text.
				if(et_number.getText().toString().equals("")){
					
					Toast.makeText(this, "请输入需求量", Toast.LENGTH_SHORT).show();
					
				}else if(et_money.getText().toString().equals("")){
					
					Toast.makeText(this, "请输入期望价格", Toast.LENGTH_SHORT).show();
					
				}else{
				
					ReleaseNeedBean bean = new ReleaseNeedBean();
					bean.setCatname(catname);
					bean.setNum(et_number.getText().toString());
					bean.setPrice(et_money.getText().toString());
					bean.setCatid(catid);
					bean.setRemark(et_remark.getText().toString());
					// timeLong is read here and cleared after exit(), so each bean takes the end
					// time set before it and the next pick starts with an empty one.
					bean.setEndtime(Constans.timeLong);
					
					// Because the list is static, the entry is still there after every activity
					// closes, and duplicate entries are not checked.
					Constans.releaseNeedBeans.add(bean);
					
					SysApplication.getInstance().exit();
					Constans.timeLong = "";
				}
			}
	}
}
