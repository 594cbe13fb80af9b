/*
 * Helpers shared by the publish tests: they set up external storage and the media store, tap views
 * and the photo-source dialog, and stand in for the album screen. A test clicks a picture button,
 * calls choosePhotoSource("pic") on the dialog that opened, then calls answerAlbum to deliver one
 * path back.
 */
package com.lanrera.oyoo.publish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestMedia;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Storage under /storage, taps on views and on the photo-source dialog, and the album's answer. */
final class Fixtures {

    /** The publish screen finds pictures by a path starting with /storage, as on a device. */
    static final String STORAGE = "/storage/emulated/0";

    /** Mounts external storage at STORAGE, with the media store. */
    static void mountStorage() {
        File root = new File(STORAGE);
        // Created on the host file system, so the shadow environment points at a directory that
        // exists.
        root.mkdirs();
        TestMedia.mount();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps "pic" or "camera" in the photo-source dialog shown last. */
    static void choosePhotoSource(String source) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any source other than "camera" taps the album entry.
        dialog.findViewById("camera".equals(source) ? R.id.dialog_image_camera : R.id.dialog_image_pic).performClick();
    }

    /** Answers the album screen that the activity opened last with one picked picture. */
    static Intent answerAlbum(Activity activity, String path) {
        // Takes the activity's last started-for-result intent off the queue and answers it with
        // result code 6 and a one-element list extra. That is the shape the album returns, and the
        // request is returned for the caller to inspect.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, 6,
                new Intent().putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList(path))));
        return request;
    }

    private Fixtures() {
    }
}
