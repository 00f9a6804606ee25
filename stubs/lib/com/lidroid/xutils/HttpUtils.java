// Stand-in for xUtils' HttpUtils (com.lidroid.xutils), which cannot be had here. It sends the request with
// HttpURLConnection (so the JVM's http(s).proxyHost/proxyPort apply) on a new background thread. onStart runs
// on the caller's thread before that; onSuccess (the body as UTF-8 text) or onFailure (no connection, or an HTTP
// error status) is posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * Returns nothing and takes only String callbacks, where xUtils' send is generic and returns
	 * an HttpHandler that can cancel the request.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		// A new thread per request, where xUtils runs requests on a shared thread pool.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod(method.name());
					params.writeTo(conn);
					int code = conn.getResponseCode();
					if (code >= 400) {
						final String msg = code + " " + conn.getResponseMessage();
						conn.disconnect();
						main.post(new Runnable() {
							public void run() {
								callBack.onFailure(new HttpException(msg, null), msg);
							}
						});
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						body.write(buf, 0, n);
					}
					in.close();
					conn.disconnect();
					final String result = body.toString("UTF-8");
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e.toString(), e), e.toString());
						}
					});
				}
			}
		}.start();
	}
}
