/*
 * Turns a JSON string response into HttpCallback calls for one request code, and can also
 * deserialize the data field into responseType. onResponse receives the object that
 * SuccessNotifier delivers and casts it to String. handleResponse checks the result field, then
 * calls HttpSucceed with the raw data text and the parsed object, or calls HttpFail and toasts
 * resultDesc.
 */
package com.lanrera.oyoo.http;

import android.util.Log;

import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.http.callback.StringCallback;
import com.lanrera.oyoo.utils.ToastUtil;
import com.squareup.okhttp.Request;

final class BeanResultCallback extends StringCallback {
	final HttpCallback listener;
	final int requestCode;
	final Class responseType;

	BeanResultCallback(HttpCallback listener, int requestCode, Class responseType) {
		this.listener = listener;
		this.requestCode = requestCode;
		this.responseType = responseType;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	@Override
	public void onError(Request request, Exception e) {
		// Transport errors and HTTP 4xx/5xx responses both arrive here through FailureNotifier;
		// only the listener is told, and no toast is shown.
		if (listener != null) listener.HttpFail(requestCode);
		Log.d("test", "失败信息：" + e.getMessage());
	}

	public void handleResponse(String s) {
		Log.d("test", "response------" + s);
		if (listener != null)
			if (ResponseParser.isSuccess(s)) {
				String data = ResponseParser.getData(s);
				if (responseType != null) {
					Object parsed = ResponseParser.parseValue(ResponseParser.getData(s), responseType);
					// parseValue returns null when deserialization throws, after showing its own
					// toast, so a 'succ' response with unparsable data is reported as HttpFail
					// without the resultDesc toast.
					if (parsed == null) {
						listener.HttpFail(requestCode);
					} else {
						listener.HttpSucceed(requestCode, data, parsed);
					}
				} else
					listener.HttpSucceed(requestCode, data, null);
			} else {
				listener.HttpFail(requestCode);
				ToastUtil.show(ResponseParser.getResultDesc(s));
			}
	}
}
