/*
 * A stateless facade over the SDK's SpUtils. Each getter and setter fetches the SDK singleton
 * through sdk() and forwards the same key and value unchanged. init passes the context on to the
 * SDK's own init.
 */
package com.gtdev5.app_lock.util;

import android.content.Context;

/**
 * The app's SharedPreferences access: every call goes to the SDK SpUtils, so both read and write
 * the one store.
 */
public class SpUtils {

    /**
     * Built eagerly, so both accessors return the same instance without any locking.
     */
    private static final SpUtils sInstance = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return sInstance;
    }

    /**
     * A second name for the same instance; NumberCreatePresenter calls it under this name.
     */
    public static SpUtils getmInstance() {
        return sInstance;
    }

    /**
     * Looked up on every call rather than cached in a field.
     */
    private static com.gtdev5.geetolsdk.mylibrary.util.SpUtils sdk() {
        return com.gtdev5.geetolsdk.mylibrary.util.SpUtils.getInstance();
    }

    public void init(Context context) {
        sdk().init(context);
    }

    public boolean getBoolean(String key) {
        return sdk().getBoolean(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return sdk().getBoolean(key, def);
    }

    public int getInt(String key) {
        return sdk().getInt(key);
    }

    public long getLong(String key) {
        return sdk().getLong(key);
    }

    public String getString(String key) {
        return sdk().getString(key);
    }

    public String getString(String key, String def) {
        return sdk().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sdk().putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        sdk().putInt(key, value);
    }

    public void putLong(String key, long value) {
        sdk().putLong(key, value);
    }

    public void putString(String key, String value) {
        sdk().putString(key, value);
    }
}
