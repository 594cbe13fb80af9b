// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK): the installed Weibo client takes a share and replies "ok" to the sending activity on the main thread.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (!intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
                handler.onResponse(response);
                return true;
            }

            /**
             * The client's reply (errCode 0) is the Intent a real client sends back; it is handed
             * to the activity's handleWeiboResponse path directly, since the client is not there
             * to start the activity again.
             */
            @Override
            public boolean sendRequest(final Activity activity, BaseRequest request) {
                final Intent reply = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
                // The reply is always 0 (ok); a real Weibo client sends its own reply, which can
                // be cancel or fail.
                reply.putExtra("_weibo_resp_errcode", 0);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleWeiboResponse(reply, (IWeiboHandler.Response) activity);
                    }
                });
                return true;
            }
        };
    }
}
