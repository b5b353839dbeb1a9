/*
 * Backs a view pager with a list of fragments and a parallel list of tab titles, both held by
 * reference. Page count follows the fragment list, and the resume-only-current behaviour keeps
 * only the page on screen resumed.
 */
package com.zalvotia.box.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomeAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragments = null;
    List<String> titles = null;

    public HomeAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments off screen are held at STARTED and
        // only the current one reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        // getCount is 0 for a null or empty list, so the pager does not request an item in that
        // case.
        if (fragments == null || fragments.size() == 0) return null;
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be non-null and have an entry for every fragment index.
        return titles.get(position);
    }
}
