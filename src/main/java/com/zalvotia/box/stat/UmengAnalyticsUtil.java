/*
 * Thin static wrappers over MobclickAgent. Event calls take BaseApp's application context, so
 * callers only pass the event id.
 */
package com.zalvotia.box.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zalvotia.box.app.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points for analytics events and page views, forwarded to MobclickAgent with the
 * application context.
 */
public class UmengAnalyticsUtil {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(BaseApp.getContext(), eventId);
    }

    /**
     * This overload delegates to onEventWithMap.
     */
    public static void onEvent(String eventId, Map<String, ?> map) {
        onEventWithMap(eventId, map);
    }

    public static void onEventWithMap(String eventId, Map<String, ?> map) {
        // onEventObject takes a Map<String, Object>, so the wildcard map is copied into one. A
        // null map throws in the HashMap constructor.
        MobclickAgent.onEventObject(BaseApp.getContext(), eventId, new HashMap<String, Object>(map));
    }

    /**
     * For the page time to be measured, onPageStart and onPageEnd must be paired with the same
     * page name.
     */
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * onResume and onPause take the activity and belong in its matching lifecycle callbacks.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
