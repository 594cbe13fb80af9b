/*
 * Returns false for every touch, so nothing is consumed and the view's own touch handling still
 * runs.
 */
package com.lanrera.oyoo.activity;

import android.view.MotionEvent;
import android.view.View;

class DetialTouchListener implements View.OnTouchListener {

   private final DetialTouchHandler handler;

   DetialTouchListener(DetialTouchHandler handler){
      this.handler = handler;
   }

   @Override public boolean onTouch(View view, MotionEvent motionEvent) {

      return false;
   }
}
