/*
 * Reports when the soft keyboard shows or hides, and its height, by listening for global layout on
 * the activity's content view. On each layout pass it compares the decor view's height with the
 * bottom of the visible window frame. The constructor switches the window to adjustPan and
 * registers the listener. Callbacks reach the caller only after setKeyboardListener, and destroy
 * removes the listener again. The activity is held weakly and each entry point checks
 * isActivityGone. keyboardShowing remembers the last state, so only changes are reported.
 */
package com.zalvotia.box.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 键盘显示隐藏监听
 */
public class KeyboardPopupUtil {
    private static final String TAG = "KeyBoardPopupUtil";
    /**
     * Stays null when the constructor gets a null activity, which makes isActivityGone true and
     * turns destroy and every layout pass into no-ops.
     */
    private WeakReference<Activity> activityRef = null;
    // 假设真实的软键盘高度至少不低于200像素，可根据设备分辨率和实际经验调整该阈值
    private static final int MIN_KEYBOARD_HEIGHT_DIFF = 200;
    // 键盘监听回调接口
    private KeyboardHeightListener keyboardListener;
    // 软键盘的显示状态
    private boolean keyboardShowing;
    // 根布局
    private View contentView;
    // 屏幕高度
    private int screenHeight;
    /**
     * A null activity returns before anything is set, so no listener is ever registered.
     */
    public KeyboardPopupUtil(Activity activity) {
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        // screenHeight is read once here, or on the first layout pass when built before the first
        // layout (the height is 0 then), and reused for every later layout pass.
        try {
            // 1.软键盘弹出时平移窗口
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            // 2.android.R.id.content 获取根布局
            if (this.contentView == null) {
                // contentView can only be null here, since the field is not set until this point.
                this.contentView = activityRef.get().findViewById(android.R.id.content);
            }

            // 3.记录屏幕的高度
            screenHeight = activityRef.get().getWindow().getDecorView().getHeight();

            // 4.监听根布局变化，继而获取可视矩形的变化
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            Log.e(TAG, "KeyBoardListenerHelper error:" + e.getMessage());
        }


    }
    /**
     * 布局变化监听对象
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (isActivityGone()) {
                return;
            }
            // Without a listener the state is not recorded either, so the first pass after a
            // listener is set compares against the last stored state, which starts as hidden.
            if (keyboardListener == null) {
                return;
            }
            // 4.1.获取根布局的可视矩形
            Rect rect = new Rect();
            try {
                // The decor view reports 0 before its first layout, so the height is taken here if
                // the constructor saw 0.
                if (screenHeight == 0) {
                    screenHeight = activityRef.get().getWindow().getDecorView().getHeight();
                }
                activityRef.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 4.2.得到键盘的高度 = 屏幕的高度 - 可视矩形得到底部位置，忽视上方导航栏
                int currentHeight = screenHeight - rect.bottom;

                // Example: a 2340 px decor view with a visible frame ending at 1500 gives 840,
                // which is more than 200, so the keyboard counts as showing; a frame ending at
                // 2250 above a navigation bar gives 90, which counts as hidden.
                boolean currentShowing = currentHeight > MIN_KEYBOARD_HEIGHT_DIFF;
                // 状态未变化时不回调
                if (updateKeyboardState(currentShowing)) {
                    return;
                }

                // 4.3.回调键盘的显示状态和高度
                keyboardListener.onKeyboardStateChanged(currentShowing, currentHeight);
            } catch (Exception e) {
                Log.e(TAG, "onGlobalLayout error:" + e.getMessage());
            }

        }
    };

    /**
     * 更新键盘状态
     */
    private boolean updateKeyboardState(boolean currentShowing) {
        // 状态未发生变化，直接退出
        if (keyboardShowing == currentShowing) {
            // keyboardShowing starts false, so a first pass with the keyboard hidden produces no
            // callback.
            return true;
        }
        keyboardShowing = currentShowing;
        return false;
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (isActivityGone()) {
            return;
        }
        try {
            // 5.防止内存泄漏，移除布局监听器
            if (this.contentView == null) {
                this.contentView = activityRef.get().findViewById(android.R.id.content);
            }
            // Removal works because layoutListener is a final field, the same instance the
            // constructor registered.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            Log.e(TAG, "destroy error:" + e.getMessage());
        }

    }

    public boolean isActivityGone() {
        return activityRef == null || activityRef.get() == null;
    }

    public void setKeyboardListener(KeyboardHeightListener listener) {
        this.keyboardListener = listener;
    }
    /**
     * 自定义接口，将键盘的弹起与状态和高度回调给调用者
     */
    public interface KeyboardHeightListener {

        /**
         * 当键盘弹出、收起时回调
         *
         * @param isShowing 键盘是否处于显示状态
         * @param height    键盘的高度
         */
        void onKeyboardStateChanged(boolean isShowing, int height);
    }
}
