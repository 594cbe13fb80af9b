/*
 * Edits the user's profile. It shows the nickname and avatar passed in the intent, lets the user
 * choose a new avatar from the camera or an in-app album, then previews, compresses and uploads
 * the picture. The picker dialog reports its choice to onResult. Camera and album return to
 * onActivityResult, told apart by the two request codes. Camera uploads report to HttpSucceed and
 * HttpFail under request code 10, and a successful one saves the returned file URL together with
 * the current nickname through the user API. imagePath carries the photo file path from openCamera
 * to onActivityResult.
 */
package com.lanrera.oyoo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.UpLoadImgBean;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.dialog.PhotoSelectDialog;
import com.lanrera.oyoo.dialog.ResultListener;
import com.lanrera.oyoo.http.upload.UpLoadUtil;
import com.lanrera.oyoo.utils.BitmapUtil;
import com.lanrera.oyoo.utils.CircleImageView;
import com.lanrera.oyoo.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * Description:我的资料
 */
public class MyDataActivity extends BaseActivity implements
        ResultListener, HttpCallback {
    private View nicknameLayout;
    EditText nicknameEdit;
    private View avatarLayout;
    private CircleImageView headPic;
    /**
     * Holds the avatar path: the intent extra or an empty string at first, then the file URL
     * returned by the last successful upload with code 10.
     */
    String headPicUrl;
    private String nickname;
    /**
     * Set before the camera is launched, because the camera writes to the file given as
     * EXTRA_OUTPUT and onActivityResult reads the picture back from this path.
     */
    private String imagePath;

    /**
     * The two request codes let onActivityResult tell a camera return from an album return.
     */
    private final int cameraRequestCode = 1000;
    private final int albumRequestCode = 2000;
    private LoadingDialog loadingDialog;
    private PhotoSelectDialog pickDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        initTitle("我的资料");

        initViews();

        loadingDialog = new LoadingDialog(this);
        // Passing this as the ResultListener routes the user's pick from the dialog to onResult.
        pickDialog = new PhotoSelectDialog(this, R.style.Dialog, this);
    }

    private void initViews() {
        Intent intent = getIntent();

        avatarLayout = findViewById(R.id.mydata_touxiang_layout);
        nicknameLayout = findViewById(R.id.mydata_nickname_layout);

        headPic = (CircleImageView) findViewById(R.id.mydata_headpic);
        nicknameEdit = (EditText) findViewById(R.id.mydata_nickname_tv);

        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);

        nickname = intent.getStringExtra("nickname");
        headPicUrl = intent.getStringExtra("headpic");

        // A missing nickname becomes "" so that setText and the length() call below never see
        // null.
        if (TextUtils.isEmpty(nickname)) {

            nickname = "";
        }
        nicknameEdit.setText(nickname);
        nicknameEdit.setSelection(nickname.length());

        // With no avatar the layout's default image stays. Otherwise the stored value is passed
        // through UrlsConfig.GetImg before loading.
        if (TextUtils.isEmpty(headPicUrl)) {
            headPicUrl = "";
        } else {
            String imgUrl = UrlsConfig.GetImg(headPicUrl);
            ImageLoader.getInstance().displayImage(imgUrl, headPic);
        }
        // The upload listener is registered on the instance returned by UpLoadUtil.getInstance(),
        // which this activity also uses for its camera uploads.
        UpLoadUtil.getInstance().setOnUploadProcessListener(new DataUploadCallback(this));

        nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.mydata_touxiang_layout:
                pickDialog.show();
                break;
            case R.id.mydata_nickname_layout:
                // 点击空白处获取焦点
                nicknameEdit.requestFocus();
                // The cursor is moved to the end of the text. toggleSoftInput then shows the
                // keyboard if it is hidden, and hides it if it is already shown.
                nicknameEdit.setSelection(nicknameEdit.getText().length());
                InputMethodManager imm = (InputMethodManager) nicknameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String succeedMsg, T result) {
        // The loading dialog is closed for every request code before the result is handled.
        loadingDialog.dismiss();
        if (requestCode == 0) {
            // 上传头像
            UpLoadImgBean upLoadingImgBean = (UpLoadImgBean) result;
        } else if (requestCode == 10) {
            // Code 10 is the avatar upload started from the camera result. The returned file URL
            // is kept for later nickname saves and saved together with the nickname currently in
            // the edit box.
            UpLoadImgBean upLoadingImgBean = (UpLoadImgBean) result;
            headPicUrl = upLoadingImgBean.getFileUrl();
            MyApplication.getUserApi().updatePersonalSetting(0, upLoadingImgBean.getFileUrl(), nicknameEdit.getText().toString(), this);
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        loadingDialog.dismiss();
        // The preview was replaced before the upload started, so a failed code-10 upload resets it
        // to the placeholder image.
        if (requestCode == 10) {
            ToastUtil.show("头像上传失败");
            headPic.setImageResource(R.drawable.loadimg);
        }
    }

    @Override
    public void onResult(String type) {
        // "pic" opens the in-app album, and any other value from the dialog opens the camera.
        if (type.equals("pic")) {
            openAlbum();
        } else {
            openCamera();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        String status = Environment.getExternalStorageState();
        // Without mounted external storage there is nowhere to write the photo, so only a toast is
        // shown.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A millisecond timestamp names the file, so each capture gets a new file in the
            // public Pictures folder.
            File photoFile = new File(dir, System.currentTimeMillis() + ".jpg");

            imagePath = photoFile.getAbsolutePath();
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, cameraRequestCode);
            overrideRightTransition();
        } else {
            ToastUtil.show("请确认已经插入SD卡");
        }
    }

    /**
     * 跳转到相册
     */
    private void openAlbum() {
        Intent intent = new Intent(this, MyAlbumActivity.class);
        intent.putExtra("isMoreSelect", "1");
        startActivityForResult(intent, albumRequestCode);
        overrideRightTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        switch (requestCode) {
            case cameraRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    loadingDialog.show();
                    // 取得拍照的图像并显示
                    bitmap = BitmapUtil.compressBitmap(imagePath, 160.0F);
                    headPic.setImageBitmap(bitmap);

                    // Request code 10 routes the result to the avatar branches of HttpSucceed and
                    // HttpFail. The image goes in the "fileData" field, and the empty map adds no
                    // other form fields.
                    UpLoadUtil.getInstance().upLoadBitmap(10, bitmap, "fileData",
                            UrlsConfig.URL_PUBLIC("getUpload.asp"),
                            new HashMap<>(), UpLoadImgBean.class, this);
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    Log.e("test", "拍照失败");
                }
                break;
            case albumRequestCode:
                // With no result data, for example when the album is left without choosing, the
                // result is passed to the base class.
                if (data != null) {
                    // The album activity reports a selection with result code 6. Only the first
                    // path in its "list" extra is used as the avatar; an empty list changes nothing.
                    ArrayList<String> albumPics = data
                            .getStringArrayListExtra("list");
                    if (resultCode == 6 && !albumPics.isEmpty()) {
                        loadingDialog.show();
                        imagePath = albumPics.get(0);
                        // 图片压缩
                        bitmap = BitmapUtil.compressBitmap(imagePath, 160.0F);
                        headPic.setImageBitmap(bitmap);
                        // 异步线程来处理网络上传
                        new Thread(new BitmapUploadTask(this, bitmap)).start();
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }
}
