/*
 * Restores the activity window to full opacity when the popup closes; setAttributes is needed
 * because changing windowParams alone does not reach the window.
 */
package com.lanrera.oyoo.activity;

import android.widget.PopupWindow;

class AlbumDismissListener implements PopupWindow.OnDismissListener {
    final MyAlbumActivity activity;

    AlbumDismissListener(MyAlbumActivity activity_){
        activity = activity_;
    }

    @Override
    public void onDismiss() {
        activity.windowParams.alpha = 1.0f;
        activity.window.setAttributes(activity.windowParams);
    }
}
