/*
 * Shows the user's game list from MyGamesPresenter in a pull-to-refresh RecyclerView.
 * createContentView binds the views, installs the refresh listener and calls autoRefresh. That
 * listener calls loadMyApps, and the results come back through showMineList. StringHolder events
 * do not reload at once: they set needReload, and the next onResume does the reload, so several
 * events while the page is hidden lead to one request. A failed load shows a toast over an
 * existing list, or an error view whose tap restarts the refresh.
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
import com.zalvotia.box.model.bean.DataMineList;
import com.zalvotia.box.adapter.MineListAdapter;
import com.zalvotia.box.contract.MineView;
import com.zalvotia.box.presenter.MyGamesPresenter;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseMVPFragment<MyGamesPresenter> implements MineView {

    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    /**
     * showMineList replaces its rows wholesale; its item count decides how reload reports a
     * failure.
     */
    MineListAdapter adapter;

    ViewStub errorViewStub;

    /**
     * Inflated from errorViewStub at most once, then reused.
     */
    View errorView;


    /**
     * 标识是否需要刷新数据
     * 当接收到 StringHolder 事件时设置为 true
     * 在 onResume() 中检查此标识，如果为 true 则刷新数据
     */
    private boolean needReload = false;

    public void initViews(View view) {
        errorViewStub = view.findViewById(R.id.vs_error);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.mRecyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        adapter = new MineListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            // Closes whichever of the header or footer is open, ending either kind of load
            // animation.
            refreshLayout.closeHeaderOrFooter();
        }
    }


    @Override
    public void showLoading() {
        if (refreshLayout != null) {
            // autoRefresh fires the OnRefreshListener, so this also calls loadMyApps.
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void reload() {
        // If rows already exist, only a toast is shown and the list stays visible. If the list is
        // empty, the error view covers it.
        if (adapter != null && adapter.getItemCount() > 0) {
            ToastUtils.showAsync(getString(R.string.publish_live_net_disconnect));
        } else {
            if (errorView == null) {
                // A ViewStub inflates only once, so later failures reuse the cached view.
                errorView = errorViewStub.inflate();
            }
            errorView.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking hides the error view and calls startRefreshing, which needs
                    // refreshLayout to be set.
                    errorView.setVisibility(View.GONE);
                    startRefreshing();

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only raises the flag, so any number of events before the next resume lead to a single
     * loadMyApps call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder event) {
        // 设置标识，不立即刷新，等到 onResume() 时刷新
        needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 检查是否需要刷新数据
        if (needReload) {
            // Cleared before the request, so an event arriving during the load raises the flag
            // again and causes another reload on the next resume.
            needReload = false;
            // 调用接口刷新我的游戏数据
            getPresenter().loadMyApps();
        }
        // 局部刷新：只刷新第一条数据
        if (adapter != null) {
            // Runs on every resume, whether or not needReload was set.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // initViews must run before the other two calls, because startRefreshing dereferences
        // refreshLayout without a null check.
        initViews(view);
        setRefreshListener();
        startRefreshing();

        return view;
    }

    @Override
    protected MyGamesPresenter createPresenter() {
        return new MyGamesPresenter();
    }


    @Override
    protected PageView createView() {
        return this;
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public void showMineList(List<DataMineList> products) {
        if (adapter != null) {
            // setItems replaces the whole list. The item count afterwards decides whether a later
            // failure shows a toast or the error view.
            adapter.setItems(products);
        }
    }

    public void startRefreshing() {
        refreshLayout.autoRefresh();
    }

    public void setRefreshListener() {
        // content page refresh listener
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both a pull-down and every autoRefresh call, from createContentView or the
                // error-view tap, end here.
                getPresenter().loadMyApps();
            }
        });
    }

}
