/*
 * Runs the coin screen: a task list with a sign-in header, a balance readout and a cash-exchange
 * button. onCreateView finds the views and builds the list, and initRecyclerView asks the
 * presenter to load data. The presenter answers through the TaskSignView callbacks, which fill the
 * adapter and update the balance. Each action button sets an id on the presenter (-1 for sign-in,
 * the task id, or -2 for exchange), then calls showRewardAd, and the matching result callback
 * shows a success dialog. Every dialog takes a feed ad with pollFeedAd and then calls loadAds;
 * onFeedAdsLoaded puts one ad into the list when it holds none.
 */
package com.zalvotia.box.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvotia.box.R
import com.zalvotia.box.adapter.ItemClickListener
import com.zalvotia.box.adapter.SignAdapter
import com.zalvotia.box.adapter.TaskAdapter
import com.zalvotia.box.base.PageView
import com.zalvotia.box.contract.TaskSignView
import com.zalvotia.box.dialog.FeedAdDialog
import com.zalvotia.box.model.bean.DataDoTask
import com.zalvotia.box.model.bean.DataSignBean
import com.zalvotia.box.model.bean.DataTaskBean
import com.zalvotia.box.presenter.TaskPresenter
import com.zalvotia.box.stat.UmengAnalyticsUtil
import com.zalvotia.box.utils.DisplayUtils
import com.zalvotia.box.utils.PreferenceUtils
import com.zalvotia.box.utils.ToastUtils
import com.zalvotia.box.view.adapter.view.SignHeaderView
import com.zalvotia.box.view.base.BaseMVPActivity
import com.gyf.immersionbar.ImmersionBar

class TaskActivity : BaseMVPActivity<TaskPresenter>(), TaskSignView, ItemClickListener {

    private lateinit var ivTitleLeft: ImageView
    private lateinit var tvCoinNum: TextView
    lateinit var btnGetCash: TextView
    private lateinit var rvTaskList: RecyclerView

    private var taskAdapter: TaskAdapter? = null
    private var taskDialog: FeedAdDialog? = null
    private var signDialog: FeedAdDialog? = null

    /**
     * Last balance passed to showCoinBalance. It stays 0 until then, and it gates the exchange
     * button.
     */
    private var coinBalance: Long = 0L

    override fun getMvpView(): PageView = this
    override fun createPresenter(): TaskPresenter = TaskPresenter()

