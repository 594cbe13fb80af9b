/*
 * Checks the reply to the Weibo status upload. A response starting with {"created_at" counts as a
 * posted status, so it shows a success toast and records the share. Any other non-empty reply is
 * logged and shown as an error toast.
 */
package com.lanrera.oyoo.activity;

import android.text.TextUtils;
import android.util.Log;

import com.lanrera.oyoo.utils.ToastUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class DetialWeiboRequestListener implements RequestListener {

   private final DetialActivity activity;

   DetialWeiboRequestListener(DetialActivity activity){
      this.activity = activity;
   }

   @Override public void onComplete(String response) {
      // A null or empty response falls through with no toast and no record.
      if (!TextUtils.isEmpty(response)) {
         if (response.startsWith("{\"created_at\"")) {
            ToastUtil.show("分享成功");
            activity.recordShare();
         } else {
            Log.d("test", response);
            ToastUtil.show("微博分享出错");
         }
      }
   }

   @Override public void onWeiboException(WeiboException e) {
      Log.d("test", e.getMessage());
      ToastUtil.show("微博分享出错");
   }
}
