/*
 * Reads the server's JSON envelope and starts form POST requests that report back through
 * HttpCallback. The envelope has a result field (succ on success) plus resultDesc, data and
 * isUpdate. Each getter reparses the whole string and returns a default instead of throwing. The
 * post helpers differ only in whether they add parameters and in which callback class turns the
 * response into HttpSucceed or HttpFail.
 */
package com.lanrera.oyoo.http;

import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.utils.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

// 网络请求返回参数解析
public class ResponseParser {
	/**
	 * Returns false on malformed JSON, on a missing result key, or on any value other than exactly
	 * succ; the comparison is case-sensitive.
	 */
	public static boolean isSuccess(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			if (jsonObject.getString("result").equals("succ")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getResultDesc(String s) {
		String resultDesc = "";
		try {
			JSONObject jsonObject = new JSONObject(s);
			resultDesc = jsonObject.getString("resultDesc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultDesc;
	}

	/**
	 * Returns an empty string when the text is not JSON or has no data key, the same value as an
	 * empty data field.
	 */
	public static String getData(String s) {
		String data = "";
		try {
			JSONObject jsonObject = new JSONObject(s);
			data = jsonObject.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * isUpdate is returned as a string; TypedResultCallback compares it with 1.
	 */
	public static String getUpdateFlag(String s) {
		String updateFlag = "";
		try {
			JSONObject jsonObject = new JSONObject(s);
			updateFlag = jsonObject.getString("isUpdate");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateFlag;
	}

	/**
	 * Sends only the parameters post() adds, to the path expanded by URL_PUBLIC, and reports the
	 * data text with a null parsed object.
	 */
	public static void postRequest(String url, int what, HttpCallback listener) {
		StringResultCallback callback = new StringResultCallback(listener, what);
		OkHttpUtils.getInstance();
		OkHttpUtils.post().url(UrlsConfig.URL_PUBLIC(url))
				.build()
				.execute(callback);
	}

	public static void postRequestWithParams(String url, int what, HttpCallback listener, Map<String, String> map) {
		StringResultCallback callback = new StringResultCallback(listener, what);
		OkHttpUtils.getInstance();
		OkHttpUtils.post().url(UrlsConfig.URL_PUBLIC(url))
				.params(map)
				.build()
				.execute(callback);
	}

	/**
	 * Uses TypedResultCallback, which also reacts to isUpdate; postTypedRequest instead uses
	 * BeanResultCallback and sends no extra parameters.
	 */
	public static <T> void postTypedRequestWithParams(String url, int what, HttpCallback listener, Map<String, String> map, Class<T> clazz) {
		TypedResultCallback callback = new TypedResultCallback(listener, what, clazz);
		OkHttpUtils.getInstance();
		OkHttpUtils.post().url(UrlsConfig.URL_PUBLIC(url))
				.params(map)
				.build()
				.execute(callback);
	}

	public static <T> void postTypedRequest(String url, int what, HttpCallback listener, Class<T> clazz) {
		BeanResultCallback callback = new BeanResultCallback(listener, what, clazz);
		OkHttpUtils.getInstance();
		OkHttpUtils.post().url(UrlsConfig.URL_PUBLIC(url))
				.build()
				.execute(callback);
	}

	/**
	 * Returns null on any deserialization error after showing a toast, so callers treat null as
	 * failure; the exception itself is not passed on.
	 */
	public static <T> T parseValue(String s, Class<T> clazz) {
		T result = null;
		try {
			result = MyApplication.getMapper().readValue(s, clazz);
		} catch (Exception e) {
			ToastUtil.show("数据解析出错了，请联系管理员~");
		}
		return result;
	}
}
