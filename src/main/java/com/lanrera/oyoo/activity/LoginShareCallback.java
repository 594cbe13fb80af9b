/*
 * Finishes a third-party login through ShareSDK. On success it reads the platform's user icon,
 * name and id into the activity, saves the name and icon in preferences, marks the platform as
 * bound, and calls threeLogin with the activity as the callback. An error or a cancel removes the
 * platform account when one is given and dismisses loadingDialog.
 */
package com.lanrera.oyoo.activity;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.LoginBean;
import com.lanrera.oyoo.utils.PreferenceHelper;

import java.util.HashMap;

class LoginShareCallback implements PlatformActionListener {

   private final LoginActivity activity;

   LoginShareCallback(LoginActivity activity){
      this.activity = activity;
   }

   @Override public void onError(Platform platform, int action, Throwable t) {
      Log.d("test", "登录错误了" + action);
      activity.loadingDialog.dismiss();
      if (platform != null) {
         platform.removeAccount();
      }
   }

   @Override public void onComplete(final Platform platform, int action,
         HashMap<String, Object> res) {
      Log.d("test", res.toString());
      // Only a platform named "QQ" gets type "1"; every other platform gets "0", which the step
      // below records as bindwechat.
      if (platform.getDb().getPlatformNname().equals("QQ")) {
         activity.platformType = "1";
      } else {
         activity.platformType = "0";
      }
      activity.userIcon = platform.getDb().getUserIcon();
      activity.userName = platform.getDb().getUserName();
      activity.openId = platform.getDb().getUserId();
      // The name and icon are written under "username" and "usericond" before the server login is
      // requested.
      PreferenceHelper.getInstance(activity.getApplicationContext()).putString("username", activity.userName);
      PreferenceHelper.getInstance(activity.getApplicationContext()).putString("usericond", activity.userIcon);
      if ("0".equals(activity.platformType)) {
         PreferenceHelper.getInstance(activity.getApplicationContext()).putInt("bindwechat", 1);
         // The "0" path passes openId again in the last id slot, while the "1" path sends an empty
         // string there.
         MyApplication.getUserApi().threeLogin(activity.thirdPartyLoginCode,
               activity.openId, activity.platformType, activity.userName, activity.userIcon,
               activity.openId, LoginBean.class, activity);
      } else if ("1".equals(activity.platformType)) {
         PreferenceHelper.getInstance(activity.getApplicationContext()).putInt("bindqq", 1);
         MyApplication.getUserApi().threeLogin(activity.thirdPartyLoginCode,
               activity.openId, activity.platformType, activity.userName, activity.userIcon, "",
               LoginBean.class, activity);
      }
   }

   @Override public void onCancel(Platform platform, int action) {
      if (platform != null) {
         platform.removeAccount();
      }
      activity.loadingDialog.dismiss();
   }
}
