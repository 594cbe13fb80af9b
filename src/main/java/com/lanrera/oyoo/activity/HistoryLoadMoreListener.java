/*
 * Requests the next page of history entries when the list reaches its end, and the activity
 * receives the HistoryBean[] result. page is raised first, so page 3 asks for "4".
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.HistoryBean;

class HistoryLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

   private final HistoryActivity activity;

   HistoryLoadMoreListener(HistoryActivity activity){
      this.activity = activity;
   }

   @Override public void onLoadMore() {
      activity.page++;
      MyApplication.getUserApi().getInfoList(1,
            String.valueOf(activity.page),
            HistoryBean[].class, activity);
   }
}
