// Stand-in for Baidu map (com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException): no map app can show the route.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
