/*
 * Static fields create one instance of each api and the JSON mapper when the class loads, shared
 * by the whole process. onCreate stores the application object, then starts toasts, the image
 * loader, LitePal and JPush. getLoginBean reads preferences through the stored instance, so it
 * only works once onCreate has run. The 900 ms fade options are built on first request and reused
 * afterwards.
 */
package com.lanrera.oyoo.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrera.oyoo.api.GoodsCommentApi;
import com.lanrera.oyoo.api.HomeApi;
import com.lanrera.oyoo.api.UserApi;
import com.lanrera.oyoo.bean.LoginBean;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.litepal.LitePal;

/**
 * Holds the app-wide api objects, the JSON mapper and image options, and starts the image loader,
 * the local database, push and toasts.
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate and read only by getLoginBean.
     */
    private static MyApplication instance;
    private static final UserApi userApi = new UserApi();
    private static final HomeApi mainApi = new HomeApi();
    private static final GoodsCommentApi goodsDetialApi = new GoodsCommentApi();
    /**
     * Unknown JSON properties are ignored, so server fields with no matching bean property do not
     * fail parsing.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Stays null until getDisplayImageOptions_900 first runs.
     */
    private static DisplayImageOptions displayImageOptions900;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtil.init(this);
        // Default options for every display call that passes none: images are kept in the memory
        // and disk caches.
        DisplayImageOptions defaults = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaults)
                .build();
        // The image loader must be initialised before any displayImage call. Doing it in
        // Application.onCreate covers every activity.
        ImageLoader.getInstance().init(config);
        LitePal.initialize(this);
        JPushInterface.init(this);
    }

    public static UserApi getUserApi() {
        return userApi;
    }

    public static HomeApi getMainApi() {
        return mainApi;
    }

    public static GoodsCommentApi getGoodsDetialApi() {
        return goodsDetialApi;
    }

    /** The signed-in user as stored now; its userId is null when nobody is signed in. */
    public static LoginBean getLoginBean() {
        // A new bean on every call, filled from the "userid" preference at that moment, so a login
        // or logout shows up on the next call.
        LoginBean bean = new LoginBean();
        bean.setUserId(PreferenceHelper.getInstance(instance).getString("userid"));
        return bean;
    }

    public static ObjectMapper getMapper() {
        return mapper;
    }

    /** Banner images: cached, faded in over 900 ms. */
    public static DisplayImageOptions getDisplayImageOptions_900() {
        // Built on the first call; later calls return the same object.
        if (displayImageOptions900 == null) {
            displayImageOptions900 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new FadeInBitmapDisplayer(900))
                    .build();
        }
        return displayImageOptions900;
    }
}
