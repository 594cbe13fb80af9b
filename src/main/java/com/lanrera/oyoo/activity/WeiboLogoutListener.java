/*
 * Logs the reply of a Weibo sign-out request for SetActivity: only a non-empty response is logged,
 * and onWeiboException has an empty body, so exceptions pass without any action.
 */
package com.lanrera.oyoo.activity;

import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboLogoutListener implements RequestListener{

    final SetActivity activity;

    WeiboLogoutListener(SetActivity activity_){
        activity = activity_;
    }

    @Override
    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            Log.d("test", "退出成功" + response);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {

    }
}
