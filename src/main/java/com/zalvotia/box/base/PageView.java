package com.zalvotia.box.base;

/**
 * What a presenter may ask of its page. BaseActivity and BaseFragment implement the abstract part;
 * the default methods are the names that presenters call on contracts that don't declare them.
 */
public interface PageView {

    /** Shows the loading dialog with the given text. */
    void setTabIndex(int resId);

    void showTitle(String title);

    /** Dismisses the loading dialog. */
    void refresh();

    boolean isLoading();

    boolean isEmpty();

    void setPageRange(int resId, int level);

    /** Shows the loading dialog with the common text. */
    void finishPage();

    boolean isDetached();

    boolean isPaused();

    void setStatus2(int resId);

    boolean isFinishing2();

    boolean isPageDestroyed();

    void showToast(String msg, int level);

    void reload();

    default void showLoading() {
        finishPage();
    }

    default void hideLoading() {
        refresh();
    }

    default void showProgress() {
        finishPage();
    }

    default void hideProgress() {
        refresh();
    }

    default void finishLoading() {
        hideLoading();
    }

    /** No network: loading stops and the page's error handler shows its error view or toast. */
    default void showNetworkError() {
        hideLoading();
        reload();
    }

    default void showNoNetwork() {
        hideLoading();
        reload();
    }

    default void onRewardAdShow() {
    }

    default void showMessage(int resId) {
        setStatus2(resId);
    }

    default void showWaitingDialog() {
        finishPage();
    }

    default void dismissWaitingDialogIfShowing() {
        refresh();
    }
}
