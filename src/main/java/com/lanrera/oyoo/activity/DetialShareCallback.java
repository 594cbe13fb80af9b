/*
 * Receives the outcome of a share started from the detail screen. Every outcome dismisses
 * loadingDialog, and only success adds a toast and calls recordShare.
 */
package com.lanrera.oyoo.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanrera.oyoo.utils.ToastUtil;

import java.util.HashMap;

class DetialShareCallback implements PlatformActionListener {

   private final DetialActivity activity;

   DetialShareCallback(DetialActivity activity){
      this.activity = activity;
   }

   /**
    * Success is the only path that records the share; an error or a cancel leaves no record.
    */
   @Override public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
      activity.loadingDialog.dismiss();
      ToastUtil.show("分享成功");
      activity.recordShare();
   }

   @Override public void onError(Platform platform, int action, Throwable throwable) {
      activity.loadingDialog.dismiss();
   }

   @Override public void onCancel(Platform platform, int action) {
      activity.loadingDialog.dismiss();
   }
}
