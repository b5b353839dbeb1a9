package com.zalvotia.box.view.ui

import com.zalvotia.box.base.IUI

/**
 * @Description : 游戏百科UI
 */
interface IGameHelperView : IUI{

}
