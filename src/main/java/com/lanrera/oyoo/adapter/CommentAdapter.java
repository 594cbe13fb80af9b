/*
 * Builds comment rows: nickname, text, a formatted time, a floor number, the author's avatar and a
 * nested block of replies. bindView rebuilds that block on every bind and collapses long reply
 * lists to the first reply, an expand tip and the last two. Tapping the tip makes
 * ReplyTipClickListener call addReplyItem for every reply. Each reply line is one SpannableString
 * with a name span and a content span.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.bean.CommentBean;
import com.lanrera.oyoo.bean.OtherComment;
import com.lanrera.oyoo.utils.CircleImageView;
import com.lanrera.oyoo.utils.CommonViewHolder;
import com.lanrera.oyoo.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<CommentBean> {

    /**
     * Holds the same context as the base field; the reply helpers inflate with this private copy.
     */
    private Context context;
    private String title;

    public CommentAdapter(Context context, String title, List<CommentBean> item, int layoutId) {
        super(context, item, layoutId);
        this.context = context;
        this.title = title;
    }

    @Override
    public void bindView(final CommonViewHolder holder, CommentBean item) {
        TextView textView = (TextView) holder.getView(R.id.comment_listview_content);
        holder.setText(R.id.comment_listview_nickname, item.getUserName());
        holder.setText(R.id.comment_listview_content, item.getState());
        // The month-day pattern leaves out the year.
        holder.setText(R.id.comment_listview_time, DateUtils.getRuleTime(item.getDate(), "MM-dd HH:mm"));
        holder.setText(R.id.comment_listview_floor, item.getFloorNum() + "楼");
        LinearLayout replyLinearLayout = (LinearLayout) holder.getView(R.id.comment_listview_layout_at_reply);

        // Comments with no replies hide the block. getOtherComment() must not return null, since
        // its length is read directly.
        if (item.getOtherComment().length != 0) {
            replyLinearLayout.setVisibility(View.VISIBLE);

            // A recycled row still holds the previous comment's replies, so it is emptied first.
            replyLinearLayout.removeAllViews();
            if (replyLinearLayout.getChildCount() == 0) {
                // more than three replies: the first one, a tip to expand, and the last two
                for (int i = 0; i < item.getOtherComment().length; i++) {
                    // For five replies: i = 0 adds reply 0, i = 1 adds the tip, and i = 2 is
                    // skipped because 2 > 5 - 3 fails. Then i = 3 and i = 4 add the last two. With
                    // three or fewer replies, every one is added.
                    if (item.getOtherComment().length > 3) {
                        if (i == 1) {
                            addReplyTip(item, replyLinearLayout);
                        } else if (i > item.getOtherComment().length - 3 || i == 0) {
                            addReplyItem(item, i, replyLinearLayout);
                        }
                    } else {
                        addReplyItem(item, i, replyLinearLayout);
                    }
                }
            }
        } else {
            replyLinearLayout.setVisibility(View.GONE);
        }

        final CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.comment_listview_headpic);
        // The avatar path goes through UrlsConfig.GetImg before ImageLoader loads it into the
        // round view.
        ImageLoader.getInstance().displayImage(UrlsConfig.GetImg(item.getUserIcon()), circleImageView);
    }

    private void addReplyTip(CommentBean item, LinearLayout replyLinearLayout) {
        final OtherComment[] otherComments = item.getOtherComment();

        // Inflated without a parent, so the tip gets the LinearLayout's default layout params when
        // added.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_reply_tip, null);
        replyLinearLayout.addView(itemView);
        // The listener keeps this row's container and bean, so expanding rebuilds exactly this
        // comment's replies.
        itemView.setOnClickListener(new ReplyTipClickListener(this, replyLinearLayout, otherComments, item));
    }

    /**
     * Package-visible so ReplyTipClickListener can add each reply when the tip is tapped; i
     * indexes item.getOtherComment().
     */
    final void addReplyItem(CommentBean item, int i, LinearLayout replyLinearLayout) {
        final OtherComment otherComment = item.getOtherComment()[i];
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_reply_at_content, null);
        TextView textView = (TextView) itemView.findViewById(R.id.reply_at_tv);
        StringBuffer data = new StringBuffer();

        // The separator is a full-width colon, and its length counts toward the name span.
        String name = otherComment.getName() + "：";
        data.append(name).append(otherComment.getState());
        SpannableString spannableString = new SpannableString(data.toString());
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.reply_at_name), 0, name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The content style starts after the colon. For a 3-character name, the name style covers
        // 0 to 4 and the content style starts at 4.
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.reply_at_content), name.length(), data.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        replyLinearLayout.addView(itemView);
    }
}
