/*
 * Writes, reads back and erases three values in one private preference file, so a token survives
 * restarts. saveToken and readAccessToken use the same three keys and must stay in step.
 */
package com.lanrera.oyoo.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences.
 */
public class WeiboTokenStore {

    private static final String PREFERENCES_NAME = "weibo_token";

    public static void saveToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        // The token's expiry time is stored under the key expires_in, and readAccessToken puts it
        // back with setExpiresTime.
        editor.putLong("expires_in", token.getExpiresTime());
        // apply writes to disk in the background, but a read in the same process right afterwards
        // already sees the new values.
        editor.apply();
    }

    /** Never null: with no stored token, getToken() of the result is empty. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    public static void clear(Context context) {
        // clear drops every key in this file, not only the token.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
