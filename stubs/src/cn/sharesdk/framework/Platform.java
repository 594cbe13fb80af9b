// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): sign-in gives a local account, share completes; answers on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context, name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.isValid();
    }

    public void removeAccount() {
        db.removeAccount();
    }

    /**
     * Ignored in this stub; in ShareSDK this switches between the platform client's single sign-on
     * and web authorization.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * Signs in (web authorization, no client needed) with this platform's local account and
     * answers with its user info. The system property "sharesdk.answer" = "cancel" or "error"
     * makes the user cancel or the sign-in fail instead.
     */
    public void showUser(String account) {
        if (!isValid() && !System.getProperty("sharesdk.answer", "complete").matches("cancel|error")) {
            // Makes up the account locally, for example "QQ" gives the id "qq-openid-1", where
            // ShareSDK gets the user from the platform.
            String id = name.toLowerCase() + "-openid-1";
            db.putAccount(id, name + "用户", "");
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        answer(ACTION_USER_INFOR, res);
    }

    /** The share completes ("sharesdk.answer" applies too). */
    public void share(ShareParams params) {
        // The params are ignored; ShareSDK sends their content to the platform.
        answer(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void answer(final int action, final HashMap<String, Object> res) {
        final String choice = System.getProperty("sharesdk.answer", "complete");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(choice)) {
                    listener.onCancel(Platform.this, action);
                } else if ("error".equals(choice)) {
                    listener.onError(Platform.this, action, new IllegalStateException("sharesdk.answer=error"));
                } else {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** What is shared; the stand-in share needs none of it. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setShareType(int shareType) {
        }
    }
}
