/*
 * Handles the join fragment's upload and application replies by request code. Codes 0 to 2 store
 * the returned file URL and start the next upload. Code 666 closes the loading dialog, opens the
 * progress screen and finishes the join activity.
 */
package com.lanrera.oyoo.fragment;

import android.content.Intent;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.activity.JoinProgressActivity;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.bean.UpLoadImgBean;
import com.lanrera.oyoo.utils.ToastUtil;

class UploadHttpCallback implements HttpCallback {
  final JoinStep3Fragment fragment;

  UploadHttpCallback(JoinStep3Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public <T> void HttpSucceed(int requestCode, String serverCode, T result) {
    switch (requestCode) {
      case 0:
        fragment.licenseUrl = ((UpLoadImgBean) result).getFileUrl();
        fragment.uploadNext();
        break;
      case 1:
        // without an ID card picture the second upload is the brand licence
        if (fragment.uploadPaths.size() == 3) {
          fragment.idUrl = ((UpLoadImgBean) result).getFileUrl();
          fragment.uploadNext();
        } else {
          fragment.brandUrl = ((UpLoadImgBean) result).getFileUrl();
          fragment.uploadNext();
        }
        break;
      case 2:
        fragment.brandUrl = ((UpLoadImgBean) result).getFileUrl();
        fragment.uploadNext();
        break;

      case 666:
        fragment.loadingDialog.dismiss();
        ToastUtil.show("申请成功，请耐心等待~");
        Intent intent = new Intent(fragment.getActivity(), JoinProgressActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
        fragment.getActivity().finish();
        break;
    }
  }

  @Override
  public void HttpFail(int requestCode) {
    // A failure only shows a toast and closes the dialog. A new submit restarts the queue from the
    // first picture.
    ToastUtil.show("网络异常");
    fragment.loadingDialog.dismiss();
  }
}
