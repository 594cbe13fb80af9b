// Stand-in for the Weibo SDK (com.sina.weibo.sdk.net.AsyncWeiboRunner): answers users/show, statuses/upload and revokeoauth2 for the local account, on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AsyncWeiboRunner {

    private final SharedPreferences account;

    public AsyncWeiboRunner(Context context) {
        account = context.getApplicationContext().getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * The httpMethod argument is ignored and nothing goes over the network, unlike the Weibo SDK,
     * which sends the request to the given URL; the answer comes only from the token, uid and
     * screen name in the weibo_stand_in preferences.
     */
    public void requestAsync(final String url, final WeiboParameters params, String httpMethod,
            final RequestListener listener) {
        String response = null;
        String error = null;
        String token = account.getString("access_token", null);
        String path = url.substring(url.indexOf("weibo.com") + "weibo.com".length());
        try {
            if (token == null || !token.equals(params.get("access_token"))) {
                error = new JSONObject().put("error", "invalid_access_token").put("error_code", 21332)
                        .put("request", path).toString();
            } else if (path.equals("/2/users/show.json")) {
                String uid = account.getString("uid", null);
                if (!uid.equals(params.get("uid"))) {
                    error = new JSONObject().put("error", "User does not exists!").put("error_code", 20003)
                            .put("request", path).toString();
                } else {
                    response = new JSONObject().put("idstr", uid)
                            .put("screen_name", account.getString("screen_name", null))
                            .put("profile_image_url", "").toString();
                }
            } else if (path.equals("/2/statuses/upload.json")) {
                if (TextUtils.isEmpty((String) params.get("status")) || params.get("pic") == null) {
                    error = new JSONObject().put("error", "miss required parameter").put("error_code", 10016)
                            .put("request", path).toString();
                } else {
                    response = new JSONObject()
                            .put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()))
                            .toString();
                }
            } else if (path.equals("/oauth2/revokeoauth2")) {
                // Revoking only removes the stored token; uid and screen name stay.
                account.edit().remove("access_token").apply();
                response = new JSONObject().put("result", "true").toString();
            } else {
                error = "unknown request " + url;
            }
        } catch (JSONException e) {
            error = e.getMessage();
        }
        final String body = response;
        final String message = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (message != null) {
                    listener.onWeiboException(new WeiboException(message));
                } else {
                    listener.onComplete(body);
                }
            }
        });
    }
}
