/*
 * Handles a long press on a comment row. It opens the popup menu, anchored at the row's content
 * view, and stores the pressed comment in activity.selectedComment so later menu actions can read
 * it.
 */
package com.lanrera.oyoo.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.bean.CommentBean;
import com.lanrera.oyoo.bean.PublishReply;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {

   private final CommentActivity activity;

   CommentItemLongClickListener(CommentActivity activity){
      this.activity = activity;
   }

   @Override public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
      View v = view.findViewById(R.id.comment_listview_content);
      CommentActivity.openPopupMenu(activity, v);
      // position indexes commentList directly, so it must stay aligned with the adapter.
      CommentBean bean = activity.commentList.get(position);
      activity.selectedComment = new PublishReply(bean.getUserName(), bean.getState(), bean.getId(),
            bean.getUserId());
      // Returning true consumes the long press, so no ordinary item click follows it.
      return true;
   }
}
