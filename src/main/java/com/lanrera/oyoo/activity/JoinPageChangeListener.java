/*
 * Keeps the join wizard's step in step with the pager while it scrolls; the selection and state
 * callbacks do nothing.
 */
package com.lanrera.oyoo.activity;

import android.support.v4.view.ViewPager;

class JoinPageChangeListener implements ViewPager.OnPageChangeListener{

   private final JoinActivity activity;

   JoinPageChangeListener(JoinActivity a){
      activity = a;
   }

   @Override public void onPageScrolled(int position, float positionOffset,
         int positionOffsetPixels) {
      activity.currentStep = position;
      // setStep takes a one-based number, so page 0 shows step 1.
      activity.setStep(position + 1);
   }

   @Override public void onPageSelected(int position) {

   }

   @Override public void onPageScrollStateChanged(int state) {

   }
}
