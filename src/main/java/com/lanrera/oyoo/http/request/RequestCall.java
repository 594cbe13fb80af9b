/*
 * Wraps a built request. execute makes a fresh Call on the shared OkHttpUtils client each time,
 * keeps it for getCall, and then passes itself and the callback to OkHttpUtils.execute.
 */
package com.lanrera.oyoo.http.request;

import com.lanrera.oyoo.http.OkHttpUtils;
import com.lanrera.oyoo.http.callback.Callback;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;

public class RequestCall {
	private final Request request;
	private Call call;

	public RequestCall(Request request) {
		this.request = request;
	}

	public Request getRequest() {
		return request;
	}

	public Call getCall() {
		return call;
	}

	public void execute(Callback callback) {
		call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
		OkHttpUtils.getInstance().execute(this, callback);
	}
}
