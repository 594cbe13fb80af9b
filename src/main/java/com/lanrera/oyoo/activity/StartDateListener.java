/*
 * Takes the picked start date as a millisecond string, stores it in seconds and shows it as
 * yyyy-MM-dd.
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.dialog.StringSelectListener;
import com.lanrera.oyoo.utils.DateUtils;

class StartDateListener implements StringSelectListener {
    final PublishActicity activity;

    StartDateListener(PublishActicity publishActicity) {
        activity = publishActicity;
    }

    @Override
    public void onSelected(String dateString) {
        Long time = Long.parseLong(dateString);
        // Integer division truncates: "1999" milliseconds becomes "1" second.
        activity.startTime = String.valueOf(time / 1000);
        activity.timeFromView.setText(DateUtils.getRuleTime(activity.startTime, "yyyy-MM-dd"));
    }

}
