/*
 * Presenter for a PlainView that adds nothing to BasePresenter.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.contract.PlainView;
import com.zalvotia.box.view.base.BasePresenter;

public class ProfilePresenter extends BasePresenter<PlainView> {
}
