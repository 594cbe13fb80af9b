// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out local Platforms; no network.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context context;

    public static void initSDK(Context c) {
        // Only keeps the application context; ShareSDK also loads its platform settings here.
        context = c.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(context, name);
    }

    /** A setting without effect here: no web sign-in, so no cookies. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** A setting without effect here: no network. */
    public static void setConnTimeout(int timeout) {
    }
}