    override fun onCreateView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_task)
        ImmersionBar.with(this).statusBarColor(R.color.color_ffc000).fitsSystemWindows(true).statusBarDarkFont(false).init()
        // initViews must run first, because initRecyclerView reads the lateinit rvTaskList, which
        // throws if it is not yet assigned.
        initViews()
        initRecyclerView()
        UmengAnalyticsUtil.onEvent("gold_show")
    }

    override fun showTaskList(taskList: MutableList<DataTaskBean>?) {
        if (taskList != null) {
            // 在列表首位插入一个 itemType 为 1 的项
            val header = DataTaskBean()
            header.itemType = 1
            // The list passed in is changed in place, so the caller's list also gains this entry.
            // A null list leaves the adapter untouched.
            taskList.add(0, header)
            taskAdapter?.addTasks(taskList)
        }
    }

    override fun showSignResult(signData: DataSignBean?) {
        // A null result returns here with no balance update, dialog or event.
        if (signData == null) {
            return
        }
        taskAdapter?.updateSignInfo(signData)
        showCoinBalance(signData.coin)
        showSuccessDialog(TASK_TYPE_SIGN, signData.reward_num, 0F)
        val params = mutableMapOf<String, Any>()
        params["day"] = signData.consecutive_days
        UmengAnalyticsUtil.onEventWithMap("sign_finish", params)
    }

    override fun updateTaskItem(position: Int, doTask: DataDoTask?) {
        if (doTask == null) {
            return
        }
        // If the adapter has no task at this position, progress and status are not copied and no
        // task_finish event is sent, but the balance, row refresh and dialog still happen.
        val dataTask = taskAdapter?.getTask(position)
        if (dataTask != null) {
            dataTask.current_progress = doTask.current_progress
        }
        if (dataTask != null) {
            dataTask.status = doTask.status
        }
        showCoinBalance(doTask.coin)
        taskAdapter?.notifyItemChanged(position)
        showSuccessDialog(TASK_TYPE_TASK, doTask.reward_num, 0F)

        if (dataTask != null) {
            val params = HashMap<String, Any>(1)
            params["task_id"] = dataTask.id.toString()
            params["task_type"] = dataTask.type
            params["name"] = dataTask.name
            UmengAnalyticsUtil.onEventWithMap("task_finish", params)
        }
    }

    override fun showCoinBalance(coinBalance: Long) {
        this.coinBalance = coinBalance
        // Coins per yuan, read from preferences with 1 as the default. Example: 12345 coins at
        // rate 10000 gives 1.2345, shown as 12345≈1.23元. Because the division is done in Float, a
        // rate of 0 gives Infinity rather than an exception.
        val rate: Long = PreferenceUtils.getLong("exchange_rate", 1L)
        val money: Float = coinBalance * 1F / rate * 1F
        tvCoinNum.text = String.format("%d≈%.2f元", coinBalance, money)
    }

    override fun showExchangeResult(taskId: Int, coinExchange: Float) {
        // The displayed balance is reset to 0 after an exchange, which also makes the exchange
        // button show its toast again until a new balance arrives.
        showCoinBalance(0L)
        showSuccessDialog(TASK_TYPE_CASH, 0L, coinExchange)
        UmengAnalyticsUtil.onEvent("exchange_cash_success")
    }

    override fun onFeedAdsLoaded() {
        // Comparing with false means a null adapter also skips this, and an ad is added only while
        // the list has none.
        if (taskAdapter?.hasAd() == false) {
            val ad = presenter.pollFeedAd()
            if (ad != null)
                taskAdapter?.addAd(ad)
        }
    }

    override fun showSignEmpty() {
        // Closes whichever of the two reusable dialogs is open.
        if (signDialog != null && signDialog!!.isShowing) {
            signDialog!!.dismiss()
        }
        if (taskDialog != null && taskDialog!!.isShowing) {
            taskDialog!!.dismiss()
        }
    }

    override fun showSignData(signData: DataSignBean?) {
        if (signData != null) {
            // A new header view is built and added on every call.
            val view = SignHeaderView(this)
            view.setSignInfo(signData)
            view.setOnItemClickListener(this)
            taskAdapter?.addHeader(view)
            // Only users who have not yet signed in today get the prompt, with their current
            // streak as the day count.
            if (!signData.isIs_sign_in_today) {
                showSignDialog(signData.consecutive_days)
            }
        }
    }

    private fun showSignDialog(day: Int) {
        // One dialog instance is kept and reused; its text, ad and listeners are set again on
        // every call.
        if (signDialog == null) {
            signDialog = FeedAdDialog(this)
        }
        signDialog?.setTitleText(getString(R.string.sign_dialog_title))
        signDialog?.setMessage(getString(R.string.sign_dialog_yet_day_tips, day))
        signDialog?.setConfirmText(getString(R.string.sign_dialog_btn_text))
        signDialog?.setVideoIconVisible(true)
        signDialog?.setAutoDismiss(false)

        val feedAd = presenter.pollFeedAd()
        signDialog?.setAd(feedAd)
        signDialog?.setCloseListener(object : FeedAdDialog.CloseListener {
            override fun onClick(v: View?) {
                presenter.showFullScreenAd(this@TaskActivity)
            }
        })

        signDialog?.setConfirmListener(object : FeedAdDialog.ConfirmListener {
            override fun onClick(v: View?) {
                // -1 marks the coming reward ad as the sign-in.
                presenter.setTaskIdValue(-1)
                presenter.showRewardAd()
                val params = mutableMapOf<String, Any>()
                // Logs the day being signed: a streak of 3 sends "4".
                params["day"] = (day + 1).toString()
                UmengAnalyticsUtil.onEventWithMap("sign_trigger_click", params)
            }

        })
        signDialog?.show()
        // Each of the three dialog builders calls this after taking an ad with pollFeedAd.
        presenter.loadAds()
    }

    private fun showTaskDialog(position: Int, dataTask: DataTaskBean) {
        if (taskDialog == null) {
            // Reused like signDialog, with the title and message taken from the clicked task.
            taskDialog = FeedAdDialog(this)
        }
        taskDialog?.setTitleText(dataTask.name)
        taskDialog?.setMessage(dataTask.desc)
        taskDialog?.setConfirmText(getString(R.string.task_dialog_btn_text))
        taskDialog?.setVideoIconVisible(true)
        val feedAd = presenter.pollFeedAd()
        taskDialog?.setAd(feedAd)
        taskDialog?.setAutoDismiss(false)
        taskDialog?.setCloseListener(object : FeedAdDialog.CloseListener {
            override fun onClick(v: View?) {
                presenter.showFullScreenAd(this@TaskActivity)
            }

        })
        taskDialog?.setConfirmListener(object : FeedAdDialog.ConfirmListener {
            override fun onClick(v: View?) {
                presenter.setTaskIdValue(dataTask.id)
                // The adapter position goes to the presenter along with the id; updateTaskItem
                // later receives a position for the row it refreshes.
                presenter.setRewardPositionValue(position)
                presenter.showRewardAd()
            }

        })
        taskDialog?.show()
        presenter.loadAds()
    }

    private fun showSuccessDialog(type: String, numberReward: Long, coinExchange: Float) {
        // Unlike the other two dialogs, a fresh one is built for every success.
        val dialog = FeedAdDialog(this)
        // TASK and SIGN get their own titles; any other type, TASK_TYPE_CASH included, gets the
        // exchange title.
        dialog.setTitleText(
            if (TextUtils.equals(TASK_TYPE_TASK, type)) {
                getString(R.string.task_success_title)
            } else if (TextUtils.equals(TASK_TYPE_SIGN, type)) {
                getString(R.string.sign_success_title)
            } else {
                getString(R.string.cash_exchange_success)
            }
        )
        dialog.setTitleTopMargin(0)

        // Exchange shows the cash amount in smaller text with a button that opens CashActivity.
        // Task and sign-in show the coin reward in large text, with no confirm listener set here.
        if (TextUtils.equals(TASK_TYPE_CASH, type)) {
            dialog.setMessage(getString(R.string.cash_exchange_success_tips, coinExchange))
            dialog.setMessageTextColor(ContextCompat.getColor(baseContext, R.color.color_fe6600))
            dialog.setMessageTextSize(18F)
            dialog.setConfirmText(getString(R.string.mine_account_cash))
            dialog.setConfirmListener(object : FeedAdDialog.ConfirmListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@TaskActivity, CashActivity::class.java)
                    startActivity(intent)
                    UmengAnalyticsUtil.onEvent("cash_out")
                }
            })
        } else {
            dialog.setMessage(getString(R.string.task_reward, numberReward))
            dialog.setMessageTextColor(ContextCompat.getColor(baseContext, R.color.color_ffa000))
            dialog.setMessageTextSize(35F)
            dialog.setConfirmText(getString(R.string.task_success_dialog_btn_text))
        }

        dialog.setButtonTopMargin(DisplayUtils.dp2px(5))
        val feedAd = presenter.pollFeedAd()
        dialog.setAd(feedAd)
        // Every success dialog triggers a full-screen ad when it is dismissed for any reason.
        dialog.setOnDismissListener { _ -> presenter.showFullScreenAd(this@TaskActivity) }
        dialog.show()

        presenter.loadAds()
    }


    override fun onItemClick(type: Int, position: Int) {
        // Only the task and sign click types are handled; any other type is ignored.
        when (type) {
            // A sign day's click reopens the sign dialog with the presenter's day count.
            TaskAdapter.CLICK_TYPE_TASK -> {
                val task = taskAdapter?.getTask(position)
                if (task != null) {
                    showTaskDialog(position, task)
                    val params = HashMap<String, Any>(1)
                    params["task_id"] = task.id.toString()
                    params["task_type"] = task.type
                    params["name"] = task.name
                    UmengAnalyticsUtil.onEventWithMap("task_trigger_click", params)
                }
            }
            SignAdapter.CLICK_TYPE_SIGN -> showSignDialog(presenter.consecutiveDays)
        }
    }

    fun initRecyclerView() {
        presenter.loadTaskInfo()
        taskAdapter = TaskAdapter()
        taskAdapter?.setItemClickListener(this)
        rvTaskList.layoutManager = LinearLayoutManager(baseContext)
        rvTaskList.adapter = taskAdapter
    }

    fun initViews() {
        ivTitleLeft = findViewById(R.id.iv_title_left)
        tvCoinNum = findViewById(R.id.tv_coin_num)
        btnGetCash = findViewById(R.id.btn_get_cash)
        rvTaskList = findViewById(R.id.rv_task_list)
        ivTitleLeft.setOnClickListener {
            finish()
        }
        // 立即兑现 按钮的状态控制
        btnGetCash.isSelected = false

        btnGetCash.setOnClickListener {
            // Balances below 100 only show a toast: 99 coins is refused, while 100 starts the
            // reward ad with -2.
            if (coinBalance < 100) {
                ToastUtils.showAsync(getString(R.string.cash_exchange_cash_tips))
            } else {
                presenter.setTaskIdValue(-2) // 这里等于-2是使用-2来标记兑现操作
                presenter.showRewardAd()
                UmengAnalyticsUtil.onEvent("exchange_cash_click")
            }

        }

    }

    companion object {
        /**
         * Type codes for showSuccessDialog, compared as strings with TextUtils.equals.
         */
        const val TASK_TYPE_SIGN = "1001"
        const val TASK_TYPE_TASK = "1002"
        const val TASK_TYPE_CASH = "1003" // 兑现的
    }
}
