/*
 * Fetches one course's details from the server and passes the data to the attached
 * CourseDetailView, with a progress indicator shown while the request runs.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.CourseDetailView;
import com.zalvotia.box.model.response.ResponseCourseDetail;
import com.zalvotia.box.view.base.BasePresenter;

/**
 * Description: 课程详情
 */
public class CourseDetailPresenter2 extends BasePresenter<CourseDetailView> {

    public void loadCourseDetail(int courseId) {
        getView().showProgress();
        RequestModel.getDefault().getCourseDetail(courseId, new HttpCallbackAdapter<ResponseCourseDetail>() {
            @Override
            public void completed(ResponseCourseDetail result) {
                // The callback can arrive after the view has detached, so every view call is
                // guarded and a detached view receives nothing.
                if (isViewAttached()) {
                    getView().hideProgress();
                    // A null or unsuccessful response only hides progress, and the view is not
                    // told that the request failed.
                    if (result == null || !result.isSuccess()) {
                        return;
                    }
                    getView().showCourseDetail(result.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }
        });
    }
}
