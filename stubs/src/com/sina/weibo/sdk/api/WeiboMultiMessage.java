// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.WeiboMultiMessage): the content of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
    public ImageObject imageObject;
}
