// Stand-in for xUtils' RequestCallBack (com.lidroid.xutils), which cannot be had here.
// onStart runs on the caller's thread before the request goes out; onSuccess and onFailure on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Lacks xUtils' onLoading progress callback.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
