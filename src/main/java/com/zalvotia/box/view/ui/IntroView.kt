/*
 * Lets a presenter show a possibly null intro list and stop loading.
 */
package com.zalvotia.box.view.ui

import com.zalvotia.box.base.IUI
import com.zalvotia.box.model.bean.DataIntroBean

/**
 * @Description : 攻略UI interface
 */
interface IntroView : IUI {

    fun setData(introBean: List<DataIntroBean>?)
    fun closeLoadAnim()
}
