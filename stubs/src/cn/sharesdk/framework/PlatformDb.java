// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the platform account, kept in SharedPreferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

    private final String platformName;
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        this.platformName = platformName;
        this.prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    /** Platform name. */
    public String getPlatformNname() {
        return platformName;
    }

    /** User id (open id) on the platform. */
    public String getUserId() {
        return prefs.getString("userId", null);
    }

    /** User name on the platform. */
    public String getUserName() {
        return prefs.getString("userName", null);
    }

    /** User icon URL. */
    public String getUserIcon() {
        return prefs.getString("userIcon", null);
    }

    boolean isValid() {
        // Only a stored user id counts here; ShareSDK's check also needs a token that has not
        // expired.
        return prefs.contains("userId");
    }

    void putAccount(String userId, String userName, String userIcon) {
        prefs.edit().putString("userId", userId).putString("userName", userName)
                .putString("userIcon", userIcon).apply();
    }

    void removeAccount() {
        prefs.edit().clear().apply();
    }
}
