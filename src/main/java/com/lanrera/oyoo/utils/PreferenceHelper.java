/*
 * Every method reads or writes the single private file "oyoo" through the cached
 * SharedPreferences. Writes use apply, so they return at once and are visible to later reads in
 * the process, while the disk write happens in the background.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's settings, one SharedPreferences file over the application context.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;
    private final Context appContext;
    private final SharedPreferences sp;

    private PreferenceHelper(Context appContext) {
        this.appContext = appContext;
        sp = appContext.getSharedPreferences("oyoo", Context.MODE_PRIVATE);
    }

    /** One instance per application context. */
    public static synchronized PreferenceHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new instance is made only when the application context object differs from the cached
        // one. Otherwise the cached instance is reused.
        if (instance == null || instance.appContext != appContext) {
            instance = new PreferenceHelper(appContext);
        }
        return instance;
    }

    /** Stores any value as its text. */
    public void put(String key, Object value) {
        // String.valueOf turns null into "null" and 12 into "12". The value is read back with get
        // or getString.
        sp.edit().putString(key, String.valueOf(value)).apply();
    }

    /** The stored text, or "" when the key is absent. */
    public String get(String key) {
        return sp.getString(key, "");
    }

    /** The stored text, or null when the key is absent. */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * A key written with putInt or putBoolean must not be read with get or getString, because
     * SharedPreferences throws ClassCastException on a type mismatch.
     */
    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public boolean needShowProtocol() {
        // Returns true until false is stored under is_first_publish, for example through
        // putBoolean.
        return sp.getBoolean("is_first_publish", true);
    }

    public void putAll(Map<String, String> map) {
        // One editor is used for the whole map, so all entries are applied together.
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> e : map.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
