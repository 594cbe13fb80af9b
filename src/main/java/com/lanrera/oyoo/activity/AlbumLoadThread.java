/*
 * Scans every image in external MediaStore, newest modification first, and groups the paths by the
 * name of their parent folder in dirImagesMap. Each folder name is appended to dirNames the first
 * time it appears, and every image whose file exists also goes into the 所有图片 (all images) list.
 * When the rows run out it closes the cursor and sends message 0 to activity.handler.
 */
package com.lanrera.oyoo.activity;

import android.database.Cursor;
import android.provider.MediaStore;

import com.lanrera.oyoo.selection.CheckableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AlbumLoadThread extends Thread{
    final MyAlbumActivity activity;

    AlbumLoadThread(MyAlbumActivity activity_){
        activity = activity_;
    }

    @Override
    public void run() {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // Created before the loop so every image can be appended to it; this key is never added to
        // dirNames.
        activity.dirImagesMap.put("所有图片", new ArrayList<CheckableItem>());
        while (cursor.moveToNext()){
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            File file = new File(path);
            CheckableItem item = new CheckableItem();
            item.setChecked(false);
            item.setPath(path);
            // Rows whose file no longer exists are skipped in both the folder lists and the
            // all-images list.
            if(file.exists()) {
                // Folders are keyed by bare name, so two folders both named Camera under different
                // parents share one list.
                String parentName = file.getParentFile().getName();
                if (activity.dirImagesMap.containsKey(parentName)) {
                    activity.dirImagesMap.get(parentName).add(item);
                } else {
                    activity.dirNames.add(parentName);
                    List<CheckableItem> tempList = new ArrayList<>();
                    tempList.add(item);
                    activity.dirImagesMap.put(parentName, tempList);
                }
                activity.dirImagesMap.get("所有图片").add(item);
            }
        }
        cursor.close();
        activity.handler.sendEmptyMessage(0);
    }
}
