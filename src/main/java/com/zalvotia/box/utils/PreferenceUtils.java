package com.zalvotia.box.utils;

import android.content.Context;

/**
 * @description 基于SharedPreferences的SP工具类
 */
public class PreferenceUtils {
    /**
     * Every method shares this one private file, so clearAll wipes every key written through this
     * class.
     */
    private static final String PREFS_NAME = "config";

    /**
     * 清空所有保存的配置
     */
    public static void clearAll() {
        DisplayUtils.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * 读取 boolean 配置
     * @param key 键
     * @param defaultValue 默认值
     * @return 保存的值，不存在时返回默认值
     */
    public static boolean getBoolean(String key, boolean defaultValue){
        // Reading a key that was stored as another type throws ClassCastException instead of
        // returning defaultValue.
        return DisplayUtils.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * 读取 int 配置
     * @param key 键
     * @param defaultValue 默认值
     * @return 保存的值，不存在时返回默认值
     */
    public static int getInt(String key, int defaultValue){
        return DisplayUtils.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * 读取 long 配置
     * @param key 键
     * @param defaultValue 默认值
     * @return 保存的值，不存在时返回默认值
     */
    public static long getLong(String key, long defaultValue){
        return DisplayUtils.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    /**
     * 读取 String 配置
     * @param key 键
     * @param defaultValue 默认值
     * @return 保存的值，不存在时返回默认值
     */
    public static String getString(String key, String defaultValue){
        return DisplayUtils.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * 异步保存 boolean 配置
     * @param key 键
     * @param value 值
     */
    public static void putBoolean(String key, boolean value){
        // apply() updates memory at once, so a get right after sees the new value. The disk write
        // happens later, and a process kill before it can lose the value.
        DisplayUtils.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * 异步保存 int 配置
     * @param key 键
     * @param value 值
     */
    public static void putInt(String key, int value)  {
        DisplayUtils.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * 异步保存 long 配置
     * @param key 键
     * @param value 值
     */
    public static void putLong(String key, long value) {
        DisplayUtils.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
    /**
     * 异步保存 String 配置
     * @param key 键
     * @param value 值
     */
    public static void putString(String key, String value) {
        DisplayUtils.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }


}
