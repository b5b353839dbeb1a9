/*
 * Toast helpers that need init() first, which stores the context, creates a Handler on the calling
 * thread's looper and makes a shared toast. Most show methods post a runnable to that handler that
 * checks enabled when it runs, so disableToasts() also drops toasts already queued. Before show,
 * each toast goes through hookToastHandler, which on API 28 and below uses reflection to wrap
 * Toast's internal handler in SafeToastHandler so exceptions during its message dispatch are
 * swallowed. The two throttled methods share lastShowTime.
 */
package com.zalvotia.box.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.zalvotia.box.R;

import java.lang.reflect.Field;

/**
 * 显示toast的工具类.
 */
public class ToastUtils {
	public static final String TAG = "ToastUtils";

	/**
	 * The context given to init(), used by every posted runnable to build toasts.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context context;
	/**
	 * Stays null until init(): showAsync then returns silently, while the other posting methods
	 * fail with NullPointerException.
	 */
	private static Handler handler;
	/**
	 * Reused by updateToastText, and replaced by replaceToast so that later updates act on the
	 * replacement.
	 */
	private static Toast toast;
	/**
	 * Read inside the posted runnables, while the direct showToast and showCustomView calls never
	 * check it.
	 */
	public static boolean enabled = true;

	/**
	 * Starts at 0, so the first throttled call always shows.
	 */
	private static long lastShowTime;

	/**
	 * Forwards handleMessage to the wrapped original handler so the toast's own logic still runs,
	 * but drops any Exception thrown during dispatch.
	 */
	public static class SafeToastHandler extends Handler {
		private Handler delegate;

		public SafeToastHandler(Handler delegate) {
			this.delegate = delegate;
		}

		@Override
		public void dispatchMessage(Message message) {
			try {
				super.dispatchMessage(message);
			} catch (Exception ignore) {
			}
		}

		@Override
		public void handleMessage(Message msg) {
			delegate.handleMessage(msg);
		}
	}

	private static Field toastTnField;
	private static Field toastHandlerField;

	static {
		// The private fields are looked up only on API 28 and below; on failure they stay null and
		// hookToastHandler does nothing.
		if (Build.VERSION.SDK_INT <= 28) {
			try {
				toastTnField = Toast.class.getDeclaredField("mTN");
				toastTnField.setAccessible(true);
				toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
				toastHandlerField.setAccessible(true);

			} catch (Exception ignore) {
			}
		}
	}

	private static void hookToastHandler(Toast toast) {
		if (toastTnField != null && toastHandlerField != null) {
			try {
				Object tn = toastTnField.get(toast);
				// The previous handler becomes the delegate, so this wraps the toast's handling
				// and does not replace it.
				Handler preHandler = (Handler) toastHandlerField.get(tn);
				toastHandlerField.set(tn, new SafeToastHandler(preHandler));
			} catch (Exception ignore) {
			}
		}
	}

	public static void init(Context appContext) {
		enabled = true;
		context = appContext;
		// A no-argument Handler binds to the calling thread's looper, so init() must run on a
		// looper thread, and every posted toast shows on that thread.
		handler = new Handler();
		toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
	}

	public static void disableToasts() {
		enabled = false;
	}

	public static void showCentered(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!enabled) return;
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				// Centres the text inside the system message view when the platform layout exposes
				// one. From Android 11 (API 30) a text toast has no view: the system draws it.
				int messageTextId = Resources.getSystem().getIdentifier("message", "id", "android");
				// Both checks are needed: the identifier lookup returns 0 when absent, and
				// getView() returns null when the toast has no view.
				if (messageTextId != 0 && toast.getView() != null) {
					TextView v = toast.getView().findViewById(messageTextId);
					if (v != null) v.setGravity(Gravity.CENTER);
				}
				// Hooking before show() puts the show message through the wrapper.
				hookToastHandler(toast);
				toast.show();
			}
		});
	}

	public static void updateToastText(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					toast.setText(message);
					toast.setGravity(Gravity.CENTER, 0, 0);
					hookToastHandler(toast);
					toast.show();
				}
			}
		});
	}

	public static void showResource(final int messageResource) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					showToast(context, context.getString(messageResource), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	public static void showAsync(final String text) {
		if (handler == null) return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					showToast(context, text, Toast.LENGTH_SHORT);
				}
			}
		});
	}

	public static void replaceToast(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					// The old toast is cancelled and its view moved to a new Toast, which becomes
					// the shared toast.
					View view = toast.getView();
					toast.cancel();
					toast = new Toast(context);
					toast.setView(view);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setText(text);
					hookToastHandler(toast);
					toast.show();
				}
			}
		});
	}

	public static void showThrottled(String message) {
		// The time is updated only when a message is shown: shown at t, a call at t+3 s is skipped
		// and one at t+6 s shows.
		if (System.currentTimeMillis() - lastShowTime > 5_000) {
			ToastUtils.showAsync(message);
			lastShowTime = System.currentTimeMillis();
		}
	}

	public static void showThrottledWithInterval(String message, long interval) {
		// Shares lastShowTime with showThrottled, so a toast from either one holds back the other.
		if (System.currentTimeMillis() - lastShowTime > interval) {
			ToastUtils.showAsync(message);
			lastShowTime = System.currentTimeMillis();
		}
	}

	public static void showToast(Context context, CharSequence message, int duration) {
		// Runs on the caller's thread and ignores enabled.
		Toast toast = Toast.makeText(context, message, duration);
		hookToastHandler(toast);
		toast.show();
	}

	public static void showCustomView(Context context, @LayoutRes int layoutId, int duration) {
		Toast toast = new Toast(context);
		// Inflated with no parent, so the layout's root layout parameters are not applied.
		View view = View.inflate(context, layoutId, null);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		hookToastHandler(toast);
		toast.show();
	}

	public static void showWithDuration(final String text, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					showToast(context, text, duration);
				}
			}
		});
	}

	public static void showLong(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					showToast(context, text, Toast.LENGTH_LONG);
				}
			}
		});
	}

	public static void showTwoLines(final String firstLine, final String secondLine) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (ToastUtils.enabled) {
					Toast toast = new Toast(context);
					LayoutInflater inflater = (LayoutInflater) ToastUtils.context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Without an inflater no toast is built.
					if (inflater == null) return;
					View v = inflater.inflate(R.layout.toast_second_line, null);
					((TextView) v.findViewById(R.id.first_line_tv)).setText(firstLine);
					((TextView) v.findViewById(R.id.second_line_tv)).setText(secondLine);

					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(v);
					hookToastHandler(toast);
					toast.show();
				}
			}
		});
	}
}
