/*
 * Holds the context, app key and token given at construction. logout empties the local token store
 * first, then sends the held token to the revoke endpoint as an asynchronous POST whose outcome
 * reaches the listener.
 */
package com.lanrera.oyoo.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Signs out of Weibo: drops the stored access token and revokes it (oauth2/revokeoauth2).
 */
public class WeiboAuthHelper {

    private static final String URL = "https://api.weibo.com/oauth2/revokeoauth2";

    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public WeiboAuthHelper(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void logout(RequestListener listener) {
        // The local token is cleared even if the revoke call later fails. The request still uses
        // the token held in this object, so clearing the store does not affect it.
        WeiboTokenStore.clear(context);
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(URL, params, "POST", listener);
    }
}
