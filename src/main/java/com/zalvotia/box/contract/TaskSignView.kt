/*
 * Declares the callbacks a task-and-sign screen implements, so its presenter can push coin
 * balance, feed-ad readiness, exchange results, the task list, sign data or an empty sign state,
 * and single task-item updates to it.
 */
package com.zalvotia.box.contract

import com.zalvotia.box.base.PageView
import com.zalvotia.box.model.bean.DataDoTask
import com.zalvotia.box.model.bean.DataSignBean
import com.zalvotia.box.model.bean.DataTaskBean

interface TaskSignView : PageView {
    fun showCoinBalance(coinBalance: Long)

    fun onFeedAdsLoaded()

    fun showExchangeResult(taskId: Int, coinExchange: Float)

    fun showTaskList(taskList: MutableList<DataTaskBean>?)
    fun showSignData(signData: DataSignBean?)
    fun showSignEmpty()
    fun updateTaskItem(position: Int, doTask: DataDoTask?)
    fun showSignResult(signData: DataSignBean?)
}
