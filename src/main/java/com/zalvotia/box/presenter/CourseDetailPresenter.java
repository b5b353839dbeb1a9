/*
 * Fetches one course's detail by id for a CourseDetailView, with a loading state that is hidden on
 * any reply while the view is attached.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.CourseDetailView;
import com.zalvotia.box.model.response.ResponseCourseDetail;
import com.zalvotia.box.view.base.BasePresenter;

public class CourseDetailPresenter extends BasePresenter<CourseDetailView> {

    public void loadCourseDetail(int id){
        getView().showLoading();
        RequestModel.getDefault().getCourseDetail(id, new HttpCallbackAdapter<ResponseCourseDetail>() {
            @Override
            public void completed(ResponseCourseDetail response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                if (null == response || !response.isSuccess()) {
                    return;
                }
                // Only the response is checked; its data goes to showCourseDetail even if null.
                getView().showCourseDetail(response.getData());
            }

            @Override
            public void failure(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
            }
        });
    }
}
