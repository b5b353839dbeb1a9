/*
 * Turns system package broadcasts into app events. The package name comes from the intent's data
 * Uri. An add or a replace wakes ListenerManager's install listeners, and every action also posts
 * the name in a StringHolder on the default EventBus.
 */
package com.zalvotia.box.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvotia.box.callback.ListenerManager;
import com.zalvotia.box.event.StringHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Package changes from the system: an install tells the waiting listeners, and every change is
 * posted so the lists refresh their buttons.
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry the name in a package: Uri, so without data there is nothing to
        // report.
        if (intent.getData() == null) {
            return;
        }
        // For package:com.example.app the scheme-specific part is com.example.app.
        String packageName = intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            ListenerManager.getInstance().notifyInstalled(packageName);
        }
        // This is posted for removals too, so subscribers must look up the package state
        // themselves.
        EventBus.getDefault().post(new StringHolder(packageName));
    }
}
