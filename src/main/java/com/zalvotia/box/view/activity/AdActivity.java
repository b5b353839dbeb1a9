/*
 * Shows a splash ad that AdConfigHelper already holds, filling the container with the ad's view
 * and finishing when the ad reports it has closed. If no ad is available, or the launch brought an
 * existing task to the front, it finishes at once. The listener must be built before it is
 * attached to the ad, and onDestroy releases the helper on every exit path, including the early
 * ones.
 */
package com.zalvotia.box.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.zalvotia.box.R;
import com.zalvotia.box.ad.AdConfigHelper;

/**
 * 闪屏广告.
 */
public class AdActivity extends AppCompatActivity {
    private static final String TAG = AdActivity.class.getSimpleName();
    private FrameLayout splashContainer;
    ImageView logoView;
    private CSJSplashAd.SplashAdListener splashAdListener;

    private void closeSplash() {
        finish();
    }

    /**
     * 初始化广告接口监听
     */
    public void initSplashListener() {
        splashAdListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdClick(CSJSplashAd splashAd) {
                Log.d(TAG, "onAdClicked");
                // Stores the click flag in the AdConfigHelper singleton, which lives on after this
                // activity finishes.
                AdConfigHelper.getInstance().setSplashClicked(true);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                // closeType only picks the log message; every value, known or not, ends in
                // closeSplash.
                if (closeType == 1) {
                    Log.d(TAG, "onAdSkip");
                } else if (closeType == 2) {
                    Log.d(TAG, "onAdDismiss");
                } else if (closeType == 3) {
                    Log.d(TAG, "onAdJump");
                } else {
                    Log.d(TAG, "onAdShowFail");
                }
                closeSplash();
            }

            @Override
            public void onSplashAdShow(CSJSplashAd splashAd) {
                Log.d(TAG, "onAdShow");

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system sets this flag when the launch brought an existing task to the front; such
        // launches finish before any layout work or ad lookup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            AdActivity.this.finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        logoView = findViewById(R.id.iv_logo);
        splashContainer =  findViewById(R.id.splash_container);
        initSplashListener();

        CSJSplashAd splashAd = AdConfigHelper.getInstance().getSplashAd();
        if (splashAd != null) {
            splashAd.setSplashAdListener(splashAdListener);
            // Clears any earlier child so the container holds only the ad view.
            splashContainer.removeAllViews();
            View childView = splashAd.getSplashView();
            splashContainer.addView(childView);
        }else{
            AdActivity.this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdConfigHelper.getInstance().release();
        splashAdListener = null;
    }
}
