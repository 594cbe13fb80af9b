package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.dialog.ResultListener;

class CommentReplyListener implements ResultListener {

   private final CommentActivity activity;

   CommentReplyListener(CommentActivity activity){
      this.activity = activity;
   }

   /**
    * Requires selectedComment, set by a prior long press. The reason argument is not used.
    */
   @Override public void onResult(String reason) {
      MyApplication.getGoodsDetialApi().reportComment(999,
            activity.selectedComment.getUserId(), activity.selectedComment.getCommentId(),
            activity);
   }
}
