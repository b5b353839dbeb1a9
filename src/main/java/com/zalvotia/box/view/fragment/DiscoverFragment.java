/*
 * Shows a paged feed with pull-to-refresh and load-more. A refresh calls loadDiscover(true), and
 * the presenter replaces the items through showComposites. Load-more calls loadDiscover(false),
 * and the results are appended through appendComposites; setHasMore turns load-more on or off. The
 * fragment is registered on EventBus, and each StringHolder event sets needRefresh, which the next
 * onResume turns into a direct loadDiscover(true). The first resume starts loading through the
 * header and logs "main_show".
 */
package com.zalvotia.box.view.fragment;

import android.os.Bundle;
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
import com.zalvotia.box.model.bean.DataCompositeBean;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.adapter.CompositeAdapter;
import com.zalvotia.box.contract.CompositeView;
import com.zalvotia.box.presenter.DiscoverPresenter;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends BaseMVPFragment<DiscoverPresenter> implements CompositeView {
    ViewStub errorStub;

    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    CompositeAdapter adapter;
    View errorView;

    /**
     * Set by the event handler and cleared in onResume; several events before one resume cause a
     * single reload.
     */
    private boolean needRefresh = false;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    private void reloadData() {
        showLoading();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull, or autoRefresh from showLoading, reloads from the start with true.
                getPresenter().loadDiscover(true);
            }

        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fires when the footer is pulled; it asks for the next page with false.
                getPresenter().loadDiscover(false);
            }
        });
    }

    private void initViews(View rootView) {
        errorStub = rootView.findViewById(R.id.vs_error);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created with the fragment's context, which exists once the fragment is
        // attached.
        adapter = new CompositeAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.closeHeaderOrFooter();
    }

    @Override
    public void showLoading() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.autoRefresh();

    }

    @Override
    public void setHasMore(boolean hasMore) {
        if (refreshLayout == null) {
            return;
        }
        // With false, the footer stops offering more, so onLoadMore does not fire until the
        // presenter passes true again.
        refreshLayout.setEnableLoadMore(hasMore);


    }

    /**
     * Appends to the current items, unlike showComposites, which replaces them.
     */
    @Override
    public void appendComposites(List<DataCompositeBean> composites) {
        if (adapter != null) {
            adapter.appendItems(composites);
        }
    }


    @Override
    public void reload() {
        // 已有数据时只提示网络异常，不显示错误页
        if (adapter != null && adapter.getItemCount() > 0) {
            // When the feed already has data it stays visible, and only a toast appears.
            ToastUtils.showAsync(getString(R.string.publish_live_net_disconnect));
            return;
        }
        if (errorView == null) {
            // The stub can be inflated only once, so the inflated view is reused.
            errorView = errorStub.inflate();
        }
        errorView.setVisibility(View.VISIBLE);
        // Closes the header or footer so no spinner stays behind the error view.
        hideLoading();
        errorView.setOnClickListener((v) -> {
            errorView.setVisibility(View.GONE);
            // Retry goes through showLoading, which starts a full refresh.
            reloadData();
        });
    }

    @Override
    public void showComposites(List<DataCompositeBean> composites) {
        if (this.adapter != null) {
            adapter.replaceItems(composites);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        initViews(rootView);
        setupRefresh();
        return rootView;

    }

    @Override
    protected boolean isEventBusEnabled() {

        // Turns on registration in BaseFragment.onCreate, which is needed for the @Subscribe
        // method below to receive StringHolder events.
        return true;
    }

    @Override
    protected DiscoverPresenter createPresenter() {
        return new DiscoverPresenter();
    }

    @Override
    protected PageView createView() {
        return this;
    }

    // 收到事件后，下次回到页面时刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder event) {
        // Only a flag is set here, so no load runs while the page is in the background; the reload
        // waits for onResume.
        needRefresh = true;
    }

    private boolean firstResume = true;
    @Override
    public void onResume() {
        super.onResume();
        if(firstResume){
            firstResume = false;
            // The first resume loads through the header and logs "main_show" once.
            reloadData();
            UmengAnalyticsUtil.onEvent("main_show");
        }
        if(needRefresh){
            needRefresh = false;
            // Calls the presenter directly instead of going through the refresh header.
            getPresenter().loadDiscover(true);
        }
    }
}
