/*
 * Combines three DeviceUtils checks into one yes-or-no answer, and all three must agree for it to
 * pass.
 */
package com.zalvotia.box.utils;

/**
 * The gate before any ad load.
 */
public class DeviceCheckUtils {

	/**
	 * Passes only on a genuine physical device (not rooted, not tampered) that is neither a
	 * virtual environment nor hooked or debugged.
	 */
	public static boolean isDeviceCheckPassed() {
		// && short-circuits, so a later check runs only if the earlier ones passed.
		return DeviceUtils.isGenuineEnvironment() && !DeviceUtils.isVirtualEnvironment()
				&& !DeviceUtils.isSuspiciousEnvironment();
	}
}
