/*
 * Expands a collapsed reply block: tapping the tip empties the comment's reply container and asks
 * CommentAdapter to add every reply in order.
 */
package com.lanrera.oyoo.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.lanrera.oyoo.bean.CommentBean;
import com.lanrera.oyoo.bean.OtherComment;

class ReplyTipClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final LinearLayout replyLinearLayout;
    final OtherComment[] otherComments;
    final CommentBean item;

    ReplyTipClickListener(CommentAdapter adapter, LinearLayout replyLinearLayout, OtherComment[] otherComments, CommentBean item) {
        this.adapter = adapter;
        this.replyLinearLayout = replyLinearLayout;
        this.otherComments = otherComments;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // expand: show all replies
        replyLinearLayout.removeAllViews();
        for (int i = 0; i < otherComments.length; i++) {
            adapter.addReplyItem(item, i, replyLinearLayout);
        }
    }
}
