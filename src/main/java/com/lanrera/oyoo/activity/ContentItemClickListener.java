package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrera.oyoo.bean.MainHomeBean;

class ContentItemClickListener implements AdapterView.OnItemClickListener {

   private final ContentActivity activity;

   ContentItemClickListener(ContentActivity activity){
      this.activity = activity;
   }

   /**
    * Position i is read through the adapter; the item's id goes to DetialActivity as extra "id".
    */
   @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
      Intent intent = new Intent(activity, DetialActivity.class);
      intent.putExtra("id", ((MainHomeBean) activity.adapter.getItem(i)).getId());
      activity.startActivity(intent);
      activity.overrideRightTransition();
   }

}
