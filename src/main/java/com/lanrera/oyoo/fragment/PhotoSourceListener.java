/*
 * Routes the photo source dialog's answer: "camera" opens the camera, and any other result opens
 * the album.
 */
package com.lanrera.oyoo.fragment;

import com.lanrera.oyoo.dialog.ResultListener;

class PhotoSourceListener implements ResultListener {
  final JoinStep3Fragment fragment;

  PhotoSourceListener(JoinStep3Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(String result) {
    if (result.equals("camera")) {
      fragment.openCamera();
    } else
      fragment.openAlbum();
  }
}
