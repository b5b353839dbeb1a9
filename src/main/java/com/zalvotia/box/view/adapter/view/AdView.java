/*
 * A full-width white list row that hosts one TTFeedAd. setData has AdViewFactory build the ad's
 * view and AdViewUtils prepare it. The view then replaces whatever the row showed before, so the
 * row only ever holds one ad.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.zalvotia.box.ad.AdViewFactory;
import com.zalvotia.box.ad.AdViewUtils;

/**
 * Feed-ad row of the task list. Each setData replaces the shown ad; a null ad keeps the old one.
 */
public class AdView extends FrameLayout {

    public AdView(@NonNull Context context) {
        // Rows built in code use this constructor. It chains down to the three-argument one, where
        // all setup lives.
        this(context, null);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Width fills the list and height follows the ad. The row is built in code, so it has no
        // XML params.
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
    }

    public void setData(TTFeedAd ad) {
        if (ad == null) {
            return;
        }
        // The interaction callbacks are left empty, as in FeedAdDialog.
        View adView = AdViewFactory.createAdView(ad, getContext(), null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd nativeAd) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
            }

            @Override
            public void onAdShow(TTNativeAd nativeAd) {
            }
        });
        // The ad view is prepared while still detached, before it joins the row.
        AdViewUtils.prepareAdView(adView);
        // Clearing first keeps a recycled row from stacking the new ad on the old one.
        removeAllViews();
        addView(adView);
    }
}
