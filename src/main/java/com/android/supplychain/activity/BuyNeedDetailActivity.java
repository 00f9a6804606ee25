/*
 * Shows the detail screen for a buyer's published need. onCreate inflates the layout, attaches one
 * adapter each to the detail list, the grid and the list_rizhi list, and sends clicks on the back
 * and choose buttons to the single onClick handler. Back closes the screen, and choose opens
 * ChooseProviderActivity on top of it, so returning from there lands back here.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.supplychain.R;
import com.android.supplychain.adapter.BuyNeedDetailGridAdapter;
import com.android.supplychain.adapter.BuyNeedDetailListAdapter;
import com.android.supplychain.adapter.BuyNeedDetaillistRizhiAdapter;
import com.android.supplychain.common.Calculate;

/**
 * 采购商：发布的采购需求详情
 */
public class BuyNeedDetailActivity extends Activity implements View.OnClickListener {
	
	private ImageView back;//返回按钮
	private ListView listView,list_rizhi;
	private GridView gridView;//填加材料名字
	
	private Button bt_choose;//选择供应商
	
	private BuyNeedDetailListAdapter adapter;
	private BuyNeedDetailGridAdapter gridAdapter;
	private BuyNeedDetaillistRizhiAdapter rizhiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_buy_need_detail);

		back = (ImageView) findViewById(R.id.act_buy_need_detail_back);
		listView = (ListView) findViewById(R.id.act_buy_need_detail_list);
		gridView = (GridView) findViewById(R.id.act_buy_need_gridview);
		list_rizhi = (ListView) findViewById(R.id.act_buy_need_detail_list_rizhi);
		bt_choose = (Button) findViewById(R.id.act_buy_need_detail_choose);
		

		adapter = new BuyNeedDetailListAdapter(this);
		listView.setAdapter(adapter);
		
		gridAdapter = new BuyNeedDetailGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		// The grid already has its adapter when it is passed to Calculate.tocalculate, and the
		// GridView that call returns replaces the field.
		gridView = Calculate.tocalculate(this, gridView, 3, 1.5, 5, 10);
		
		rizhiAdapter = new BuyNeedDetaillistRizhiAdapter(this);
		list_rizhi.setAdapter(rizhiAdapter);

		back.setOnClickListener(this);
		bt_choose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference, so only the exact instances stored in onCreate match,
		// and both of them have this activity as their listener.
		if (v == back) {
			finish();
		}else if(v == bt_choose){
			Intent intent = new Intent(BuyNeedDetailActivity.this,ChooseProviderActivity.class);
			startActivity(intent);
		}
	}

}
