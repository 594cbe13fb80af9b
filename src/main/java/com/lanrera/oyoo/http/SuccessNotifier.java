/*
 * Runnable that OkHttpUtils.sendSuccessResultCallback posts to the main-thread handler; run gives
 * the parsed response to onResponse and then calls onAfter.
 */
package com.lanrera.oyoo.http;

import com.lanrera.oyoo.http.callback.Callback;

class SuccessNotifier implements Runnable {
	final OkHttpUtils utils;
	final Callback callback;
	final Object data;

	SuccessNotifier(OkHttpUtils utils, Callback callback, Object data) {
		this.utils = utils;
		this.callback = callback;
		this.data = data;
	}

	@Override
	public void run() {
		callback.onResponse(data);
		callback.onAfter();
	}
}
