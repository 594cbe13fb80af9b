/*
 * Receives upload results for MyDataActivity; all three callbacks have empty bodies, so a success
 * URL, a failure or a progress report changes nothing in the activity.
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.http.upload.UpLoadUtil;

class DataUploadCallback implements UpLoadUtil.UploadCallback {
    final MyDataActivity activity;

    DataUploadCallback(MyDataActivity activity_){
        activity = activity_;
    }

    @Override
    public void onUploadSuccess(int requestCode, String fileUrl) {

    }

    @Override
    public void onUploadFail(int requestCode) {

    }

    @Override
    public void onUploadProgress(int requestCode) {

    }
}
