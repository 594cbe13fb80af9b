/*
 * Sends a GET for one uid, with the app key and the held access token, through AsyncWeiboRunner.
 * The reply or error arrives at the RequestListener, and a reply of this shape is what User.parse
 * reads.
 */
package com.lanrera.oyoo.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Fetches a Weibo user's profile (users/show); the listener gets the user JSON.
 */
public class WeiboUserInfoRequest {

    private static final String URL = "https://api.weibo.com/2/users/show.json";

    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public WeiboUserInfoRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void requestUserInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        // The uid is sent as a number. The token is read from the held object each time a request
        // is made.
        params.put("uid", uid);
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(URL, params, "GET", listener);
    }
}
