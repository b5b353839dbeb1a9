/*
 * Presenter for a ToastView whose constructor does not use the view passed to it and adds no
 * behaviour of its own.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.contract.ToastView;
import com.zalvotia.box.view.base.BasePresenter;

public class ShellPresenter extends BasePresenter<ToastView> {

    public ShellPresenter(ToastView view) {
    }
}
