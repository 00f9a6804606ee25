/*
 * Opens MainActivity when the saved isFirst value is exactly "NO", and GuideAvtivity otherwise.
 */
package com.android.supplychain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：isFirst为"NO"进入主页，否则进入引导页
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_start);
		if ("NO".equals(MyApp.sp.getString("isFirst", ""))) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			startActivity(new Intent(this, GuideAvtivity.class));
		}
		// Finishing here removes the launch screen, so Back from the next screen does not return
		// to it.
		finish();
	}
}
