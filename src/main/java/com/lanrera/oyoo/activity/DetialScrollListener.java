/*
 * Swaps the detail screen's title bars as the list scrolls. Once the first visible item is past
 * index 0, the window goes fullscreen and fullscreenTitle replaces defaultTitle. Past index 1,
 * backToTop also shows.
 */
package com.lanrera.oyoo.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

class DetialScrollListener implements AbsListView.OnScrollListener {

   private final DetialActivity activity;

   DetialScrollListener(DetialActivity activity){
      this.activity = activity;
   }

   @Override public void onScrollStateChanged(AbsListView absListView, int scrollState) {

   }

   /**
    * Each scroll callback reapplies every state. For example, first = 1 gives fullscreen with
    * backToTop hidden, and first = 2 shows backToTop as well.
    */
   @Override public void onScroll(AbsListView absListView, int first, int count, int total) {
      if (first > 0) {
         activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         activity.defaultTitle.setVisibility(View.GONE);
         activity.fullscreenTitle.setVisibility(View.VISIBLE);
      } else {
         activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         activity.defaultTitle.setVisibility(View.VISIBLE);
         activity.fullscreenTitle.setVisibility(View.GONE);
      }
      if (first > 1) {
         activity.backToTop.setVisibility(View.VISIBLE);
      } else {
         activity.backToTop.setVisibility(View.GONE);
      }
   }
}
