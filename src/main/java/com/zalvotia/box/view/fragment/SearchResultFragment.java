/*
 * Shows search results for a keyword in a pull-to-refresh list with paging. search(keyword) stores
 * the keyword and calls autoRefresh, whose refresh listener asks the presenter for the first page.
 * Load-more asks for the next page with the same keyword. The presenter answers through
 * showSearchResults or showRecommends, which replace the rows, appendSearchResults, which adds a
 * page, and setHasMore and hideLoading, which control the refresh layout.
 */
package com.zalvotia.box.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataSearchEmpty;
import com.zalvotia.box.adapter.SearchEmptyAdapter;
import com.zalvotia.box.contract.SearchResultView;
import com.zalvotia.box.presenter.SearchResultPresenter;
import com.zalvotia.box.view.base.BaseMVPFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 搜索结果页的主展示页面
 */
public class SearchResultFragment extends BaseMVPFragment<SearchResultPresenter> implements SearchResultView {

    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    SearchEmptyAdapter adapter;

    /**
     * Both listeners read this when they fire, so a new search changes what refresh and load-more
     * request.
     */
    String keyword;

    private void setRefreshListeners() {
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true starts the keyword's results from the first page; the load-more listener
                // below passes false for the next page.
                getPresenter().search(keyword, true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().search(keyword, false);
            }
        });
    }


    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_search_result);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new SearchEmptyAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void search(String keyword) {
        // If this runs before createContentView, refreshLayout is null and showLoading does
        // nothing: the keyword is stored, but no request starts until a later refresh.
        this.keyword = keyword;

        showLoading();
    }

    @Override
    public void showRecommends(List<DataSearchEmpty> recommends) {
        if (adapter != null) {
            adapter.setItems(recommends);
        }
    }

    @Override
    public void appendSearchResults(List<DataSearchEmpty> results) {
        if (adapter != null) {
            adapter.addItems(results);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            // Closes whichever of the header or footer is open, ending either kind of load.
            refreshLayout.closeHeaderOrFooter();
        }
    }

    @Override
    public void showSearchResults(List<DataSearchEmpty> results) {
        if (adapter != null) {
            adapter.setItems(results);
        }
    }

    @Override
    public void showLoading() {
        if (refreshLayout != null) {
            // autoRefresh triggers the OnRefreshListener, so this starts a first-page search for
            // the stored keyword.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        if (refreshLayout != null) {
            // false removes the load-more footer once the presenter reports no further pages.
            refreshLayout.setEnableLoadMore(hasMore);
        }
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);

        initViews(view);
        setRefreshListeners();

        return view;
    }


    public void showEmptyState() {
        if (adapter != null) {
            // Removes every row without touching the stored keyword or the refresh state.
            adapter.clearItems();
        }
    }


    @Override
    protected SearchResultPresenter createPresenter() {
        return new SearchResultPresenter();
    }

    @Override
    protected PageView createView() {
        return this;
    }


}
