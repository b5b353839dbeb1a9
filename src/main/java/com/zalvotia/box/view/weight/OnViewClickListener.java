/*
 * The last handled click time is kept in the instance, so one listener shared by several views
 * throttles all of them together.
 */
package com.zalvotia.box.view.weight;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click of a quick series: a second click within
 * {@link #MIN_INTERVAL} ms of the last handled one is dropped.
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet. With clicks at 1000, 1300 and 1600 ms, the one at 1300 is
        // dropped and the one at 1600 runs, because a dropped click doesn't move lastClickTime.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
