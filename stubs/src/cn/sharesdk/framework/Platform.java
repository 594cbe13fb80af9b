// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): sign-in gives a local account, share completes; answers on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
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
            String id = name.toLowerCase() + "-openid-1";
            db.putAccount(id, name + "用户", "");
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.e());
        res.put("nickname", db.f());
        res.put("icon", db.g());
        answer(ACTION_USER_INFOR, res, null);
    }

    /** Shares through the platform's client app; fails when that app is not installed ("sharesdk.answer" applies too). */
    public void share(ShareParams params) {
        String client = "QQ".equals(name) ? "com.tencent.mobileqq" : "com.tencent.mm";
        Throwable error = null;
        try {
            context.getPackageManager().getPackageInfo(client, 0);
        } catch (PackageManager.NameNotFoundException e) {
            error = new IllegalStateException(name + " client not installed");
        }
        answer(ACTION_SHARE, new HashMap<String, Object>(), error);
    }

    private void answer(final int action, final HashMap<String, Object> res, final Throwable error) {
        final String choice = System.getProperty("sharesdk.answer", "complete");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if ("cancel".equals(choice)) {
                    listener.onCancel(Platform.this, action);
                } else if ("error".equals(choice)) {
                    listener.onError(Platform.this, action, new IllegalStateException("sharesdk.answer=error"));
                } else if (error != null) {
                    listener.onError(Platform.this, action, error);
                } else {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
