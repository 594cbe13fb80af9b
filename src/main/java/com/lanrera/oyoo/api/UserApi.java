/*
 * Wraps account and user-content requests: registration, verification codes, logins, profile,
 * activity lists, publishing, account binding and sign-in. Each method copies its arguments into a
 * new string map under fixed keys and hands it to ResponseParser with an endpoint name, the
 * request code and the callback. Methods given a Bean class use the typed variants, the rest use
 * the untyped ones, and methods without inputs skip the map. Nothing is returned; outcomes arrive
 * only through httpCallback, tagged with WHAT.
 */
package com.lanrera.oyoo.api;

import com.lanrera.oyoo.http.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息接口
 */
public class UserApi {
    /**
     * 注册
     * @param WHAT 请求码
     * @param phone   手机号
     * @param password 密码
     * @param code 验证码
     * @param httpCallback HttpCallback 回调
     */
    public <T> void register(int WHAT, String phone,
                             String password, String code,
                             HttpCallback httpCallback) {
        // A fresh map is built for each call, so no parameters carry over between requests.
        Map<String, String> params = new HashMap();
        params.put("phone", phone);
        params.put("password", password);
        // The password goes into the map as given; this method does not hash or encode it.
        params.put("code", code);

        // Register passes no Bean class, so the untyped variant handles it, unlike phoneLogin and
        // threeLogin.
        ResponseParser.postRequestWithParams("register.asp",
                WHAT, httpCallback, params);
    }

    /**
     * 发送验证
     * @param WHAT 请求码
     * @param phone 手机号
     * @param type 类型
     * @param httpCallback HttpCallback 回调
     */
    public <T> void sendCode(int WHAT, String phone, String type,
                             HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("phone", phone);
        // type is forwarded unchanged, and its value is not checked here.
        params.put("type", type);
        ResponseParser.postRequestWithParams("sendCode.asp",
                WHAT, httpCallback, params);

    }

    /**
     * 忘记密码
     * @param WHAT 请求码
     * @param phone 手机号
     * @param password 密码
     * @param code 验证码
     * @param httpCallback HttpCallback 回调
     */
    public <T> void forgetPassword(int WHAT, String phone, String password,
                                   String code, HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("phone", phone);
        params.put("password", password);
        // Uses the same three keys as register; only the endpoint differs.
        params.put("code", code);
        ResponseParser.postRequestWithParams("forgetPass.asp",
                WHAT, httpCallback, params);
    }

    /**
     * 第三方登录
     * @param WHAT 请求码
     * @param id
     * @param openType 登录类型，为"0"时附带unionId
     * @param userName 昵称
     * @param userIcon 头像
     * @param unionId 联合Id
     * @param clazz
     * @param httpCallback HttpCallback 回调
     */
    public <T> void threeLogin(int WHAT, String id, String openType,
                               String userName, String userIcon, String unionId,
                               Class<T> clazz, HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("id", id);
        params.put("openType", openType);
        params.put("userName", userName);
        params.put("userIcon", userIcon);
        // unionId is added only when openType equals "0". For any other type, including null, the
        // key is left out of the map rather than sent empty. Calling equals on the literal avoids
        // a NullPointerException when openType is null.
        if ("0".equals(openType)) {
            params.put("unionId", unionId);
        }
        ResponseParser.postTypedRequestWithParams("threeLogin.asp",
                WHAT, httpCallback, params, clazz);
    }

    /**
     * 个人信息
     * @param WHAT  请求码
     * @param clazz
     * @param httpCallback HttpCallback 回调
     */
    public <T> void getPersonalInformation(int WHAT, Class<T> clazz,
                                           HttpCallback httpCallback) {
        // There are no inputs, so the typed variant without a map is used.
        ResponseParser.postTypedRequest("personalInformation.asp",
                WHAT, httpCallback, clazz);

    }

    /**
     * 手机登录
     * @param WHAT 请求码
     * @param phone 手机号
     * @param password 密码
     * @param clazz
     * @param httpCallback HttpCallback 回调
     */
    public <T> void phoneLogin(int WHAT, String phone, String password,
                               Class<T> clazz, HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("phone", phone);
        params.put("password", password);

        // Unlike register, this passes clazz, so the typed variant handles the login reply.
        ResponseParser.postTypedRequestWithParams("phoneLogin.asp",
                WHAT, httpCallback, params, clazz);
    }

