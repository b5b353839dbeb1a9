/*
 * Presenter for a SimpleView that adds nothing to BasePresenter.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.contract.SimpleView;
import com.zalvotia.box.view.base.BasePresenter;

public class StubPresenter extends BasePresenter<SimpleView> {

}
