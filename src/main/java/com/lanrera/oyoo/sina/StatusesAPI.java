/*
 * Builds the parameters for the upload endpoint: the app key, the status text, the picture bitmap
 * and the access token. It hands them to the SDK's AsyncWeiboRunner as a POST, so the call does
 * not block, and results and errors arrive through the RequestListener.
 */
package com.lanrera.oyoo.sina;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Posts a Weibo status with a picture (statuses/upload); the listener gets the new status JSON.
 */
public class StatusesAPI {

    private static final String URL = "https://api.weibo.com/2/statuses/upload.json";

    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void upload(String status, Bitmap pic, String lat, String lon, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("status", status);
        params.put("pic", pic);
        // The token is read from the held Oauth2AccessToken when upload runs, so it reflects that
        // object's state at the time of the call.
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(URL, params, "POST", listener);
    }
}
