// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: only the members the app calls.
// Loads always succeed and answer on the main Looper, as the SDK does.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.lr.r.r.z;

import java.util.ArrayList;
import java.util.List;

public class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config) {
    }

    /**
     * Always reports success, without checking that init ran; the SDK calls fail when it cannot
     * start.
     */
    public static void start(Callback callback) {
        post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return new Native(null);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static class Native implements TTAdManager, TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new Native(context);
        }

        @Override
        public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.adCount; i++) {
                ads.add(new StandInAd(adSlot.codeId));
            }
            post(() -> listener.onFeedAdLoad(ads));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            StandInAd ad = new StandInAd(adSlot.codeId);
            post(() -> {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            StandInAd ad = new StandInAd(adSlot.codeId);
            post(() -> {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            });
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
            // Ignores the timeout; a null context, as from getAdManager, leaves the splash ad
            // without a view.
            z ad = new z(context);
            post(() -> {
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            });
        }
    }
}
