/*
 * Backs the task and sign-in screen: loadTaskInfo fills the view and caches the sign data, while
 * three ad loaders are created lazily, gated by a device check, and preloaded from onCreate. A
 * reward ad's close is what triggers the server call: the transId captured in handleRewardArrived
 * plus the shown ad's eCPM info go to the task, sign-in or coin-exchange request chosen by taskId.
 * setTaskIdValue and setRewardPositionValue must therefore be called before showRewardAd, and
 * onDestroy releases every loader.
 */
package com.zalvotia.box.presenter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.zalvotia.box.R
import com.zalvotia.box.ad.AdLoadCallback
import com.zalvotia.box.ad.FeedAdLoader
import com.zalvotia.box.ad.FullScreenVideoLoader
import com.zalvotia.box.ad.RewardVideoLoader
import com.zalvotia.box.api.HttpCallbackAdapter
import com.zalvotia.box.api.RequestModel
import com.zalvotia.box.contract.TaskSignView
import com.zalvotia.box.model.bean.DataSignBean
import com.zalvotia.box.model.response.ResponseCoinExChange
import com.zalvotia.box.model.response.ResponseSign
import com.zalvotia.box.model.response.ResponseTask
import com.zalvotia.box.model.response.ResponseTaskInfo
import com.zalvotia.box.utils.DeviceCheckUtils
import com.zalvotia.box.utils.UrlParamBuilder
import com.zalvotia.box.view.base.BasePresenter
import com.umeng.analytics.MobclickAgent
import java.util.LinkedHashMap

class TaskPresenter : BasePresenter<TaskSignView>() {
    /**
     * Cached from the last successful loadTaskInfo; read by getSignBean and consecutiveDays.
     */
    private var signBean: DataSignBean? = null

    /**
     * 是否已发起激励广告加载
     */
    private var rewardLoadRequested = false
    /**
     * Set true by showRewardAd when no ad is loaded, and cleared on a video error or when the ad
     * shows.
     */
    private var showRewardWhenReady = false

    /**
     * 是否已发起插屏广告加载
     */
    private var interLoadRequested = false
    private var showFullScreenWhenReady = false

    private var fullScreenLoadCount = 0

    /**
     * FIFO queue drained from index 0 by pollFeedAd; each feed load replaces the whole list,
     * dropping any ads not yet polled.
     */
    private var feedAds: MutableList<TTFeedAd> = ArrayList()
    private var rewardAdLoader: RewardVideoLoader? = null
    private var fullScreenAdLoader: FullScreenVideoLoader? = null
    private var feedAdLoader: FeedAdLoader? = null
    /**
     * Set in handleRewardArrived and cleared by the close that uses it, so a later close cannot
     * reuse an earlier value.
     */
    private var transId: String? = null

    /**
     * 任务id
     */
    private var taskId = 0
    private var taskRetryCount = 0

    /**
     * 任务在列表中的位置
     */
    private var rewardPosition = 0

    /**
     * Selects the request onAdClose makes: above 0 a task report, -1 sign-in, -2 coin exchange; 0
     * or any other value reports nothing.
     */
    fun setTaskIdValue(taskId: Int) {
        this.taskId = taskId
    }

    /**
     * Read when the task response arrives, not when the ad closed, so changing it in between
     * redirects updateTaskItem to another row.
     */
    fun setRewardPositionValue(position: Int) {
        rewardPosition = position
    }

    /**
     * 激励广告回调
     */
    private val rewardListener: TTRewardVideoAd.RewardAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onVideoError() {
            showRewardWhenReady = false
        }

        override fun onRewardArrived(
            isRewardValid: Boolean,
            rewardType: Int,
            extraInfo: Bundle?
        ) {
            // Only captures transId; the reward itself is claimed later in onAdClose.
            handleRewardArrived(isRewardValid, extraInfo)
        }

        override fun onSkippedVideo() {}
        override fun onAdShow() {
            showRewardWhenReady = false
            view?.onRewardAdShow()
        }

