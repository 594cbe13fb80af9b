package com.lanrera.oyoo.publish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.http.OkHttpUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okio.Buffer;

/** Pictures on the "device", taps on views and dialogs, and the form posts the app sends. */
final class Fixtures {

    /** The publish screen finds pictures by a path starting with /storage, as on a device. */
    static final String STORAGE = "/storage/emulated/0";

    static void mountStorage() {
        File root = new File(STORAGE);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a small JPEG at path and returns the path. */
    static String picture(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xff0000);
        ImageIO.write(image, "jpg", file);
        return file.getAbsolutePath();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps "pic" or "camera" in the photo-source dialog shown last. */
    static void choosePhotoSource(String source) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById("camera".equals(source) ? R.id.dialog_image_camera : R.id.dialog_image_pic).performClick();
    }

    /** Answers the album screen that the activity opened last with one picked picture. */
    static Intent answerAlbum(Activity activity, String path) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, 6,
                new Intent().putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList(path))));
        return request;
    }

    /** Records the form of every form post the app's HTTP client sends, by endpoint name. */
    static final class Recorder implements Interceptor {
        final Map<String, Map<String, String>> forms = Collections.synchronizedMap(new HashMap<>());

        static Recorder install() {
            Recorder recorder = new Recorder();
            OkHttpUtils.getInstance().getOkHttpClient().interceptors().removeIf(i -> i instanceof Recorder);
            OkHttpUtils.getInstance().getOkHttpClient().interceptors().add(recorder);
            return recorder;
        }

        @Override
        public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.body() != null && "x-www-form-urlencoded".equals(request.body().contentType().subtype())) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                Map<String, String> form = new HashMap<>();
                for (String pair : buffer.readUtf8().split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                forms.put(request.httpUrl().pathSegments().get(request.httpUrl().pathSize() - 1), form);
            }
            return chain.proceed(request);
        }
    }

    /** Stands in for the device's media provider, which is asked to scan the camera's file: Uri. */
    static final class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Fixtures() {
    }
}
