/*
 * Handles a location fix on the splash screen. When the fix has a city, it stores the city and
 * coordinates in preferences and tags the push registration with the city name. It then stops the
 * location client and calls goNext. A null location goes straight to stopping the client and
 * calling goNext.
 */
package com.lanrera.oyoo.activity;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanrera.oyoo.bean.LocationBean;
import com.lanrera.oyoo.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class StartLocationListener implements BDLocationListener {

   private final StartActivity activity;

   StartLocationListener(StartActivity activity){
      this.activity = activity;
   }

   @Override public void onReceiveLocation(BDLocation location) {

      if (location == null) {
         activity.locationClient.stop();
         activity.goNext();
      } else {

         LocationBean bean = new LocationBean();
         bean.setLng(String.valueOf(location.getLongitude()));
         bean.setLat(String.valueOf(location.getLatitude()));
         bean.setCity(location.getCity());
         if (!TextUtils.isEmpty(location.getCity())){
            // Every 市 character is removed, so "city" holds the trimmed name while "city2" keeps
            // the full one.
            String city = location.getCity().replaceAll("市", "");
            Map<String, String> map = new HashMap<>();
            String lng = String.valueOf(location.getLongitude());
            String lat = String.valueOf(location.getLatitude());
            map.put("city", city);
            map.put("city2", location.getCity());
            map.put("lat", lat);
            map.put("lng", lng);
            // The JPush tag uses the full city name, not the trimmed one, and StartTagCallback
            // receives the result.
            Set<String> tags = new LinkedHashSet<>();
            tags.add(location.getCity());
            JPushInterface.setTags(activity.getApplication(), tags,
                  new StartTagCallback(this));
            PreferenceHelper.getInstance(activity.getApplicationContext()).putAll(map);
         }
         // Stopping the client before goNext happens on both the null path and this one.
         activity.locationClient.stop();
         activity.goNext();
      }
   }
}
