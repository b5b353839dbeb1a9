/*
 * Presenter for the home view; it holds no state and issues no requests.
 */
package com.zalvotia.box.view.presenter;

import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.IHomeView;

public class HomePresenter extends BasePresenter<IHomeView> {

    public HomePresenter(IHomeView ui) {
    }

}
