/*
 * Parses a reply by reading its whole body as one string, so onResponse receives that String.
 */
package com.lanrera.oyoo.http.callback;

import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class StringCallback extends Callback {
	@Override
	public Object parseNetworkResponse(Response response) throws IOException {
		return response.body().string();
	}
}
