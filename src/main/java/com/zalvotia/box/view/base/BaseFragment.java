/*
 * Tracks the fragment lifecycle in flags for stopped, paused, detached, destroyed, hidden and
 * user-visible, and the PageView queries answer from these. It shows at most one LoadingDialog on
 * the host activity and posts toasts only while a context is present, with a variant that allows
 * one toast per five seconds. When isEventBusEnabled returns true, the fragment is registered on
 * the default EventBus from onCreate until onDestroy. Page start and end are reported by class
 * name in onResume and onPause, and the fragment can hold a reference to another BaseFragment as
 * its source.
 */
package com.zalvotia.box.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.contract.CategoryView;
import com.zalvotia.box.dialog.LoadingDialog;
import com.zalvotia.box.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends BasePresenter<CategoryView>> extends Fragment implements PageView {

    public static final String sourceDataKey = "key_source_data";
    protected static final String sourcePageKey = "key_source_page";

    /**
     * Null until setSourceFragment is called; getSourceFragment returns it as is.
     */
    private BaseFragment<BasePresenter<CategoryView>> sourceFragment = null;

    private LoadingDialog loadingDialog = null;
    /**
     * While false, showLoadingDialog calls onLoadingHidden on each new dialog before showing it;
     * nothing shown here changes it from true.
     */
    private boolean animateDialog = true;
    private boolean stopped;
    private boolean paused;
    private boolean detached;
    private boolean destroyed;
    private boolean hidden;
    /**
     * Written only by setUserVisibleHint, so isPageVisible stays false until the host calls that
     * method.
     */
    private boolean userVisible = false;

    private Handler handler;
    private Runnable pendingTask;

    /**
     * Wall-clock time in milliseconds of the last throttled toast; starting at 0 lets the first
     * call through.
     */
    private long lastToastTime = 0;


    // 加载框是否可取消
    protected boolean isCancelable() {

        return false;
    }


    // 是否要监听事件
    protected boolean isEventBusEnabled() {

        return false;
    }


    public boolean isAutoRefresh() {

        return false;

    }


    /**
     * 显示加载框
     */
    @Override
    public void showLoadingDialog(int resId) {
        // Drops any earlier dialog so that only one stays referenced.
        dismissLoadingDialog();


        // isDetached and isHidden here are Fragment's own state, not the detached and hidden
        // fields; the activity must exist because the dialog is built on it.
        if (!isDetached() && !isPageDestroyed() && !isHidden() && getActivity() != null) {

            loadingDialog = new LoadingDialog(getActivity());

            if (!animateDialog) {
                loadingDialog.onLoadingHidden();
            }

            // Any exception from showing is caught and ignored.
            try {
                loadingDialog.showLoading(getContext().getResources().getString(resId), isCancelable());
            } catch (Exception ex) {
            }
        }
    }


    @Override
    public void showToast(String message) {
        // Returns quietly when the fragment has no context, for example after onDetach.
        if (getContext() == null) {
            return;
        }

        ToastUtils.showAsync(message);
    }


    /**
     * 关闭加载框
     */
    @Override
    public void dismissLoadingDialog() {

        // Skipped once the fragment is detached or destroyed, leaving any dialog as it is.
        if (!isDetached() && !isPageDestroyed()) {


            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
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
        // Holds the last value passed to onHiddenChanged and starts false.
        return this.hidden;
    }

    @Override
    public void showToast(int resId, int level) {
        Context ctx=getContext();

        if(ctx == null) return;

        // Builds the "text [level]" string here instead of calling showToast(String, int).
        ToastUtils.showAsync(ctx.getString(resId) + " [" + level + "]");
    }


    public BaseFragment<BasePresenter<CategoryView>> getSourceFragment() {
        return sourceFragment;
    }


    @Override
    public void showDefaultLoadingDialog() {
        showLoadingDialog(R.string.common_loading);
    }


    @Override
    public boolean isPaused() {

        return this.paused;
    }


    @Override
    public void showToast(int resId) {
        Context ctx=getContext();

        if(ctx == null) return;

        ToastUtils.showAsync(ctx.getString(resId));
    }


    public boolean isDetachedFlag() {

        return detached;
    }


    /**
     * 设置来源界面
     */
    public void setSourceFragment(final BaseFragment<BasePresenter<CategoryView>> sourceFragment) {

        this.sourceFragment = sourceFragment;
    }


    // 5 秒内只提示一次
    public void showToastThrottled(final int messageResId) {
        Context ctx=getContext();

        if(ctx == null) return;

        // Only calls more than 5000 ms apart get through. For example, after a toast at 10000, a
        // call at 15000 is dropped and a call at 15001 shows. The timestamp moves only when a
        // toast is shown.
        if (System.currentTimeMillis() - lastToastTime > 5000) {
            ToastUtils.showAsync(ctx.getString(messageResId));
            lastToastTime = System.currentTimeMillis();
        }
    }


    @Override
    public boolean isPageVisible() {

        return userVisible;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach clears this flag and onDetach sets it; only isDetachedFlag reads it.
        detached = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }

        // Reset after registration, before any subclass onCreate code that follows the call to
        // super.
        destroyed = false;
    }


    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so isPageDestroyed already reads true during teardown.
        destroyed = true;
        super.onDestroy();

        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }


    }



    @Override
    public void onDetach() {
        detached = true;
        super.onDetach();
    }




    @Override
    public void onHiddenChanged(final boolean hidden) {
        // Stored before super, so isPageHidden() already returns the new value inside subclass
        // overrides that call super first.
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // Set before super.onPause, and each onPageEnd here pairs with the onPageStart in onResume
        // under the same class name.
        paused = true;
        super.onPause();
        //页面统计，页面名称
        UmengAnalyticsUtil.onPageEnd(this.getClass().getName());
    }


    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        //页面统计
        UmengAnalyticsUtil.onPageStart(this.getClass().getName());

    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public boolean isPageDestroyed() {
        return destroyed;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before super, so isPageVisible reads the new value during the framework's
        // handling of the hint.
        this.userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void showToast(String msg, int level) {

        if(getContext() == null) return;

        ToastUtils.showAsync(msg + " [" + level + "]");
    }

}
