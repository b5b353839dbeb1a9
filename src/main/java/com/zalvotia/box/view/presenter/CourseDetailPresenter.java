/*
 * Fetches one course's details by id while a waiting dialog is shown, dismisses the dialog on both
 * success and failure, and passes the data to the view only on success.
 */
package com.zalvotia.box.view.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.model.response.ResponseCourseDetail;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.ICourseDetailView;

public class CourseDetailPresenter extends BasePresenter<ICourseDetailView> {

    public void getCourseDetail(int courseId) {
        // No connectivity check comes before this request; the dialog is shown before the call
        // starts.
        getUI().showWaitingDialog();
        RequestModel.getDefault().getCourseDetail(courseId, new HttpCallbackAdapter<ResponseCourseDetail>() {
            @Override
            public void completed(ResponseCourseDetail responseCourseDetail) {
                // If the screen is gone, the dialog is not dismissed and nothing else runs.
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                if (responseCourseDetail != null && responseCourseDetail.isSuccess()) {
                    getUI().setCourseDetail(responseCourseDetail.getData());
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }
}
