// Stand-in for the Weibo SDK (com.sina.weibo.sdk.net.WeiboParameters): the parameters of an open-API request.
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public class WeiboParameters {

    private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

    /**
     * The app key is ignored here, unlike the Weibo SDK, which keeps it with the parameters.
     */
    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, Bitmap value) {
        params.put(key, value);
    }

    public Object get(String key) {
        return params.get(key);
    }
}
