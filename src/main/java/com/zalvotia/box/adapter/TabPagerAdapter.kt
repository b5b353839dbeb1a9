/*
 * Pager adapter that builds one fragment per tab entry and takes each fragment from the entry
 * itself. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment on screen reaches the
 * resumed state.
 */
package com.zalvotia.box.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.zalvotia.box.model.bean.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity

class TabPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabs: List<CustomTabEntity>? = null

    override fun getCount(): Int {
        return if (tabs == null) 0 else tabs!!.size
    }

    override fun getItem(position: Int): Fragment {
        // Each entry must be a TabEntity, because it is cast to one to get its fragment.
        return tabs?.get(position).let { (it as TabEntity).getFragment() }
    }

    /**
     * Stores the list without notifying the pager; getCount reads the new size the next time the
     * pager asks.
     */
    fun setData(tabs: List<CustomTabEntity>) {
        this.tabs = tabs
    }
}