        override fun onAdVideoBarClick() {}
        override fun onAdClose() {
            // No transId means no server-side-verified reward, so the close reports nothing and
            // leaves transId and the loaded ad as they are.
            if (TextUtils.isEmpty(transId)) {
                return
            }
            val mediationManager: MediationBaseManager? = rewardAdLoader?.getAd()?.mediationManager
            val info: MediationAdEcpmInfo? = mediationManager?.showEcpm
            // Without eCPM info nothing is sent, but transId is still cleared and the ad destroyed
            // below.
            if (info != null) {
                val ecpm = info.ecpm
                val sdkId = info.slotId
                val sdkName = info.sdkName
                // LinkedHashMap keeps the keys in insertion order when the map is iterated.
                val map: MutableMap<String, String> = LinkedHashMap<String, String>()
                if (taskId > 0) {
                    map["transId"] = transId.toString()
                    map["ecpm"] = ecpm.toString()
                    map["adNetworkRitId"] = sdkId.toString()
                    map["adNetworkPlatformName"] = sdkName.toString()
                    map["task_id"] = taskId.toString()
                    // Seconds since the epoch, e.g. 12345678 ms becomes 12345.
                    map["timestamp"] = (System.currentTimeMillis() / 1000).toString()
                    requestTask(map)
                } else if (taskId == -1) {
                    map["transId"] = transId.toString()
                    map["ecpm"] = ecpm.toString()
                    map["adNetworkRitId"] = sdkId.toString()
                    map["adNetworkPlatformName"] = sdkName.toString()
                    map["timestamp"] = (System.currentTimeMillis() / 1000).toString()
                    requestSignIn(map)
                } else if (taskId == -2) {
                    // Passes -2 itself, so showExchangeResult receives -2 as its task id.
                    exchangeCoins(taskId)
                }
            }
            // Clearing here means a later close without a new reward returns at the empty check
            // above instead of resubmitting this transId.
            transId = null
            rewardAdLoader?.destroyAd()
        }

