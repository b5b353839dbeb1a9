/*
 * Pages through a list of fragments with a title for each position, resuming only the fragment
 * currently shown. The two lists are matched by index, so titles needs an entry for every
 * fragment.
 */
package com.zalvotia.box.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments = null;
    List<String> titles = null;

    public TitledFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // The chosen behaviour resumes only the visible fragment, while the others stay in a lower
        // lifecycle state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns null for a null or empty list, a case in which getCount reports zero pages.
        return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, with no null check.
        return titles.get(position);
    }
}
