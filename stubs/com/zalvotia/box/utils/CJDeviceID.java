// Stand-in for the device-id SDK (CJDeviceID), which no registry serves: it hands out no id, so
// DeviceUtils.getUxIdentifier falls back to "UNKNOWN".
package com.zalvotia.box.utils;

import android.os.Build;

public class CJDeviceID {

    public static String getCJDeviceID() {
        return "";
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
