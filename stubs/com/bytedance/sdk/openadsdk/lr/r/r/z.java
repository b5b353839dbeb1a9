// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: only the members the app calls.
// The SDK's splash ad: a plain "Ad" view that reports show when attached, click on tap, and closes itself
// (closeType 2, countdown over) after 3 seconds.
package com.bytedance.sdk.openadsdk.lr.r.r;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class z implements CSJSplashAd {
    private final Context context;
    private SplashAdListener listener;
    private View view;
    private final Runnable close = () -> {
        if (listener != null) {
            listener.onSplashAdClose(this, 2);
        }
    };

    public z(Bridge bridge) {
        this((Context) null);
    }

    public z(Context context) {
        this.context = context;
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public View getSplashView() {
        if (view == null && context != null) {
            TextView textView = new TextView(context);
            textView.setText("Ad");
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.DKGRAY);
            textView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSplashAdClick(this);
                }
            });
            textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onSplashAdShow(z.this);
                    }
                    v.postDelayed(close, 3000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeCallbacks(close);
                }
            });
            view = textView;
        }
        return view;
    }
}
