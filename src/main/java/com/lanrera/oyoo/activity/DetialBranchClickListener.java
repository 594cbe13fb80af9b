/*
 * Opens ContentActivity for the bean's branch, sent as extra "name", and then runs the activity's
 * opening animation. The bean is fixed when the listener is built.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;

import com.lanrera.oyoo.bean.GoodsDetialBean;

class DetialBranchClickListener implements View.OnClickListener {

   private final GoodsDetialBean bean;
   private final DetialActivity activity;

   DetialBranchClickListener(DetialActivity activity, GoodsDetialBean bean){
      this.activity = activity;
      this.bean = bean;
   }

   @Override public void onClick(View view) {
      Intent intent = new Intent(activity, ContentActivity.class);
      intent.putExtra("name", bean.getBranch());
      activity.startActivity(intent);
      activity.openActivityAnim();
   }
}
