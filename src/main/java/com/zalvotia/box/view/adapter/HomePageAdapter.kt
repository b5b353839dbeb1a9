/*
 * Feeds a fragment pager from tab entries, each cast to TabEntity for its page fragment; only the
 * visible page's fragment is moved to resumed.
 */
package com.zalvotia.box.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.zalvotia.box.model.bean.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity

class HomePageAdapter(fm : FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    private var tabs : List<CustomTabEntity>? = null

    fun setData(tabs : List<CustomTabEntity>){
        this.tabs = tabs
    }

    /**
     * There are zero pages until setData supplies a list, so the pager asks for no fragment before
     * then.
     */
    override fun getCount(): Int {
        return tabs?.run {
            size
        }?:0
    }

    override fun getItem(position: Int): Fragment = tabs?.get(position).let {
        (it as TabEntity).fragment
    }
}
