package com.lanrera.oyoo.utils;

import android.content.Context;

import java.io.File;

/**
 * A named cache directory under the app's cache dir.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return new ACache(dir);
    }
}
