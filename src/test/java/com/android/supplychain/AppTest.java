package com.android.supplychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.supplychain.common.Constans;
import com.android.supplychain.common.SysApplication;
import com.android.supplychain.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The tests' base: a fresh stub API server per test, the app pointed at it by the proxy setting,
 * and the app's process-wide statics back to their start values.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ApiServer server;
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyHost", "127.0.0.1");
		online();
		Constans.MEG_NUMBER = "0";
		Constans.DEX_NUMBER = 1;
		Constans.CLASSIFY = "";
		Constans.NUMBER = "";
		Constans.MONEY = "";
		Constans.releaseNeedBeans.clear();
		Constans.timeLong = "";
		Constans.ISTIME = false;
		Constans.MYNEED = 0;
		Constans.CHANGE = false;
		Constans.VERSION_CODE = null;
		Constans.DOWNLOADURL = null;
	}

	@After
	public void stopServer() {
		for (ActivityController<?> c : controllers) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
		SysApplication.getInstance().exit();
		server.stop();
	}

	/** The app's http and https URLs reach the stub server. */
	protected void online() {
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
	}

	/** What the app sends by these schemes ("http", "https") from now on finds no server. */
	protected static void offline(String... schemes) throws IOException {
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			for (String scheme : schemes)
				System.setProperty(scheme + ".proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	/** Stores a user as LogionActivity does after a login. */
	protected void loginAs(String uid, String type) {
		MyApp.sp.edit().putString("userid", uid).putString("usertype", type).commit();
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(MyApp.context, cls));
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			controllers.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds; requests answer on background threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The intent of the activity the given one started last, checked to be of the expected class. */
	protected static Intent started(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The activity the given one started last, started for real. */
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		return start(started(from, expected));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Test data set-up through the API, as another user's app would: posts a form, expects success. */
	protected void post(String endpoint, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/Index/" + endpoint)
				.openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
		String r = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(r, r.contains("\"status\":\"true\""));
	}

	/** n needs of one category by the demo buyer, titled 求购0 ... (the last is the newest). */
	protected void addNeeds(int n, String catid) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(i > 0 ? "," : "[").append("{\"catid\":\"" + catid + "\",\"num\":\"1\",\"price\":\"1\",\"endtime\":\"7\",\"title\":\"求购" + i + "\"}");
		post("addRequest", "uid", "1", "content", b + "]");
	}

	/** Rows of a list, its footers left out. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** A fresh row view from the list's adapter. */
	protected static View row(AbsListView l, int pos) {
		return l.getAdapter().getView(pos, null, l);
	}

	protected static String row(AbsListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/** Taps a filter and waits for its rows: 暂无数据 shows when it has none, and only then. */
	protected static void filterShowsRowsOrEmptyMessage(Activity a, int position, int rows) {
		ListView list = a.findViewById(R.id.act_buy_need_list);
		View empty = a.findViewById(R.id.act_buy_need_no_data);
		tap(a.findViewById(R.id.act_buy_need_filtrate_grid), position);
		waitFor(() -> rows(list) == rows && (rows > 0 || empty.getVisibility() == View.VISIBLE));
		assertEquals(rows == 0 ? View.VISIBLE : View.GONE, empty.getVisibility());
	}

	protected static void tap(View v, int pos) {
		((AdapterView<?>) v).performItemClick(null, pos, pos);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view", v != null);
		v.performClick();
	}
}
