package com.zalvotia.box.constant;

import com.zalvotia.box.BuildConfig;

/**
 * Defaults of the config switches until the server's config has been fetched.
 */
public class AppConfig {

    /** Default of HAS_INVITE_ENTER: the earn-money tab. */
    public static boolean isDebugBuild = BuildConfig.DEBUG;

    /** Default of HAS_CHECK_VIRTUAL: the device checks. */
    public static boolean defaultHasCheckVirtual = false;

    /** Default of HAS_GOLD: the coin entries. */
    public static boolean defaultHasGold = false;
}
