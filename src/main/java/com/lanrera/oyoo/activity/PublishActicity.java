/*
 * Lets the user write a titled post with a date range whose body mixes text and inline pictures,
 * then publishes it as new or, when an id is known, updates an existing one. Pictures from the
 * camera or album enter the text as their own local path with an ImageSpan drawn over it. On
 * publish those paths are found again by a regex, scaled through BitmapUtil and uploaded one at a
 * time. Each upload reply swaps the next path in a saved copy of the text for an <imgN> marker and
 * adds the returned URL to a comma list; after the last one the form goes out as a publish or
 * update request. Edit mode first fetches the stored post, fills the form and starts downloading
 * its pictures, and all HTTP replies meet in HttpSucceed, told apart by request code.
 */
package com.lanrera.oyoo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.ReEditBean;
import com.lanrera.oyoo.bean.UpLoadImgBean;
import com.lanrera.oyoo.dialog.DateTimeDialog;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.dialog.PhotoSelectDialog;
import com.lanrera.oyoo.dialog.ProtocolDialog;
import com.lanrera.oyoo.dialog.ResultListener;
import com.lanrera.oyoo.http.FileDownloader;
import com.lanrera.oyoo.http.upload.UpLoadUtil;
import com.lanrera.oyoo.utils.BitmapUtil;
import com.lanrera.oyoo.utils.DateUtils;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishActicity extends BaseActivity implements HttpCallback, UpLoadUtil.UploadCallback{

    private EditText titleInput;
    private View scrollView;
    private View usePicView;
    private View publishButton;
    private LoadingDialog loadingDialog;

    TextView timeFromView;
    TextView timeToView;

    private ProtocolDialog imagePickDialog;
    /**
     * Returned URLs, each followed by a comma, e.g. "u0,u1,"; recreated by publish() before every
     * run and read when the final request is built.
     */
    private StringBuffer uploadedImageUrls;
    /**
     * Working copy of the body text taken at publish time; upload replies rewrite its local paths
     * into <imgN> markers, and the result is sent as "state".
     */
    private String contentText;
    /**
     * Local image paths found in the body, in text order; uploadIndex is the position of the next
     * one to upload and is incremented right after that upload starts.
     */
    private List<String> imagePaths;
    private int uploadIndex;
    private List<File> imageFiles;

    private String publishType;
    private String editId;

    /**
     * Request codes that route HttpSucceed replies: 999 new post, 998 fetch for editing, 997
     * update of an existing post.
     */
    private final int CODE_PUBLISH = 999;
    private final int CODE_RE_EDIT = CODE_PUBLISH - 1;
    private final int CODE_UPDATE = CODE_PUBLISH - 2;
    private final int CODE_NONE = 0;

    ResultListener pickListener = new ImageSourceListener(this);
    String startTime = null;
    String endTime = null;

    EditText contentInput;
    private int scrollWidth;
    private File photoFile;
    /**
     * Static, so the camera target chosen in openCamera can still be read in onActivityResult by
     * any instance of this class in the same process; the album branch also overwrites it.
     */
    private static String tempImagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        initPublishType();
        initViews();
        imagePaths = new ArrayList<>();
        editId=getIntent().getStringExtra("id");
        // A non-empty "id" extra means edit mode: the stored post is fetched, and its reply
        // reaches fillEditData through CODE_RE_EDIT.
        if(!TextUtils.isEmpty(editId)){
            loadingDialog.show();
            MyApplication.getUserApi().getEditInfo(CODE_RE_EDIT,editId,ReEditBean.class,this);
        }
    }

    private void initViews() {
        titleInput=(EditText) findViewById(R.id.publish_title);
        contentInput=(EditText) findViewById(R.id.publish_content);
        scrollView=findViewById(R.id.publish_scroll_view);
        // measure(0,0) passes unspecified specs, so scrollWidth is the width the view asks for
        // before layout; createImageSpan sizes pictures from it.
        scrollView.measure(0,0);
        scrollWidth = scrollView.getMeasuredWidth();
        usePicView=findViewById(R.id.publish_use_pic);
        timeFromView=(TextView) findViewById(R.id.publish_time_from);
        timeToView=(TextView) findViewById(R.id.publish_time_to);
        publishButton=findViewById(R.id.publish_btn_publish);

        scrollView.setOnClickListener(this);
        usePicView.setOnClickListener(this);
        timeFromView.setOnClickListener(this);
        timeToView.setOnClickListener(this);
        publishButton.setOnClickListener(this);

        loadingDialog=new LoadingDialog(this);
    }

    private void initPublishType() {
        publishType=getIntent().getStringExtra("type");
        if("seller".equals(publishType)){
            initTitle("发布优惠");
            showRightText(true,"发布历史");
        }else{
            initTitle("我要爆料");
            showRightText(true,"我的爆料");
        }
    }

    /**
     * Opens the in-app album with multi-select flag "1"; its reply comes back under request code
     * 2000, where only the first returned path is used.
     */
    final void openAlbum() {
        Intent intent = new Intent(PublishActicity.this, MyAlbumActivity.class);
        intent.putExtra("isMoreSelect", "1");
        startActivityForResult(intent, 2000);
        overrideRightTransition();
    }

    /**
     * Points the camera at a new timestamp-named JPEG in the public Pictures folder and keeps that
     * path in tempImagePath, because the code 1000 branch reads the path from that field, not from
     * the returned intent.
     */
    final void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path, System.currentTimeMillis() + ".jpg");
            tempImagePath = file.getAbsolutePath();

            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intentFromCapture, 1000);
            overrideRightTransition();
        } else {
            ToastUtil.show("请确认已经插入SD卡");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            // Tapping the body area focuses the content field and forces the soft keyboard open.
            case R.id.publish_scroll_view:
                contentInput.requestFocus();
                ((InputMethodManager)contentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.publish_use_pic:
                // While the preference asks for it, the protocol dialog shows instead of the
                // picker; otherwise a newline goes after existing text so a picture inserted at
                // the end starts on a new line.
                if(PreferenceHelper.getInstance(getApplicationContext()).needShowProtocol()){
                    showImagePickDialog();
                }else{
                    if(!TextUtils.isEmpty(contentInput.getText())){
                        contentInput.getText().append("\n");
                    }
                    new PhotoSelectDialog(PublishActicity.this, R.style.Dialog,pickListener).show();
                }
                break;
            case R.id.publish_time_from:
                new DateTimeDialog(this,new StartDateListener(this)).show();
                break;
            case R.id.publish_time_to:
                new DateTimeDialog(this,new EndDateListener(this)).show();
                break;
            case R.id.publish_btn_publish:
                publish();
                break;
            // History opens for a result under code 0, where result 666 with an "id" switches this
            // screen to editing that post.
            case R.id.title_base_right:
                Intent intent=new Intent(PublishActicity.this,HistoryActivity.class);
                intent.putExtra("type",publishType);
                startActivityForResult(intent,0);
                overrideRightTransition();
                break;
        }
    }

    private void showImagePickDialog() {
        imagePickDialog=new ProtocolDialog(this);
        imagePickDialog.show();
    }

    /**
     * Uploads the path at uploadIndex and returns; the chain resumes from HttpSucceed when the
     * server answers. Once the index reaches the list size, including when no paths were found at
     * all, it builds and sends the post instead.
     */
    public void uploadNextImage(){
        if(uploadIndex < imagePaths.size()){
            Bitmap bitmap=BitmapUtil.compressBitmap(imagePaths.get(uploadIndex),960f);
            UpLoadUtil.getInstance().upLoadBitmap(
                    0, bitmap, "fileData",
                    UrlsConfig.URL_PUBLIC("getUpload.asp"),
                    new HashMap<>(), UpLoadImgBean.class, this);
            uploadIndex++;
        } else {
            Map<String,String> map=new HashMap<>();
            map.put("title",titleInput.getText().toString());
            map.put("state",contentText);
            if(TextUtils.isEmpty(uploadedImageUrls.toString())){
                map.put("img","");
            }else{
                map.put("img",uploadedImageUrls.toString());
            }

            String timeStart=timeFromView.getText().toString();
            String timeEnd=timeToView.getText().toString();

            // Dates are parsed with the same "yyyy-MM-dd" pattern fillEditData writes, then
            // integer-divided by 1000, e.g. "1700000000123" gives "1700000000".
            String timeStartMills=DateUtils.getLongTime(timeStart,"yyyy-MM-dd");
            String timeEndMills=DateUtils.getLongTime(timeEnd,"yyyy-MM-dd");

            String timeStartSeconds=String.valueOf(Long.valueOf(timeStartMills)/1000);
            String timeEndSeconds=String.valueOf(Long.valueOf(timeEndMills)/1000);

            map.put("starTime",timeStartSeconds);
            map.put("endTime",timeEndSeconds);

            Log.d("test","title="+map.get("title")+"state="+map.get("state")
                    +"img="+map.get("img")+"starTime="+timeStartSeconds+"endTime="+timeEndSeconds);

            // No editId means a new post; otherwise the id joins the map and the update call is
            // made, both replying into HttpSucceed.
            if (TextUtils.isEmpty(editId)) {
                MyApplication.getUserApi().publishInfo(CODE_PUBLISH,map,this);
            }else{
                map.put("id", editId);
                MyApplication.getUserApi().publishEditInfo(CODE_UPDATE, map, this);
            }

        }
    }

    private void publish() {

        // Checks title, both dates, then body, and stops at the first empty one with a toast.
        if(TextUtils.isEmpty(titleInput.getText())){
            ToastUtil.show("标题不能为空哦~");
        }else if(TextUtils.isEmpty(timeFromView.getText()) || TextUtils.isEmpty(timeToView.getText())){
            ToastUtil.show("时间不对哦~");
        }else if(TextUtils.isEmpty(contentInput.getText())){
            ToastUtil.show("内容不能为空哦~");
        }else{
            // Resets upload state so a repeated tap starts from the first image with an empty URL
            // list.
            loadingDialog.show();
            imagePaths.clear();
            uploadIndex=0;
            uploadedImageUrls=new StringBuffer();
            contentText = contentInput.getText().toString();
            // A lazy match runs from "/storage" to the first listed extension in any case, and "."
            // skips line breaks, so a match never spans lines. Example: "/storage/a.jpgx" yields
            // "/storage/a.jpg".
            String regular = "\\/storage.*?\\.(jpg|jpeg|png|gif|webp|bmp|tiff|pcx|tga|exif|fpx|svg|psd|cdr|pcd|dxf|ufo|eps|ai|raw)";
            Pattern pattern = Pattern.compile(regular, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(contentText);
            Log.d("test", "---------------------------4"+ matcher.groupCount());
            // Matches are collected in text order, which HttpSucceed relies on when it replaces
            // the first remaining path with the marker for the image just uploaded.
            while (matcher.find()) {
                Log.d("test", matcher.group());
                imagePaths.add(matcher.group());
            }
            imageFiles = new ArrayList<File>();
            if (imagePaths.size() > 0) {
                ToastUtil.show("开始上传图片");
                Log.d("test", "即将上传图片" + imagePaths.get(0));
                for (int i = 0; i < imagePaths.size(); i++) {
                    imageFiles.add(new File(imagePaths.get(i)));
                }
            }
            uploadNextImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: //返回编辑
                // 666 is the history screen's signal that a post was chosen for editing; the fetch
                // reuses CODE_RE_EDIT like onCreate.
                if(resultCode==666){
                    editId=data.getStringExtra("id");
                    if(!TextUtils.isEmpty(editId)){
                        loadingDialog.show();
                        MyApplication.getUserApi().getEditInfo(CODE_RE_EDIT,editId,ReEditBean.class,this);
                    }
                }
                break;
            case 1000: // 拍照
                // Each result branch here ends in break, so nothing falls into the album case.
                if (resultCode == Activity.RESULT_OK) {
                    imagePath=tempImagePath;
                    SpannableString imageSpan=createImageSpan(tempImagePath);
                    insertImageSpan(imageSpan);
                    photoFile=new File(tempImagePath);
                    break;

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    break;
                } else {
                    Log.e("test", "拍照失败");
                    break;
                }
            case 2000: //相册选择图片
                // Only result code 6 with data counts as a pick, and only the first entry of
                // "list" is inserted.
                if (data != null && resultCode == 6) {
                    ArrayList<String> list = data
                            .getStringArrayListExtra("list");
                    tempImagePath = list.get(0);
                    photoFile=new File(tempImagePath);
                    SpannableString imageSpan=createImageSpan(tempImagePath);
                    insertImageSpan(imageSpan);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts at the cursor, re-sets the text, moves the cursor past the span, then appends a
     * newline to the end of the whole text, not directly after the span.
     */
    public void insertImageSpan(SpannableString imageSpan){

        Editable editable = contentInput.getText();
        int start=contentInput.getSelectionStart();
        editable.insert(start, imageSpan);//插入到当前光标
        contentInput.setText(editable);
        contentInput.setSelection(start+imageSpan.length());
        contentInput.getText().append("\n");

        //获取焦点，显示软键盘
        contentInput.requestFocus();
        ((InputMethodManager)contentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The span's text is the file path itself with the picture drawn over it, so the path stays in
     * the Editable where publish() later finds it. Bounds are read first to pick a sample size
     * from the longer side against two thirds of scrollWidth: with scrollWidth 1080 the limit is
     * 720, and a 3000x2000 photo gets 3000/720 = 4, decoding about 750x500. Square images match
     * neither branch and decode at full size.
     */
    final SpannableString createImageSpan(String path) {

        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(path,options);
        int w=options.outWidth;
        int h=options.outHeight;
        int reqSize=scrollWidth *2/3;
        int inSampleSize=0;
        if(w > h && w>reqSize){
            inSampleSize=options.outWidth/reqSize;
        }else if(w<h && h>reqSize){
            inSampleSize=options.outHeight/reqSize;
        }
        if(inSampleSize<=0){
            inSampleSize=1;
        }
        options.inSampleSize=inSampleSize;

        options.inJustDecodeBounds=false;
        Bitmap bitmap=BitmapFactory.decodeFile(path,options);

        SpannableString spannable = new SpannableString(path);
        ImageSpan imageSpan = new ImageSpan(this, bitmap);
        spannable.setSpan(imageSpan, 0, path.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Every code other than the three constants is taken as an image upload reply and cast to
     * UpLoadImgBean.
     */
    @Override
    public <T> void HttpSucceed(int code, String msg, T result) {
        if(code==CODE_RE_EDIT){
            fillEditData((ReEditBean)result);
        }else if(code==CODE_PUBLISH || code==CODE_UPDATE){
            loadingDialog.dismiss();
            ToastUtil.show("发布成功");
            Intent intent=new Intent(PublishActicity.this,HistoryActivity.class);
            intent.putExtra("type",publishType);
            startActivity(intent);
            overrideRightTransition();
            finish();
        } else {
            UpLoadImgBean upLoadImgBean = (UpLoadImgBean) result;
            String imageUrl = upLoadImgBean.getFileUrl();
            // 将已上传的本地图片路径替换为占位标记
            contentText = Pattern.compile("\\/storage.*?\\.(jpg|jpeg|png|gif|webp|bmp|tiff|pcx|tga|exif|fpx|svg|psd|cdr|pcd|dxf|ufo|eps|ai|raw)", Pattern.CASE_INSENSITIVE)
                    .matcher(contentText).replaceFirst("<img" + (uploadIndex - 1) + ">");
            uploadedImageUrls.append(imageUrl + ",");
            uploadNextImage();
        }
    }

    private List<String> editPicList;
    private String editContent;
    String originalContent;
    Editable contentEditable;
    private FileDownloader imageLoader;
    /**
     * Fills the form from the stored post with dates in "yyyy-MM-dd", puts the content text back,
     * then starts the picture downloads; the loading dialog shown for the fetch stays up until
     * loadEditImages finds no picture at imageIndex.
     */
    private void fillEditData(ReEditBean bean) {
        imageLoader=new FileDownloader();
        titleInput.setText(bean.getTitle());
        timeFromView.setText(DateUtils.getRuleTime(bean.getStartTime(),"yyyy-MM-dd"));
        timeToView.setText(DateUtils.getRuleTime(bean.getEndTime(),"yyyy-MM-dd"));
        editPicList=bean.getPic();
        editContent=bean.getContent();
        contentInput.setText(editContent);
        loadEditImages();
    }

    String imagePath;
    int imageIndex=0;

    /**
     * Snapshots the field's Editable and text, then downloads the picture at imageIndex with
     * imageLoadCallback as listener; once imageIndex is past the list, the loading dialog is
     * closed.
     */
    final void loadEditImages(){
        contentEditable=contentInput.getText();
        originalContent=contentEditable.toString();
        if(editPicList.size()>imageIndex) {
            imageLoader.download(editPicList.get(imageIndex), UrlsConfig.GetImg(editPicList.get(imageIndex)), editPicList.get(imageIndex), imageLoadCallback);
        }else{
            loadingDialog.dismiss();
        }
    }

    /**
     * Any failure only closes the loading dialog; form fields are left as they were.
     */
    @Override
    public void HttpFail(int code) {
        Log.d("test","失败-------------");
        loadingDialog.dismiss();
    }

    /**
     * Upload lifecycle hooks required by UpLoadUtil.UploadCallback; the upload chain advances only
     * through HttpSucceed.
     */
    @Override
    public void onUploadFail(int taskId, String errStr) {

    }

    @Override
    public void onUploadStart(int taskId) {

    }

    @Override
    public void onUploadDone(int taskId) {

    }

    /**
     * Listener for the edit-mode picture downloads started in loadEditImages.
     */
    private FileDownloader.DownloadListener imageLoadCallback = new ImageLoadCallback(this);

}
