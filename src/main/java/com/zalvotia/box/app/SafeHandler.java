/*
 * Runs messages on the given looper; postTask is post under another name, and dispatchMessage
 * wraps each dispatch in a catch.
 */
package com.zalvotia.box.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * A Handler whose tasks can't bring the app down: an exception in one is logged and dropped.
 */
public class SafeHandler extends Handler {

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public boolean postTask(Runnable task) {
        return post(task);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Only Exception is caught; an Error thrown by a task still propagates.
            super.dispatchMessage(msg);
        } catch (Exception e) {
            Log.e("SafeHandler", "task failed", e);
        }
    }
}
