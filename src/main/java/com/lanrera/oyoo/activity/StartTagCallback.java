/*
 * Receives JPush's answer to a tag request and writes it to the debug log under tag "JPush". The
 * alias and tag set passed back are ignored.
 */
package com.lanrera.oyoo.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class StartTagCallback implements TagAliasCallback {

   private final StartLocationListener locationListener;

   StartTagCallback(StartLocationListener locationListener){
      this.locationListener = locationListener;
   }

   /**
    * Only logs the tag result, and nothing here retries. Code 0 is logged as success and 6002 as a
    * timeout.
    */
   @Override public void gotResult(int responseCode, String alias, Set<String> tags) {
      switch (responseCode) {
         case 0:
            Log.d("JPush", "设置TAG成功");
            break;
         case 6002:
            Log.d("JPush", "超时，等60s后再试");
            break;
         // Any other code is logged with its number.
         default:
            Log.d("JPush", "error code: " + responseCode);
      }
   }
}
