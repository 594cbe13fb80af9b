/*
 * Shows notices with their text and a full-date time. The first place where the item's red
 * substring appears in the text is colored with color_myred.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.bean.NoticeBean;
import com.lanrera.oyoo.utils.CommonViewHolder;
import com.lanrera.oyoo.utils.DateUtils;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<NoticeBean> {

    public NoticeAdapter(Context context, List<NoticeBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(CommonViewHolder holder, NoticeBean item) {
        holder.setText(R.id.notice_state, item.getState());

        // highlight the red part of the text
        if (!TextUtils.isEmpty(item.getRedState())) {
            TextView textView = (TextView) holder.getView(R.id.notice_state);
            // The builder copies the text just set, so its positions match item.getState().
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(textView.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_myred));
            String color = item.getRedState();
            // Only the first occurrence is colored. For text "abcb" and red part "b", index is 1
            // and the span covers 1 to 2. When the part is absent, the plain text stays.
            int index = item.getState().indexOf(color);
            if (index >= 0) {
                spannableBuilder.setSpan(redSpan, index, index + color.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableBuilder);
            }

        }

        holder.setText(R.id.notice_time, DateUtils.getRuleTime(item.getAdddate(), "yyyy-MM-dd HH:mm"));
    }
}
