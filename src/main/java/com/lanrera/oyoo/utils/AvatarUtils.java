/*
 * Each sizing method derives pixel sizes from ScreenUtils.getScreenWidth and writes them into the
 * view's layout params through setSize. The parent uses those params in its next layout pass.
 */
package com.lanrera.oyoo.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Sizes image views from the screen width, and shows local image files.
 */
public class AvatarUtils {

    /** Detail header and home list image: full width, half as high. */
    public static void adjustImageView(ImageView imageView, Activity activity) {
        int width = ScreenUtils.getScreenWidth(activity);
        // For example, a 1080-pixel-wide screen gives a view 1080 by 540.
        setSize(imageView, width, width / 2);
    }

    /** List thumbnail: a square a quarter of the screen wide. */
    public static void decorateImage(ImageView imageView, Activity activity) {
        // For example, 1080 / 4 gives a 270 by 270 square. Integer division drops any remainder.
        int side = ScreenUtils.getScreenWidth(activity) / 4;
        setSize(imageView, side, side);
    }

    /** Shows a local file (absolute path). */
    public static void loadImage(String path, ImageView imageView, Activity activity) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }

    private static void setSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view not yet attached may have no params. In that case plain ViewGroup.LayoutParams
        // are made, carrying only the width and height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        imageView.setLayoutParams(params);
    }
}
