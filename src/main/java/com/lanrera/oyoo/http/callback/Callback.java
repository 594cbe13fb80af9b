/*
 * Subclasses supply three steps: parseNetworkResponse turns a reply into an object, onResponse
 * receives that object, and onError receives a failed request. onAfter is an empty hook that
 * subclasses may override.
 */
package com.lanrera.oyoo.http.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class Callback {
	/**
	 * Does nothing at any step and parses every reply to null.
	 */
	public static Callback CALLBACK_DEFAULT = new Callback() {
		@Override
		public Object parseNetworkResponse(Response response) throws IOException {
			return null;
		}

		@Override
		public void onError(Request request, Exception e) {
		}

		@Override
		public void onResponse(Object response) {
		}
	};

	public abstract Object parseNetworkResponse(Response response) throws IOException;

	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(Object response);

	public void onAfter() {
	}
}
