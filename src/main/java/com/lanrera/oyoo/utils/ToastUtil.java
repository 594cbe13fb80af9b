/*
 * Keeps one application context in a static field, so init must run before the first show. A call
 * made on a thread other than the main one is posted to a Handler bound to the main looper, so
 * every Toast is created on the main thread.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts over the application context; callable from any thread (posted to the main looper).
 */
public class ToastUtil {

    /**
     * Null until init runs.
     */
    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context ctx) {
        // The application context is kept, not the one passed in, so a static field does not hold
        // on to an activity.
        context = ctx.getApplicationContext();
    }

    public static void show(final String text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
