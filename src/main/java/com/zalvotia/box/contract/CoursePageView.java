/*
 * Receives the list of course pages and controls a loading indicator.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataCoursePage;

import java.util.List;

/**
 * 课程列表
 */
public interface CoursePageView extends PageView {

    void showCoursePages(List<DataCoursePage> result);

    void hideLoading();

    void showLoading();

}
