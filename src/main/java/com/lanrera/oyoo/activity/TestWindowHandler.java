/*
 * Toggles fullscreen on the test screen's window by message: what 0 sets FLAG_FULLSCREEN, what 1
 * clears it, and other values are ignored. Returning false lets the Handler's own handleMessage
 * still run.
 */
package com.lanrera.oyoo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class TestWindowHandler implements Handler.Callback{

   private final TestActivity activity;

   TestWindowHandler(TestActivity activity){
      this.activity = activity;
   }

   @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
         case 0:
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            break;
         case 1:
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            break;
         default:
            break;
      }
      return false;
   }
}
