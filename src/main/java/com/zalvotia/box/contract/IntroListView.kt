/*
 * Presenter-to-view contract for pages that show a list of DataIntroBean items, adding these two
 * calls to PageView.
 */
package com.zalvotia.box.contract

import com.zalvotia.box.base.PageView
import com.zalvotia.box.model.bean.DataIntroBean

/**
 * Both the list and its entries are nullable; showEmpty is the separate no-data path.
 */
interface IntroListView : PageView {
    fun showIntroList(introBean: List<DataIntroBean?>?)
    fun showEmpty()
}
