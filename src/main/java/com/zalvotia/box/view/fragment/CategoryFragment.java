/*
 * Shows a category list on one side and, on the other side, a GameListFragment for the selected
 * category. createContentView wires the views and the search bar, then asks the presenter for
 * categories. The presenter answers through showCategories, which fills the adapter and opens the
 * category at selectedIndex. Clicks change selectedIndex and swap the child fragment, reusing
 * fragments cached by position. reload shows an error view whose click starts loading again.
 */
package com.zalvotia.box.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataCategoryBean;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.adapter.CategoryAdapter;
import com.zalvotia.box.contract.CategoryView;
import com.zalvotia.box.presenter.CategoryPresenter;
import com.zalvotia.box.view.activity.SearchActivity;
import com.zalvotia.box.view.base.BaseMVPFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseMVPFragment<CategoryPresenter> implements CategoryView, CategoryAdapter.OnCategoryClickListener {

    TextView searchText;

    ViewStub errorStub;

    RecyclerView categoryList;

    FrameLayout fragmentContainer;

    View errorView;
    /**
     * Kept across reloads, so showCategories reopens the category the user last picked.
     */
    private int selectedIndex = 0;

    //菜单分类
    CategoryAdapter categoryAdapter;
    /**
     * Maps list position to child fragment; a new empty array replaces it on every loadCategories.
     */
    SparseArray<Fragment> fragmentCache;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        initViews(rootView);
        setupSearchClick();
        loadCategories();
        return rootView;

    }

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryPresenter();
    }

    public void loadCategories() {
        // Reset before the request, so categories that arrive later get fresh fragments instead of
        // ones built for the old list.
        fragmentCache = new SparseArray<>();
        getPresenter().loadCategories();
    }

    private void setupSearchClick() {
        // Opens SearchActivity and logs "search_bar_click" with tab set to "2".
        searchText.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            getActivity().startActivity(intent);
            Map<String, Object> params = new HashMap<>(1);
            params.put("tab", "2");
            UmengAnalyticsUtil.onEventWithMap("search_bar_click", params);
        });
    }


    // 显示分类对应的游戏列表，已创建的Fragment会被缓存
    private void showCategory(int position, DataCategoryBean dataCategoryBean) {
        categoryAdapter.setSelectedPosition(position);

        // For example, clicking position 2 twice creates one GameListFragment, and the second
        // click reuses it.
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = GameListFragment.newInstance(dataCategoryBean.getScode());
            fragmentCache.put(position, fragment);
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Replace removes whatever child fragment currently fills mFrameLayout.
        fragmentTransaction.replace(R.id.mFrameLayout, fragment);
        // commitAllowingStateLoss does not throw when called after the state is saved, but such a
        // change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void initViews(View rootView) {
        searchText = rootView.findViewById(R.id.tv_search);
        errorStub = rootView.findViewById(R.id.vs_error);

        categoryList = rootView.findViewById(R.id.mCategory);
        fragmentContainer = rootView.findViewById(R.id.mFrameLayout);

        categoryAdapter = new CategoryAdapter();
        categoryList.setLayoutManager(new LinearLayoutManager(categoryList.getContext(), LinearLayoutManager.VERTICAL, false));
        categoryAdapter.setOnCategoryClickListener(this);
        categoryList.setAdapter(categoryAdapter);

    }

    @Override
    public void onClick(int index, DataCategoryBean categoryBean) {
        // Stored before showing, so a later showCategories reopens this index.
        this.selectedIndex = index;
        this.showCategory(index, categoryBean);
        Map<String, Object> params = new HashMap<>(1);
        params.put("sort", categoryBean.getName());
        // Logs "category_menu_click" with the category name under "sort".
        UmengAnalyticsUtil.onEventWithMap("category_menu_click", params);

    }

    @Override
    public void showCategories(List<DataCategoryBean> categories) {
        if (categories != null) {
            categoryAdapter.setCategories(categories);
            // When the new list is shorter, for example selectedIndex 5 with 3 categories, the
            // adapter still updates but no child fragment is replaced.
            if (selectedIndex < categories.size()) {
                showCategory(selectedIndex, categories.get(selectedIndex));
            }
        }

    }

    @Override
    public void reload() {
        if (errorView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused.
            errorView = errorStub.inflate();
        }
        errorView.setVisibility(View.VISIBLE);
        // The retry click hides the error view and calls loadCategories, which also clears the
        // fragment cache.
        errorView.setOnClickListener((v) -> {
            errorView.setVisibility(View.GONE);
            loadCategories();
        });

    }


    @Override
    protected PageView createView() {
        return this;
    }


}
