/*
 * Static helpers built on BaseApp's application context: unit conversions between dp, sp and px
 * from its display metrics, screen sizes, resource lookups, and posting work to BaseApp's main
 * handler. The toast methods share one lazily created cachedToast and only change its text between
 * shows.
 */
package com.zalvotia.box.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalvotia.box.app.base.BaseApp;

public class DisplayUtils {
	public static int dp2px(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
		// = 28 px.
		return (int) (dp * density + 0.5f);
	}

	public static int getDisplayWidth(Context context) {
		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
	}

	public static int sp2px(int sp) {
		// The SP unit scales by the display metrics' scaled density, which includes the user's
		// font size, and is rounded the same way as dp2px.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int px2dp(int px) {
		final float scale = getResources().getDisplayMetrics().density;
		// The inverse of dp2px with the same rounding: 100 px at density 3 gives 33.33 + 0.5, cast
		// to 33 dp.
		return (int) (px / scale + 0.5f);
	}

	/**
	 * Reads the default display's size through WindowManager rather than resource metrics; a null
	 * context, or no WindowManager, gives 0.
	 */
	public static int getScreenWidth(Context context) {
		if (context == null) {
			return 0;
		}
		Point outSize = new Point();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getSize(outSize);
		}
		return outSize.x;
	}

	public static int getScreenHeight(Context context) {
		if (context == null) {
			return 0;
		}
		Point outSize = new Point();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getSize(outSize);
		}
		return outSize.y;
	}

	public static Context getContext() {
		return BaseApp.getContext();
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static int getColor(int colorId) {
		return getResources().getColor(colorId);
	}
	public static String getString(int resId) {
		return getResources().getString(resId);
	}

	public static String getFormattedString(int resId, Object ...args) {
		return getResources().getString(resId, args);
	}
	public static String[] getStringArray(int arrId) {
		return getResources().getStringArray(arrId);
	}

	public static String getPackageName() {
		return getContext().getPackageName();
	}

	public static void postDelayed(Runnable runnable, int delayMillis) {
		getMainHandler().postDelayed(runnable, delayMillis);
	}

	public static void removeCallbacks(Runnable runnable) {
		getMainHandler().removeCallbacks(runnable);
	}

	public static void runOnUiThread(Runnable runnable) {
		// Runs the runnable synchronously when the caller's thread id equals getMainThreadId();
		// otherwise it is queued on the main handler and runs later.
		if (android.os.Process.myTid() == getMainThreadId()) {
			runnable.run();
		} else {
			getMainHandler().post(runnable);
		}
	}

	public static Handler getMainHandler() {
		return BaseApp.getHandler();
	}

	public static long getMainThreadId() {
		return BaseApp.getMainThreadId();
	}

	public static Toast cachedToast;

	public static void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(final String text, final int duration) {
		// The duration is only applied when the toast is first made, so later calls keep the first
		// caller's duration and change only the text.
		if (cachedToast == null) {
			cachedToast = Toast.makeText(getContext(), "", duration);
		}
		cachedToast.setText(text);
		cachedToast.show();
	}

	public static void showToastOnUi(final String text) {
		// Creation and display both happen inside the posted runnable, so this can be called from
		// any thread.
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (cachedToast == null) {
					cachedToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
				}
				cachedToast.setText(text);
				cachedToast.show();
			}
		});
	}

}
