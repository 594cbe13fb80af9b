// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.BaseResponse): the Weibo client's reply (errCode 0 ok, 1 cancel, 2 fail).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
