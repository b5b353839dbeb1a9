/*
 * Presenter bound to IGameAddView that adds nothing to BasePresenter.
 */
package com.zalvotia.box.view.presenter;

import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.IGameAddView;

public class GameAccountAddPresenter extends BasePresenter<IGameAddView> {
}
