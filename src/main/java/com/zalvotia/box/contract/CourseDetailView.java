/*
 * Receives one course's detail data for the view to display.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataCourseDetail;

public interface CourseDetailView extends PageView {
    void showCourseDetail(DataCourseDetail data);
}
