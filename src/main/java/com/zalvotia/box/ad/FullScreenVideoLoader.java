/*
 * Loads one full-screen video ad through TTAdSdk and keeps the latest ad object for callers to
 * fetch with getAd. The constructor builds a listener that stores the ad on load or cache and
 * notifies the AdLoadCallback, and loadAd sends a slot request that reports to that listener.
 * release destroys the stored ad's mediation manager and clears the activity and listener, so
 * loadAd has to run before release.
 */
package com.zalvotia.box.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

//插屏广告
public class FullScreenVideoLoader
{
    private static final String TAG = "FullScreenVideoLoader";

    private Activity activity;
    private TTFullScreenVideoAd ad;
    private TTAdNative.FullScreenVideoAdListener listener;

    public FullScreenVideoLoader(Activity activity, AdLoadCallback callback) {
        this.activity = activity;
        this.listener = new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ad = ttFullScreenVideoAd;

                // The callback receives true here and in onError alike, so the flag does not tell
                // success from failure; getAd shows whether an ad is stored.
                if (callback != null)
                    callback.onResult(true);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The cached callback stores the ad again, so getAd returns whichever ad object
                // arrived last.
                ad = ttFullScreenVideoAd;
            }

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError: code=" + code + ",msg=" + message);
                if (callback != null)
                    callback.onResult(true);
            }
        };
    }

    public void release() {
        // The ad is destroyed and cleared only when it has a mediation manager; otherwise ad stays
        // set while activity and listener are still nulled.
        if (ad != null && ad.getMediationManager() != null) {
            ad.getMediationManager().destroy();
            ad = null;
        }
        activity = null;
        listener = null;
    }

    public TTFullScreenVideoAd getAd() {
        return ad;
    }

    public void loadAd() {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId("102346024")
                .setOrientation(1)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFullScreenVideoAd(slot, listener);
    }
}
