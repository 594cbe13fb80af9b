/*
 * Handles the result of a ShareSDK third-party authorization for AccountAndSafe. On completion it
 * maps the platform name to a type string and, for types "0" and "1", asks the user API to bind
 * the platform's user id with the activity as callback. Errors and cancels close the loading
 * dialog and remove the platform's account when a platform is given.
 */
package com.lanrera.oyoo.activity;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanrera.oyoo.app.MyApplication;

import java.util.HashMap;

class PlatformAuthListener  implements PlatformActionListener {
    final AccountAndSafe accountActivity;

    PlatformAuthListener(AccountAndSafe activity_){
        accountActivity = activity_;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.d("test", "登录错误了" + action);
        accountActivity.loadingDialog.dismiss();
        if(platform != null){
            platform.removeAccount();
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Log.d("test", hashMap.toString());
        // "SinaWeibo" maps to "2", "QQ" to "1", and any other name to "0".
        if(platform.getDb().getPlatformNname().equals("SinaWeibo")){
            accountActivity.platformType = "2";
        }else if(platform.getDb().getPlatformNname().equals("QQ")){
            accountActivity.platformType = "1";
        }else {
            accountActivity.platformType = "0";
        }
        String userID = platform.getDb().getUserId();
        // Only types "0" and "1" send a bind request here, each using its type number as the
        // request code; type "2" sends nothing from this method.
        if("0".equals(accountActivity.platformType)){
            MyApplication.getUserApi().bindThreeAccount(0,userID,accountActivity.platformType, accountActivity);
        }else if("1".equals(accountActivity.platformType)){
            MyApplication.getUserApi().bindThreeAccount(1,userID,accountActivity.platformType,accountActivity);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if(platform != null){
            platform.removeAccount();
        }
        accountActivity.loadingDialog.dismiss();
    }
}
