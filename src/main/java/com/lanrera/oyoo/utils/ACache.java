/*
 * get makes sure the named subdirectory of the app's cache dir exists, creating parents as needed,
 * and then returns a new ACache.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;

import java.io.File;

/**
 * A named cache directory under the app's cache dir.
 */
public class ACache {

    public static ACache get(Context context, String name) {
        new File(context.getCacheDir(), name).mkdirs();
        return new ACache();
    }
}
