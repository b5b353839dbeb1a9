/*
 * Loads the intro list into an IntroView: the shown list is cleared, RequestModel fetches the
 * list, and each callback, unless isActivityDestoryed is true, stops the loading animation, with
 * success also passing the records on.
 */
package com.zalvotia.box.view.presenter

import android.util.Log

import com.zalvotia.box.api.HttpCallbackAdapter
import com.zalvotia.box.api.RequestModel
import com.zalvotia.box.model.response.ResponseIntroList
import com.zalvotia.box.view.base.BasePresenter
import com.zalvotia.box.view.ui.IntroView

/**
 * @Description :xx 百科页面控制器
 */
class IntroPresenter : BasePresenter<IntroView>(){

    fun getIntroList(){
        getUI()?.setData(null)
        RequestModel.getDefault().getIntroList(object : HttpCallbackAdapter<ResponseIntroList>(){
            override fun completed(response: ResponseIntroList?) {
                Log.i("TAG", "completed: ===========")
                if (isActivityDestoryed()) return
                getUI()?.closeLoadAnim()
                // A null response or one that fails isSuccess leaves the view empty, as it was
                // cleared before the request.
                response?.run {
                    if (isSuccess()){
                        getUI()?.setData(data?.records)
                    }
                }
            }

            override fun failure(throwable: Throwable?) {
                Log.i("TAG", "failure: =========")
                if (isActivityDestoryed()) return
                getUI()?.closeLoadAnim()
            }

        })
    }
}
