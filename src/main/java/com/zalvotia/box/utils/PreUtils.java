/*
 * Wraps one SharedPreferences file with typed getters and setters, so every caller shares the same
 * key space; each call fetches the preferences object from the context again. DeviceUtils reads
 * its policy-agreement flag here.
 */
package com.zalvotia.box.utils;

import android.content.Context;

/**
 * All values live in the private "config" SharedPreferences file, reached through
 * DisplayUtils.getContext().
 */
public class PreUtils {

    private static final String CONFIG_FILE_NAME = "config";

    public static void clearAll() {
        // Uses commit, which writes synchronously and returns after the change is saved, unlike
        // the put methods below.
        DisplayUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        DisplayUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // The default is returned only when the key is absent; a key stored with another type
        // makes SharedPreferences throw ClassCastException.
        return DisplayUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        // Storing a null string removes the key, so a later getString returns the default.
        DisplayUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return DisplayUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        DisplayUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return DisplayUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
                .getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        DisplayUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return DisplayUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
                .getLong(key, defValue);
    }

}
