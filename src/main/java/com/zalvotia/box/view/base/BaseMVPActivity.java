/*
 * Ties a presenter to the activity lifecycle: the presenter is made and attached in onCreate, and
 * each later lifecycle callback is passed on to it. onCreate keeps a set order: presenter, page
 * lookup, attach, the four layout hooks, then the presenter's own onCreate. So the hooks can
 * already use getPresenter(), and the presenter starts only after the views are built. On teardown
 * the presenter is destroyed and detached before the activity's own onDestroy runs.
 */
package com.zalvotia.box.view.base;

import android.os.Bundle;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.base.Presenter;

/**
 * Activity base with a presenter. Subclasses name their hooks in three ways (initLayout,
 * initContent, onCreateContent, onCreateView for the layout; getView, getMvpView, getPageView for
 * the page): each is called here, and a subclass overrides the one it uses.
 */
public abstract class BaseMVPActivity<P extends Presenter> extends BaseActivity {

    /**
     * Null until onCreate, so getPresenter() returns null if it is called earlier.
     */
    private P mvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = createPresenter();
        // The first non-null answer wins: getMvpView is asked only if getView gave null, and
        // getPageView only if both did.
        PageView page = getView();
        if (page == null) {
            page = getMvpView();
        }
        if (page == null) {
            page = getPageView();
        }
        mvpPresenter.attach(this, page);
        initLayout(savedInstanceState);
        initContent(savedInstanceState);
        onCreateContent(savedInstanceState);
        onCreateView(savedInstanceState);
        mvpPresenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mvpPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mvpPresenter.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvpPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mvpPresenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // onDestroy and then onDetach both run before super.onDestroy, so the presenter is done
        // with the page before the activity's own teardown.
        mvpPresenter.onDestroy();
        mvpPresenter.onDetach();
        super.onDestroy();
    }

    public P getPresenter() {
        return mvpPresenter;
    }

    protected abstract P createPresenter();

    protected void initLayout(Bundle savedInstanceState) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    protected PageView getView() {
        return null;
    }

    protected PageView getMvpView() {
        return null;
    }

    protected PageView getPageView() {
        return null;
    }

    protected boolean isStatusBarImmersive() {
        return false;
    }
}
