/*
 * Builds the presenter and the content view once per fragment instance and keeps them when the
 * view is destroyed and created again. On the first onCreateView the steps run in this order:
 * create the presenter, attach it to the activity and to the PageView from createView, inflate
 * through createContentView, then call presenter.onCreate. Each later onCreateView returns the
 * same rootView, which onDestroyView has already removed from its old parent. Lifecycle calls are
 * passed on to the presenter, and a savedData bundle is stored in the instance state and restored
 * from it.
 */
package com.zalvotia.box.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.base.Presenter;
import com.zalvotia.box.contract.CategoryView;

/**
 * 具备MVP功能的Fragment基类
 */
public abstract class BaseMVPFragment<P extends Presenter> extends BaseFragment<BasePresenter<CategoryView>> {
    /**
     * Key for the savedData bundle nested inside the instance state bundle.
     */
    private static final String dataKey = "keyData";

    // 持有缓存数据
    protected Bundle savedData;
    /**
     * Only set and read through setSavedState and getSavedState.
     */
    protected Bundle savedState;
    protected View rootView;
    protected P presenter;


    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // An existing savedData is replaced only when the saved state contains one under dataKey.
        if (savedInstanceState != null) {
            Bundle savedData = savedInstanceState.getBundle(dataKey);
            if (savedData != null) {
                this.savedData = savedData;
            }
        }


        // 视图只创建一次，之后复用
        if (rootView == null) {
            // Attach runs before createContentView so that content setup can already use the
            // presenter; CategoryFragment, for example, starts loading categories from there.
            this.presenter = createPresenter();
            getPresenter().attach(getActivity(), createView());
            this.rootView = createContentView(inflater, container, savedInstanceState);
            getPresenter().onCreate(savedInstanceState);
        }
        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 复用的视图需先从旧父布局中移除
        if (rootView != null) {
            // A View can have only one parent, and adding the kept rootView to a new container
            // while it still has a parent throws IllegalStateException.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }

        // rootView and the presenter are kept for reuse, so the presenter is only told the view is gone.
        getPresenter().onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is null when no view was ever created.
        if (getPresenter() != null) {
            // onDestroy and then onDetach are called on the presenter before the fragment's own
            // teardown.
            getPresenter().onDestroy();
            getPresenter().onDetach();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        if (savedData != null) {
            // savedData is nested under its own key, and the presenter then writes into the same
            // outState.
            outState.putBundle(dataKey, savedData);
        }

        if (getPresenter() != null) {
            getPresenter().onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes the presenter exists; the fragment lifecycle runs onCreateView before onStart.
        getPresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onStop();
    }


    public Bundle getSavedData() {

        return savedData;
    }

    public Bundle getSavedState() {

        return savedState;
    }

    protected final P getPresenter() {
        return presenter;
    }

    /**
     * The view given to presenter.attach; each subclass shown here returns itself.
     */
    protected abstract PageView createView();

    protected abstract P createPresenter();



    public void setSavedData(Bundle savedData) {
        this.savedData = savedData;
    }


    public void setSavedState(Bundle savedState) {
        this.savedState = savedState;
    }


    /**
     * Called once per instance, from the first onCreateView only.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    public void onViewReady() {
    }


    @Override
    public void reload() {
    }
}
