/*
 * Gives tests a device with pictures. mount marks external storage as mounted, empties PICTURES
 * and registers MediaStoreProvider under the media store authority. picture writes a small JPEG,
 * and a test adds paths to PICTURES for the provider's queries to list.
 */
package com.lanrera.oyoo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The device's pictures in the tests: mounted storage, its media store, and small JPEG files. */
public final class TestMedia {
    /** The pictures the media store lists. */
    public static final List<String> PICTURES = new ArrayList<>();

    private TestMedia() {
    }

    /** Mounts external storage and puts in a media store that lists no picture yet. */
    public static void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cleared on each mount, so paths from an earlier test are not listed.
        PICTURES.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a small JPEG at path and returns the path. */
    public static String picture(String path) throws IOException {
        File file = new File(path);
        // Parent directories are created first, so the path may name folders that do not exist
        // yet.
        file.getParentFile().mkdirs();
        // A fresh 60 by 40 image, all black, encoded as JPEG.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /** Stands in for the device's media store: lists PICTURES, and answers a file scan with the file's own Uri. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single DATA column holding file paths. Projection, selection and order are
            // ignored, so every query lists all of PICTURES in the order they were added.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PICTURES) cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * No setup is needed; the remaining operations store nothing and return empty answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
