// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.IWeiboHandler): receiver of the Weibo client's reply.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
