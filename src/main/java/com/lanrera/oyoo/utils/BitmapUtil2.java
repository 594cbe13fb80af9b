package com.lanrera.oyoo.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapUtil2 {

    public static Bitmap scale(BitmapDrawable drawable, int width, int height) {
        return Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, true);
    }
}
