/*
 * Slides the indicator line under MyCommentActivity's pages as the page view scrolls.
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.ViewGroup.ScrollViewPage;

class CommentScrollListener implements ScrollViewPage.OnScrollChangedListener {
    final MyCommentActivity activity;

    CommentScrollListener(MyCommentActivity myCommentActivity) {
        activity = myCommentActivity;
    }

    @Override
    public void onScrolled(int left, int top, int oldLeft, int oldTop) {
        // Half the mean of the new and old offsets, integer-divided: left 400 and oldLeft 396 give
        // (400+396)/4 = 199 pixels.
        activity.lineParams.leftMargin = (left + oldLeft) / 4;
        activity.line.setLayoutParams(activity.lineParams);
    }
}
