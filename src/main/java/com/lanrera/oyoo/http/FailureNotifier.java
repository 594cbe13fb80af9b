/*
 * Runnable that OkHttpUtils.sendFailResultCallback posts to the main-thread handler; run passes
 * the request and exception to the callback's onError and then calls onAfter, in that order.
 */
package com.lanrera.oyoo.http;

import com.lanrera.oyoo.http.callback.Callback;
import com.squareup.okhttp.Request;

class FailureNotifier implements Runnable {
	final OkHttpUtils utils;
	final Callback callback;
	final Request request;
	final Exception exception;

	FailureNotifier(OkHttpUtils utils, Callback callback, Request request, Exception exception) {
		this.utils = utils;
		this.callback = callback;
		this.request = request;
		this.exception = exception;
	}

	@Override
	public void run() {
		callback.onError(request, exception);
		callback.onAfter();
	}
}
