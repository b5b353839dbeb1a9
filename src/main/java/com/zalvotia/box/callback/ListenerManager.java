/*
 * A shared registry of StringCallback listeners. Adding ignores duplicates, removing drops one
 * listener, and notifyInstalled calls each listener with the installed package name.
 */
package com.zalvotia.box.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners waiting for an app to be installed.
 */
public class ListenerManager {

    private static final ListenerManager sInstance = new ListenerManager();
    private final List<StringCallback> listeners = new ArrayList<>();

    public static ListenerManager getInstance() {
        return sInstance;
    }

    /**
     * contains compares with equals, so a listener that is already registered is kept only once.
     */
    public synchronized void addListener(StringCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(StringCallback listener) {
        listeners.remove(listener);
    }

    public void notifyInstalled(String packageName) {
        List<StringCallback> copy;
        synchronized (this) {
            // The list is copied under the lock and the listeners are called outside it. A
            // listener can therefore add or remove listeners while being notified without breaking
            // the loop; such changes apply from the next notification.
            copy = new ArrayList<>(listeners);
        }
        for (StringCallback listener : copy) {
            listener.onResult(packageName);
        }
    }
}
