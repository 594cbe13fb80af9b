/*
 * Logs the activity's lifecycle callbacks and, from onCreate, queues four delayed messages for
 * TestWindowHandler. Each lifecycle override logs under tag "test" before calling super.
 */
package com.lanrera.oyoo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;

import com.lanrera.oyoo.R;

public class TestActivity extends Activity {
    /**
     * The Handler is made during field initialization on the main thread, so it uses that thread's
     * Looper and runs its callback there.
     */
    Handler handler = new Handler(new TestWindowHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detial);
        // Delays count from this point: messages 0, 1, 0 and 1 arrive at 2, 5, 8 and 12 seconds.
        handler.sendEmptyMessageDelayed(0, 2000);
        handler.sendEmptyMessageDelayed(1, 5000);
        handler.sendEmptyMessageDelayed(0, 8000);
        handler.sendEmptyMessageDelayed(1, 12000);

    }

    private void logState(String state){
        Log.d("test", "---------------------------" + state);
    }

    @Override
    protected void onStart() {
        logState("start");
        super.onStart();
    }

    @Override
    protected void onPause() {
        logState("pause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        logState("resume");
        super.onResume();

    }

    @Override
    protected void onStop() {
        logState("stop");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        logState("restart");
        super.onRestart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        logState("save");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        logState("restore");
        super.onRestoreInstanceState(savedInstanceState);

    }
}
