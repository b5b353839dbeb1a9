/*
 * Presenter for a PlaceholderView that adds nothing to BasePresenter.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.contract.PlaceholderView;
import com.zalvotia.box.view.base.BasePresenter;

public class MemberPresenter extends BasePresenter<PlaceholderView> {
}
