package com.zalvotia.box.view.presenter

import com.zalvotia.box.view.base.BasePresenter
import com.zalvotia.box.view.ui.IGameHelperView

/**
 * @Description : 游戏百科presenter
 */

class GameHelperPresenter : BasePresenter<IGameHelperView>()
