/*
 * Reads the fragment's package-visible fields directly, so this class must stay in the same
 * package. On a usable fix it writes all four values in one go, then calls loadCity, shows
 * cityName and starts a refresh, in that order.
 */
package com.lanrera.oyoo.fragment;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanrera.oyoo.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores one fix the way the start screen does, then shows its city and reloads the list. A fix
 * without a city changes nothing.
 */
class SideLocationListener implements BDLocationListener {
  final SideListFragment fragment;

  SideLocationListener(SideListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceiveLocation(BDLocation location) {
    // The client is stopped on every callback. A null fix or one without a city is therefore not
    // retried by this client.
    fragment.locationClient.stop();
    if (location != null && !TextUtils.isEmpty(location.getCity())) {
      Map<String, String> map = new HashMap<>();
      // For example, "北京市" is stored as "北京" under city and whole under city2.
      map.put("city", location.getCity().replaceAll("市", ""));
      map.put("city2", location.getCity());
      map.put("lat", String.valueOf(location.getLatitude()));
      map.put("lng", String.valueOf(location.getLongitude()));
      PreferenceHelper.getInstance(fragment.getContext().getApplicationContext()).putAll(map);
      fragment.loadCity();
      fragment.cityText.setText(fragment.cityName);
      fragment.refreshLayout.postRefresh();
    }
  }
}
