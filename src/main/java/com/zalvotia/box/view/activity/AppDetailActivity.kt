/*
 * Shows one app's detail page and drives its single action button through opening, downloading,
 * pausing, resuming or installing the app. start packs an app id, tab and location into extras;
 * readArguments hands the id to the presenter, whose result comes back through showAppDetail.
 * showAppDetail fills the header, tag chip, adapter and button state, and stores appInfo. The
 * click handler and reportAppEvent then read appInfo, and registration with ListenerManager lets
 * onResult switch the button once the package is installed. A title-bar entry to TaskActivity is
 * shown or hidden from preference flags and device checks.
 */
package com.zalvotia.box.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvotia.box.R
import com.zalvotia.box.adapter.AppDetailAdapter
import com.zalvotia.box.app.base.BaseApp
import com.zalvotia.box.base.PageView
import com.zalvotia.box.callback.ListenerManager
import com.zalvotia.box.callback.StringCallback
import com.zalvotia.box.constant.AppConfig
import com.zalvotia.box.contract.AppDetailView
import com.zalvotia.box.model.bean.DataAppBean
import com.zalvotia.box.model.bean.DataAppDetailBean
import com.zalvotia.box.model.bean.DownTask
import com.zalvotia.box.presenter.AppDetailPresenter
import com.zalvotia.box.stat.UmengAnalyticsUtil
import com.zalvotia.box.utils.AppUtils
import com.zalvotia.box.utils.DeviceUtils
import com.zalvotia.box.utils.DisplayUtils
import com.zalvotia.box.utils.EmulatorDetector
import com.zalvotia.box.utils.ImageLoader
import com.zalvotia.box.utils.PreferenceUtils
import com.zalvotia.box.view.base.BaseMVPActivity
import com.zalvotia.box.view.weight.OnViewClickListener
import com.zalvotia.box.view.weight.ProgressButton
import com.google.android.material.imageview.ShapeableImageView
import com.gyf.immersionbar.ImmersionBar
import java.util.Locale

class AppDetailActivity : BaseMVPActivity<AppDetailPresenter>(), AppDetailView, StringCallback {
    private lateinit var ivTitleLeft: View
    private lateinit var ivTitleRight: View
    private lateinit var ivAppIcon: ShapeableImageView
    private lateinit var clInfo: View
    private lateinit var tvAppName: TextView
    private lateinit var tvAppStar: TextView
    private lateinit var tvAppSize: TextView
    private lateinit var tvAppLabel: TextView
    private lateinit var tvAppPublishTime: TextView
    private lateinit var llLabel: LinearLayout
    private lateinit var mRecyclerView: androidx.recyclerview.widget.RecyclerView
    private var detailAdapter: AppDetailAdapter? = null
    private lateinit var btnAction: ProgressButton
    /**
     * Set only by showAppDetail from the loaded detail. While it is null, the action button
     * returns at once, reportAppEvent sends nothing and onResult never matches.
     */
    private var appInfo: DataAppBean? = null
    /**
     * Created on the first in-app download click and reused afterwards, so later clicks see the
     * same underlying task and its progress buttons.
     */
    private var downloadTask: DownTask? = null
    /**
     * tab and location are filled from the launch extras by readArguments and read only when
     * building analytics maps, so reportAppEvent needs readArguments to have run with extras
     * present.
     */
    private lateinit var tab: String //tab标识
    private lateinit var location: String //位置


