/*
 * Loads the next page of content for activity.articleName when the list hits its end, and the
 * activity receives the MainHomeBean[] result. page is raised first, so page 1 requests "2".
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.MainHomeBean;

class ContentLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

   private final ContentActivity activity;

   ContentLoadMoreListener(ContentActivity activity){
      this.activity = activity;
   }

   @Override public void onLoadMore() {
      activity.page++;
      MyApplication.getUserApi()
            .getContentList(1, activity.articleName, String.valueOf(activity.page),
                  MainHomeBean[].class, activity);
   }
}
