/*
 * Shows three fragment pages in a pager driven by a bottom tab bar, and recolors the status bar
 * for each page. onCreate sets the layout and the first bar style, then initViews connects the
 * pager and the tab bar to the shared tabEntities list, then initListeners links tab selection to
 * the pager and page selection to the bar style. initListeners must run after initViews because it
 * attaches to the views found there; while those are still null, the ?. calls would attach
 * nothing.
 */
package com.zalvotia.box.view.activity

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.zalvotia.box.R
import com.zalvotia.box.adapter.TabPagerAdapter
import com.zalvotia.box.model.bean.TabEntity
import com.zalvotia.box.view.base.BaseActivity
import com.zalvotia.box.view.fragment.GameHelperFragment
import com.zalvotia.box.view.fragment.IntroFragment
import com.zalvotia.box.view.fragment.MyFragment
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.mark.uibox.NoScrollViewPager

class MainActivity2 : BaseActivity() {

    private var viewPager: NoScrollViewPager? = null
    private var tabLayout: CommonTabLayout? = null
    private var pagerAdapter: TabPagerAdapter? = null
    private var tabSelectListener: OnTabSelectListener? = null

    /**
     * Built with the activity, so each fragment is made once per instance. List order is page
     * order, which puts the MyFragment page at index 2, the page that onPageSelected gives a white
     * bar.
     */
    private val tabEntities: ArrayList<CustomTabEntity> = ArrayList<CustomTabEntity>(
        listOf(
            TabEntity(
                "首页",
                "4101000101",
                R.mipmap.icon_home_light,
                R.mipmap.icon_home_gray,
                GameHelperFragment.factory.generateFragment()
            ),
            TabEntity(
                "攻略",
                "4102000101",
                R.mipmap.icon_gl_light,
                R.mipmap.icon_gl_gray,
                IntroFragment.factory.generateFragment()
            ),
            TabEntity(
                "我的",
                "4104000101",
                R.mipmap.icon_my_light,
                R.mipmap.icon_my_gray,
                MyFragment.factory.generateFragment(false)
            )
        )
    )

    private fun initViews() {
        viewPager = findViewById(R.id.vp_content_main)
        tabLayout = findViewById(R.id.bottom_tab_layout)

        // With three entries the limit is 3, more than the two neighbours any page can have, so no
        // page is torn down when switching.
        viewPager?.offscreenPageLimit = tabEntities.size
        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        pagerAdapter?.setData(tabEntities)
        viewPager?.adapter = pagerAdapter

        // Gets the same list as the adapter, so a tab index and a page index always match.
        tabLayout?.setTabData(tabEntities)
    }

    fun initListeners() {
        tabSelectListener = object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Moving the pager fires onPageSelected below, which then applies that page's
                // status bar style.
                viewPager?.setCurrentItem(position)
            }

            // Tapping the current tab again does nothing.
            override fun onTabReselect(position: Int) {

            }
        }
        tabLayout?.setOnTabSelectListener(tabSelectListener)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page 2 uses color_ffffff with statusBarDarkFont(true). Pages 0 and 1 restore the same
            // chain used in onCreate. Any other position leaves the bar unchanged.
            override fun onPageSelected(position: Int) {
                when(position) {
                    2 -> {
                        ImmersionBar.with(this@MainActivity2).statusBarColor(R.color.color_ffffff)
                            .fitsSystemWindows(true).statusBarDarkFont(true).init()
                    }
                    1 -> {
                        ImmersionBar.with(this@MainActivity2).statusBarColor(R.color.color_14C5CD)
                            .fitsSystemWindows(true).statusBarDarkFont(false).init()
                    }
                    0 -> {
                        ImmersionBar.with(this@MainActivity2).statusBarColor(R.color.color_14C5CD)
                            .fitsSystemWindows(true).statusBarDarkFont(false).init()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        // The pager opens on page 0 without calling onPageSelected, so this sets page 0's style
        // directly.
        ImmersionBar.with(this).statusBarColor(R.color.color_14C5CD).fitsSystemWindows(true).statusBarDarkFont(false).init()
        initViews()
        initListeners()
    }
}
