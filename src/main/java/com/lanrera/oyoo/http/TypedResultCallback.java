/*
 * Handles the envelope the same way as BeanResultCallback, with one addition. When parsing into
 * responseType succeeds and isUpdate is 1, the listener is called a second time with
 * UrlsConfig.FLAG_UPDATA as the request code. A listener can therefore get two HttpSucceed calls
 * for one response, and the first always carries the original request code.
 */
package com.lanrera.oyoo.http;

import android.util.Log;

import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.http.callback.StringCallback;
import com.lanrera.oyoo.utils.ToastUtil;
import com.squareup.okhttp.Request;

final class TypedResultCallback extends StringCallback {
	final HttpCallback listener;
	final int requestCode;
	final Class responseType;

	TypedResultCallback(HttpCallback listener, int requestCode, Class responseType) {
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
		if (listener != null) listener.HttpFail(requestCode);
		Log.d("test", "失败信息：" + e.getMessage());
	}

	public void handleResponse(String s) {
		Log.d("test", "response------" + s);
		if (listener != null)
			if (ResponseParser.isSuccess(s)) {
				// isUpdate is read before the responseType check; a missing key gives an empty
				// string, which never matches 1.
				String updateFlag = ResponseParser.getUpdateFlag(s);
				String data = ResponseParser.getData(s);
				if (responseType != null) {
					Object parsed = ResponseParser.parseValue(ResponseParser.getData(s), responseType);
					// A null parse result means the mapper threw, and no update callback follows
					// in that case.
					if (parsed == null) {
						listener.HttpFail(requestCode);
					} else {
						listener.HttpSucceed(requestCode, data, parsed);
						// isUpdate为1时再以10000回调一次
						if ("1".equals(updateFlag))
							listener.HttpSucceed(UrlsConfig.FLAG_UPDATA, data, parsed);
					}
				} else
					listener.HttpSucceed(requestCode, data, null);
			} else {
				listener.HttpFail(requestCode);
				ToastUtil.show(ResponseParser.getResultDesc(s));
			}
	}
}
