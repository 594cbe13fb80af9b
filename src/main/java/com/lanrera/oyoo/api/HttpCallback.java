/*
 * Callback that receives each request's code, together with either its message and result or a
 * failure.
 */
package com.lanrera.oyoo.api;

/**
 * 接口回调
 */
public interface HttpCallback {
    public  <T> void HttpSucceed(int WHAT, String msg, T jsonO);

    public void HttpFail(int WHAT);
}
