package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ContentItemClickListener implements AdapterView.OnItemClickListener {

   private final ContentActivity activity;

   ContentItemClickListener(ContentActivity activity){
      this.activity = activity;
   }

   /**
    * The position is read through the adapter; the item's id goes to DetialActivity as extra "id".
    */
   @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      Intent intent = new Intent(activity, DetialActivity.class);
      intent.putExtra("id", activity.adapter.getItem(position).getId());
      activity.startActivity(intent);
      activity.overrideRightTransition();
   }

}
