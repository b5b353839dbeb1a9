package com.zalvotia.box.app.base;

import android.content.Context;

/**
 * Holds the application context for the utilities that ask the module for it.
 */
public class BaseModule {

    private static final BaseModule sInstance = new BaseModule();
    private Context appContext;

    public static BaseModule getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }
}
