/*
 * Starts a location client that asks for an address and bd09ll coordinates, and registers
 * StartLocationListener with this activity. goNext may be called more than once but acts once. It
 * flips the first-run flag in preferences before posting the message, so the next launch goes
 * straight to the main screen.
 */
package com.lanrera.oyoo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.PreferenceHelper;

/**
 * Splash: takes one location fix (StartLocationListener stores it), then goes on to the domain
 * picker on the first run and to MainActivity on later runs (StartActivityHandler).
 */
public class StartActivity extends Activity {

    LocationClient locationClient;
    /**
     * The handler binds to the looper of the thread that builds the activity, the main thread.
     * StartActivityHandler decides what messages 0 and 1 do.
     */
    Handler handler = new Handler(new StartActivityHandler(this));
    /**
     * Set by the first goNext call, so later calls return at once.
     */
    private boolean gone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Built on the application context, so the client keeps no reference to this activity.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new StartLocationListener(this));
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Runs once: message 0 (domain picker) on the first run, 1 (main screen) afterwards.
     */
    void goNext() {
        if (gone) {
            return;
        }
        gone = true;
        PreferenceHelper preferences = PreferenceHelper.getInstance(getApplicationContext());
        // A missing key defaults to true, so a fresh install counts as the first run.
        boolean first = preferences.getBoolean("is_first_start", true);
        if (first) {
            preferences.putBoolean("is_first_start", false);
        }
        handler.sendEmptyMessage(first ? 0 : 1);
    }
}
