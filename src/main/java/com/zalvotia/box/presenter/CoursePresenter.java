/*
 * Loads a page of courses for a CoursePageView and reshapes them into list items: one leading
 * BANNER_TYPE entry, then one COURSE_TYPE entry per course in server order. Offline it shows the
 * network error without sending a request; otherwise finishLoading ends each reply while the view
 * is attached.
 */
package com.zalvotia.box.presenter;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.CoursePageView;
import com.zalvotia.box.model.bean.DataCourseBean;
import com.zalvotia.box.model.bean.DataCoursePage;
import com.zalvotia.box.model.response.ResponseCourseList;
import com.zalvotia.box.utils.NetworkUtils;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CoursePresenter extends BasePresenter<CoursePageView> {
    /**
     * Only dropCache writes this here, resetting it to 1, so each request asks for page 1 with
     * PAGE_SIZE 50.
     */
    private int pageIndex = 1;
    private static final int PAGE_SIZE = 50;


    public void loadCourses(boolean dropCache) {
        if (dropCache) {
            pageIndex = 1;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            getView().showNetworkError();
            return;
        }

        RequestModel.getDefault().getCourseList(pageIndex, PAGE_SIZE, new HttpCallbackAdapter<ResponseCourseList>() {
            @Override
            public void completed(ResponseCourseList response) {

                if (!isViewAttached()) {
                    return;
                }
                getView().finishLoading();

                if (null == response || !response.isSuccess() || response.getData() == null) {
                    return;
                }

                //把课程列表转换成分类项和课程项
                getView().showCoursePages(toPageList(response.getData().getRecords()));
            }

            @Override
            public void failure(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().finishLoading();
            }
        });
    }

    private List<DataCoursePage> toPageList(List<DataCourseBean> records) {
        // Null records give null, which reaches showCoursePages unchanged; an empty list gives a
        // one-item list holding only the banner entry.
        if (null == records) {
            return null;
        }
        List<DataCoursePage> list = new ArrayList<>();
        //第一项为分类项
        DataCoursePage category = new DataCoursePage();
        // The banner entry carries no course bean, so three records give four items, with the
        // courses at indices 1 to 3.
        category.setItemType(DataCoursePage.BANNER_TYPE);
        list.add(category);

        for (int i = 0; i < records.size(); i++) {
            DataCourseBean courseBean = records.get(i);
            DataCoursePage page = new DataCoursePage();
            page.setItemType(DataCoursePage.COURSE_TYPE);
            page.setCourseBean(courseBean);

            list.add(page);
        }
        return list;
    }
}
