/*
 * Static helpers over InputMethodManager that show or hide the soft keyboard for a view, show it
 * after a delay, and ask whether input is active; the private constructor blocks instances.
 * DEFAULT_DELAY_MS is offered for callers to pass; showKeyboardDelayed does not apply it on its
 * own.
 */
package com.zalvotia.box.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static final long DEFAULT_DELAY_MS = 200;

    private KeyboardUtils() {
        
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,0);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so the view must be attached to a window
        // for this to act.
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    public static void showKeyboardDelayed(Context context, View view, long delay) {
        if (context == null || view == null) {
            return;
        }
        // The posted runnable runs on the view's thread after the delay; focus is requested first
        // because showSoftInput targets a focused view. Null context or view returns before
        // anything is posted.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, delay);
    }

    public static boolean isKeyboardActive (Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether some view is active for input, which is not
        // the same as the keyboard being on screen.
        return imm.isActive();
    }
}
