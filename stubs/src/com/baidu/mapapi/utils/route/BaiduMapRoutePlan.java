// Stand-in for Baidu map (com.baidu.mapapi.utils.route.BaiduMapRoutePlan): opens the map app's transit route by a baidumap:// intent, or throws when no app takes it.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        Uri uri = Uri.parse("baidumap://map/direction?origin=" + point(option.startPoint, option.startName)
                + "&destination=" + point(option.endPoint, option.endName)
                + "&mode=transit&coord_type=bd09ll&src=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
        }
        context.startActivity(intent);
        return true;
    }

    private static String point(LatLng latLng, String name) {
        return "latlng:" + latLng.latitude + "," + latLng.longitude + "|name:" + Uri.encode(name);
    }
}
