/*
 * Holds the context and page view received in attach and gives subclasses empty lifecycle hooks to
 * override. Subclasses call isViewAttached or isViewDetached before updating the page, and detach
 * clears both references. The toast helpers resolve strings through the stored context.
 */
package com.zalvotia.box.view.base;

import android.content.Context;
import android.os.Bundle;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.base.Presenter;
import com.zalvotia.box.utils.ToastUtils;

public abstract class BasePresenter<U extends PageView> implements Presenter {
    // 上下文和页面
    private U view;
    private Context context;


    @Override
    public <T extends PageView> void attach(final Context context, final T view) {
        this.context = context;
        // Unchecked cast: because of erasure, a view that is not really a U fails only where a
        // caller uses the result of getView as U.
        this.view = (U) view;
    }


    protected final Context getContext() {

        return context;
    }


    /**
     * 获取String
     */
    protected String getStringById(final int id) {

        // Needs the context set by attach; after detach, context is null.
        return context.getString(id);
    }


    protected final U getView() {

        return view;
    }


    /**
     * view is missing or destroyed
     */
    protected boolean isViewDetached() {

        // True when no view is set or when the view reports itself destroyed; isViewAttached is
        // its exact negation.
        return getView() == null || getView().isPageDestroyed();
    }


    /**
     * view is still attached
     */
    protected boolean isViewAttached() {

        return !(getView() == null || getView().isPageDestroyed());
    }


    protected final void detach() {
        // After this call, isViewDetached returns true and getStringById can no longer resolve
        // strings.
        this.context = null;
        this.view = null;
    }


    public boolean isActive() {

        // Always true here; subclasses may override.
        return true;
    }


    protected void showToastRes(final int messageResId) {

        ToastUtils.showAsync(getStringById(messageResId));
    }


    protected void showToastResWithCode(final int messageResId, final int level) {

        // For example, with level 2 the toast text ends in " [2]".
        ToastUtils.showAsync(getStringById(messageResId) + " [" + level + "]");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }


    /**
     * 状态恢复
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    /**
     * 保存状态
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void onDetach() {

    }
}
