package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrera.oyoo.bean.HistoryBean;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

   private final HistoryActivity activity;

   HistoryItemClickListener(HistoryActivity activity){
      this.activity = activity;
   }

   /**
    * Isverify "0" or "-1" does nothing. "-99" returns the id with result 666, and any other value
    * opens DetialActivity. getIsverify must not be null.
    */
   @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
      if (((HistoryBean) activity.adapter.getItem(i)).getIsverify().equals("0")
            || ((HistoryBean) activity.adapter.getItem(i)).getIsverify().equals("-1")) {

      } else if (((HistoryBean) activity.adapter.getItem(i)).getIsverify().equals("-99")) {
         Intent intent = new Intent();
         intent.putExtra("id", ((HistoryBean) activity.adapter.getItem(i)).getId());
         if (activity.getCallingActivity() == null) {
            // Nobody waits for the result (opened after a publish): open the publish screen itself.
            intent.setClass(activity, PublishActicity.class).putExtra("type", activity.type);
            activity.startActivity(intent);
         }
         // The caller must check for result code 666.
         activity.setResult(666, intent);
         activity.finish();
         activity.overrideLeftTransition();
      } else {
         Intent intent = new Intent(activity, DetialActivity.class);
         intent.putExtra("id", ((HistoryBean) activity.adapter.getItem(i)).getId());
         activity.startActivity(intent);
         activity.overrideRightTransition();
      }
   }
}
