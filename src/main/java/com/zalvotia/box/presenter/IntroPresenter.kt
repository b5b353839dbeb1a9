/*
 * Requests the intro list once per loadIntroList call and forwards it to the attached view; both
 * outcomes call showEmpty first, and only a successful response then passes its records.
 */
package com.zalvotia.box.presenter

import com.zalvotia.box.api.HttpCallbackAdapter
import com.zalvotia.box.api.RequestModel
import com.zalvotia.box.contract.IntroListView
import com.zalvotia.box.model.response.ResponseIntroList
import com.zalvotia.box.view.base.BasePresenter

class IntroPresenter : BasePresenter<IntroListView>() {

    fun loadIntroList() {
        // Passes a null list to the view before the request is sent.
        view?.showIntroList(null)
        RequestModel.getDefault().getIntroList(object : HttpCallbackAdapter<ResponseIntroList>() {
            override fun completed(response: ResponseIntroList?) {
                // Callbacks that arrive after the view has detached are dropped.
                if (isViewDetached) return
                view?.showEmpty()
                if (response != null &&  response.isSuccess){
                    view?.showIntroList(response.data?.records)
                }

            }

            override fun failure(ex: Throwable?) {
                if (isViewDetached) return
                view?.showEmpty()
            }
        })
    }
}
