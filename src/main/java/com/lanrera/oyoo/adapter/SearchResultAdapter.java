/*
 * Binds search results to list rows: a decorated thumbnail fetched by the image loader, the title,
 * and the date formatted as year-month-day hour:minute.
 */
package com.lanrera.oyoo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.bean.SearchBean;
import com.lanrera.oyoo.utils.AvatarUtils;
import com.lanrera.oyoo.utils.CommonViewHolder;
import com.lanrera.oyoo.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果展示
 */
public class SearchResultAdapter extends BaseListAdapter<SearchBean> {
    /**
     * Kept because bindView casts it to Activity for AvatarUtils, so the context passed in must be
     * an Activity.
     */
    private Context context;

    public SearchResultAdapter(Context context, List<SearchBean> mDatas,
                               int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, SearchBean item) {
        ImageView img = (ImageView) viewHolder.getView(R.id.item_searchresult_img);

        AvatarUtils.decorateImage(img, (Activity) context);
        Log.d("test", UrlsConfig.GetImg(item.getPic()));
        // GetImg puts the image host in front of a relative picture path and leaves a full URL
        // unchanged before the loader fetches it.
        ImageLoader.getInstance().displayImage(UrlsConfig.GetImg(item.getPic()), img);

        viewHolder.setText(R.id.item_searchresult_title, item.getTitle());

        viewHolder.setText(R.id.item_searchresult_time, DateUtils.getRuleTime(item.getDate(), "yyyy-MM-dd HH:mm"));

    }

}
