// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: only the members the app calls.
// One plain ad that serves as feed, full-screen and rewarded ad and as its own mediation manager. A video ad
// is a full-screen "Ad" view over the activity; the rewarded one reports show, completion and a server-verified
// reward (fresh transId) at once, and tapping the view closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.List;
import java.util.UUID;

class StandInAd implements TTFeedAd, TTFullScreenVideoAd, TTRewardVideoAd, MediationBaseManager {
    private final String codeId;
    private RewardAdInteractionListener rewardListener;

    StandInAd(String codeId) {
        this.codeId = codeId;
    }

    @Override
    public String getTitle() {
        return "Ad";
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(StandInAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public MediationBaseManager getMediationManager() {
        return this;
    }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        // Fixed values here; the SDK reports the network, slot and eCPM of the ad that was
        // actually shown.
        return new MediationAdEcpmInfo("pangle", codeId, "0");
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        // No listener is passed, so a full-screen ad reports neither show nor close; the SDK
        // reports both to the ad's interaction listener.
        show(activity, null);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        show(activity, rewardListener);
    }

    private void show(Activity activity, RewardAdInteractionListener listener) {
        TextView view = new TextView(activity);
        view.setText(getTitle());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setClickable(true);
        view.setOnClickListener(v -> {
            ((ViewGroup) v.getParent()).removeView(v);
            if (listener != null) {
                listener.onAdClose();
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            TTAdSdk.post(() -> {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "", 0, "");
                Bundle extra = new Bundle();
                extra.putBoolean("isGroMoreServerSideVerify", true);
                extra.putString("transId", UUID.randomUUID().toString());
                listener.onRewardArrived(true, 0, extra);
            });
        }
    }
}
