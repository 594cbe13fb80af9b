/*
 * Routes a tap on a history entry by its isverify value. "0" and "-1" do nothing, "-99" hands the
 * entry id back to the publish flow, and any other value opens the detail screen.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

   private final HistoryActivity activity;

   HistoryItemClickListener(HistoryActivity activity){
      this.activity = activity;
   }

   @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (activity.adapter.getItem(position).getIsverify().equals("0")
            || activity.adapter.getItem(position).getIsverify().equals("-1")) {

      } else if (activity.adapter.getItem(position).getIsverify().equals("-99")) {
         // One intent serves both cases. When no caller waits for a result, it is turned into a
         // start of PublishActicity carrying the activity's type. In either case it is also set as
         // the result with code 666, carrying the id.
         Intent intent = new Intent();
         intent.putExtra("id", activity.adapter.getItem(position).getId());
         if (activity.getCallingActivity() == null) {
            // Nobody waits for the result (opened after a publish): open the publish screen itself.
            intent.setClass(activity, PublishActicity.class).putExtra("type", activity.type);
            activity.startActivity(intent);
         }
         activity.setResult(666, intent);
         activity.finish();
         activity.overrideLeftTransition();
      } else {
         // Any other isverify value, for example "1", opens DetialActivity with the entry id as
         // extra "id".
         Intent intent = new Intent(activity, DetialActivity.class);
         intent.putExtra("id", activity.adapter.getItem(position).getId());
         activity.startActivity(intent);
         activity.overrideRightTransition();
      }
   }
}
