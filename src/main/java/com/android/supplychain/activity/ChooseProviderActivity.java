/*
 * Lists providers through ChooseProviderListAdapter and marks the tapped row as chosen. Each tap
 * passes its position to the adapter and redraws the list, and the back button closes the screen.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.supplychain.R;
import com.android.supplychain.adapter.ChooseProviderListAdapter;

/**
 * 选择供应商
 */
public class ChooseProviderActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private ListView listView;
	private ChooseProviderListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_provider);
		back = (ImageView) findViewById(R.id.act_choose_provider_back);
		listView = (ListView) findViewById(R.id.act_choose_provider_list);

		adapter = new ChooseProviderListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter gets the position and is then notified, because storing the position
				// alone does not redraw the rows already on screen.
				adapter.setI(position);
				adapter.notifyDataSetChanged();
			}
		});
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}
}
