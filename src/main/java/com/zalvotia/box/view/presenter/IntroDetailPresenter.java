/*
 * Loads one course's detail by id through the shared request model and hands it to the view. A
 * waiting dialog is shown for the length of the request. Both callbacks first check that the
 * activity still exists, so a reply arriving after the screen closes touches no view.
 */
package com.zalvotia.box.view.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.model.response.ResponseCourseDetail;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.ICourseDetailView;

public class IntroDetailPresenter extends BasePresenter<ICourseDetailView> {

    public void getCourseDetail(int courseId) {
        getUI().showWaitingDialog();
        RequestModel.getDefault().getCourseDetail(courseId, new HttpCallbackAdapter<ResponseCourseDetail>() {
            @Override
            public void completed(ResponseCourseDetail response) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();

                    // The dialog is dismissed before this check, so it does not stay up after an
                    // empty or unsuccessful reply; such replies leave the view unchanged.
                    if (response == null || !response.isSuccess()) {
                        return;
                    }

                    getUI().setCourseDetail(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }
}
