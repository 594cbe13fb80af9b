/*
 * Takes the picked end date as a millisecond string, stores it in seconds and shows it as
 * yyyy-MM-dd.
 */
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
        // Converts milliseconds to whole seconds, e.g. "86400000" becomes "86400"; a non-numeric
        // string throws NumberFormatException.
        activity.endTime = String.valueOf(Long.parseLong(selected) / 1000);
        Log.d("test", activity.endTime);
        activity.timeToView.setText(DateUtils.getRuleTime(activity.endTime, "yyyy-MM-dd"));
    }
}
