// Stand-in for the Tencent QQ open SDK (com.tencent.tauth), which no registry serves: only the
// storage-permission flag the app sets before a QQ share.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static boolean isPermissionNotGranted() {
        return !permissionGranted;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
