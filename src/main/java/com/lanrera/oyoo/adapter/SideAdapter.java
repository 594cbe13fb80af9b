/*
 * Binds nearby-offer rows: thumbnail, title, shop state, remaining days, a category tag, the
 * distance from the user, and either a price pair or a promotion label. Visibility is set in every
 * branch because recycled rows keep whatever the previous item left. userLocation and distanceUnit
 * are fixed at construction and used for every row's distance text.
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
import com.lanrera.oyoo.bean.SideBean;
import com.lanrera.oyoo.utils.AvatarUtils;
import com.lanrera.oyoo.utils.CommonViewHolder;
import com.lanrera.oyoo.utils.DistanceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 周边品牌列表
 */
public class SideAdapter extends BaseListAdapter<SideBean> {

    private Context context;
    private String distanceUnit;
    private String userLocation;

    public SideAdapter(Context context, String distanceUnit, String userLocation, List<SideBean> mDatas,
                int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.distanceUnit = distanceUnit;
        this.userLocation = userLocation;
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, SideBean item) {
        ImageView img = (ImageView) viewHolder.getView(R.id.item_side_listview_img);
        // The context must be an Activity, or this cast throws ClassCastException.
        AvatarUtils.decorateImage(img, (Activity) context);

        ImageLoader.getInstance().displayImage(UrlsConfig.GetImg(item.getPic()), img);

        viewHolder.setText(R.id.item_side_listview_title, item.getTitle());

        viewHolder.setText(R.id.item_side_shopname, item.getState());
        TextView endTimeView = (TextView) viewHolder.getView(R.id.item_side_endtime);
        TextView endTipView = (TextView) viewHolder.getView(R.id.item_side_endtip);
        // There are three cases. A null value hides both views. "0" shows only the tip, as ended.
        // Any other value, for example "3", shows 3 next to the days-to-end tip.
        if (item.getEndtime() == null) {
            endTimeView.setVisibility(View.INVISIBLE);
            endTipView.setVisibility(View.INVISIBLE);
        } else if (item.getEndtime().equals("0")) {
            endTimeView.setVisibility(View.INVISIBLE);
            endTipView.setVisibility(View.VISIBLE);
            endTipView.setText("已结束");
        } else {
            endTimeView.setVisibility(View.VISIBLE);
            endTipView.setVisibility(View.VISIBLE);
            endTipView.setText("天结束");
            viewHolder.setText(R.id.item_side_endtime, item.getEndtime());
        }

        TextView tag = (TextView) viewHolder.getView(R.id.item_side_tag);
        // The tag must be empty or an integer string, because parseInt throws
        // NumberFormatException otherwise. Codes 0 to 3 pick a label, and any other number leaves
        // the visible text as it was.
        if (!TextUtils.isEmpty(item.getTag())) {
            tag.setVisibility(View.VISIBLE);
            switch (Integer.parseInt(item.getTag())) {
                case 0:
                    tag.setText("商场");
                    break;
                case 1:
                    tag.setText("专柜");
                    break;
                case 2:
                    tag.setText("爆料");
                    break;
                case 3:
                    tag.setText("编辑推荐");
                    break;
                default:
                    break;
            }
        } else {
            tag.setVisibility(View.GONE);
        }
        viewHolder.setText(R.id.item_side_location,
                DistanceUtils.formatDistance(userLocation, distanceUnit, item.getLng(), item.getLat()));
        TextView newPriceView = (TextView) viewHolder.getView(R.id.item_side_price_new);
        TextView oldPriceView = (TextView) viewHolder.getView(R.id.item_side_price_old);
        // OR-ing the strike-through flag into the existing flags keeps the other paint flags, and
        // repeating it on a recycled row changes nothing.
        oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView typeView = (TextView) viewHolder.getView(R.id.item_side_type);
        // getType must be a non-null integer string for parseInt. Type 0 shows the prices, or the
        // discount label when no price is given. Types 1 and 2 hide both prices and show only
        // their label.
        switch (Integer.parseInt(item.getType())) {
            case 0:
                if (TextUtils.isEmpty(item.getPrice())) {
                    typeView.setVisibility(View.VISIBLE);
                    newPriceView.setVisibility(View.GONE);
                    oldPriceView.setVisibility(View.GONE);
                    typeView.setText("折扣");
                    // This break leaves the switch from the no-price branch; the priced branch
                    // reaches the shared break below.
                    break;
                } else {
                    newPriceView.setVisibility(View.VISIBLE);
                    oldPriceView.setVisibility(View.VISIBLE);
                    typeView.setVisibility(View.GONE);
                    newPriceView.setText(item.getPrice() + "元");

                    if (TextUtils.isEmpty(item.getOldPrice())) {
                        // INVISIBLE rather than GONE keeps the old-price slot's space, so the new
                        // price stays in place when there is no old price.
                        oldPriceView.setVisibility(View.INVISIBLE);
                    } else {
                        oldPriceView.setVisibility(View.VISIBLE);
                        oldPriceView.setText(item.getOldPrice() + "元");
                    }
                }
                break;
            case 1:
                typeView.setVisibility(View.VISIBLE);
                newPriceView.setVisibility(View.GONE);
                oldPriceView.setVisibility(View.GONE);
                typeView.setText("返券");
                break;
            case 2:
                typeView.setVisibility(View.VISIBLE);
                newPriceView.setVisibility(View.GONE);
                oldPriceView.setVisibility(View.GONE);
                typeView.setText("满减");
                break;
            default:
                break;
        }
    }

}
