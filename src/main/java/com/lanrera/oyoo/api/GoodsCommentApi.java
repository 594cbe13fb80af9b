/*
 * Builds form parameters for goods detail, comment and social actions, then passes each to
 * ResponseParser with an endpoint name, a request code and a callback. Calls that take a Bean
 * class use the typed variants; the others use the untyped ones. Every method returns at once and
 * reports back only through httpCallback, tagged with requestCode, so callers tell replies apart
 * by that code.
 */
package com.lanrera.oyoo.api;

import com.lanrera.oyoo.http.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情和评论接口
 */
public class GoodsCommentApi
{

    /**
     * 活动详情
     * @param requestCode 请求码
     * @param id  品牌ID
     * @param clazz Bean 类
     * @param httpCallback HttpCallback 回调
     * @param <T>
     */
    public <T> void requestGoodsDetail(int requestCode, String id, Class<T> clazz, HttpCallback httpCallback)
    {
        Map<String, String> params = new HashMap();
        params.put("id", id);
        // Only the id is sent, and clazz goes along so the typed variant can target that Bean.
        ResponseParser.postTypedRequestWithParams("goodsDetial.asp", requestCode, httpCallback, params , clazz);
    }
    
    /**
     * 评论列表
     * @param requestCode 请求码
     * @param id  品牌ID
     * @param page 页码
     * @param clazz Bean类
     * @param httpCallback HttpCallback 回调
     * @param <T>
     */
    public <T> void requestCommentList(int requestCode,String id,String page,Class<T> clazz,HttpCallback httpCallback)
    {
    	Map<String,String> params = new HashMap<String,String>();
    	params.put("id", id);
    	// page is sent as the caller's string, so the caller formats the page number.
    	params.put("page", page);
    	ResponseParser.postTypedRequestWithParams("commentList.asp", requestCode, httpCallback, params, clazz);
    }
    
    /**
     * 发表回复
     * @param requestCode 请求码
     * @param id 品牌ID
     * @param commentId 评论id
     * @param otherUserId 回复者的用户id
     * @param state 评论内容
     * @param httpCallback HttpCallback 回调
     */
    public <T> void publishComment(int requestCode,String id,String commentId,String otherUserId,String state,HttpCallback httpCallback)
    {
    	Map<String,String> params = new HashMap<String,String>();
    	params.put("id", id);
    	params.put("commentId", commentId);
    	params.put("otherUserId", otherUserId);
    	params.put("state", state);
    	// No Bean class is passed, so the untyped variant is used. HashMap accepts null values, so
    	// a missing commentId or otherUserId still reaches ResponseParser as a null entry.
    	ResponseParser.postRequestWithParams("publishComment.asp", requestCode, httpCallback, params);
    }
    
    /**
     * 举报
     * @param requestCode 请求码
     * @param otherId  举报id
     * @param commentId 评论id
     * @param httpCallback HttpCallback 回调
     */
    public <T> void reportComment(int requestCode,String otherId,String commentId,HttpCallback httpCallback)
    {
    	Map<String,String> params = new HashMap<String,String>();
    	params.put("otherId", otherId);
    	params.put("commentId", commentId);
    	// The report sends the reported id under the key otherId, together with commentId, and
    	// passes no Bean class.
    	ResponseParser.postRequestWithParams("report.asp", requestCode, httpCallback, params);
    }
    
    /**
     * 关注（取消关注）
     * @param requestCode 请求码
     * @param id  关注（被关注）者ID
     * @param name 关注状态
     * @param httpCallback HttpCallback 回调
     */
    public <T> void careUser(int requestCode,String id,String name,HttpCallback httpCallback)
    {
    	Map<String,String> params = new HashMap<String,String>();
    	params.put("id", id);
    	params.put("name", name);
    	// One endpoint serves both following and unfollowing, and name is sent unchanged to tell
    	// them apart.
    	ResponseParser.postRequestWithParams("care.asp", requestCode, httpCallback, params);
    }
    
    /**
     * 赞
     * @param requestCode 请求码
     * @param id 评论的ID
     * @param httpCallback HttpCallback 回调
     */
    public <T> void praiseComment(int requestCode,String id,HttpCallback httpCallback)
    {
    	Map<String,String> params = new HashMap<String,String>();
    	params.put("id", id);
    	// Only the comment id is sent, through the untyped variant.
    	ResponseParser.postRequestWithParams("praise.asp", requestCode, httpCallback, params);
    }
}
