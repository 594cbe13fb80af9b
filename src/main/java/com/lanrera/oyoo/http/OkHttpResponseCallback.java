/*
 * Adapter from OkHttp's network callback to the app's Callback. It sorts each outcome into failure
 * or success and hands it to OkHttpUtils, which posts the matching notifier to the main thread. It
 * runs on OkHttp's background thread, so reading the body and parseNetworkResponse happen there,
 * not on the UI thread.
 */
package com.lanrera.oyoo.http;

import android.util.Log;

import com.lanrera.oyoo.http.request.RequestCall;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class OkHttpResponseCallback implements Callback {
	final OkHttpUtils utils;
	final com.lanrera.oyoo.http.callback.Callback callback;
	final RequestCall call;

	OkHttpResponseCallback(OkHttpUtils utils, com.lanrera.oyoo.http.callback.Callback callback, RequestCall call) {
		this.utils = utils;
		this.callback = callback;
		this.call = call;
	}

	@Override
	public void onFailure(final Request request, final IOException e) {
		utils.sendFailResultCallback(request, e, callback);
	}

	@Override
	public void onResponse(final Response response) {
		Log.d("test", "code" + response.code());
		// Status 400 through 599 counts as failure, and the body text becomes the RuntimeException
		// message; for example, a 404 with body not found reaches onError with the message not
		// found. If reading the body throws, that IOException is passed on instead.
		if (response.code() >= 400 && response.code() <= 599) {
			try {
				utils.sendFailResultCallback(call.getRequest(), new RuntimeException(response.body().string()), callback);
			} catch (IOException e) {
				utils.sendFailResultCallback(call.getRequest(), e, callback);
			}
			return;
		}

		try {
			Object result = callback.parseNetworkResponse(response);
			utils.sendSuccessResultCallback(result, callback);
		} catch (IOException e) {
			// A body that fails to parse is also reported as a failure, using the request taken
			// from the response.
			utils.sendFailResultCallback(response.request(), e, callback);
		}
	}
}
