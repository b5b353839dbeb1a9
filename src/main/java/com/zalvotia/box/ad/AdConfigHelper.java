/*
 * Wraps the ad SDK behind one shared instance. init starts the SDK with the app id, and
 * loadSplashAd then asks it for a splash ad sized to the screen. When that ad has rendered, it is
 * stored here and an AdActivity is started over the activity in front. That activity reads the ad
 * through getSplashAd and clears it with release. init has to run before loadSplashAd, because the
 * load goes through the ad manager that the started SDK provides.
 */
package com.zalvotia.box.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.utils.DeviceCheckUtils;
import com.zalvotia.box.view.activity.AdActivity;

/**
 * Starts the ad SDK and holds the preloaded splash ad that AdActivity shows.
 */
public class AdConfigHelper {
    private static final String TAG = "AdConfigHelper";
    // Neither id is in the sources; placeholders like the GDT app id in the loaders.
    private static final String APP_ID = "YOUR_CSJ_APP_ID";
    private static final String SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID";

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one stored splash ad.
     */
    private static AdConfigHelper instance;

    /**
     * Set when a splash ad has finished rendering; null before that and again after release.
     */
    private CSJSplashAd splashAd;
    private boolean splashClicked;

    public static synchronized AdConfigHelper getInstance() {
        if (instance == null) {
            instance = new AdConfigHelper();
        }
        return instance;
    }

    /**
     * Call once, only after the user agreed to the privacy policy, before any ad load.
     */
    public void init(Context context) {
        // The SDK is given the application context rather than the caller's context, which may be
        // an activity.
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(APP_ID).build());
        // The start result is only logged; loadSplashAd never checks it and loads regardless.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "ad sdk started");
            }

            @Override
            public void fail(int code, String message) {
                Log.i(TAG, "ad sdk start failed: code=" + code + ",msg=" + message);
            }
        });
    }

    /**
     * Preloads a splash ad; once rendered, getSplashAd returns it and AdActivity shows it over the
     * activity in front. Nothing loads when the device check fails.
     */
    public void loadSplashAd(Context context) {
        if (!DeviceCheckUtils.isDeviceCheckPassed()) {
            Log.i(TAG, "loadSplashAd device check is false");
            return;
        }
        // The full screen size in pixels becomes the accepted image size, for example 1080 by 2340
        // on such a screen.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(SPLASH_CODE_ID)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build();
        // Each load creates a new TTAdNative from the given context.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.i(TAG, "onSplashLoadFail: code=" + error.getCode() + ",msg=" + error.getMsg());
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // Stored before AdActivity is started, so getSplashAd already returns this ad when
                // the new activity asks for it.
                splashAd = ad;
                Activity current = BaseApp.getCurrentActivity();
                // With no activity recorded in front, the ad stays stored but no AdActivity is
                // started.
                if (current != null) {
                    current.startActivity(new Intent(current, AdActivity.class));
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.i(TAG, "onSplashRenderFail: code=" + error.getCode() + ",msg=" + error.getMsg());
            }
        }, 3500);
    }

    public CSJSplashAd getSplashAd() {
        return splashAd;
    }

    public void setSplashClicked(boolean clicked) {
        splashClicked = clicked;
    }

    /**
     * A splash ad shows once: AdActivity drops it when it closes.
     */
    public void release() {
        splashAd = null;
        splashClicked = false;
    }
}
