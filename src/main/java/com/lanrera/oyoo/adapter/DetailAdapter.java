/*
 * Shows detail content as rows that each show or hide their text and their picture independently.
 * Pictures load through ImageLoader with one listener created for the whole adapter.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.bean.DetialBean;
import com.lanrera.oyoo.utils.CommonViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DetailAdapter extends BaseListAdapter<DetialBean> {

    public DetailAdapter(Context context, List<DetialBean> items, int layoutId) {
        super(context, items, layoutId);
        // Field initializers run before this line, so DetailImageLoadingListener receives the
        // adapter while this.context is still null.
        this.context = context;
    }

    @Override
    public void bindView(CommonViewHolder holder, DetialBean item) {
        if (item != null) {
            TextView textView = (TextView) holder.getView(R.id.detial_listview_content);

            // Text that is empty, null or a lone newline hides the text view; anything else shows
            // it. Both branches set visibility, so a recycled row never keeps stale state.
            if (TextUtils.isEmpty(item.getContent()) || item.getContent().equals("\n")) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                holder.setText(R.id.detial_listview_content, item.getContent());
            }

            ImageView img = (ImageView) holder.getView(R.id.detial_listview_img);

            if (TextUtils.isEmpty(item.getPic())) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);

                // The picture path goes through UrlsConfig.GetImg, and every row passes the same
                // listener instance.
                ImageLoader.getInstance().displayImage(UrlsConfig.GetImg(item.getPic()), img, listener);
                img.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the base class's protected context: code reaching context through a DetailAdapter
     * reference reads this field, not the base one.
     */
    Context context;

    ImageLoadingListener listener = new DetailImageLoadingListener(this);

}
