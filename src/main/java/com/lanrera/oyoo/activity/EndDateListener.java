package com.lanrera.oyoo.activity;

import android.util.Log;

import com.lanrera.oyoo.dialog.StringSelectListener;
import com.lanrera.oyoo.utils.DateUtils;

class EndDateListener implements StringSelectListener {
    final PublishActicity activity;

    EndDateListener(PublishActicity publishActicity) {
        activity = publishActicity;
    }

    @Override
    public void onSelected(String selected) {
        // Milliseconds become whole seconds by integer division, so "1500000999999" gives
        // "1500000999".
        activity.initialContent = String.valueOf(Long.parseLong(selected) / 1000);
        Log.d("test", activity.initialContent);
        activity.timeToView.setText(DateUtils.getRuleTime(activity.initialContent, "yyyy-MM-dd"));
    }
}
