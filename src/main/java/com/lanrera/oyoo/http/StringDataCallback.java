package com.lanrera.oyoo.http;

import android.util.Log;

import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.http.callback.StringCallback;
import com.lanrera.oyoo.utils.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * Gives the listener the raw "data" text and a null object; with a null listener nothing is called
 * and no toast is shown.
 */
final class StringDataCallback extends StringCallback {
	final HttpCallback listener;
	final int requestCode;

	StringDataCallback(HttpCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	@Override
	public void onError(Request request, Exception e) {
		if(listener != null) listener.HttpFail(requestCode);
		Log.d("test", "失败信息：" + e.getMessage());
	}

	public void handleResponse(String s) {
		Log.d("test", "response------" + s);
		if (listener != null)
			if (ResponseParser.isSuccess(s)) {
				String data = ResponseParser.getData(s);
				listener.HttpSucceed(requestCode, data, null);
			} else {
				// The listener is told of the failure before resultDesc is toasted, and resultDesc
				// may be empty.
				listener.HttpFail(requestCode);
				ToastUtil.show(ResponseParser.getResultDesc(s));
			}
	}
}
