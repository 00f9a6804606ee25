/*
 * Shows the page named by the "url" extra in a JavaScript-enabled WebView and copies each page's
 * title into the header. Links keep opening in the same view. The back button steps through the
 * WebView's history before closing the screen, while the close button ends it at once.
 */
package com.android.supplychain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.supplychain.R;

/**
 * 首页频道的网页
 */
public class BenjiacaiActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView title, close;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_benjiacai);
		back = (ImageView) findViewById(R.id.act_benjiacai_back);
		title = (TextView) findViewById(R.id.act_benjiacai_title);
		close = (TextView) findViewById(R.id.act_benjiacai_close);
		webView = (WebView) findViewById(R.id.benjiacai_web);

		webView.getSettings().setJavaScriptEnabled(true);
		// Loading the URL here and returning true keeps link clicks inside this WebView instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String t) {
				super.onReceivedTitle(view, t);
				title.setText(t);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));

		back.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back walks the page history first. For example, after two link clicks, two presses
		// return to the first page and a third finishes the screen.
		if (v == back) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else if (v == close) {
			finish();
		}
	}
}
