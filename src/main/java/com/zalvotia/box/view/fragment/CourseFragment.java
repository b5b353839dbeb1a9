/*
 * Shows a pull-to-refresh list of course pages. Loading always goes through the refresh header:
 * showLoading calls autoRefresh, the refresh listener calls loadCourses(true), the presenter
 * delivers results to showCoursePages, and hideLoading closes the header. The first onResume
 * starts the first load and logs "tutorial_show". reload shows a toast if the list already has
 * data, and otherwise shows an error view with a retry click.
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
import com.zalvotia.box.model.bean.DataCoursePage;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.adapter.CourseAdapter;
import com.zalvotia.box.contract.CoursePageView;
import com.zalvotia.box.presenter.CoursePresenter;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CourseFragment extends BaseMVPFragment<CoursePresenter> implements CoursePageView {

    private ViewStub errorStub;
    private View errorView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CourseAdapter adapter;

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    private void reloadData() {
        // Uses autoRefresh instead of calling the presenter directly, so the load starts through
        // the refresh listener and the header animates along with it.
        showLoading();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both a manual pull and autoRefresh arrive here, and each one calls
                // loadCourses(true).
                getPresenter().loadCourses(true);
            }
        });
    }

    private void initViews(View rootView) {
        errorStub = rootView.findViewById(R.id.vs_error);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CourseAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void reload() {
        // 已有数据时只提示网络异常，不显示错误页
        if (adapter != null && adapter.getItemCount() > 0) {
            // The list already has data, so it stays visible and only a toast appears.
            ToastUtils.showAsync(getString(R.string.publish_live_net_disconnect));
            return;
        }

        if (errorView == null) {
            // A ViewStub can be inflated only once; the result is kept for later calls.
            errorView = errorStub.inflate();
        }
        errorView.setVisibility(View.VISIBLE);
        // Closes the refresh header so it stops spinning behind the error view.
        hideLoading();
        errorView.setOnClickListener((v) -> {
            errorView.setVisibility(View.GONE);
            reloadData();
        });
    }


    @Override
    public void hideLoading() {
        // refreshLayout is null until createContentView runs, so calls before that are ignored.
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
        }
    }

    @Override
    public void showLoading() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showCoursePages(List<DataCoursePage> coursePage) {
        if (adapter != null) {
            // Replaces the adapter's pages with the new list rather than adding to it.
            adapter.replacePages(coursePage);
        }
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course, container, false);
        initViews(rootView);
        setupRefresh();
        return rootView;
    }

    @Override
    protected PageView createView() {
        return this;
    }

    @Override
    protected CoursePresenter createPresenter() {
        return new CoursePresenter();
    }

    /**
     * Because rootView is reused, a new view does not load again; only the first resume loads, and
     * later loads come from a pull or a retry click.
     */
    private boolean firstResume = true;
    @Override
    public void onResume() {
        super.onResume();
        if(firstResume){
            firstResume = false;
            reloadData();
            UmengAnalyticsUtil.onEvent("tutorial_show");
        }
    }
}
