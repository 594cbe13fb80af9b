/*
 * Fetches the next page of comments when the list reaches its end, and the activity receives the
 * CommentBean[] result. page is raised before the request, so page 1 asks for "2".
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.CommentBean;

class CommentLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

   private final CommentActivity activity;

   CommentLoadMoreListener(CommentActivity activity){
      this.activity = activity;
   }

   @Override public void onLoadMore() {
      activity.page++;
      MyApplication.getGoodsDetialApi()
            .requestCommentList(2, activity.goodsId, String.valueOf(activity.page),
                  CommentBean[].class, activity);
   }
}
