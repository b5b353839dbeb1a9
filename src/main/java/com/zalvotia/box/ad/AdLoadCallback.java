/*
 * Callback the ad loaders call when an ad load attempt ends.
 */
package com.zalvotia.box.ad;

public interface AdLoadCallback {

    void onResult(boolean isFinish);
}
