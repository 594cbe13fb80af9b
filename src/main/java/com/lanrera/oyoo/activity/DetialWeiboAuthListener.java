/*
 * Completes Weibo authorization for sharing from the detail screen. With a valid session, it saves
 * the token, builds a StatusesAPI from it and uploads the detail text with the header image; the
 * reply goes to activity.statusesListener. An exception or a cancel shows a toast and dismisses
 * loadingDialog.
 */
package com.lanrera.oyoo.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanrera.oyoo.sina.StatusesAPI;
import com.lanrera.oyoo.sina.WeiboTokenStore;
import com.lanrera.oyoo.utils.BitmapUtil;
import com.lanrera.oyoo.utils.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class DetialWeiboAuthListener implements WeiboAuthListener {

   private final DetialActivity activity;

   DetialWeiboAuthListener(DetialActivity activity){
      this.activity = activity;
   }

   @Override public void onComplete(Bundle values) {
      // 从 Bundle 中解析 Token
      activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
      if (activity.accessToken.isSessionValid()) {
         // 保存 Token
         WeiboTokenStore.saveToken(activity, activity.accessToken);
         activity.statusesApi = new StatusesAPI(activity, "YOUR_WEIBO_APP_KEY",
               activity.accessToken);
         // The header drawable is cast to BitmapDrawable, so it must hold a bitmap or the cast
         // throws. It is passed to BitmapUtil.scale with 480 and 240 before the upload.
         Bitmap bitmap = BitmapUtil.scale((BitmapDrawable) activity.headImage.getDrawable(), 480, 240);
         activity.statusesApi.upload(activity.goodsDetial.getText(), bitmap,
               null, null, activity.statusesListener);
      } else {
         // An invalid session shows a toast only when the bundle carries a non-empty "code";
         // otherwise nothing appears.
         String code = values.getString("code");
         if (!TextUtils.isEmpty(code)) {
            Toast.makeText(activity,
                  "授权失败code=" + code, Toast.LENGTH_LONG).show();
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
