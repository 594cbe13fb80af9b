/*
 * Universal Image Loader calls this once a picture has loaded. It stretches the target view to the
 * full screen width and sets its height in proportion.
 */
package com.lanrera.oyoo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.lanrera.oyoo.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sizes a loaded body picture to the row width, keeping the picture's aspect ratio.
 */
class DetailImageLoadingListener extends SimpleImageLoadingListener {
    final DetailAdapter adapter;

    DetailImageLoadingListener(DetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Casts the adapter's context, so DetailAdapter must be built with an Activity or this
        // throws ClassCastException.
        int width = ScreenUtils.getScreenWidth((Activity) adapter.context);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // Integer arithmetic: screen 1080 with an 800x600 image gives 1080 * 600 / 800 = 810, and
        // any fraction is dropped.
        params.height = width * loadedImage.getHeight() / loadedImage.getWidth();
        view.setLayoutParams(params);
    }
}
