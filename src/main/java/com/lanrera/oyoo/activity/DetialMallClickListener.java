/*
 * Opens ContentActivity for the bean's getMallOrBrand() value, sent as extra "name", and then runs
 * the opening animation. The bean is the one passed to the constructor.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;

import com.lanrera.oyoo.bean.GoodsDetialBean;

class DetialMallClickListener implements View.OnClickListener {

   private final GoodsDetialBean bean;
   private final DetialActivity activity;

   DetialMallClickListener(DetialActivity activity, GoodsDetialBean bean){
      this.activity = activity;
      this.bean = bean;
   }

   @Override public void onClick(View view) {
      Intent intent = new Intent(activity, ContentActivity.class);
      intent.putExtra("name", bean.getMallOrBrand());
      activity.startActivity(intent);
      activity.openActivityAnim();
   }
}
