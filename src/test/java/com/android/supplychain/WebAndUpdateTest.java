/*
 * Covers two home-screen flows against the stub server: the fourth channel opens its web page,
 * where back steps through page history before close finishes the screen, and the update dialog's
 * confirm button downloads the package and hands it to the package installer.
 */
package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.android.supplychain.activity.BenjiacaiActivity;
import com.android.supplychain.activity.HomeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebAndUpdateTest extends AppTest {
	/**
	 * The URL the stub server's appIndex gives the fourth channel.
	 */
	private static final String NEWS = "http://api.supplychain.example/files/news.html";

	@Test
	public void fourthChannelOpensItsWebPageWithBackAndClose() {
		HomeActivity home = start(HomeActivity.class);
		GridView btns = home.findViewById(R.id.act_main_gridview_btn);
		// appIndex sends four channels; index 3 is the news channel, which opens
		// BenjiacaiActivity.
		waitFor(() -> btns.getAdapter() != null && btns.getAdapter().getCount() == 4);
		tap(btns, 3);
		BenjiacaiActivity page = next(home, BenjiacaiActivity.class);
		WebView web = page.findViewById(R.id.benjiacai_web);
		assertEquals(NEWS, web.getUrl());
		String link = "http://api.supplychain.example/files/banner1.png";
		// Calls the page's WebViewClient as WebView would for a followed link; the page must load
		// it in the same view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals(link, web.getUrl());
		// Robolectric's WebView keeps no history, so going back is faked; back must then call
		// goBack rather than finish.
		shadowOf(web).setCanGoBack(true);
		click(page, R.id.act_benjiacai_back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		click(page, R.id.act_benjiacai_close);
		assertTrue(page.isFinishing());
	}

	@Test
	public void updateConfirmDownloadsThePackageAndStartsTheInstaller() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		// The update dialog appears only after HomeActivity has the appIndex answer offering
		// version 1.1.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本信息", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The package downloads in the background, so the installer intent arrives later.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		// The file the intent points at must hold exactly the bytes the stub server serves as
		// supplychain-1.1.apk.
		assertEquals("stub update package, version 1.1",
				new String(Files.readAllBytes(new File(i.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}
}
