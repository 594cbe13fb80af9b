/*
 * Leaves the splash screen when a message arrives. what 0 opens SelectDomainActivity and what 1
 * opens MainActivity, each with a slide-in-from-right transition before the splash finishes; other
 * values do nothing.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanrera.oyoo.R;

class StartActivityHandler implements Handler.Callback{

   private final StartActivity activity;

   StartActivityHandler(StartActivity activity){
      this.activity = activity;
   }

   @Override public boolean handleMessage(Message msg) {
      switch (msg.what){
         case 0:
            activity.startActivity(new Intent(activity,SelectDomainActivity.class));
            activity.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,R.anim.umeng_fb_slide_out_from_left);
            activity.finish();
            break;
         case 1:
            activity.startActivity(new Intent(activity,MainActivity.class));
            activity.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,R.anim.umeng_fb_slide_out_from_left);
            activity.finish();
            break;
         default:
            break;
      }
      // Returning false lets the Handler's own handleMessage run after this callback.
      return false;
   }
}
