/*
 * Shows history entries with title, full-date time, like and comment counts, and a verification
 * badge. The badge's text and visibility come from the entry's isverify code.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.bean.HistoryBean;
import com.lanrera.oyoo.utils.CommonViewHolder;
import com.lanrera.oyoo.utils.DateUtils;

import java.util.List;

public class HistoryAdapter extends BaseListAdapter<HistoryBean> {

    public HistoryAdapter(Context context, List<HistoryBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(CommonViewHolder holder, HistoryBean item) {
        // A null bean leaves the row as the recycled view had it.
        if (item != null) {

            TextView textView = (TextView) holder.getView(R.id.item_history_shenhe);

            holder.setText(R.id.item_history_title, item.getTitle());
            holder.setText(R.id.item_history_time, DateUtils.getRuleTime(item.getDate(), "yyyy-MM-dd HH:mm"));
            holder.setText(R.id.item_history_like_number, item.getPraiseNum());
            holder.setText(R.id.item_history_comment_number, item.getCommentNum());
            // Comparing from the literal side means a null code raises no exception and just hides
            // the badge, as any unlisted code does. Codes "0" and "-1" show the same badge text,
            // and "-99" shows a different one.
            if ("0".equals(item.getIsverify())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("待审核");
            } else if ("-1".equals(item.getIsverify())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("待审核");
            } else if ("-99".equals(item.getIsverify())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("驳回");
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