    /**
     * The left icon closes the screen. The right icon opens TaskActivity in a new task and logs
     * sign_icon_click with tab fixed to "3", whatever this screen's own tab is.
     */
    private val clickListener: OnViewClickListener = object : OnViewClickListener() {
        override fun onViewClick(v: View?) {
            if (v?.id == R.id.iv_title_left) {
                finish()
            } else if (v?.id == R.id.iv_title_right) {
                val intent = Intent(this@AppDetailActivity, TaskActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                val logEventMap: MutableMap<String, Any?>? = HashMap<String, Any?>(1)
                logEventMap?.set("tab", "3")
                UmengAnalyticsUtil.onEventWithMap("sign_icon_click", logEventMap)
            }
        }
    }


    /**
     * Without extras it returns before loading anything and leaves tab and location unset.
     * Otherwise the app id, which is 0 if absent as per Bundle.getLong, goes to the presenter.
     */
    private fun readArguments() {
        val bundle = intent.extras ?: return
        val appId = bundle.getLong(APP_ID_KEY)
        tab = bundle.getString(TAB_KEY) as String
        location = bundle.getString(LOCATION_KEY) as String
        presenter.loadAppDetail(appId)
    }

    private fun initViews() {
        ivTitleLeft = findViewById<View>(R.id.iv_title_left)
        ivTitleRight = findViewById<View>(R.id.iv_title_right)
        // Hidden here until updateTitleRightVisibility, run at the end of initViews, decides.
        ivTitleRight.visibility = View.GONE
        clInfo = findViewById<View>(R.id.cl_info)
        // The info block stays hidden until showAppDetail receives a non-null detail.
        clInfo.visibility = View.GONE
        ivAppIcon = findViewById<ShapeableImageView>(R.id.iv_app_icon)
        tvAppName = findViewById<TextView>(R.id.tv_app_name)
        tvAppStar = findViewById<TextView>(R.id.tv_score)
        tvAppSize = findViewById<TextView>(R.id.tv_app_size)
        tvAppLabel = findViewById<TextView>(R.id.tv_app_label)
        tvAppPublishTime = findViewById<TextView>(R.id.tv_app_publish_time)
        llLabel = findViewById<LinearLayout>(R.id.ll_label)
        mRecyclerView = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)
        btnAction = findViewById<ProgressButton>(R.id.btn_action)
        mRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(baseContext)
        detailAdapter = AppDetailAdapter()
        mRecyclerView.adapter = detailAdapter
        ivTitleLeft.setOnClickListener(clickListener)
        ivTitleRight.setOnClickListener(clickListener)
        // An installed app whose label matches its title is launched; otherwise the download path
        // is taken.
        btnAction.setOnClickListener(View.OnClickListener {
            val bean = appInfo ?: return@OnClickListener
            if (!TextUtils.isEmpty(bean.getPackage_name()) && AppUtils.isAppLabelMatch(
                    BaseApp.getContext(),
                    bean.getPackage_name(),
                    bean.getTitle()
                )
            ) {
                AppUtils.launchApp(BaseApp.getContext(), bean.getPackage_name())
                reportAppEvent("game_open")
            } else {
                reportAppEvent("game_download")
                // Registers for install results so that onResult can switch the button to its open
                // state once the package appears.
                ListenerManager.getInstance().addListener(this)
                // Type 1 apps are handed to whatever app handles the download URL via ACTION_VIEW
                // instead of the in-app downloader.
                if (bean.getType() == 1) {
                    val uri = Uri.parse(bean.getDownload_url())
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = uri
                    startActivity(intent)
                } else {
                    if (downloadTask == null) {
                        downloadTask = DownTask(appInfo)
                    }
                    // Attaching the button lets the DownTask update its label and progress along
                    // with any other buttons it holds.
                    downloadTask?.addProgressButton(btnAction)
                    // The task's status picks the step. With no underlying task one is built;
                    // status 1 pauses it and sets the buttons to state 2; status 2 resumes it and
                    // sets state 1; status 3 installs the file at the task's path. Any other
                    // status does nothing.
                    if (downloadTask?.getmDownloadTask() == null) {
                        downloadTask?.buildTask()
                    } else if (downloadTask?.getmDownloadTask()?.getStatus() == 1) {
                        if (downloadTask != null) {
                            for (button: ProgressButton in downloadTask?.getProgressButtons().orEmpty()) {
                                button.setCurrentText("暂停")
                                button.setState(2)
                                downloadTask?.getmDownloadTask()?.pause()
                            }
                        }
                    } else if (downloadTask?.getmDownloadTask()?.getStatus() == 2) {
                        if (downloadTask != null) {
                            for (button: ProgressButton in downloadTask?.getProgressButtons().orEmpty()) {
                                button.setCurrentText("下载中...")
                                button.setState(1)
                                downloadTask?.getmDownloadTask()?.resume()
                            }
                        }
                    } else if (downloadTask?.getmDownloadTask()?.getStatus() == 3) {
                        AppUtils.installApk(downloadTask?.getmDownloadTask()?.getFilePath(), this)
                    }
                }
            }
        })
        // Runs last so it can override the GONE set on the title-right icon above.
        updateTitleRightVisibility()
    }

