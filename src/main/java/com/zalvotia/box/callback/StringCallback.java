/*
 * A single-method callback, so callers can pass a lambda taking the name.
 */
package com.zalvotia.box.callback;

/**
 * Told the package name of an app that has just been installed.
 */
public interface StringCallback {

    void onResult(String packageName);
}
