/*
 * Shows one category's games in a pull-to-refresh list and sends every load request to
 * GameListPresenter with the category ID taken from the fragment arguments. createContentView
 * binds the views, installs the listeners and then calls readArguments. readArguments calls
 * showLoading, whose autoRefresh fires the refresh listener, so the first page load comes from
 * that listener. The presenter answers through the AppListView callbacks: showApps replaces the
 * rows, appendApps adds a page, setHasMore turns load-more on or off, and reload shows the failure
 * state. StringHolder events delivered on the main thread make the adapter refresh the item state
 * for the event's value.
 */
package com.zalvotia.box.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.event.StringHolder;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.adapter.AppListAdapter;
import com.zalvotia.box.contract.AppListView;
import com.zalvotia.box.presenter.GameListPresenter;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for displaying game list by category
 */
public class GameListFragment extends BaseMVPFragment<GameListPresenter> implements AppListView {

    /**
     * Bundle key written by newInstance and read by readArguments; if the key is absent, getInt
     * returns its default of 0 as the category.
     */
    private static final String ARG_CATEGORY_ID = "CATEGORY_ID";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private AppListAdapter adapter;

    ViewStub errorViewStub;

    View errorView;

    /**
     * Category sent with every presenter load; only readArguments assigns it.
     */
    private int categoryId;

    /**
     * Reads the category before starting the refresh. The refresh listener reads categoryId, so
     * the ID must be set before autoRefresh fires it. The error view's tap also calls this method
     * to retry.
     */
    private void readArguments() {
        Bundle args = getArguments();
        categoryId = args.getInt(ARG_CATEGORY_ID);
        showLoading();
    }

    private void setRefreshListeners() {
        // A pull-down asks for the first page again (second argument true); the footer's load-more
        // asks for the next page (false), both for the stored category.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPresenter().loadGamesByCategory(categoryId, true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().loadGamesByCategory(categoryId, false);
            }
        });
    }

    private void initViews(View view) {
        errorViewStub = view.findViewById(R.id.vs_error);
        recyclerView = view.findViewById(R.id.rv_game_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // Each view callback checks the adapter for null, so callbacks that arrive before
        // createContentView has run do nothing.
        adapter = new AppListAdapter(recyclerView.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Create new instance of GameListFragment with category ID
     */
    public static GameListFragment newInstance(final int categoryId) {
        GameListFragment fragment = new GameListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected GameListPresenter createPresenter() {
        return new GameListPresenter();
    }

    /**
     * Reload the first page of the current category
     */
    public void refreshData() {
        // Calls the presenter directly instead of going through autoRefresh, so this method starts
        // no refresh-header animation.
        getPresenter().loadGamesByCategory(categoryId, true);
    }

    /**
     * Show apps in the list
     * Interface: AppListView.showApps(List<DataAppBean>)
     */
    @Override
    public void showApps(List<DataAppBean> apps) {
        if (adapter != null) {
            adapter.replaceApps(apps);
        }
    }

    /**
     * Hide loading indicator
     * Interface: AppListView.hideLoading()
     */
    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            // Closes whichever of the header or footer is open, so one call ends both a pull-down
            // refresh and a load-more.
            refreshLayout.closeHeaderOrFooter();
        }
    }

    /**
     * Show loading indicator
     * Interface: AppListView.showLoading()
     */
    @Override
    public void showLoading() {
        if (refreshLayout != null) {
            // autoRefresh animates the header and triggers the OnRefreshListener from
            // setRefreshListeners, so this method also starts a first-page load.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Set whether more data is available to load
     * Interface: AppListView.setHasMore(boolean)
     */
    @Override
    public void setHasMore(boolean hasMore) {
        if (refreshLayout != null) {
            // false removes the load-more footer, so no further page requests follow once the
            // presenter reports the last page.
            refreshLayout.setEnableLoadMore(hasMore);
        }
    }

    /**
     * Show the error view, or a toast when the list already has items
     * Interface: AppListView.reload()
     */
    @Override
    public void reload() {
        // If rows are already shown, the failure is only a toast and the list stays. If the list
        // is empty, the full error view takes its place.
        if (adapter != null && adapter.getItemCount() > 0) {
            ToastUtils.showAsync(getString(R.string.publish_live_net_disconnect));
        } else {
            if (errorView == null) {
                // A ViewStub can be inflated only once, so the inflated view is cached in
                // errorView and reused on later failures.
                errorView = errorViewStub.inflate();
            }
            errorView.setVisibility(View.VISIBLE);
            // Stops the spinner that showLoading started, so the header does not keep spinning
            // behind the error view.
            hideLoading();

            // The click listener is set again on each failure. Tapping hides the error view, and
            // readArguments restarts the refresh for the same category.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    readArguments();
                }
            });
        }
    }

    /**
     * Refresh the item state in the list for the value carried by the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder event) {
        if (adapter != null) {
            // Passes the event's string to refreshPackageState. The null check drops events that
            // arrive before the views are built.
            adapter.refreshPackageState(event.getValue());
        }
    }

    /**
     * Called when fragment's hidden state changes
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("TAG", "onHiddenChanged: " + hidden);
    }

    /**
     * Append apps to the list
     * Interface: AppListView.appendApps(List<DataAppBean>)
     */
    @Override
    public void appendApps(List<DataAppBean> apps) {
        if (adapter != null) {
            adapter.appendApps(apps);
        }
    }

    /**
     * Called when fragment's user visible hint changes
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("TAG", "setUserVisibleHint: " + isVisibleToUser);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_list, container, false);
        initViews(view);
        setRefreshListeners();
        // Must run last: showLoading needs refreshLayout from initViews and the listener from
        // setRefreshListeners, or the first load does not start.
        readArguments();
        return view;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opts this fragment in to event delivery, so onEventMainThread receives StringHolder
        // events.
        return true;
    }

    @Override
    protected PageView createView() {
        return this;
    }
}
