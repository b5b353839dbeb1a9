/*
 * A single shared instance that hands out the application context from BaseApp; it is null until
 * BaseApp.onCreate has run.
 */
package com.zalvotia.box.app.base;

import android.content.Context;

/**
 * The application context for the utilities that ask the module for it.
 */
public class BaseModule {

    private static final BaseModule sInstance = new BaseModule();

    public static BaseModule getInstance() {
        return sInstance;
    }

    public Context getAppContext() {
        return BaseApp.getContext();
    }
}