        override fun onVideoComplete() {}
        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String?,
            errorCode: Int,
            errorMsg: String?
        ) {
        }
    }

    /**
     * The loading dialog is shown unconditionally, and both callbacks dismiss it only while a view
     * is still attached; a response lacking success or data shows nothing else.
     */
    private fun requestSignIn(map: Map<String, String>) {
        view?.showDefaultLoadingDialog()
        val param = UrlParamBuilder.buildQueryString(map)
        RequestModel.getDefault().doSignIn(param, object : HttpCallbackAdapter<ResponseSign>() {
            override fun completed(responseSign: ResponseSign?) {
                if (isViewAttached) {
                    view?.dismissLoadingDialog()
                    responseSign?.apply {
                        if (isSuccess && data != null) {
                            view?.showSignResult(data)
                        }
                    }
                }
            }

            override fun failure(ex: Throwable?) {
                if (isViewAttached) {
                    view?.dismissLoadingDialog()
                }
            }
        })
    }

    /**
     * Same pattern as requestSignIn, but a successful result updates the list row at
     * rewardPosition.
     */
    private fun requestTask(map: Map<String, String>) {
        view?.showDefaultLoadingDialog()
        val param = UrlParamBuilder.buildQueryString(map)
        RequestModel.getDefault().doTask(param, object : HttpCallbackAdapter<ResponseTask>() {
            override fun completed(responseTask: ResponseTask?) {
                if (isViewAttached) {
                    view?.dismissLoadingDialog()
                    responseTask?.apply {
                        if (isSuccess && data != null) {
                            view?.updateTaskItem(rewardPosition, data)
                        }
                    }
                }
            }

            override fun failure(ex: Throwable?) {
                if (isViewAttached) {
                    view?.dismissLoadingDialog()
                }
            }
        })
    }

    fun getSignBean(): DataSignBean? {
        return signBean
    }

    private fun loadInterAd() {
        // A failed device check is reported to analytics and no loader is created or loaded.
        if (!DeviceCheckUtils.isDeviceCheckPassed()) {
            MobclickAgent.reportError(
                context,
                "loadInterAd device check is false"
            )
            return
        }


        if (fullScreenAdLoader == null) {
            // The cast throws ClassCastException unless the presenter's context is an Activity.
            fullScreenAdLoader = FullScreenVideoLoader(context as Activity, object : AdLoadCallback{
                override fun onResult(success: Boolean) {
                    // Clears the in-flight flag on success or failure so a later call may retry.
                    interLoadRequested = false
                }
            })
        }
        // Skips loading when an ad is already held or a request is still in flight.
        if (fullScreenAdLoader?.getAd() == null && !interLoadRequested) {
            fullScreenAdLoader?.loadAd()
            interLoadRequested = true
        }
    }

    private fun loadNativeAd(){
        if (!DeviceCheckUtils.isDeviceCheckPassed()) {
            MobclickAgent.reportError(
                context,
                "loadNativeAd device check is false"
            )
            return
        }

        if (feedAdLoader == null){
            feedAdLoader = FeedAdLoader(context as Activity, object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.i("AdLog","onAdLoadedFail: code="+code+" msg="+message)
                }

                // A null list is ignored; otherwise it replaces feedAds and the view is told it
                // can poll.
                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    ads?.apply {
                        feedAds = this
                        view?.onFeedAdsLoaded()
                    }
                }
            })
        }
        // No in-flight guard here: every call asks for 3 more ads, even while an earlier request
        // is pending.
        feedAdLoader?.loadFeedAds(3)
    }

    private fun loadRewardAd() {
        if (!DeviceCheckUtils.isDeviceCheckPassed()) {
            MobclickAgent.reportError(
                context,
                "loadRewardAd device check is false"
            )
            return
        }


        if (rewardAdLoader == null) {
            rewardAdLoader = RewardVideoLoader(context as Activity, object : AdLoadCallback{
                override fun onResult(success: Boolean) {
                    rewardLoadRequested = false
                }
            })
        }

        // Same guard as loadInterAd: at most one reward load in flight, and none while an ad is
        // held.
        if (rewardAdLoader?.getAd() == null && !rewardLoadRequested) {
            rewardAdLoader?.loadAd()
            rewardLoadRequested = true
        }

    }

    /**
     * Only a timestamp in seconds is sent; taskId is not part of the request and is just echoed
     * back to showExchangeResult.
     */
    fun exchangeCoins(taskId: Int) {
        view?.showDefaultLoadingDialog()
        val timestamp = System.currentTimeMillis() / 1000
        RequestModel.getDefault().coinExchange("timestamp=$timestamp", object :
            HttpCallbackAdapter<ResponseCoinExChange?>() {
            override fun completed(responseCoinExChange: ResponseCoinExChange?) {
                if (isViewAttached) {
                    view?.dismissLoadingDialog()
                    responseCoinExChange?.apply {
                        if (isSuccess && data != null) {
                            view?.showExchangeResult(taskId, data.coin_to_amount)
                        }
                    }

                }
            }

            override fun failure(ex: Throwable?) {
                if (isViewAttached) {
                    view?.dismissLoadingDialog()
                }
            }
        })
    }

    /**
     * Returns and removes the oldest ad; on an empty queue it starts a feed load and returns null,
     * and the view learns of new ads through onFeedAdsLoaded.
     */
    public fun pollFeedAd(): TTFeedAd?{
        return if (feedAds.size > 0){
            val feedAd = feedAds[0]
            feedAds.removeAt(0)
            feedAd
        }else{
            loadNativeAd()
            null
        }

    }

    /**
     * 0 until sign data has been set.
     */
    val consecutiveDays: Int
        get() = if (signBean != null) {
            signBean!!.consecutive_days
        } else {
            0
        }

    /**
     * 加载数据
     */
    fun loadTaskInfo() {
        // view!! throws if no view is attached, unlike the null-safe calls elsewhere.
        view!!.showDefaultLoadingDialog()

        RequestModel.getDefault().getTaskInfo(object : HttpCallbackAdapter<ResponseTaskInfo>() {
            override fun completed(responseTaskInfo: ResponseTaskInfo?) {
                if (isViewAttached) {
                    view?.dismissLoadingDialog()
                    responseTaskInfo?.apply {
                        if (isSuccess &&  data != null){
                            val taskBean = data
                            view?.showCoinBalance(taskBean.coin)
                            // Cached before the view is updated, so getSignBean and
                            // consecutiveDays already reflect the new data during showSignData.
                            setSignBean(taskBean.sign_info)
                            view?.showSignData(taskBean.sign_info)
                            view?.showTaskList(taskBean.task_list)
                        }
                    }
                }
            }

            override fun failure(ex: Throwable?) {
                if (isViewAttached) {
                    view?.dismissLoadingDialog()
                }
            }
        })
    }

    fun setSignBean(signBean: DataSignBean?) {
        this.signBean = signBean
    }

    fun loadAds(){
        loadRewardAd()
        loadInterAd()
    }

    /**
     * transId is only replaced when the bundle flags server-side verification; otherwise the
     * earlier value, normally null after the last close, is kept.
     */
    fun handleRewardArrived(isRewardValid: Boolean, extraInfo: Bundle?){
        if (extraInfo != null && extraInfo.getBoolean("isGroMoreServerSideVerify")) {
            transId = extraInfo["transId"] as String?
        }
    }

    /**
     * Shows a loaded ad at once; otherwise sets the flag and requests a load, which loadInterAd
     * skips if the device check fails or a load is pending.
     */
    fun showFullScreenAd(mActivity: Activity?){
        if (fullScreenAdLoader?.getAd() != null) {
            fullScreenAdLoader?.getAd()?.showFullScreenVideoAd(mActivity)
            showFullScreenWhenReady = false
        } else {
            showFullScreenWhenReady = true
            loadInterAd()
        }
    }

    /**
     * Shows through rewardListener so the close path above runs; if nothing is loaded it flags the
     * request, starts a load and tells the user.
     */
    fun showRewardAd(){
        if (rewardAdLoader?.getAd() != null) {
            rewardAdLoader?.showAd(rewardListener)
        } else {
            showRewardWhenReady = true
            loadRewardAd()
            view?.showMessage(R.string.video_ad_loading)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        feedAdLoader?.release()
        fullScreenAdLoader?.release()
        rewardAdLoader?.release()
    }

    /**
     * Preloads feed ads first, then reward and full-screen ads, each behind its own device check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadNativeAd()
        loadAds()
    }
}
