/*
 * Logs the outcome of a JPush tag or alias request for SetActivity: code 0 is success, 6002 is a
 * timeout the log says to retry after 60 seconds, and any other code is logged as is. No retry is
 * scheduled here.
 */
package com.lanrera.oyoo.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class JPushTagCallback implements TagAliasCallback{
    final SetActivity activity;

    JPushTagCallback(SetActivity activity_){
        activity = activity_;
    }
    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        switch (responseCode){
            case 0:
                Log.d("JPush", "设置TAG成功");
                break;
            case 6002:
                Log.d("JPush", "超时，等60s后再试");
                break;
            default:
                Log.d("JPush", "error code: "+ responseCode);
                break;
        }
    }
}
