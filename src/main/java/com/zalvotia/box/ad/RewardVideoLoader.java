/*
 * Loads a reward video ad through TTAdSdk, keeps the returned ad and later shows it on the held
 * activity. The constructor's listener stores the ad on load or cache and notifies the
 * AdLoadCallback. loadAd requests a slot tagged with the current user ID and mediation request
 * info, and showAd attaches an interaction listener and plays the stored ad. destroyAd frees the
 * stored ad's mediation manager, and release does that and also drops the activity and listener,
 * so loadAd and showAd belong before release.
 */
package com.zalvotia.box.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.zalvotia.box.common.UserManager;

public class RewardVideoLoader {
    private static final String TAG = "RewardVideoLoader";

    private Activity activity;
    private TTRewardVideoAd rewardVideoAd;
    private TTAdNative.RewardVideoAdListener listener;

    public RewardVideoLoader(Activity activity, AdLoadCallback callback) {
        this.activity = activity;
        this.listener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAd = ad;

                // The callback gets true here and on error alike, so callers rely on getAd, or on
                // showAd doing nothing, to tell whether an ad exists.
                if (callback != null)
                    callback.onResult(true);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                rewardVideoAd = ad;
            }

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError: code=" + code + ",msg=" + message);
                if (callback != null)
                    callback.onResult(true);
            }
        };
    }

    public static MediationSplashRequestInfo createMediationRequestInfo() {
        return new MediationSplashRequestInfo("gdt",
                "9046148741433703",
                "YOUR_GDT_APP_ID", "") {
        };
    }

    public void release() {
        destroyAd();

        activity = null;
        listener = null;
    }

    public void destroyAd() {
        // The reference is cleared only when a mediation manager is present, so getAd and showAd
        // can still reach an ad that lacks one.
        if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
            rewardVideoAd.getMediationManager().destroy();
            rewardVideoAd = null;
        }
    }

    public TTRewardVideoAd getAd() {
        return rewardVideoAd;
    }

    public void loadAd() {
        // The user ID from UserManager is sent as its string form, so an ID of 42 is sent as "42".
        AdSlot slot = new AdSlot.Builder()
                .setCodeId("102346470")
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot
                        .Builder()
                        .setMediationSplashRequestInfo(
                                createMediationRequestInfo())
                        .build())
                .setUserID(String.valueOf(UserManager.getInstance().getUserId()))
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(slot, listener);
    }

    /**
     * The parameter shadows the load listener field; only this interaction listener is set on the
     * ad.
     */
    public void showAd(TTRewardVideoAd.RewardAdInteractionListener listener) {
        // With no stored ad, the method returns without attaching the listener or showing
        // anything.
        if (rewardVideoAd == null)
            return;

        rewardVideoAd.setRewardAdInteractionListener(listener);
        rewardVideoAd.showRewardVideoAd(activity);
    }
}
