/*
 * Turns the Weibo user-info reply into a server login. A non-empty response is parsed into a User,
 * whose id, screen name and image URL go to threeLogin with platform type "2". An empty reply or
 * an exception dismisses loadingDialog and shows the same error toast.
 */
package com.lanrera.oyoo.activity;

import android.text.TextUtils;
import android.util.Log;

import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.LoginBean;
import com.lanrera.oyoo.sina.User;
import com.lanrera.oyoo.utils.ToastUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class LoginWeiboRequestListener implements RequestListener {

   private final LoginActivity activity;

   LoginWeiboRequestListener(LoginActivity activity){
      this.activity = activity;
   }

   @Override public void onComplete(String response) {
      if (TextUtils.isEmpty(response)) {
         activity.loadingDialog.dismiss();
         ToastUtil.show("获取登陆信息出错~");
      } else {
         User user = User.parse(response);
         // The last id argument is empty here, as on the QQ path in LoginShareCallback.
         MyApplication.getUserApi().threeLogin(activity.thirdPartyLoginCode, user.id, "2", user.screen_name,
               user.profile_image_url,
               "", LoginBean.class, activity);
         Log.d("test", response);
      }
   }

   @Override public void onWeiboException(WeiboException e) {
      activity.loadingDialog.dismiss();
      ToastUtil.show("获取登陆信息出错~");
   }
}
