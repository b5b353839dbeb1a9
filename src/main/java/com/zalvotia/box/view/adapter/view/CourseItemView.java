/*
 * One course list row that keeps its bound course, so a tap can open CourseDetailActivity with
 * that course's title and id. bind fills the number and title. setLineVisibility lets the list
 * hide this row's divider.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataCourseBean;
import com.zalvotia.box.model.bean.DataCoursePage;
import com.zalvotia.box.view.activity.CourseDetailActivity;

/**
 * One course row: its number in the list and its title. A tap opens the course detail.
 */
public class CourseItemView extends FrameLayout implements View.OnClickListener {
    private TextView indexView;
    private TextView titleView;
    private View lineView;
    /**
     * Null until a bind succeeds; taps before then are ignored.
     */
    private DataCourseBean courseBean;

    public CourseItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_course_item, this, true);
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indexView = findViewById(R.id.tv_index);
        titleView = findViewById(R.id.tv_title);
        lineView = findViewById(R.id.line);
        setOnClickListener(this);
    }

    /**
     * The banner takes position 0, so the first course shows number 1.
     */
    public void bind(int position, DataCoursePage page) {
        // A null page or course returns at once, so the earlier course and texts stay as they
        // were.
        if (page == null || page.getCourseBean() == null) {
            return;
        }
        courseBean = page.getCourseBean();
        // The position is shown as given: adapter position 3 displays 3.
        indexView.setText(String.valueOf(position));
        titleView.setText(courseBean.getTitle());
    }

    public void setLineVisibility(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (courseBean == null) {
            return;
        }
        // Opens the detail screen from this view's context, passing the course title and id.
        CourseDetailActivity.start(getContext(), courseBean.getTitle(), courseBean.getId());
    }
}
