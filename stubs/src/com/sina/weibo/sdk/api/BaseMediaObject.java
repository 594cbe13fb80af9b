// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.BaseMediaObject): common part of a shared media object.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    /** The stand-in client shows no thumbnail. */
    public void setThumbImage(Bitmap bitmap) {
    }
}