    /**
     * Builds a seven-entry analytics map for the current app and sends it under eventKey. state is
     * "1" when the package is installed with a matching label, else "0". Does nothing while
     * appInfo is null.
     */
    private fun reportAppEvent(eventKey: String) {
        appInfo?.let {
            val eventMap: MutableMap<String, Any> = HashMap<String, Any>(7)
            eventMap["state"] =
                if (AppUtils.isAppLabelMatch(this, it.getPackage_name(), it.getTitle())) "1" else "0"
            eventMap["tab"] = tab
            eventMap["location"] = location
            eventMap["name"] = it.getTitle()
            eventMap["apk"] = it.getPackage_name()
            eventMap["size"] = it.getSize()
            eventMap["sort"] = it.getCategory_name()
            UmengAnalyticsUtil.onEventWithMap(eventKey, eventMap)
        }
    }

    // The task entry is shown only when no emulator environment is detected
    private fun updateTitleRightVisibility() {
        // Checks run in order. HAS_GOLD off hides the entry outright, and HAS_CHECK_VIRTUAL off
        // shows it with no device checks. Only with both on do the five checks below decide.
        val hasGold =
            PreferenceUtils.getBoolean("HAS_GOLD", AppConfig.defaultHasGold)
        if (!hasGold) {
            ivTitleRight.visibility = View.GONE
            return
        }
        val hasCheckVirtual =
            PreferenceUtils.getBoolean("HAS_CHECK_VIRTUAL", AppConfig.defaultHasCheckVirtual)
        if (!hasCheckVirtual) {
            ivTitleRight.visibility = View.VISIBLE
            return
        }
        val isMumu = DeviceUtils.isMumu()
        // Negated: a device for which isWuliDevice returns false counts as virtual.
        val isWuliVirtual = !DeviceUtils.isWuliDevice()
        val isNiuniu = DeviceUtils.isNiuniu()
        val isLDVirtual = DeviceUtils.isLDVirtual()
        // The detector result is treated as a score: 6 or more hides the entry, while 5 still
        // passes.
        val isOtherVirtual = EmulatorDetector.isEmulator(BaseApp.getContext()) > 5
        // Any single positive check hides the entry.
        val visible = !(isMumu || isWuliVirtual || isNiuniu || isLDVirtual || isOtherVirtual)
        if (visible) {
            ivTitleRight.visibility = View.VISIBLE
        } else {
            ivTitleRight.visibility = View.GONE
        }
    }

    override fun createPresenter(): AppDetailPresenter {
        return AppDetailPresenter()
    }


