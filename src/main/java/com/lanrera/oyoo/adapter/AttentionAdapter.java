/*
 * Binds AttentionBean rows, each with a title and a checked toggle whose tap goes through
 * AttentionClickListener to the hosting activity. Rows follow BaseListAdapter's view-holder flow.
 * onClick closes the dialog held in the dialog field for either of its two button ids.
 */
package com.lanrera.oyoo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.bean.AttentionBean;
import com.lanrera.oyoo.utils.CommonViewHolder;

import java.util.List;

public class AttentionAdapter extends BaseListAdapter<AttentionBean> implements View.OnClickListener {

    private AlertDialog dialog;

    public AttentionAdapter(Context context, List<AttentionBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(CommonViewHolder holder, final AttentionBean item) {
        // Rows with an empty or null title get no text, check state or listener; a recycled row
        // drops its previous ones.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.setText(R.id.item_attention_name, item.getTitle());
            CheckedTextView checkedTextView = (CheckedTextView) holder.getView(R.id.item_attention_btn);
            checkedTextView.setChecked(true);
            // Each bind makes a new listener tied to this row's bean, so a recycled row's button
            // acts on the item it shows now, not an earlier one.
            checkedTextView.setOnClickListener(new AttentionClickListener(this, item));
        } else {
            holder.setText(R.id.item_attention_name, "");
            holder.getView(R.id.item_attention_btn).setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        // Both ids lead only to dismissing the dialog; no other work happens on either button.
        switch (view.getId()) {
            case R.id.dialog_tip_ok_layout:
                dialog.dismiss();
                break;
            case R.id.dialog_tip_cancle_layout:
                dialog.dismiss();
                break;
        }
    }
}
