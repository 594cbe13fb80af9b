/*
 * Callers chain url and parameter calls, and build turns the collected fields into an OkHttp form
 * POST wrapped in a RequestCall. Nothing is sent until that RequestCall is executed.
 */
package com.lanrera.oyoo.http.builder;

import com.lanrera.oyoo.http.request.RequestCall;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a form POST: the common parameters are added first, params(map) adds to them, and a null
 * value is sent as "".
 */
public class PostFormBuilder {
	private String url;
	/**
	 * LinkedHashMap keeps fields in the order they were added. Putting an existing key again
	 * replaces its value but keeps its original place.
	 */
	private final Map<String, String> params = new LinkedHashMap<>();

	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	public PostFormBuilder addParam(String key, String value) {
		params.put(key, value);
		return this;
	}

	public PostFormBuilder params(Map<String, String> map) {
		params.putAll(map);
		return this;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it show up in the next build.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * url must be set before this runs. Each call builds a new Request from the map's current
	 * contents.
	 */
	public RequestCall build() {
		FormEncodingBuilder form = new FormEncodingBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
	}
}
