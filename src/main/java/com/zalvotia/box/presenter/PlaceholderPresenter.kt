/*
 * Presenter bound to EmptyMvpView that adds nothing to what BasePresenter already provides.
 */
package com.zalvotia.box.presenter

import com.zalvotia.box.contract.EmptyMvpView
import com.zalvotia.box.view.base.BasePresenter

class PlaceholderPresenter : BasePresenter<EmptyMvpView>() {
}
