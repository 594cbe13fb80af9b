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
        AvatarUtils.decorateImage(img, (Activity) context);

        ImageLoader.getInstance().displayImage(UrlsConfig.GetImg(item.getPic()), img);

        viewHolder.setText(R.id.item_side_listview_title, item.getTitle());

        viewHolder.setText(R.id.item_side_shopname, item.getState());
        TextView tv = (TextView) viewHolder.getView(R.id.item_side_endtime);
        TextView tv1 = (TextView) viewHolder.getView(R.id.item_side_endtip);
        if (item.getEndtime() == null) {
            tv.setVisibility(View.INVISIBLE);
            tv1.setVisibility(View.INVISIBLE);
        } else if (item.getEndtime().equals("0")) {
            tv.setVisibility(View.INVISIBLE);
            tv1.setVisibility(View.VISIBLE);
            tv1.setText("已结束");
        } else {
            tv.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);
            tv1.setText("天结束");
            viewHolder.setText(R.id.item_side_endtime, item.getEndtime());
        }

        TextView tag = (TextView) viewHolder.getView(R.id.item_side_tag);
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
        TextView tv2 = (TextView) viewHolder.getView(R.id.item_side_price_new);
        TextView tv3 = (TextView) viewHolder.getView(R.id.item_side_price_old);
        tv3.setPaintFlags(tv3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView tv4 = (TextView) viewHolder.getView(R.id.item_side_type);
        switch (Integer.parseInt(item.getType())) {
            case 0:
                if (TextUtils.isEmpty(item.getPrice())) {
                    tv4.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);
                    tv4.setText("折扣");
                    break;
                } else {
                    tv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.GONE);
                    tv2.setText(item.getPrice() + "元");

                    if (TextUtils.isEmpty(item.getOldPrice())) {
                        tv3.setVisibility(View.INVISIBLE);
                    } else {
                        tv3.setVisibility(View.VISIBLE);
                        tv3.setText(item.getOldPrice() + "元");
                    }
                }
                break;
            case 1:
                tv4.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv4.setText("返券");
                break;
            case 2:
                tv4.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv4.setText("满减");
                break;
            default:
                break;
        }
    }

}
