/*
 * Tests MyDataActivity under Robolectric: changing the avatar from the camera or the album,
 * editing the nickname, and a failed upload. Results are checked against the profile the server
 * returns. setUp creates a phone user, mounts the test media store and starts the screen with an
 * empty avatar and an old nickname. pickAvatar opens the photo-source dialog and returns the
 * intent that was started, and shoot completes the camera path. NO_UPLOAD is added to the client
 * from OkHttpUtils.getInstance by one test, and tearDown removes it so later tests can upload.
 */
package com.lanrera.oyoo.myinfo;

import static com.lanrera.oyoo.TestData.call;
import static com.lanrera.oyoo.TestViews.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.TestMedia;
import com.lanrera.oyoo.TestSupport;
import com.lanrera.oyoo.activity.MyAlbumActivity;
import com.lanrera.oyoo.activity.MyDataActivity;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.PhotoDir;
import com.lanrera.oyoo.bean.UserBean;
import com.lanrera.oyoo.http.OkHttpUtils;
import com.squareup.okhttp.Interceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** My data, with the avatar from the camera or the album, and the nickname. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * Fails only the upload request with an IOException and passes every other request through, so
     * the profile calls keep working.
     */
    private static final Interceptor NO_UPLOAD = chain -> {
        if (chain.request().urlString().endsWith("getUpload.asp")) throw new IOException("network down");
        return chain.proceed(chain.request());
    };
    private MyDataActivity data;

    @Before
    public void setUp() {
        TestSupport.server();
        My.phoneUser();
        TestMedia.mount();
        // Started with a known old nickname so tests can tell an edited name from the one given in
        // the intent.
        data = start(MyDataActivity.class, new Intent().putExtra("headpic", "").putExtra("nickname", "老昵称"));
    }

    @After
    public void tearDown() {
        OkHttpUtils.getInstance().getOkHttpClient().interceptors().remove(NO_UPLOAD);
    }

    /** Taps the avatar row, then camera or album in the photo source dialog; returns what that started. */
    private Intent pickAvatar(int source) {
        data.findViewById(R.id.mydata_touxiang_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // Reads the started intent through the shadow, which also takes it off the queue of
        // started activities.
        return shadowOf(data).getNextStartedActivityForResult().intent;
    }

    private void shoot() throws IOException {
        Intent camera = pickAvatar(R.id.dialog_image_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera. It writes a picture at the EXTRA_OUTPUT path the activity
        // asked for, then reports RESULT_OK with no data, so the activity must read the file it
        // named.
        TestMedia.picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static UserBean profile() {
        // Reads the profile back from the server, so assertions see what was stored and not what
        // the screen shows.
        return (UserBean) call(cb -> MyApplication.getUserApi().getPersonalInformation(0, UserBean.class, cb));
    }

    @Test
    public void cameraShotIsUploadedAndKeptWithTheEditedNickname() throws IOException {
        assertEquals("老昵称", text(data, R.id.mydata_nickname_tv));
        shoot();
        // The icon becomes an /upload/ path once the upload and profile update finish. It is read
        // once and kept, to show that the later nickname edit leaves it unchanged.
        TestSupport.waitFor(() -> profile().getUserIcon().startsWith("/upload/"));
        String icon = profile().getUserIcon();
        ((EditText) data.findViewById(R.id.mydata_nickname_tv)).setText("新昵称");
        TestSupport.waitFor(() -> "新昵称".equals(profile().getUserName()));
        assertEquals(icon, profile().getUserIcon());
    }

    @Test
    public void albumFoldersInAPopupAndOnePickedPictureIsUploaded() throws IOException {
        // Two pictures in two folders are added to the media list. The popup therefore lists an
        // all-pictures entry plus Camera and Shots, three in all, and the album first opens on
        // Camera with its one picture.
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/";
        TestMedia.PICTURES.add(TestMedia.picture(dir + "Camera/a.jpg"));
        TestMedia.PICTURES.add(TestMedia.picture(dir + "Shots/b.jpg"));
        Intent pick = pickAvatar(R.id.dialog_image_pic);
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, pick).setup().get();
        AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.photoSelector_gridView);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals("Camera", text(album, R.id.photoSelector_dirNameTv));
        assertEquals(1, grid.getAdapter().getCount());

        album.findViewById(R.id.photoSelector_chooseDirView).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> dirs = (AdapterView<?>) popup.getContentView().findViewById(R.id.listView);
        assertEquals(3, dirs.getAdapter().getCount());
        PhotoDir all = (PhotoDir) dirs.getAdapter().getItem(0);
        assertEquals("所有图片 2", all.getDirName() + " " + all.getPicCount());
        dirs.performItemClick(null, 0, 0);
        // The popup closes through an animation that the test steps by hand. A frame at time 0
        // starts it and one past its duration ends it; after that the popup is no longer showing
        // and the grid shows both pictures.
        Animation closing = popup.getContentView().getAnimation();
        closing.getTransformation(0, new Transformation()); // its first and last frames
        closing.getTransformation(closing.getDuration() + 1, new Transformation());
        assertFalse(popup.isShowing());
        assertEquals(2, grid.getAdapter().getCount());

        // The second grid cell is the second picture added, and it comes back alone in the list
        // extra. Passing the album's own result code and intent to the data screen starts the
        // upload, and the nickname stays as it was.
        grid.performItemClick(null, 1, 1);
        assertEquals(TestMedia.PICTURES.get(1), shadowOf(album).getResultIntent().getStringArrayListExtra("list").get(0));
        shadowOf(data).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        TestSupport.waitFor(() -> profile().getUserIcon().startsWith("/upload/"));
        assertEquals("老昵称", profile().getUserName());
    }

    @Test
    public void emptyAlbumAndItsDoneChangeNothing() {
        // No pictures are added, so the album is empty. Opening the folder popup must still work,
        // and done returns an empty list.
        Intent pick = pickAvatar(R.id.dialog_image_pic);
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, pick).setup().get();
        TestSupport.waitFor(() -> ((AdapterView<?>) album.findViewById(R.id.photoSelector_gridView)).getAdapter() != null);
        album.findViewById(R.id.photoSelector_chooseDirView).performClick(); // no picture to show as a cover
        album.findViewById(R.id.title_base_right).performClick();
        assertTrue(shadowOf(album).getResultIntent().getStringArrayListExtra("list").isEmpty());
        // An empty list with result code 6 closes the photo-source dialog and uploads nothing, so
        // the server icon stays empty.
        shadowOf(data).receiveResult(pick, 6, shadowOf(album).getResultIntent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", profile().getUserIcon());
    }

    @Test
    public void failedUploadToastsAndShowsThePlaceholder() throws IOException {
        // Added before shoot so the upload fails. The screen then toasts the failure and shows the
        // loadimg placeholder as the avatar.
        OkHttpUtils.getInstance().getOkHttpClient().interceptors().add(NO_UPLOAD);
        shoot();
        TestSupport.waitFor(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
        ImageView head = (ImageView) data.findViewById(R.id.mydata_headpic);
        assertEquals(R.drawable.loadimg, shadowOf(head.getDrawable()).getCreatedFromResId());
    }
}