    /**
     * The presenter calls this with the loaded detail. Null is ignored and leaves the screen as it
     * was; otherwise appInfo is replaced and the header, adapter and button are all refreshed.
     */
    override fun showAppDetail(detailBean: DataAppDetailBean?) {
        if (detailBean == null) return
        clInfo.visibility = View.VISIBLE
        appInfo = detailBean.info
        appInfo?.let { info ->
            ImageLoader.loadImageWithDefault(baseContext, info.getIcon(), ivAppIcon)
            tvAppName.setText(info.getTitle())
            // Score with one decimal in the device locale, e.g. 4.56 becomes "4.6".
            tvAppStar.setText(String.format(Locale.getDefault(), "%.1f", info.getScore()))
            if (TextUtils.isEmpty(info.getSize())) {
                tvAppSize.visibility = View.GONE
            } else {
                tvAppSize.visibility = View.VISIBLE
                // The size is shown as given with M appended, so "56" shows "56M"; an empty size
                // hides the view.
                tvAppSize.setText(String.format(Locale.getDefault(), "%sM", info.getSize()))
            }
            tvAppLabel.setText(info.getCategory_name())
            val tags: List<String?> = info.getTags()
            if (!tags.isEmpty()) {
                llLabel.visibility = View.VISIBLE
                // Cleared first so that repeated calls do not stack old chips.
                llLabel.removeAllViews()
                // Only the first tag is shown: ["RPG", "Puzzle"] yields a single chip "RPG".
                val useTag: List<String?> = if (tags.size > 1) tags.subList(0, 1) else tags
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                for (tag: String? in useTag) {
                    val tv = TextView(
                        baseContext
                    )
                    tv.background = (ContextCompat.getDrawable(
                        baseContext,
                        R.drawable.rect_14c5cd_c4
                    ))
                    tv.text = (tag)
                    tv.textSize = (9f)
                    tv.setTextColor(
                        ContextCompat.getColor(
                            baseContext,
                            R.color.color_14C5CD
                        )
                    )
                    // The chips share one LayoutParams instance, each with a 4dp start margin.
                    layoutParams.marginStart = DisplayUtils.dp2px(4)
                    tv.layoutParams = layoutParams
                    llLabel.addView(tv)
                }
            } else {
                llLabel.visibility = View.GONE
            }
            tvAppPublishTime.setText(info.getDate())
            detailAdapter?.setDetail(detailBean)
            // The button starts at state 3 when the package is installed with a matching title and
            // at state 0 otherwise, the same check the click handler makes.
            if (!TextUtils.isEmpty(detailBean.info.getPackage_name()) && AppUtils.isAppLabelMatch(
                    baseContext, detailBean.info.getPackage_name(),
                    detailBean.info.getTitle()
                )
            ) {
                btnAction.setCurrentText("打开")
                btnAction.setState(3)
            } else {
                btnAction.setCurrentText("安装")
                btnAction.setState(0)
            }
        }
    }

    override fun getMvpView(): PageView {
        return this
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_app_detial)
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_14C5CD)
            .fitsSystemWindows(true)
            .statusBarDarkFont(false)
            .init()
        // Views are bound before readArguments, because the presenter's result lands in
        // showAppDetail, which writes to them.
        initViews()
        readArguments()
        // Sent only if appInfo is already set at this point; otherwise reportAppEvent skips it.
        reportAppEvent("pop_ups_show")
    }

    override fun onDestroy() {
        // The download button registers this screen for install results; it stops listening once gone.
        ListenerManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    /**
     * ListenerManager calls this with a package name. Only a match with the shown app moves the
     * button to state 3 and logs game_install_success.
     */
    override fun onResult(packageName: String) {
        if (packageName == appInfo?.getPackage_name()) {
            btnAction.setCurrentText("打开")
            btnAction.setState(3)
            reportAppEvent("game_install_success")
        }
    }

    companion object {
        const val APP_ID_KEY: String = "appId"
        const val TAB_KEY: String = "TAB"
        const val LOCATION_KEY: String = "LOCATION"

        /**
         * Packs the id, tab and location under the keys readArguments reads, then starts the
         * screen from the given context.
         */
        fun start(context: Context, appId: Long, tab: String?, location: String?) {
            val intent = Intent(context, AppDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putLong(APP_ID_KEY, appId)
            bundle.putString(TAB_KEY, tab)
            bundle.putString(LOCATION_KEY, location)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
