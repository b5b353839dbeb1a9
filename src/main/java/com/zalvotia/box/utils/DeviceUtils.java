/*
 * Gathers device and app facts from Build, system services, settings and the package manager, and
 * joins some of them into a query-string style user agent. getUxinLiveUa builds the device part
 * once and keeps it in a static field, and getUxinLiveUaWithRequestID adds per-request fields to
 * it only when the policy flag read through PreUtils is true. Several lookups store their first
 * good result in static fields, so later calls in the same process return that value. The
 * environment checks near the end read the app context from BaseApp and combine file probes,
 * build-string matches and package lookups.
 */
package com.zalvotia.box.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.app.base.BaseModule;
import com.meituan.android.walle.WalleChannelReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {

    public static final String MEMORY_LOW_LEVEL = "MemoryLowLevel";

    private static final int kSystemRootStateUnknow = -1;

    private static final int kSystemRootStateDisable = 0;
    //系统已被root权限
    private static final int kSystemRootStateEnable = 1;

    private static final String TAG = "DeviceUtils";

    private static int systemRootState = kSystemRootStateUnknow;

    private static String mImei;
    private static String mUUID;
    private static String mMacAddress;
    private static Boolean isLowRamPhone;

    private static String uxid;
    private static String uxDeviceId;

    private static String imUaIdentifier;
    private static String sCountryCodeReadOnce;

    private static String brandAndModel;
    private static String deviceInfo;

    private static TelephonyManager getTM(Context context) {
        return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getBuildBrand() {
        return Build.BRAND;
    }

    /**
     * Built on first use and then reused, e.g. BRAND "acme" and MODEL "X1" give "acme X1".
     */
    public static String getBuildBrandAndModel() {

        if (TextUtils.isEmpty(brandAndModel)) {
            brandAndModel = Build.BRAND + " " + Build.MODEL;
        }

        return brandAndModel;
    }

    public static int getProcessorNumber() {

        return Runtime.getRuntime().availableProcessors();
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted, the platform refuses the id, or the
     * reported id fails isImei. Only a passing value is cached, so a refused call is tried again
     * next time.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        // Only a value that already passed isImei is ever held here, so a non-empty field can be
        // returned as is.
        if (!TextUtils.isEmpty(mImei)) {
            return mImei;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // getImei is used from API 26 (O). Older releases read getDeviceId instead. From API 29 (Q)
        // the platform refuses it to apps without the privileged permission, which gives null.
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mImei = getTM(context).getImei();
            } else {
                mImei = getTM(context).getDeviceId();
            }
        } catch (SecurityException e) {
            mImei = null;
        }

        // Also drops values the platform returned but that are not IMEI-shaped, so the cache never
        // holds them.
        if (!isImei(mImei)) {
            mImei = null;
            return null;
        }

        return mImei;
    }

    /**
     * Accepts only strings of at least 15 characters that are all digits: a 15-digit numeric
     * string passes, while 14 digits or any letter fails. Character.isDigit also counts non-ASCII
     * Unicode digits.
     */
    private static boolean isImei(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        if (imei.length() < 15) {
            return false;
        }

        for (int i = 0; i < imei.length(); i++) {
            if (!Character.isDigit(imei.charAt(i))){
                return false;
            }
        }
        return true;
    }

    @SuppressLint("WifiManagerLeak")
    public static String getMacAddress(Context context) {

        // The value read below is returned but not stored in mMacAddress, so each call reads the
        // Wi-Fi service again.
        if (!TextUtils.isEmpty(mMacAddress)) {
            return mMacAddress;
        }

        try {
            // Any failure here, such as a missing Wi-Fi service causing a NullPointerException,
            // falls to the catch and yields an empty string.
            WifiInfo wifiInfo = ((WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return wifiInfo.getMacAddress();
        } catch (Exception e){
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null or empty becomes "", so callers and the user agent never get null from this method.
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * Returns "" when the package lookup fails or the manifest has no version name.
     */
    public static String getAppVersionName(Context context) {

        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }

        }catch (Exception e) {
        }

        return versionName;
    }

    public static int getAppVersionCode(Context context) {

        // -1 is returned when the package lookup throws.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }

        return versionCode;
    }

    public static String getResolution(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Gives width then height of the default display, e.g. 1080 and 2340 give "1080x2340".
        return width + "x" + height;
    }

    /**
     * Holds the device part of the user agent once built; nothing in this class resets it.
     */
    private static String unchangedUa;

    /**
     * Only the model is URL-encoded; every other value is appended raw, and a null such as a
     * refused IMEI or missing channel appears as the text "null", e.g. "&imei=null".
     */
    public static String getUxinLiveUa(Context context) {

        if (!TextUtils.isEmpty(unchangedUa)) {
            return unchangedUa;
        }

        String model = null;
        try {
            // UTF-8 is a charset every Java runtime must support, so the catch is not expected to
            // run; if it did, the model would appear as "null".
            model = URLEncoder.encode(getBuildModel(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String os = getVersionRelease();
        int vc = getAppVersionCode(context);
        String vn = getAppVersionName(context);
        String screenSize = getResolution(context);
        String channel = WalleChannelReader.getChannel(context);
        String androidId = getAndroidID(context);
        String imei = getImei(context);
        String brand = getBuildBrand();

        StringBuffer sb = new StringBuffer();
        sb.append("os=");
        sb.append(os);
        sb.append("&b=");
        sb.append(brand);
        sb.append("&m=");
        sb.append(model);
        sb.append("&s=");
        sb.append(screenSize);
        sb.append("&c=2");
        sb.append("&vc=");
        sb.append(vc);
        sb.append("&vn=");
        sb.append(vn);
        sb.append("&androidId=");
        sb.append(androidId);
        sb.append("&imei=");
        sb.append(imei);
        sb.append("&deviceType=");
        sb.append( DeviceUtils.isPad(context) ? "1" : "0");//0表示为phone 1表示为pad
        sb.append("&channel=");
        sb.append(channel);

        // appendDisableServiceUaIfNeeded returns the same buffer, so the string is unchanged by
        // this step.
        sb = appendDisableServiceUaIfNeeded(sb, context);

        // Cached after the first call, so a permission granted later or a rotation does not change
        // the IMEI or resolution in it for the rest of the process.
        unchangedUa = sb.toString();

        return unchangedUa;
    }


    /**
     * user agent 最终拼接方法入口
     * @param context
     * @return
     */
    public static String getUxinLiveUaWithRequestID(Context context, String requestId, String recommendInfo) {

        // Without the stored agreement flag, no device identifiers are sent: the result is only
        // version and channel, and starts with "&", e.g. "&vc=12&vn=1.2&channel=x".
        boolean userPolicyHasAgreed = PreUtils.getBoolean("USER_HAS_AGREE_POLICY", false);
        StringBuffer sb = new StringBuffer();
        if (userPolicyHasAgreed) {
            sb.append(getUxinLiveUa(context));
            sb.append("&rid=");
            sb.append(requestId);
            sb.append("&oaid=");
            sb.append(recommendInfo);
            sb.append("&isOrientation=");
            // Orientation is read on every call, unlike the cached part above, so it follows
            // rotation.
            sb.append(DeviceUtils.isLandscapeOrientation() ? "1" : "0");
        } else {
            String channel = WalleChannelReader.getChannel(context);
            int vc = getAppVersionCode(context);
            String vn = getAppVersionName(context);
            sb.append("&vc=");
            sb.append(vc);
            sb.append("&vn=");
            sb.append(vn);
            sb.append("&channel=");
            sb.append(channel);
        }

        return sb.toString();
    }


    /**
     * The UUID text (36 characters) is followed directly by the TimeUtils.currentTimestamp value,
     * with no separator between them.
     */
    public static String getRequestId() {
        String uuid = UUID.randomUUID().toString();
        StringBuffer str = new StringBuffer();
        str.append(uuid);
        str.append(TimeUtils.currentTimestamp());
        return str.toString();
    }

    /**
     * Loaded once by reflection in getProperty and kept for later calls.
     */
    static Class systemProperties;

    /**
     * Calls the hidden SystemProperties.get(String) by reflection; any failure, a null result or
     * an empty string all give null.
     */
    private static String getProperty(String name) {
        String value = null;

        try {
            if (systemProperties == null) {
                systemProperties = Class.forName("android.os.SystemProperties");
            }
            Method get = systemProperties.getMethod("get", String.class);
            Object result = get.invoke(null, name);
            if (result != null) {
                value = (String)result;
            }
        } catch (Exception ignored) {
        }

        return TextUtils.isEmpty(value) ? null : value;

    }


    /**
     * Reads in 512-byte chunks and stops after the first read that returns fewer than 512 bytes,
     * e.g. 1100 bytes read as 512, 512, 76. A read error leaves size at -1 and also ends the loop;
     * each chunk is decoded on its own with the default charset.
     */
    private static String getStrFromBufferInputSteam(BufferedInputStream is) {
        if (null == is)
            return "";
        byte[] buf = new byte[512];
        StringBuilder sb = new StringBuilder();
        while (true) {
            int size = -1;
            try {
                size = is.read(buf);
                if (size > 0)
                    sb.append(new String(buf, 0, size));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (size < 512)
                break;
        }

        return sb.toString();
    }


    /**
     * @param packageName 要检测的应用包名
     * @return 是否安装
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        // Null or empty names count as not installed without asking the package manager.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A NameNotFoundException leaves packageInfo null, which reports false.
        return packageInfo != null;
    }


    public static String getUxIdentifier() {

        // CJDeviceID is queried on every call, even when uxid is already cached, and an empty id
        // returns "UNKNOWN" without caching it.
        String cjid = CJDeviceID.getCJDeviceID();
        if (TextUtils.isEmpty(cjid)) {
            return "UNKNOWN";
        }

        if (!TextUtils.isEmpty(uxid)) {
            return uxid;
        }

        // Result has the form "hid=<CJDeviceID.getDeviceInfo()>&uxid=<cjid>" and is then reused.
        StringBuffer sb = new StringBuffer();
        sb.append("hid=");
        sb.append(CJDeviceID.getDeviceInfo());
        sb.append("&");
        sb.append("uxid=");
        sb.append(cjid);

        uxid = sb.toString();
        return uxid;
    }


    /**
     * 根据屏幕尺寸类别判断当前窗口是否平板
     *
     * @param context 上下文
     * @return 平板返回 True，手机返回 False
     */
    public static boolean isTabletWindow(Context context) {
        // Size classes LARGE and XLARGE both count, since the masked value is compared with >=.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTabletDevice() {
        // The property is read through reflection; null or empty means no tablet, otherwise any
        // value containing "tablet" counts.
        String characteristic = getProperty("ro.build.characteristics");
        if (TextUtils.isEmpty(characteristic)) {
            return false;
        }
        return characteristic.contains("tablet");
    }

    /**
     * 判断是否平板
     *
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        // Either source alone is enough; this is the value sent as deviceType in the user agent.
        return isTabletDevice() || isTabletWindow(context);
    }

    /**
     * 是否横屏
     */
    public static boolean isLandscapeOrientation() {
        // Uses the app context from BaseModule instead of a passed context, and returns true only
        // when the configuration's text contains ROTATION_90 or ROTATION_270.
        Configuration cfg = BaseModule.getInstance().getAppContext().getResources().getConfiguration();
        String cStr = cfg.toString().trim();
        if (cStr.length() > 0 && (cStr.contains("ROTATION_90") || cStr.contains("ROTATION_270"))) {
            return true;
        }
        return false;
    }

    private static StringBuffer appendDisableServiceUaIfNeeded(StringBuffer uaSb, Context cpContext) {
        return uaSb;
    }

    /*
     * Device and environment checks on the app context. Each answers from what the device shows now.
     */

    public static boolean isRooted() {
        // True for a build tagged test-keys or when any of the listed su paths exists; either one
        // is enough.
        return (Build.TAGS != null && Build.TAGS.contains("test-keys"))
                || anyFileExists("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
                "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su");
    }

    /**
     * A card that is present but locked still counts; absent or unknown does not.
     */
    public static boolean hasSimCard() {
        TelephonyManager tm = getTM(getContext());
        // A missing telephony service is treated as no card.
        if (tm == null) {
            return false;
        }
        int state = tm.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static boolean isDeveloperOptionsEnabled() {
        // A missing setting reads as 0, which counts as disabled.
        return Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isAdbEnabled() {
        return Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public static boolean isMumu() {
        // Each emulator check is an OR of a build-string marker, a marker file and an installed
        // package; any one makes it true.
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
        // Requires both an accelerometer and a gyroscope and no emulator marker in the build
        // strings; a device lacking either sensor is not counted as physical.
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
        // A null package list also counts as a container.
        boolean container = owners == null || !Arrays.asList(owners).contains(context.getPackageName());
        // True if any check holds, with EmulatorDetector counting only when its result exceeds 5;
        // evaluation stops at the first true.
        return container || isMumu() || isNiuniu() || isLDVirtual() || EmulatorDetector.isEmulator(context) > 5;
    }

    public static boolean isGenuineEnvironment() {
        // All three conditions must hold; the virtual and suspicious checks are not part of this
        // result.
        return !isRooted() && isWuliDevice() && !isTamperedEnvironment();
    }

    /**
     * A debugger attached, or a hooking framework (Xposed, Frida) present.
     */
    public static boolean isSuspiciousEnvironment() {
        boolean xposed;
        try {
            // Xposed is detected by whether its bridge class can be loaded through this class's
            // loader.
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
        // A debuggable flag counts as tampered before signatures are read.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Zero signatures, or more than one, e.g. two signing certificates, report tampered,
            // as does a failed lookup of this package.
            return info.signatures == null || info.signatures.length != 1;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * The environment checks use BaseApp's context, while isLandscapeOrientation uses BaseModule
     * and PreUtils uses DisplayUtils.
     */
    private static Context getContext() {
        return BaseApp.getContext();
    }

    /**
     * Stops at the first path that exists; an empty list gives false.
     */
    private static boolean anyFileExists(String... paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasPackage(String packageName) {
        return AppUtils.getPackageInfo(getContext(), packageName) != null;
    }

    /**
     * Looks for any marker, ignoring case, in the build's identifying fields.
     */
    private static boolean buildContains(String... markers) {
        // The fields are joined with "|" and lower-cased with Locale.ROOT so matching does not
        // depend on device locale; markers are not lower-cased, so each must be passed in lower
        // case to match.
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
