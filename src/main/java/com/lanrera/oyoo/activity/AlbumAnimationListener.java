/*
 * Waits for an animation to end, then closes MyAlbumActivity's folder popup and hands
 * currentImages to imageAdapter, so the grid shows the current folder only after the animation has
 * played out.
 */
package com.lanrera.oyoo.activity;

import android.view.animation.Animation;

class AlbumAnimationListener implements Animation.AnimationListener{

    final MyAlbumActivity activity;

    AlbumAnimationListener(MyAlbumActivity activity_){
        activity = activity_;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.dirPopup.dismiss();
        activity.imageAdapter.setData(activity.currentImages);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
