/*
 * Shows a message hub with purchase and system rows. Each row's icon carries a red badge, and
 * either row opens MessageListActivity.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.supplychain.R;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * 消息界面
 */
public class MessageActivity extends Activity implements View.OnClickListener {
	private ImageView iv_purchase, iv_system;
	private LinearLayout purchase_L, system_L;
	private BadgeView badge1, badge2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_message);

		iv_purchase = (ImageView) findViewById(R.id.act_message_purchase);
		iv_system = (ImageView) findViewById(R.id.act_message_system);
		purchase_L = (LinearLayout) findViewById(R.id.act_message_purchase_L);
		system_L = (LinearLayout) findViewById(R.id.act_message_system_L);

		// Each badge is attached to its icon. The text "10" is fixed here and not read from any
		// data.
		badge1 = new BadgeView(this, iv_purchase);
		badge2 = new BadgeView(this, iv_system);
		badge1.setText("10");
		badge2.setText("10");
		badge1.setTextColor(getResources().getColor(R.color.red));
		badge2.setTextColor(getResources().getColor(R.color.red));
		badge1.setBackgroundResource(R.drawable.shape_badgeview_bg);
		badge2.setBackgroundResource(R.drawable.shape_badgeview_bg);
		badge1.show();
		badge2.show();

		purchase_L.setOnClickListener(this);
		system_L.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both rows start MessageListActivity without extras, so the list screen receives the same
		// intent from either row.
		if (v == purchase_L) {
			Intent intent = new Intent(this, MessageListActivity.class);
			startActivity(intent);
		} else if (v == system_L) {
			Intent intent = new Intent(this, MessageListActivity.class);
			startActivity(intent);
		}
	}

}
