/*
 * Runs the third step of a join application. The user attaches a business licence, an optional
 * legal person ID card and a brand licence picture, each chosen by camera or album through one
 * dialog, and each choice is saved at once into the activity's JoinDb record. On completion the
 * fragment reloads that record and checks steps one and two. It then uploads the picture paths one
 * at a time through UpLoadUtil, and each upload's request code is its index in the queue.
 * UploadHttpCallback stores each returned URL and calls uploadNext; once the queue is done, the
 * whole form is sent under request code 666.
 */
package com.lanrera.oyoo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.activity.JoinActivity;
import com.lanrera.oyoo.activity.MyAlbumActivity;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.UpLoadImgBean;
import com.lanrera.oyoo.db.JoinDb;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.dialog.PhotoSelectDialog;
import com.lanrera.oyoo.http.upload.UpLoadUtil;
import com.lanrera.oyoo.utils.ApprovalStatusUtil;
import com.lanrera.oyoo.utils.AvatarUtils;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class JoinStep3Fragment extends Fragment implements View.OnClickListener,
        UpLoadUtil.UploadCallback {
    /**
     * Request code for the camera capture.
     */
    private final int cameraRequestCode = 100;

    private View rootView;

    private View licenseButton;
    private View idButton;
    private View brandButton;
    private View completeView;

    private ImageView licensePic;
    private ImageView idPic;
    private ImageView brandPic;

    /**
     * Local paths of the three pictures, or values restored from JoinDb. licensePath and brandPath
     * must be non-empty before submitting, while idPath may stay empty.
     */
    private String licensePath;
    private String idPath;
    private String brandPath;

    /**
     * The picture just taken or picked. openCamera sets it before the camera starts and the album
     * result sets it too; saveSelectedImage then reads it.
     */
    String photoPath;
    private PhotoSelectDialog photoDialog;

    /**
     * Taken from JoinActivity at start. validateForm replaces it with a copy loaded from the
     * database, which submitForm and submitApplication then read.
     */
    private JoinDb joinDb = null;

    /**
     * The slot the next picked picture fills: 1 business licence, 2 ID card, 3 brand licence. It
     * is set by whichever button opened the dialog.
     */
    private int pictureType = 1;

    /**
     * Shown when uploads start. UploadHttpCallback dismisses it on final success or on any
     * failure.
     */
    LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_step3, null);

        initViews();
        return rootView;
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    private void initViews() {
        licenseButton = findView(R.id.step3_license_btn);
        idButton = findView(R.id.step3_id_btn);
        brandButton = findView(R.id.step3_brand_btn);
        completeView = findView(R.id.step3_complete);

        licensePic = (ImageView) findView(R.id.step3_license_pic);
        idPic = (ImageView) findView(R.id.step3_id_pic);
        brandPic = (ImageView) findView(R.id.step3_brand_pic);

        licenseButton.setOnClickListener(this);
        idButton.setOnClickListener(this);
        brandButton.setOnClickListener(this);
        completeView.setOnClickListener(this);

        // This fragment must be hosted by JoinActivity; the casts here and in updateButtonsEnabled
        // fail otherwise.
        joinDb = ((JoinActivity) getActivity()).getJoinDb();

        // Pictures saved on earlier visits are restored into both the path fields and the
        // previews, so the completion check counts them as already chosen.
        if (!TextUtils.isEmpty(joinDb.getBusinessLicense())) {//获取链接
            licensePath = joinDb.getBusinessLicense();
            AvatarUtils.loadImage(licensePath, licensePic, getActivity());
        }
        if (!TextUtils.isEmpty(joinDb.getLegalPersonIDCard())) {
            idPath = joinDb.getLegalPersonIDCard();
            AvatarUtils.loadImage(idPath, idPic, getActivity());
        }
        if (!TextUtils.isEmpty(joinDb.getBrandLicensing())) {
            brandPath = joinDb.getBrandLicensing();
            AvatarUtils.loadImage(brandPath, brandPic, getActivity());
        }

        // The dialog reports the chosen source to PhotoSourceListener, which calls openCamera or
        // openAlbum.
        photoDialog = new PhotoSelectDialog(getContext(), R.style.Dialog, new PhotoSourceListener(this));

        loadingDialog = new LoadingDialog(getContext());

        // Both steps read the activity's page title string as the approval status.
        updateCompleteVisibility(((JoinActivity) getActivity()).getPageTitle());
        updateButtonsEnabled();
    }

    /**
     * When ApprovalStatusUtil counts the status as locked, the three picture buttons are disabled;
     * otherwise all three are enabled again. The complete button is not touched here.
     */
    private void updateButtonsEnabled(){
        if(ApprovalStatusUtil.isLocked(((JoinActivity) getActivity()).getPageTitle())){
            licenseButton.setEnabled(false);
            idButton.setEnabled(false);
            brandButton.setEnabled(false);
            return;
        }
        licenseButton.setEnabled(true);
        idButton.setEnabled(true);
        brandButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The picture buttons only record the slot and open the source dialog. The picked picture
        // arrives later in onActivityResult.
        switch (v.getId()) {
            case R.id.step3_license_btn:
                pictureType = 1;
                photoDialog.show();
                break;
            case R.id.step3_id_btn:
                pictureType = 2;
                photoDialog.show();
                break;
            case R.id.step3_brand_btn:
                pictureType = 3;
                photoDialog.show();
                break;
            // The licence and brand pictures are checked in that order, and the ID card is not
            // required. Submission starts only when validateForm also passes.
            case R.id.step3_complete:
                if (TextUtils.isEmpty(licensePath)) {
                    ToastUtil.show("工商营业扫描件还没上传~");
                } else if (TextUtils.isEmpty(brandPath)) {
                    ToastUtil.show("品牌授权书还没上传~");
                } else if (validateForm())
                    submitForm();
                break;
            default:
                break;
        }
    }

    //正则判断email格式
    public boolean isValidEmail(String email) {
        return email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    }

    //判断资料提交是否完整
    private boolean validateForm() {
        // Reloads the JoinDb row whose userId equals the saved "userid" preference. At least one
        // such row must exist, since get(0) is taken.
        joinDb = DataSupport.where("userId = ?", PreferenceHelper.getInstance(getContext().getApplicationContext()).getString("userid")).find(JoinDb.class).get(0);
        final JoinActivity joinActivity = (JoinActivity) getActivity();
        Map<String, String> info2 = joinDb.getStep2();//判断form2数据是否不全
        Map<String, String> info1 = joinDb.getStep1();

        // Keys are checked in turn. An empty value, an email rejected by isValidEmail, or a phone
        // shorter than 11 characters (for example 10 digits) shows a toast and returns to page 0.
        for (String k : info1.keySet()) {//判断form1数据是否不全
            if (isEmptyText(info1.get(k))) {
                ToastUtil.show("资料不全哦~");
                joinActivity.goToPage(0);
                return false;

            } else if (isValidEmail(joinDb.getEmail()) == false) {
                ToastUtil.show("邮箱格式不对哦~");
                joinActivity.goToPage(0);
                return false;
            } else if (joinDb.getPhone().length() < 11) {
                ToastUtil.show("手机号格式不对哦~");
                joinActivity.goToPage(0);
                return false;
            }
        }
        // Step two is reached only after step one passes, and a gap here returns to page 1.
        for (String k : info2.keySet()) {
            if (isEmptyText(info2.get(k))) {
                ToastUtil.show("资料不全哦~");
                joinActivity.goToPage(1);
                return false;
            }
        }

        return true;
    }

    private boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    private void submitForm() {
        // Paths come from the reloaded record. The queue holds 3 entries with an ID card and 2
        // without, and UploadHttpCallback uses that size to tell what upload 1 was.
        Map<String, String> info3 = joinDb.getStep3();
        uploadPaths = new ArrayList<>();
        uploadPaths.add(info3.get("businessLicense"));
        if (!TextUtils.isEmpty(info3.get("legalPersonIDCard")) ) {
            uploadPaths.add(info3.get("legalPersonIDCard"));
        }
        uploadPaths.add(info3.get("brandLicensing"));

        // Resetting the index makes any new submit start again from the first picture.
        uploadIndex = 0;
        loadingDialog.show();
        uploadNext();
    }

    /**
     * Upload queue and the index of the next entry to send. submitForm sets both, and only
     * uploadNext advances the index.
     */
    List<String> uploadPaths;
    private int uploadIndex;

    /**
     * Called once from submitForm and then once per successful upload, so the pictures go up
     * strictly one after another. The index, passed as request code, tells the callback which URL
     * came back. When the queue is empty, the application is submitted instead.
     */
    final void uploadNext() {
        if (uploadIndex < uploadPaths.size()) {
            int i = uploadIndex;
            UpLoadUtil.getInstance().uploadFile(
                    i, uploadPaths.get(i), "fileData",
                    UrlsConfig.URL_PUBLIC("getUpload.asp"), new HashMap<String, String>(),
                    UpLoadImgBean.class, uploadCallback);
            uploadIndex++;
            UpLoadUtil.getInstance().setOnUploadProcessListener(this);
            Log.d("test", "正在上传图" + (i + 1));
        } else {
            submitApplication();
        }
    }

    /**
     * Server URLs filled by UploadHttpCallback; idUrl stays unset when no ID card was queued.
     */
    String licenseUrl;
    String idUrl;
    String brandUrl;

    /**
     * Serves both the picture uploads (codes 0 to 2) and the final application (code 666).
     */
    private HttpCallback uploadCallback = new UploadHttpCallback(this);

    private void submitApplication() {
        // Step one and step two are merged into one map, with step two overwriting any shared key,
        // and the three URLs are then added. A missing ID card is sent as an empty string rather
        // than left out.
        Map<String, String> form = new HashMap<>();

        Map<String, String> step2 = joinDb.getStep2();
        form.putAll(joinDb.getStep1());
        form.putAll(step2);
        form.put("businessLicense", licenseUrl);
        if (TextUtils.isEmpty(idUrl)) {
            form.put("legalPersonIDCard", "");
        } else {
            form.put("legalPersonIDCard", idUrl);
        }
        form.put("brandLicensing", brandUrl);

        MyApplication.getUserApi().enterBrand(666, form, uploadCallback);
    }

    public void openCamera() {
        // The camera writes straight to a file under the public Pictures directory, named by the
        // current time in milliseconds plus ".jpg". photoPath is set before launch so that
        // saveSelectedImage can read it after RESULT_OK. With no mounted storage, a toast is shown
        // and nothing starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(file, System.currentTimeMillis() + ".jpg");
            photoPath = file.getAbsolutePath();
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(captureIntent, cameraRequestCode);
        } else {
            ToastUtil.show("请确认已经插入SD卡");
        }
    }

    public void openAlbum() {
        Intent intent = new Intent(getActivity(), MyAlbumActivity.class);
        // Opens the album in multi-select mode under request code 300; only the first picked path
        // is used.
        intent.putExtra("isMoreSelect", "1");
        startActivityForResult(intent, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("test", "返回" + resultCode);
        switch (requestCode) {
            // On success the picture fills the slot chosen earlier. A cancel is ignored, and any
            // other code is logged.
            case cameraRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    saveSelectedImage();
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    Log.e("test", "拍照失败");
                }
                break;
            case 300:
                // The album signals success with result code 6 and puts the paths in the "list"
                // extra.
                if (resultCode == 6) {
                    ArrayList<String> list = data.getStringArrayListExtra("list");
                    photoPath = list.get(0);
                    saveSelectedImage();
                } else {
                    Log.e("test", "获取图片失败");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only status "0" shows the complete button; any other value, null included, hides it.
     */
    public void updateCompleteVisibility(String approvalStatus) {
        if ("0".equals(approvalStatus))
            completeView.setVisibility(View.VISIBLE);
        else
            completeView.setVisibility(View.GONE);
    }

    /**
     * Copies photoPath into the path field, the JoinDb column and the preview for the current
     * pictureType, and saves the record at once. A pictureType outside 1 to 3 changes nothing.
     */
    private void saveSelectedImage() {
        if (pictureType == 1) {
            licensePath = photoPath;
            joinDb.setBusinessLicense(photoPath);
            joinDb.save();
            AvatarUtils.loadImage(photoPath, licensePic, getActivity());
        } else if (pictureType == 2) {
            idPath = photoPath;
            joinDb.setLegalPersonIDCard(photoPath);
            joinDb.save();
            AvatarUtils.loadImage(photoPath, idPic, getActivity());
        } else if (pictureType == 3) {
            brandPath = photoPath;
            AvatarUtils.loadImage(photoPath, brandPic, getActivity());
            joinDb.setBrandLicensing(photoPath);
            joinDb.save();
        }
    }

    @Override
    public void onUploadStart(int requestCode) {

    }

    @Override
    public void onUploadProgress(int progress) {

    }

    @Override
    public void onUploadDone(int requestCode, String data) {

    }
}
