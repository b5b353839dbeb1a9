/*
 * Builds a horizontal row for a feed ad from plain views and registers the row with the ad, so the
 * ad's interaction callbacks reach the given listener.
 */
package com.zalvotia.box.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;

// Builds the view of a feed ad.
public class AdViewFactory {

    /**
     * The title row is the creative, the whole view is clickable. A close mark is added only when
     * closeListener is given.
     */
    public static View createAdView(TTFeedAd ad, Context context, View.OnClickListener closeListener,
                                    TTNativeAd.AdInteractionListener listener) {
        // A LinearLayout is horizontal by default, so the title and the close mark sit side by
        // side.
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AdViewUtils.dpToPx(context, 10f);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(ad.getTitle());
        // Width 0 with weight 1 lets the title take all the width the close mark leaves.
        layout.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (closeListener != null) {
            TextView closeView = new TextView(context);
            closeView.setText("X");
            // The close mark has its own click listener, so its taps go to closeListener and not
            // to the layout.
            closeView.setOnClickListener(closeListener);
            layout.addView(closeView);
        }
        // Registered last, once the row holds all its children.
        ad.registerViewForInteraction(layout, Collections.<View>singletonList(layout),
                Collections.<View>singletonList(titleView), listener);
        return layout;
    }
}