    /**
     * 获取最新评论和通知
     * @param WHAT  请求码
     * @param clazz
     * @param httpCallback  HttpCallback 回调
     */
    public <T> void getNewCommentAndNotice(int WHAT, Class<T> clazz,
                                           HttpCallback httpCallback) {
        // There are no inputs, so the typed variant without a map is used.
        ResponseParser.postTypedRequest("newCommentAndNotice.asp",
                WHAT, httpCallback, clazz);
    }

    /**
     * 点赞列表
     * @param WHAT 请求码
     * @param page 页码
     * @param clazz
     * @param httpCallback  HttpCallback 回调
     */
    public <T> void getMyPraiseList(int WHAT, String page, Class<T> clazz,
                                    HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        // page is the only key, and the caller formats it.
        params.put("page", page);
        ResponseParser.postTypedRequestWithParams("myPraiseList.asp",
                WHAT, httpCallback, params, clazz);
    }

    /**
     * 我的关注
     * @param WHAT 请求码
     * @param page 页码
     * @param clazz
     * @param httpCallback HttpCallback 回调
     */
    public <T> void getMyCare(int WHAT, String page, Class<T> clazz,
                              HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        // Same single-page request as getMyPraiseList, sent to the follow-list endpoint.
        params.put("page", page);
        ResponseParser.postTypedRequestWithParams("myCare.asp",
                WHAT, httpCallback, params, clazz);
    }

    /**
     * 我的评论
     * @param WHAT 请求码
     * @param page 页码
     * @param type 评论类型
     * @param clazz
     * @param httpCallback HttpCallback 回调
     */
    public <T> void getMyCommentList(int WHAT, String page, String type,
                                     Class<T> clazz,
                                     HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("page", page);
        // type is sent next to page, so one endpoint serves every comment type.
        params.put("type", type);
        ResponseParser.postTypedRequestWithParams("myCommentList.asp",
                WHAT, httpCallback, params, clazz);
    }

    /**
     * 我的通知
     * @param WHAT
     * @param page 页码
     * @param clazz
     * @param httpCallback HttpCallback 回调
     */
    public <T> void getMyNoticeList(int WHAT, String page,
                                    Class<T> clazz,
                                    HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        // A page-only request like getMyPraiseList, for the notice list.
        params.put("page", page);
        ResponseParser.postTypedRequestWithParams("myNoticeList.asp",
                WHAT, httpCallback, params, clazz);
    }

    /**
     * 个人设置（修改资料）
     * @param WHAT 请求码
     * @param userIcon 头像地址
     * @param userName 昵称
     * @param httpCallback HttpCallback 回调
     */
    public <T> void updatePersonalSetting(int WHAT, String userIcon,
                                          String userName,
                                          HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("userIcon",userIcon);
        // Both fields are sent every time; a null value becomes a null map entry rather than a
        // missing key.
        params.put("userName",userName);
        ResponseParser.postRequestWithParams("personalSetting.asp",
                WHAT, httpCallback, params);
    }

    /**
     * 入驻商城
     * @param WHAT  请求码
     * @param params
     * @param httpCallback HttpCallback 回调
     */
    public <T> void enterBrand(int WHAT, Map<String, String> params,
                               HttpCallback httpCallback) {
        // The caller's map goes to ResponseParser as it is, and no keys are added here, so the
        // caller supplies every field.
        ResponseParser.postRequestWithParams("enteringBrand.asp",
                WHAT, httpCallback, params);
    }

    /**
     * 发布信息
     * @param WHAT 请求码
     * @param params
     * @param httpCallback
     */
    public <T> void publishInfo(int WHAT, Map<String, String> params,
                                HttpCallback httpCallback) {
        // Same caller-built map pattern as enterBrand, sent to the publishing endpoint.
        ResponseParser.postRequestWithParams("publishInfo.asp",
                WHAT, httpCallback, params);
    }

    /**
     * 修改信息
     * @param WHAT 请求码
     * @param params
     * @param httpCallback
     */
    public <T> void publishEditInfo(int WHAT, Map<String, String> params,
                                    HttpCallback httpCallback) {
        // Adds no keys of its own, and params is forwarded unchanged to the edit endpoint.
        ResponseParser.postRequestWithParams("publishEditInfo.asp",
                WHAT, httpCallback, params);
    }

