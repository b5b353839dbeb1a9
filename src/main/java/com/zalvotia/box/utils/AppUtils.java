/*
 * Package-manager helpers for other installed apps. getPackageInfo is the lookup that
 * isAppLabelMatch builds on. The install and launch helpers add FLAG_ACTIVITY_NEW_TASK so any
 * context can start them. copyToClipboard needs no context argument because it uses BaseApp's.
 */
package com.zalvotia.box.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvotia.box.app.base.BaseApp;

import java.io.File;

public class AppUtils {

	/**
	 * Installed means the package is present and its label equals the server title exactly; a
	 * package of the same name with another label does not count.
	 */
	public static boolean isAppLabelMatch(Context context, String packageName, String title) {
		PackageInfo info = getPackageInfo(context, packageName);
		// The label is loaded from applicationInfo, so a missing one also counts as not installed.
		if (info == null || info.applicationInfo == null) {
			return false;
		}
		CharSequence label = info.applicationInfo.loadLabel(context.getPackageManager());
		// The match is exact and case-sensitive: label "Foo" does not match title "foo". An empty
		// label never matches, even an empty title.
		return !TextUtils.isEmpty(label) && TextUtils.equals(label, title);
	}

	/**
	 * Hands the APK file to the system installer as a plain file Uri.
	 */
	public static void installApk(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the file Uri to the system installer.
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Needed because the caller's context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Does nothing when the package has no launch activity.
	 */
	public static void launchApp(Context context, String packageName) {
		// This is null for a missing package or one without a launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Null for an empty name or a package that is not installed.
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		// isEmpty covers null as well as "", so neither reaches the package manager.
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		try {
			// Flags 0 asks only for the basic package record, which includes applicationInfo.
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void copyToClipboard(String text) {
		ClipboardManager cm = (ClipboardManager) BaseApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip gets no label; only its text matters.
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
