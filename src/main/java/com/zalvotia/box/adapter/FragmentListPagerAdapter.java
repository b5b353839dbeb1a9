/*
 * Pages through a fixed list of category fragments, one per position. It uses the state-saving
 * pager adapter, which can destroy off-screen fragments and restore them.
 */
package com.zalvotia.box.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvotia.box.contract.CategoryView;
import com.zalvotia.box.view.base.BaseFragment;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment<BasePresenter<CategoryView>>> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(List<BaseFragment<BasePresenter<CategoryView>>> fragments, FragmentManager fm) {
        super(fm);
        // A null argument keeps the empty default list, so getCount returns 0.
        if(fragments != null) this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
