/*
 * Requests feed ads from the TTAdSdk ad manager for a held activity and passes every result
 * straight to the caller's FeedAdListener, keeping no ads itself. The constructor stores the
 * activity and listener. loadFeedAds builds an AdSlot sized to the screen width, sets the ad count
 * and mediation request info, and starts the load. release only clears the activity, which
 * loadFeedAds needs for both the screen width and createAdNative, so loads belong before release.
 */
package com.zalvotia.box.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

// Loads feed ads.
public class FeedAdLoader
{
    private static final String TAG = "FeedAdLoader";

    private Activity activity;
    private TTAdNative.FeedAdListener listener;

    public FeedAdLoader(Activity activity, TTAdNative.FeedAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static MediationSplashRequestInfo createMediationRequestInfo() {
        return new MediationSplashRequestInfo("gdt",
                "6046347771335749",
                "YOUR_GDT_APP_ID", "") {
        };
    }

    /**
     * Only the activity is dropped: the listener stays set, and this class holds no loaded ads to
     * destroy.
     */
    public void release() {
        activity = null;
    }

    public void loadFeedAds(int adCount) {
        // A new slot is built on each call, so each request uses the screen width at that moment
        // and asks for adCount ads.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId("102362267")
                .setImageAcceptedSize((int) AdViewUtils.getScreenWidth(activity), 0)
                .setAdCount(adCount)
                .setMediationAdSlot(new MediationAdSlot
                        .Builder()
                        .setMediationSplashRequestInfo(
                                createMediationRequestInfo())
                        .build())
                .build();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNative = adManager.createAdNative(activity);
        adNative.loadFeedAd(slot, listener);
    }
}
