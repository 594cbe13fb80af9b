/*
 * Holds the server base URLs and app constants, builds endpoint, share and image URLs by string
 * concatenation, and signs the key code that each request carries.
 */
package com.lanrera.oyoo.api;

import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.utils.SignUtils;

/**
 * 客户端与服务器交互的时候,客户端需要发送的一系列url和数据
 */
public class UrlsConfig
{
	//网站的url
	public static final String URL = "http://www.shop.example/appapi/";
	public static final String imgURL = "http://www.shop.example";
	//分享
	public static final String wapURL = "http://www.shop.example/wap/details/?id=";
	public static String URL_PUBLIC(String url)
	{
		return URL+url;
	}

	public static String URL_Share(String id)
	{
		return wapURL+id;
	}
	
	public static final int FLAG_UPDATA= 10000;		//更新版本
	public static final String APP_TYPE ="1";		//app的类型
	public static final String channl = "partner.example"; //渠道标识
	public static final String insideCode = "10000";   //app的内部版本号
	
	/**
	 * 获取请求码(所有请求需要附带) 两数之和+app类型+内部版本号+用户id
	 * @return 返回请求码
	 */
	public static String GetKeyCode(Long time, Long randomNumber){
		String code="";
    	// The numeric sum comes first. For example, time 1000 and randomNumber 23 give "1023",
    	// then "1", "10000" and user id 42 follow, making "102311000042" before signing. Without a
    	// user id, the id is left off. Both Longs must be non-null.
    	if(MyApplication.getLoginBean().getUserId() != null){
    		code = (time+randomNumber)+APP_TYPE+insideCode+ MyApplication.getLoginBean().getUserId();
    		code = SignUtils.sign(code);
    	}else{
    		code = (time+randomNumber)+APP_TYPE+insideCode;
    		code = SignUtils.sign(code);
    	}
    	return code;
    }
	
	/**
	 * 获取图标，添加主机名
	 * @param url 后缀
	 * @return 返回图片路径
	 */
	public static String GetImg(String url){
		// url must not be null. Since "https" contains "http", any url containing "http" is
		// returned unchanged, and every other url gets imgURL in front.
		if(!url.contains("http") && !url.contains("https")){
            return String.valueOf(new StringBuffer(imgURL).append(url));
		}else{
			return url;
		}
	}

}
