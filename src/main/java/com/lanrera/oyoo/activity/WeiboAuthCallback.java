/*
 * Receives the Weibo SDK authorization result for AccountAndSafe. The token parsed from the bundle
 * is kept in accountActivity.accessToken; a valid session goes on to binding, while an invalid
 * one, an exception or a cancel closes the loading dialog and tells the user.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.sina.WeiboTokenStore;
import com.lanrera.oyoo.utils.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener{
    final AccountAndSafe accountActivity;

    WeiboAuthCallback(AccountAndSafe accountAndSafe){
        accountActivity = accountAndSafe;
    }

    @Override
    public void onComplete(Bundle bundle) {
        accountActivity.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // Only a valid session sends the bind request (code 2, type "2") and saves the token.
        if(accountActivity.accessToken.isSessionValid()){
            MyApplication.getUserApi().bindThreeAccount(2, accountActivity.accessToken.getUid(), "2", accountActivity);
            // Saved right after the bind request is sent, without waiting for its reply.
            WeiboTokenStore.saveToken(accountActivity, accountActivity.accessToken);
        }else{
            accountActivity.loadingDialog.dismiss();
            String code = bundle.getString("code");
            // The toast appears only when the bundle carries a code; otherwise the only visible
            // effect is the dialog closing.
            if(!TextUtils.isEmpty(code)){
                Toast.makeText(accountActivity, "授权失败code=" + code, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtil.show("授权出错");
        accountActivity.loadingDialog.dismiss();
        Log.d("test", "授权出错");
    }

    @Override
    public void onCancel() {
        ToastUtil.show("取消登陆");
        accountActivity.loadingDialog.dismiss();
        Log.d("test", "授权取消");
    }
}
