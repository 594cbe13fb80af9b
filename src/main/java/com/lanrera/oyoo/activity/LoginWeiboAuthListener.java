/*
 * Handles Weibo authorization for login. A valid session starts a user-info request through
 * WeiboUserInfoRequest, whose reply goes to activity.weiboRequestListener, and then saves the
 * token. On that path loadingDialog stays open. An invalid session, an exception or a cancel
 * dismisses loadingDialog.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanrera.oyoo.sina.WeiboTokenStore;
import com.lanrera.oyoo.sina.WeiboUserInfoRequest;
import com.lanrera.oyoo.utils.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class LoginWeiboAuthListener implements WeiboAuthListener {

   private final LoginActivity activity;

   LoginWeiboAuthListener(LoginActivity activity){
      this.activity = activity;
   }

   @Override public void onComplete(Bundle values) {
      // 从 Bundle 中解析 Token
      activity.accessToken = Oauth2AccessToken.parseAccessToken(values);

      if (activity.accessToken.isSessionValid()) {
         // the uid is only present for a valid session
         long uid = Long.parseLong(activity.accessToken.getUid());

         activity.sinaUserInfo = new WeiboUserInfoRequest(activity, "YOUR_WEIBO_APP_KEY",
               activity.accessToken);
         // The token is saved right after the request is issued, so saving does not wait for the
         // user-info reply.
         activity.sinaUserInfo.requestUserInfo(uid,
               activity.weiboRequestListener);

         // 保存 Token
         WeiboTokenStore.saveToken(activity, activity.accessToken);
      } else {
         activity.loadingDialog.dismiss();
         String code = values.getString("code");
         // An invalid session closes the dialog; a toast appears only when the bundle carries a
         // code.
         if (!TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "授权失败code=" + code,
                  Toast.LENGTH_LONG).show();
         }
      }
   }

   @Override public void onWeiboException(WeiboException e) {
      ToastUtil.show("授权出错");
      activity.loadingDialog.dismiss();
      Log.d("test", "授权出错");
   }

   @Override public void onCancel() {
      ToastUtil.show("取消登陆");
      activity.loadingDialog.dismiss();
      Log.d("test", "授权取消");
   }
}
