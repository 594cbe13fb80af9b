/*
 * Forwards a tap on an attention row's toggle to the hosting MyInfoActivity, which shows its
 * delete dialog for that row's title.
 */
package com.lanrera.oyoo.adapter;

import android.view.View;

import com.lanrera.oyoo.activity.MyInfoActivity;
import com.lanrera.oyoo.bean.AttentionBean;

class AttentionClickListener implements View.OnClickListener {
    final AttentionAdapter adapter;
    final AttentionBean item;

    AttentionClickListener(AttentionAdapter adapter, AttentionBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be a MyInfoActivity, or this cast throws ClassCastException.
        MyInfoActivity infoActivity = (MyInfoActivity) adapter.context;
        infoActivity.showDeleteDialog(item.getTitle());
    }
}
