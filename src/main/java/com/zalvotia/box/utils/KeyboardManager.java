/*
 * Shows, hides and queries the soft keyboard through InputMethodManager, with one variant that
 * requests focus on a view after a delay before showing it.
 */
package com.zalvotia.box.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {
  /**
   * In milliseconds, the unit postDelayed takes.
   */
  public static final long SHOW_KEYBOARD_DEFAULT_DELAYED_TIME = 200;
  private KeyboardManager() {}

  public static void showKeyboard(Context context, View view) {
    InputMethodManager imm = (InputMethodManager) context.
            getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(view, 0);
  }

  public static void showKeyboardDelayed(final Context context, final View focusView, long delay) {
    // A null context or view does nothing instead of throwing.
    if (null == context || null == focusView) {
      return;
    }
    // Runs on the view's message queue, so focus is requested and the keyboard shown on the UI
    // thread after the delay, in that order, since showSoftInput acts on a focused view.
    focusView.postDelayed(new Runnable() {
      @Override
      public void run() {
        focusView.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusView, 0);
      }
    }, delay);
  }

  public static void hideKeyboard(Context context, View view) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    // Uses the view's window token, so any view in the window can close the keyboard.
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static boolean isActive(Context context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    // Reports whether any view is active in the input method, not whether the keyboard is visible.
    return imm.isActive();
  }
}
