/*
 * Each default method forwards to an abstract one. The loading, progress and waiting variants go
 * to showDefaultLoadingDialog or dismissLoadingDialog, and showMessage goes to showToast(int). The
 * two network cases call hideLoading and then reload.
 */
package com.zalvotia.box.base;

/**
 * What a presenter may ask of its page. BaseActivity and BaseFragment implement the abstract part;
 * the default methods are the names that presenters call on contracts that don't declare them.
 */
public interface PageView {

    /** Shows the loading dialog with the given text. */
    void showLoadingDialog(int resId);

    void showToast(String message);

    /** Dismisses the loading dialog. */
    void dismissLoadingDialog();

    boolean isStopped();

    boolean isPageHidden();

    void showToast(int resId, int level);

    /** Shows the loading dialog with the common text. */
    void showDefaultLoadingDialog();

    boolean isDetached();

    boolean isPaused();

    void showToast(int resId);

    boolean isPageVisible();

    boolean isPageDestroyed();

    void showToast(String msg, int level);

    void reload();

    default void showLoading() {
        showDefaultLoadingDialog();
    }

    default void hideLoading() {
        dismissLoadingDialog();
    }

    default void showProgress() {
        showDefaultLoadingDialog();
    }

    default void hideProgress() {
        dismissLoadingDialog();
    }

    default void finishLoading() {
        // Goes through hideLoading, so a page that overrides hideLoading changes this too.
        hideLoading();
    }

    /** No network: loading stops and the page's error handler shows its error view or toast. */
    default void showNetworkError() {
        // Both network cases do the same thing: dismiss the dialog, then call reload.
        hideLoading();
        reload();
    }

    default void showNoNetwork() {
        hideLoading();
        reload();
    }

    /**
     * Does nothing unless the page overrides it.
     */
    default void onRewardAdShow() {
    }

    default void showMessage(int resId) {
        showToast(resId);
    }

    default void showWaitingDialog() {
        showDefaultLoadingDialog();
    }

    default void dismissWaitingDialogIfShowing() {
        dismissLoadingDialog();
    }
}
