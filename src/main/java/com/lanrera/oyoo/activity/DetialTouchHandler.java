/*
 * Any message handled here attaches a new DetialTouchListener to the detail webView. Returning
 * false lets the Handler's own handleMessage run too.
 */
package com.lanrera.oyoo.activity;

import android.os.Handler;
import android.os.Message;

class DetialTouchHandler implements Handler.Callback {

   private final DetialActivity activity;

   DetialTouchHandler(DetialActivity activity) {
      this.activity = activity;
   }


   @Override public boolean handleMessage(Message msg) {
      activity.webView.setOnTouchListener(new DetialTouchListener(this));
      return false;
   }
}
