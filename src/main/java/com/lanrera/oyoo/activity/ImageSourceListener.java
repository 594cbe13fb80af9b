/*
 * Routes the image-source dialog result: exactly "camera" opens the camera, any other string opens
 * the album, and a null result throws at equals.
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.dialog.ResultListener;

class ImageSourceListener implements ResultListener{
    final PublishActicity activity;

    ImageSourceListener(PublishActicity publishActicity) {
        activity = publishActicity;
    }

    @Override
    public void onResult(String info) {
        if (info.equals("camera")) {
            activity.openCamera();
        } else {
            activity.openAlbum();
        }
    }
}
