/*
 * Chooses the folder shown first: Camera if the scan found one, otherwise the all-images list,
 * then builds the views with initViews.
 */
package com.lanrera.oyoo.activity;

import android.os.Handler;
import android.os.Message;

class AlbumTitleCallback implements Handler.Callback {
    final MyAlbumActivity activity;

    AlbumTitleCallback(MyAlbumActivity activity_){
        activity = activity_;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(activity.dirImagesMap.containsKey("Camera")){
            activity.currentDirName = "Camera";
        }else {
            activity.currentDirName = "所有图片";
        }
        activity.initViews();
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
