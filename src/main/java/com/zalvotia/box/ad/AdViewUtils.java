package com.zalvotia.box.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen-size and unit helpers for ad views, all read from the context's display metrics.
 */
public class AdViewUtils {

    /**
     * The pixel width, returned as a float even though the metric is a whole number.
     */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Detaches the ad view from any former parent so it can be added to a new container.
     */
    public static void prepareAdView(View adView) {
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
