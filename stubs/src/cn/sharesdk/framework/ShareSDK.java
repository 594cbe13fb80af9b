// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out local Platforms; no network.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context context;

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(context, name);
    }

    /** Called by the app under this obfuscated name only; a setting without effect here. */
    public static void a(boolean b) {
    }

    /** Called by the app under this obfuscated name only; a setting without effect here. */
    public static void a(int i) {
    }
}
