// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler): authorization completes on the main thread with the local Weibo account.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

public class SsoHandler {

    private final Activity activity;

    /**
     * The AuthInfo argument is ignored here, while the Weibo SDK's SsoHandler uses its app key,
     * redirect URL and scope to run the authorization.
     */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    /**
     * Issues a new token for the local account (uid 1000000001, "微博用户"), kept in the
     * "weibo_stand_in" preferences where AsyncWeiboRunner checks it. The system property
     * "weibo.answer" = "cancel" or "error" makes the user cancel or the authorization fail instead.
     */
    public void authorize(final WeiboAuthListener listener) {
        final String choice = System.getProperty("weibo.answer", "complete");
        final Bundle values = new Bundle();
        if (!"cancel".equals(choice) && !"error".equals(choice)) {
            String token = UUID.randomUUID().toString().replace("-", "");
            SharedPreferences account = activity.getApplicationContext()
                    .getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
            account.edit().putString("uid", "1000000001").putString("screen_name", "微博用户")
                    .putString("access_token", token).apply();
            values.putString("uid", account.getString("uid", null));
            values.putString("access_token", token);
            values.putString("expires_in", "157679999");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(choice)) {
                    listener.onCancel();
                } else if ("error".equals(choice)) {
                    listener.onWeiboException(new WeiboException("weibo.answer=error"));
                } else {
                    listener.onComplete(values);
                }
            }
        });
    }

    /** Web authorization answers directly; there is no client result to forward. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
