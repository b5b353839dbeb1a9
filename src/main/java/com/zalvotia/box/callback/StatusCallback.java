/*
 * Implemented by the screen and called by the suggestion list; none of the three returns anything,
 * so the screen does all the work.
 */
package com.zalvotia.box.callback;

/**
 * What the suggestion list tells its screen: a keyword picked (filled in and searched), a keyword
 * to keep in the history, and when to hide the keyboard.
 */
public interface StatusCallback {

    void saveKeyword(String keyword);

    void pickKeyword(String keyword);

    void hideSoftInput();
}
