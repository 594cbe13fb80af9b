/*
 * Holds one shared OkHttpClient and a Handler on the main looper, and offers the request builders
 * plus the dispatch path for responses. execute enqueues a built call with an
 * OkHttpResponseCallback. That adapter calls sendFailResultCallback or sendSuccessResultCallback,
 * which post FailureNotifier or SuccessNotifier so the app Callback runs on the main thread.
 * post() also stamps each form request with a timestamp, a random number and key parameters.
 */
package com.lanrera.oyoo.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.http.builder.GetBuilder;
import com.lanrera.oyoo.http.builder.PostFileBuilder;
import com.lanrera.oyoo.http.builder.PostFormBuilder;
import com.lanrera.oyoo.http.builder.PostStringBuilder;
import com.lanrera.oyoo.http.callback.Callback;
import com.lanrera.oyoo.http.https.HttpsUtils;
import com.lanrera.oyoo.http.request.RequestCall;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.SecureRandom;
import java.util.Date;

public class OkHttpUtils {
	public static final long DEFAULT_MILLISECONDS = 10_000L;
	private static volatile OkHttpUtils instance;
	private Handler delivery;
	private OkHttpClient client;

	private OkHttpUtils() {
		client = new OkHttpClient();
		// The cookie manager accepts cookies only from the server that set them, and the client
		// keeps them for later requests.
		client.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
		delivery = new Handler(Looper.getMainLooper());
	}

	/**
	 * Double-checked locking: because instance is volatile, the second null check under the lock
	 * stops two threads from each building a client.
	 */
	public static OkHttpUtils getInstance() {
		if (instance == null) {
			synchronized (OkHttpUtils.class) {
				if (instance == null) {
					instance = new OkHttpUtils();
				}
			}
		}
		return instance;
	}

	public Handler getDelivery() {
		return delivery;
	}

	public OkHttpClient getOkHttpClient() {
		return client;
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostStringBuilder postString() {
		return new PostStringBuilder();
	}

	public static PostFileBuilder postFile() {
		return new PostFileBuilder();
	}

	public static PostFormBuilder post() {
		// Whole seconds since the epoch; for example, 12345678 ms gives 12345.
		Long time = new Date().getTime() / 1000;
		SecureRandom random = new SecureRandom();
		// 拼接两个5位随机数，得到10位数
		String num = new StringBuffer().append(random.nextInt(89999) + 10000).append(random.nextInt(89999) + 10000).toString();
		Long ranNum = Long.parseLong(num);

		// The user id is read on every call. When it is null or empty, the userId parameter is
		// left out and only the other five parameters are sent.
		String userId = MyApplication.getLoginBean().getUserId();
		Log.d("test", "time=" + time + "random=" + ranNum);
		if (!TextUtils.isEmpty(userId)) {
			// keyCode is computed from the same time and ranNum that are sent as timeStamp and
			// randomNum; each is generated once per call and reused.
			return new PostFormBuilder().addParam("userId", userId).addParam("timeStamp", String.valueOf(time)).addParam("randomNum", String.valueOf(ranNum)).addParam("appType", UrlsConfig.APP_TYPE).addParam("keyCode", UrlsConfig.GetKeyCode(time, ranNum)).addParam("insideCode", UrlsConfig.insideCode);
		} else {
			return new PostFormBuilder().addParam("timeStamp", String.valueOf(time)).addParam("randomNum", String.valueOf(ranNum)).addParam("appType", UrlsConfig.APP_TYPE).addParam("keyCode", UrlsConfig.GetKeyCode(time, ranNum)).addParam("insideCode", UrlsConfig.insideCode);
		}
	}

	public void execute(final RequestCall call, Callback callback) {
		// A null callback is replaced with Callback.CALLBACK_DEFAULT, so the response adapter
		// always has a non-null target.
		if (callback == null) callback = Callback.CALLBACK_DEFAULT;
		call.getCall().enqueue(new OkHttpResponseCallback(this, callback, call));
	}

	public void sendFailResultCallback(final Request request, final Exception e, final Callback callback) {
		// Returns without doing anything when callback is null; otherwise the notifier runs later
		// on the main thread, not inside this call.
		if (callback == null) return;
		delivery.post(new FailureNotifier(this, callback, request, e));
	}

	public void sendSuccessResultCallback(final Object object, final Callback callback) {
		if (callback == null) return;
		delivery.post(new SuccessNotifier(this, callback, object));
	}

	public void cancelTag(Object tag) {
		client.cancel(tag);
	}

	public void setCertificates(InputStream... certificates) {
		HttpsUtils.setCertificates(getOkHttpClient(), certificates, null, null);
	}
}
