// Stand-in for Baidu location (com.baidu.location.LocationClient): start() reports one fix from the system property "baidu.location" = "lat,lng,city", or null when it is unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = null;
                // The fix comes from this property and not from the device, for example
                // "39.9,116.4,Beijing" gives those coordinates, plus the city when needAddress is
                // set; the real client locates the device and keeps reporting.
                String setting = System.getProperty("baidu.location");
                if (!TextUtils.isEmpty(setting)) {
                    String[] parts = setting.split(",", 3);
                    location = new BDLocation();
                    location.setLatitude(Double.parseDouble(parts[0].trim()));
                    location.setLongitude(Double.parseDouble(parts[1].trim()));
                    if (option.needAddress && parts.length > 2) {
                        location.setCity(parts[2].trim());
                    }
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