    /**
     * 信息列表
     * @param WHAT 请求码
     * @param page 页码
     * @param clazz
     * @param httpCallback
     */
    public <T> void getInfoList(int WHAT, String page,
                                Class<T> clazz,
                                HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("page", page);
        // A page-only typed request for the info list.
        ResponseParser.postTypedRequestWithParams("infoList.asp",
                WHAT, httpCallback, params, clazz);
    }


    /**
     * 信息编辑
     * @param WHAT 请求码
     * @param id Id
     * @param clazz
     * @param httpCallback
     */
    public <T> void getEditInfo(int WHAT, String id,
                                Class<T> clazz,
                                HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        // Only id is sent, and clazz sets the type of the reply.
        params.put("id", id);
        ResponseParser.postTypedRequestWithParams("getEditInfo.asp",
                WHAT, httpCallback, params, clazz);
    }


    /**
     * 获取内容列表
     * @param WHAT 请求码
     * @param name 名称
     * @param page 页码
     * @param clazz
     * @param httpCallback
     */
    public <T> void getContentList(int WHAT, String name,
                                   String page,
                                   Class<T> clazz,
                                   HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        // name and page are both sent, and neither is checked for null or empty.
        params.put("name", name);
        params.put("page", page);
        ResponseParser.postTypedRequestWithParams("contentList.asp",
                WHAT, httpCallback, params, clazz);
    }

    /**
     * 绑定第三方账号
     * @param WHAT 请求码
     * @param threeId ID
     * @param type 第三方平台类型
     * @param httpCallback
     */
    public <T> void bindThreeAccount(int WHAT, String threeId,
                                     String type,
                                     HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("threeId", threeId);
        // No Bean class is passed, so the untyped variant is used.
        params.put("type", type);
        ResponseParser.postRequestWithParams("threeBinding.asp",
                WHAT, httpCallback, params);
    }

    /**
     * 绑定手机号
     * @param WHAT 请求码
     * @param phone 手机号
     * @param pwd 登录密码
     * @param code 验证码
     * @param httpCallback
     */
    public <T> void bindPhone(int WHAT, String phone, String pwd,
                              String code, HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("phone", phone);
        // The pwd argument is sent under the key password, the same key that register and
        // phoneLogin use.
        params.put("password", pwd);
        params.put("code", code);
        ResponseParser.postRequestWithParams("bindingPhone.asp",
                WHAT, httpCallback, params);
    }

    /**
     * 重新绑定手机号
     * @param WHAT 请求码
     * @param oldPhone 原手机号
     * @param oldCode  原手机验证码
     * @param phone    新手机号
     * @param code     新手机码
     * @param httpCallback
     */
    public <T> void rebindPhone(int WHAT, String oldPhone,
                                String oldCode, String phone,
                                String code, HttpCallback httpCallback) {
        Map<String, String> params = new HashMap();
        params.put("oldPhone", oldPhone);
        params.put("oldCode", oldCode);
        params.put("phone", phone);
        // All four values go in one request, with the current phone and its code under the
        // old-prefixed keys.
        params.put("code", code);
        ResponseParser.postRequestWithParams("reBindingPhone.asp",
                WHAT, httpCallback, params);
    }

    /**
     * 签到
     * @param WHAT 请求码
     * @param httpCallback
     */
    public <T> void signIn(int WHAT, HttpCallback httpCallback) {
        // There are no parameters, so the plain variant with neither a map nor a class is used.
        ResponseParser.postRequest("singIn.asp",
                WHAT, httpCallback);
    }


    /**
     * 获取入驻信息
     * @param WHAT 请求码
     * @param clazz
     * @param httpCallback
     */
    public <T> void getStateOfEntering(int WHAT, Class<T> clazz,
                                       HttpCallback httpCallback) {
        // There are no inputs, so the typed variant without a map is used.
        ResponseParser.postTypedRequest("stateOfEntering.asp",
                WHAT, httpCallback, clazz);
    }

    /**
     * Takes no inputs and is sent with neither a map nor a Bean class, like signIn.
     */
    public <T> void shareFeedback(int WHAT, HttpCallback httpCallback) {
        ResponseParser.postRequest("shareFeedback.asp",
                WHAT, httpCallback);
    }
}
