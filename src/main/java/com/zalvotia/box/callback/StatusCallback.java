package com.zalvotia.box.callback;

/**
 * What the suggestion list tells its screen: a keyword chosen, an error, and when to hide the
 * keyboard.
 */
public interface StatusCallback {

    void onSuccess(String keyword);

    void onError(String message);

    void hideSoftInput();
}
