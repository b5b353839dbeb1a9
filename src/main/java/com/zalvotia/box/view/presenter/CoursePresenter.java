/*
 * Requests a page of courses and turns the records into a list for a multi-type adapter: one
 * header item of type 1, then one type-2 item per course. A refresh resets page to 1 before the
 * request, and the loading animation is hidden whether the request succeeds or fails.
 */
package com.zalvotia.box.view.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.model.bean.DataCourseBean;
import com.zalvotia.box.model.bean.DataCourseListBean;
import com.zalvotia.box.model.bean.DataCoursePage;
import com.zalvotia.box.model.response.ResponseCourseList;
import com.zalvotia.box.utils.NetWorkUtils;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.ICourseView;

import java.util.ArrayList;
import java.util.List;

public class CoursePresenter extends BasePresenter<ICourseView> {

    /**
     * Page number and page size sent with each request; size is fixed at 50.
     */
    private int page = 1;
    private int size = 50;

    public void getCourseList(boolean isRefresh) {
        if (isRefresh) {
            // The reset happens before the network check, so it holds even when the device is
            // offline.
            page = 1;
        }
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            getUI().showNetErrorView();
            return;
        }

        RequestModel.getDefault().getCourseList(page, size, new HttpCallbackAdapter<ResponseCourseList>() {
            @Override
            public void completed(ResponseCourseList responseCourseList) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideLoadAnim();
                if (responseCourseList != null && responseCourseList.isSuccess()) {
                    // filterData returns null for null records, and that null is passed to the
                    // view as is.
                    getUI().setCourseData(filterData(((DataCourseListBean) responseCourseList.getData()).getRecords()));
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideLoadAnim();
            }
        });
    }

    /**
     * Example: three courses give [header, course1, course2, course3], four items; an empty list
     * still gives just the header.
     */
    private List<DataCoursePage> filterData(List<DataCourseBean> dataCourseBeans) {
        if (dataCourseBeans == null) {
            return null;
        }
        List<DataCoursePage> courseList = new ArrayList<>();

        DataCoursePage dataCoursePage1 = new DataCoursePage();
        dataCoursePage1.setItemType(1);
        courseList.add(dataCoursePage1);

        for (DataCourseBean courseBean : dataCourseBeans) {
            DataCoursePage dataCoursePage2 = new DataCoursePage();
            dataCoursePage2.setItemType(2);
            dataCoursePage2.setCourseBean(courseBean);
            courseList.add(dataCoursePage2);
        }
        return courseList;
    }
}
