/*
 * getCacheSize adds up the file lengths under the internal and external cache dirs. clearCache
 * empties Universal Image Loader's disk and memory caches and then deletes everything under both
 * dirs.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

public class CacheUtils {

    /** Size of the internal and external cache dirs, e.g. "1.2MB". */
    public static String getCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null when external storage is unavailable, and sizeOf
        // counts that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // For example, 1536 bytes gives "1.5KB" and 1258291 bytes gives "1.2MB". Formatting uses
        // Locale.US so the decimal point is always a dot.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, and such a directory then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A directory's children are removed first, because File.delete fails on a
                // non-empty directory. The two cache dirs themselves are kept.
                if (child.isDirectory()) {
                    delete(child);
                }
                child.delete();
            }
        }
    }
}
