/*
 * Builds home feed rows: an image sized by AvatarUtils for the activity, a title, a state line, an
 * optional category tag and a price area. The price area depends on the type code. Type "0" shows
 * a new and a struck-through old price, or a single label when there is no price; other types show
 * one label only. setBeans replaces the list behind both the beans field and the base items.
 */
package com.lanrera.oyoo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.bean.MainHomeBean;
import com.lanrera.oyoo.utils.AvatarUtils;
import com.lanrera.oyoo.utils.CommonViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainHomeAdapter extends BaseListAdapter<MainHomeBean> {

    private List<MainHomeBean> beans;
    private Context context;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public MainHomeAdapter(Context context, List<MainHomeBean> item, int layoutId) {
        super(context, item, layoutId);
        this.beans = item;
        this.context = context;
    }

    @Override
    public void bindView(CommonViewHolder holder, MainHomeBean item) {
        if (item != null) {
            ImageView imageView = (ImageView) holder.getView(R.id.item_mainhome_listview_img);

            // The context must be an Activity, or this cast throws.
            AvatarUtils.adjustImageView(imageView, (Activity) context);

            // Paths containing "http" load as given; other paths go through UrlsConfig.GetImg
            // first. A null pic throws here.
            if (item.getPic().contains("http")) {
                ImageLoader.getInstance().displayImage(item.getPic(), imageView);
            } else {
                ImageLoader.getInstance().displayImage(UrlsConfig.GetImg(item.getPic()), imageView);
            }
            holder.setText(R.id.item_mainhome_listview_title, item.getTitle());
            holder.setText(R.id.item_mainhome_listview_address, item.getState());

            TextView tag = (TextView) holder.getView(R.id.item_mainhome_tag);

            if (!TextUtils.isEmpty(item.getTag())) {
                tag.setVisibility(View.VISIBLE);
                // The tag must parse as an integer, or NumberFormatException is thrown. Only 0 to
                // 3 set text, so any other number leaves whatever text the recycled view held.
                switch (Integer.parseInt(item.getTag())) {
                    case 0: {
                        tag.setText("商场");

                        break;
                    }
                    case 1: {
                        tag.setText("专柜");

                        break;
                    }
                    case 2: {
                        tag.setText("爆料");

                        break;
                    }
                    case 3: {
                        tag.setText("编辑推荐");

                        break;
                    }
                }

            } else {
                tag.setVisibility(View.GONE);
            }


            if ("0".equals(item.getType())) {

                holder.getView(R.id.item_mainhome_type).setVisibility(View.GONE);
                TextView price_old = (TextView) holder.getView(R.id.item_mainhome_price_old);
                // The strike-through flag is OR-ed in, so setting it again on a recycled row
                // changes nothing.
                price_old.setPaintFlags(price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // With no price, both prices hide and the type label shows instead. For example,
                // price "99" with an empty oldPrice shows "99元" and makes the old price INVISIBLE.
                if (TextUtils.isEmpty(item.getPrice())) {

                    holder.getView(R.id.item_mainhome_price_new).setVisibility(View.GONE);
                    holder.getView(R.id.item_mainhome_price_old).setVisibility(View.GONE);
                    holder.getView(R.id.item_mainhome_type).setVisibility(View.VISIBLE);

                    holder.setText(R.id.item_mainhome_type, "折扣");
                } else {

                    holder.getView(R.id.item_mainhome_price_new).setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_mainhome_price_new, item.getPrice() + "元");
                    if (TextUtils.isEmpty(item.getOldPrice())) {
                        // INVISIBLE keeps the view's space in the layout, unlike GONE.
                        holder.getView(R.id.item_mainhome_price_old).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.item_mainhome_price_old).setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_mainhome_price_old, item.getOldPrice() + "元");
                    }
                }

            } else {
                holder.getView(R.id.item_mainhome_price_new).setVisibility(View.GONE);
                holder.getView(R.id.item_mainhome_price_old).setVisibility(View.GONE);
                holder.getView(R.id.item_mainhome_type).setVisibility(View.VISIBLE);

                // Type "1" gets one label; any other value that is not "0", including null, gets
                // the other.
                if ("1".equals(item.getType())) {
                    holder.setText(R.id.item_mainhome_type, "返券");
                } else {
                    holder.setText(R.id.item_mainhome_type, "满减");
                }


            }
        }
    }

    /**
     * Rows are drawn from the given list from now on.
     */
    public void setBeans(List<MainHomeBean> beans) {
        this.beans = beans;
        // Both references are updated, so beans and the base items point at the same list after
        // this call.
        items = beans;
        notifyDataSetChanged();
    }
}
