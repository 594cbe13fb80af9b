package com.lanrera.oyoo.activity;

import android.text.TextUtils;
import android.util.Log;

class WeiboLogoutListener implements com.sina.weibo.sdk.net.RequestListener{

    final SetActivity activity;

    WeiboLogoutListener(SetActivity activity_){
        activity = activity_;
    }

    @Override
    public void onComplete(String s) {
        // Only a non-empty response is logged. Exceptions are ignored.
        if (!TextUtils.isEmpty(s)) {
            Log.d("test", "退出成功" + s);
        }
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {

    }
}
