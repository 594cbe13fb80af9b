/*
 * Handles taps in the album grid: in single-select mode a tap returns a one-element list holding
 * that image's path at once; with multiSelect on, taps do nothing here.
 */
package com.lanrera.oyoo.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final MyAlbumActivity activity;

    AlbumItemClickListener(MyAlbumActivity activity_){
        activity = activity_;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes currentImages directly, so the grid must be showing that same list in
        // the same order.
        if(!activity.multiSelect){
            ArrayList<String> selectImage = new ArrayList<>();
            selectImage.add(activity.currentImages.get(position).getPath());
            activity.returnSelectedImages(selectImage);
        }
    }
}
