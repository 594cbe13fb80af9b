/*
 * Swaps each downloaded image into the post editor, one placeholder at a time. Both outcomes
 * advance imageIndex and call loadEditImages, so the downloads run in sequence and a failed one
 * leaves its placeholder text in place.
 */
package com.lanrera.oyoo.activity;

import android.util.Log;

import com.lanrera.oyoo.http.FileDownloader;

class ImageLoadCallback implements FileDownloader.DownloadListener {

    final PublishActicity activity;

    ImageLoadCallback(PublishActicity publishActicity) {
        activity = publishActicity;
    }

    @Override
    public void onSuccess(String url, String filePath) {
        // With imageIndex 2 the placeholder is "<img2>"; its offset is read from originalContent
        // and that range in contentEditable is replaced by the image span.
        String indexStr = "<img" + activity.imageIndex + ">";
        int startIndex = activity.originalContent.indexOf(indexStr);
        activity.contentEditable.replace(startIndex, startIndex + indexStr.length(), "");
        activity.contentEditable.insert(startIndex, activity.createImageSpan(filePath));
        activity.contentInput.setText(activity.contentEditable);
        activity.imageIndex++;
        activity.loadEditImages();
    }

    @Override
    public void onFailure(String url, String filePath) {
        Log.d("test", "图片" + url + "下载失败");
        activity.imageIndex++;
        activity.loadEditImages();
    }
}
