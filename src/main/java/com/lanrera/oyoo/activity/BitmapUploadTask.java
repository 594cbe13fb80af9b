/*
 * Uploads one bitmap through UpLoadUtil as form field fileData to the getUpload.asp address, with
 * request code 10 and no extra form fields; the reply is parsed as UpLoadImgBean and delivered to
 * MyDataActivity.
 */
package com.lanrera.oyoo.activity;

import android.graphics.Bitmap;

import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.bean.UpLoadImgBean;
import com.lanrera.oyoo.http.upload.UpLoadUtil;

import java.util.HashMap;

class BitmapUploadTask implements Runnable {
    final MyDataActivity activity;
    final Bitmap bitmap;

    BitmapUploadTask(MyDataActivity activity_, Bitmap bitmap_){
        activity = activity_;
        bitmap = bitmap_;
    }

    @Override
    public void run() {
        UpLoadUtil.getInstance().upLoadBitmap(10, bitmap, "fileData",
                UrlsConfig.URL_PUBLIC("getUpload.asp"), new HashMap<String, String>(),
                UpLoadImgBean.class, activity);
    }
}
