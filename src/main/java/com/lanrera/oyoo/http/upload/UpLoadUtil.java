/*
 * upLoadBitmap and uploadFile differ only in how the picture body is made. Both go through upload,
 * which builds the multipart body, tells the shared UploadCallback that the upload started, and
 * queues the request on the OkHttpUtils client. OkHttp's callback then passes the reply text, or
 * null on failure, to deliver, which parses it and reports to both listeners.
 */
package com.lanrera.oyoo.http.upload;

import android.graphics.Bitmap;

import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.http.OkHttpUtils;
import com.lanrera.oyoo.http.ResponseParser;
import com.lanrera.oyoo.utils.ToastUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Uploads one picture as multipart/form-data with the common request parameters; the parsed reply
 * reaches the HttpCallback on the main thread.
 */
public class UpLoadUtil {
	/**
	 * Both paths label the file part image/jpeg.
	 */
	private static final MediaType JPEG = MediaType.parse("image/jpeg");
	private static UpLoadUtil instance;
	/**
	 * There is one listener for the whole singleton. Setting it replaces the previous listener,
	 * and it is read again at delivery time, so it receives events for every upload in flight.
	 */
	private UploadCallback uploadCallback;

	public static synchronized UpLoadUtil getInstance() {
		if (instance == null) instance = new UpLoadUtil();
		return instance;
	}

	public void setOnUploadProcessListener(UploadCallback callback) {
		uploadCallback = callback;
	}

	public <T> void upLoadBitmap(int requestCode, Bitmap bitmap, String fileKey, String url, Map<String, String> params, Class<T> clazz, HttpCallback callback) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The JPEG is encoded at quality 90, entirely in memory, before the request is built.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		upload(requestCode, RequestBody.create(JPEG, out.toByteArray()), fileKey, url, params, clazz, callback);
	}

	public <T> void uploadFile(int requestCode, String filePath, String fileKey, String url, Map<String, String> params, Class<T> clazz, HttpCallback callback) {
		// The file is read from the path when OkHttp writes the body, not at this point.
		upload(requestCode, RequestBody.create(JPEG, new File(filePath)), fileKey, url, params, clazz, callback);
	}

	private <T> void upload(final int requestCode, RequestBody file, String fileKey, String url, Map<String, String> params, final Class<T> clazz, final HttpCallback callback) {
		MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
		// The form fields come from a PostFormBuilder with params put over it, so they follow the
		// same key order and replacement rules as a form POST. Null values become empty text.
		for (Map.Entry<String, String> e : OkHttpUtils.post().params(params).getParams().entrySet()) {
			body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		// The part's file name is the current time in milliseconds followed by ".jpg".
		body.addFormDataPart(fileKey, System.currentTimeMillis() + ".jpg", file);
		// Runs on the caller's thread, before the request is queued.
		if (uploadCallback != null) uploadCallback.onUploadStart(requestCode);
		Request request = new Request.Builder().url(url).post(body.build()).build();
		OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				deliver(requestCode, null, clazz, callback);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A reply that is not successful is treated like a network failure: its body is
				// not read and deliver receives null.
				deliver(requestCode, response.isSuccessful() ? response.body().string() : null, clazz, callback);
			}
		});
	}

	/** Reports the reply on the main thread: HttpSucceed with the parsed data, else HttpFail. */
	private <T> void deliver(final int requestCode, final String reply, final Class<T> clazz, final HttpCallback callback) {
		OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
			@Override
			public void run() {
				// There are four outcomes. A success reply whose data parses gives HttpSucceed. A
				// success reply whose data parses to null gives HttpFail. A failure reply shows
				// its description in a toast and then gives HttpFail. No reply at all gives
				// HttpFail without a toast.
				T parsed = null;
				String data = null;
				if (reply != null && ResponseParser.isSuccess(reply)) {
					data = ResponseParser.getData(reply);
					parsed = ResponseParser.parseValue(data, clazz);
				} else if (reply != null) {
					ToastUtil.show(ResponseParser.getResultDesc(reply));
				}
				if (parsed == null) {
					// The upload listener hears the result before the HttpCallback does.
					if (uploadCallback != null) uploadCallback.onUploadFail(requestCode);
					callback.HttpFail(requestCode);
				} else {
					if (uploadCallback != null) uploadCallback.onUploadDone(requestCode, data);
					callback.HttpSucceed(requestCode, data, parsed);
				}
			}
		});
	}

	/** Upload progress listener; each listener overrides the steps it wants. */
	public interface UploadCallback {
		/**
		 * upload calls onUploadStart when it queues the request. deliver then calls either
		 * onUploadDone(requestCode, data) or onUploadFail(requestCode).
		 */
		default void onUploadStart(int requestCode) {
		}

		default void onUploadProgress(int progress) {
		}

		default void onUploadDone(int requestCode) {
		}

		default void onUploadDone(int requestCode, String data) {
		}

		default void onUploadSuccess(int requestCode, String data) {
		}

		default void onUploadFail(int requestCode) {
		}

		default void onUploadFail(int requestCode, String message) {
		}
	}
}
