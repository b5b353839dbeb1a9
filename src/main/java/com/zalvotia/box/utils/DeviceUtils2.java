package com.zalvotia.box.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalvotia.box.app.base.BaseApp;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Device and environment checks on the app context. Each answers from what the device shows now.
 */
public class DeviceUtils2 {

	public static boolean isRooted() {
		return (Build.TAGS != null && Build.TAGS.contains("test-keys"))
				|| anyFileExists("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
				"/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su");
	}

	/**
	 * A card that is present but locked still counts; absent or unknown does not.
	 */
	public static boolean hasSimCard() {
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return false;
		}
		int state = tm.getSimState();
		return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
	}

	public static boolean isDeveloperOptionsEnabled() {
		return Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
	}

	public static boolean isAdbEnabled() {
		return Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
	}

	public static boolean isMumu() {
		return buildContains("mumu", "nemu") || anyFileExists("/system/bin/nemuVM-prop")
				|| hasPackage("com.mumu.launcher");
	}

	public static boolean isNiuniu() {
		return buildContains("nox", "niuniu") || anyFileExists("/system/bin/nox-prop", "/system/bin/noxd")
				|| hasPackage("com.bignox.app");
	}

	public static boolean isLDVirtual() {
		return buildContains("ldplayer") || anyFileExists("/system/bin/ldinit", "/system/bin/ldmountsf")
				|| hasPackage("com.android.flysilkworm");
	}

	/**
	 * A physical ("wuli") device has motion sensors and a build that is not an emulator image.
	 */
	public static boolean isWuliDevice() {
		SensorManager sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		return sm != null && sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
				&& sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
				&& !buildContains("generic", "emulator", "goldfish", "ranchu", "vbox", "sdk_gphone");
	}

	/**
	 * An emulator, or a virtual-app container: there the process runs under the container's uid,
	 * which the system does not list for this package.
	 */
	public static boolean isVirtualEnvironment() {
		Context context = getContext();
		String[] owners = context.getPackageManager().getPackagesForUid(Process.myUid());
		boolean container = owners == null || !Arrays.asList(owners).contains(context.getPackageName());
		return container || isMumu() || isNiuniu() || isLDVirtual() || EmulatorDetector.isEmulator(context) > 5;
	}

	public static boolean isGenuineEnvironment() {
		return !isRooted() && isWuliDevice() && !isTamperedEnvironment();
	}

	/**
	 * A debugger attached, or a hooking framework (Xposed, Frida) present.
	 */
	public static boolean isSuspiciousEnvironment() {
		boolean xposed;
		try {
			Class.forName("de.robv.android.xposed.XposedBridge");
			xposed = true;
		} catch (ClassNotFoundException e) {
			xposed = false;
		}
		return xposed || Debug.isDebuggerConnected()
				|| anyFileExists("/system/framework/XposedBridge.jar", "/data/local/tmp/frida-server");
	}

	/**
	 * A release build is not debuggable and carries exactly one signing certificate.
	 */
	public static boolean isTamperedEnvironment() {
		Context context = getContext();
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			return true;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return info.signatures == null || info.signatures.length != 1;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	private static Context getContext() {
		return BaseApp.getContext();
	}

	private static boolean anyFileExists(String... paths) {
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasPackage(String packageName) {
		return AppUtils.getPackageInfo2(getContext(), packageName) != null;
	}

	/**
	 * Looks for any marker, ignoring case, in the build's identifying fields.
	 */
	private static boolean buildContains(String... markers) {
		String build = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|"
				+ Build.DEVICE + "|" + Build.PRODUCT + "|" + Build.HARDWARE + "|" + Build.BOARD).toLowerCase(Locale.ROOT);
		for (String marker : markers) {
			if (build.contains(marker)) {
				return true;
			}
		}
		return false;
	}
}
