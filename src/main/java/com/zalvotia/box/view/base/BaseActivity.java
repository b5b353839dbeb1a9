/*
 * Tracks the activity lifecycle in boolean flags so that the PageView queries can be answered from
 * them instead of from framework state. It keeps at most one LoadingDialog referenced at a time
 * and sends all toasts through ToastUtils. When a subclass returns true from isEventBusEnabled,
 * the activity is registered on the default EventBus from onCreate until onDestroy. onCreate also
 * sets up the status bar, and onPause and onResume report to UmengAnalyticsUtil.
 */
package com.zalvotia.box.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.dialog.LoadingDialog;
import com.zalvotia.box.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity implements PageView {

    /**
     * Set false in onCreate and true in onDestroy; isDestroyedFlag, isPageDestroyed, isPageHidden
     * and isDetached all answer from it.
     */
    protected boolean destroyed = false;
    /**
     * The dialog currently on screen, or null; showLoadingDialog replaces it and
     * dismissLoadingDialog clears it.
     */
    private LoadingDialog loadingDialog = null;
    private FrameLayout contentView;
    private boolean stopped;
    private boolean paused;

    /**
     * Read in both onCreate and onDestroy, so the value must not change over the activity's life,
     * or register and unregister would not match.
     */
    protected boolean isEventBusEnabled(){

        return false;
    }


    /**
     * 显示加载框
     */
    @Override
    public void showLoadingDialog(int resId) {
        // Dismissing first means a second call never leaves an earlier dialog on screen with no
        // field pointing at it.
        dismissLoadingDialog();
        // No dialog is built once the activity is finishing or past onDestroy, because a dialog
        // needs a live window.
        if (!isFinishing() && !isDestroyedFlag()) {
            loadingDialog = new LoadingDialog(this);
            // Any exception from showing is caught and ignored, and the new dialog stays assigned.
            try {
                loadingDialog.showLoading(getResources().getString(resId));
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showAsync(message);
    }

    /**
     * 关闭加载框
     */
    @Override
    public void dismissLoadingDialog() {
        // This does nothing once destroyed is true, which is why onDestroy calls it before setting
        // the flag.
        if (!isDestroyedFlag()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                }
                // Cleared only when the dialog was showing; a dialog that is not showing stays
                // referenced until the next showLoadingDialog replaces it.
                loadingDialog = null;
            }
        }
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }


    @Override
    public boolean isPageHidden() {
        // Answered from the destroyed flag, so a paused or stopped activity still reports not
        // hidden.
        return isPageDestroyed();
    }

    @Override
    public void showToast(int resId, int level) {
        // Resolves the string, then delegates to showToast(String, int), which appends the level.
        showToast(getString(resId), level);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showDefaultLoadingDialog() {
        showLoadingDialog(R.string.common_loading);
    }


    @Override
    public boolean isDetached() {
        // Answered from the destroyed flag, the same as isPageHidden.
        return isPageDestroyed();
    }


    @Override
    public boolean isPaused() {
        return paused;
    }


    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public boolean isDestroyedFlag() {
        return destroyed;
    }

    @Override
    public boolean isPageVisible() {
        // True from creation until the first onPause and again after each onResume, because paused
        // starts false.
        return !isPaused();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        if(isEventBusEnabled()){
            EventBus.getDefault().register(this);
        }

        // 沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ffffff)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();

    }



    @Override
    protected void onDestroy() {
        // Must run before destroyed is set, since dismissLoadingDialog ignores calls after that.
        dismissLoadingDialog();
        destroyed = true;
        super.onDestroy();
        if(isEventBusEnabled()){
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void onPause() {
        // Set before super.onPause, so isPageVisible already reads false while the framework
        // pauses.
        paused = true;
        super.onPause();
        UmengAnalyticsUtil.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalyticsUtil.onResume(this);
        // Cleared only after super.onResume and the analytics call have run.
        paused = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        contentView = findViewById(android.R.id.content);
    }

    @Override
    protected void onStop() {
        // onStart and onRestart clear this flag; here it is set before super.onStop.
        stopped = true;
        super.onStop();
    }

    @Override
    public boolean isPageDestroyed() {
        return isDestroyedFlag();
    }

    @Override
    public void showToast(String msg, int level) {
        // For example, "Saved" with level 3 becomes "Saved [3]".
        showToast(msg + " [" + level + "]");
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    @Override
    public void reload() {

    }


    public boolean isTranslucent(){
        return false;
    }

}
