/*
 * compressBitmap first reads only the image bounds and picks a power-of-two sample size. It then
 * decodes at that reduced size and scales down once more if the result still exceeds the limit.
 * scale only resizes a drawable's bitmap to exact dimensions.
 */
package com.lanrera.oyoo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class BitmapUtil {

    /** Decodes the file so that its longest side is at most maxSize pixels. */
    public static Bitmap compressBitmap(String path, float maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample doubles while the halved side would still reach maxSize. For example,
        // 3000x2000 with maxSize 1000 stops at sample 2, decoding 1500x1000, which the next step
        // scales by 1000/1500 to 1000x667.
        while (longest / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > maxSize) {
            float ratio = maxSize / longest;
            // Math.max(1, ...) keeps each side at least one pixel for very thin images.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }
        return bitmap;
    }

    public static Bitmap scale(BitmapDrawable drawable, int width, int height) {
        return Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, true);
    }
}
