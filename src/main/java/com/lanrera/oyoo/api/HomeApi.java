/*
 * Wraps the requests of the top-level screens: homepage categories, banner images, city list,
 * search classes, search, and nearby brands. Each method that has inputs builds a string map,
 * names an endpoint, and hands both to ResponseParser's typed variant with the request code and
 * callback. Calls without inputs use the variant that takes no map. Results come back only through
 * httpCallback, matched by WHAT.
 */
package com.lanrera.oyoo.api;

import com.lanrera.oyoo.http.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 一级界面的接口
 */
public class HomeApi {
    /**
     * 品类列表（主页）
     *
     * @param WHAT         请求码
     * @param preference   偏好
     * @param type         类型
     * @param page         页数
     * @param cityName     搜索城市名字
     * @param clazz        Bean 类
     * @param httpCallback HttpCallback 回调
     * @param <T>
     */
    public <T> void requestHomepage(int WHAT, String preference, String type,
                                    String page, String cityName,
                                    Class<T> clazz, HttpCallback httpCallback) {
        // A new map is built for each call, so no parameter state is shared between requests.
        Map<String, String> params = new HashMap();
        params.put("preference", preference);
        params.put("type", type);
        params.put("page", page);
        // The city name is sent under the key city, not cityName.
        params.put("city", cityName);
        ResponseParser.postTypedRequestWithParams("homepage.asp",
                WHAT, httpCallback, params, clazz);
    }

    /**
     * 首页轮播图
     *
     * @param WHAT         请求码
     * @param clazz        Bean 类
     * @param httpCallback HttpCallback 回调
     * @param <T>
     */
    public <T> void requestHomeImage(int WHAT, Class<T> clazz, HttpCallback httpCallback) {
        // There are no parameters, so the typed variant without a map is used.
        ResponseParser.postTypedRequest("homeImage.asp",
                WHAT, httpCallback, clazz);
    }

    /**
     * 获取城市列表
     *
     * @param WHAT         请求码
     * @param clazz        Bean 类
     * @param httpCallback HttpCallback 回调
     * @param <T>
     */
    public <T> void requestCityList(int WHAT, Class<T> clazz, HttpCallback httpCallback) {
        // Same form as requestHomeImage, with only the endpoint changed.
        ResponseParser.postTypedRequest("cityList.asp",
                WHAT, httpCallback, clazz);
    }

    /**
     * 获取搜索标签列表
     *
     * @param WHAT         请求码
     * @param clazz        Bean 类
     * @param httpCallback HttpCallback 回调
     * @param <T>
     */
    public <T> void requestSearchClass(int WHAT, Class<T> clazz, HttpCallback httpCallback) {
        // Same form again, with only the endpoint changed.
        ResponseParser.postTypedRequest("searchClass.asp",
                WHAT, httpCallback, clazz);
    }

    /**
     * 首页搜索
     *
     * @param WHAT         请求码
     * @param searchClass  搜索类别
     * @param searchText   搜索内容
     * @param page         页码
     * @param clazz        Bean 类
     * @param httpCallback HttpCallback 回调
     * @param <T>
     */
    public <T> void requestSearch(int WHAT, String searchClass,
                                  String searchText, String page,
                                  Class<T> clazz, HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("searchClass", searchClass);
        params.put("searchText", searchText);
        params.put("page", page);
        // Values, including an empty searchText, are forwarded without any check.
        ResponseParser.postTypedRequestWithParams("search.asp",
                WHAT, httpCallback, params, clazz);
    }

    /**
     * 周边品牌
     *
     * @param WHAT         请求码
     * @param lat          纬度
     * @param lng          经度
     * @param page         页码
     * @param httpCallback HttpCallback 回调
     */
    public <T> void requestOnesSide(int WHAT, String lat, String lng, String page,
                                    Class<T> clazz, HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        // lat and lng are strings passed through as they are, so their precision and format are
        // whatever the caller produced.
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page", page);
        // Unlike requestHomepage, no city key is sent here.
        ResponseParser.postTypedRequestWithParams("onesSide.asp",
                WHAT, httpCallback, params, clazz);
    }
}
