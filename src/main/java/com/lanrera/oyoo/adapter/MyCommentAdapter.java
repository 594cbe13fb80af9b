/*
 * Shows comment entries, each with a title, state text, time and a dot view that appears for
 * unread entries.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.view.View;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.bean.MyCommentBean;
import com.lanrera.oyoo.utils.CommonViewHolder;
import com.lanrera.oyoo.utils.DateUtils;

import java.util.List;

public class MyCommentAdapter extends BaseListAdapter<MyCommentBean> {

    public MyCommentAdapter(Context context, List<MyCommentBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(CommonViewHolder holder, MyCommentBean item) {
        holder.setText(R.id.item_mycomment_title, item.getTitle());
        View view = holder.getView(R.id.item_mycomment_reddot);
        // Only the exact string "1" hides the dot; null, "0" or any other value shows it. Both
        // branches set visibility, so recycled rows don't carry the old state.
        if ("1".equals(item.getIsRead())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.item_mycomment_state, item.getState());
        // Formatted through DateUtils.getRuleTime with the full-year pattern.
        holder.setText(R.id.item_mycomment_time, DateUtils.getRuleTime(item.getDate(), "yyyy-MM-dd HH:mm"));
    }
}
