package com.zalvotia.box.utils;

import android.content.Context;

/**
 * Header values for every request, taken from DeviceUtils.
 */
public class AppVersion {

	public static String generateRequestId() {
		return DeviceUtils.getRequestId();
	}

	public static String buildUserAgent(Context context, String requestId, String oaid) {
		return DeviceUtils.getUxinLiveUaWithRequestID(context, requestId, oaid);
	}

	public static String getIdentify() {
		return DeviceUtils.getUxIdentifier();
	}

	public static String getDeviceName() {
		return DeviceUtils.getBuildBrandAndModel();
	}
}
