/*
 * Shows one course: the title from the launch intent goes into the title bar, and the course id is
 * sent to CourseDetailPresenter, whose result arrives in showCourseDetail and is rendered as HTML
 * in a WebView. start builds the intent with both extras under the keys loadCourse reads.
 */
package com.zalvotia.box.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.contract.CourseDetailView;
import com.zalvotia.box.model.bean.DataCourseDetail;
import com.zalvotia.box.presenter.CourseDetailPresenter;
import com.zalvotia.box.view.base.BaseMVPActivity;

public class CourseDetailActivity extends BaseMVPActivity<CourseDetailPresenter> implements CourseDetailView {

    private static final String EXTRA_COURSE_TITLE = "COURSE_TITLE";
    private static final String EXTRA_COURSE_ID = "COURSE_ID";
    TextView titleTextView;
    WebView contentWebView;

    private void loadCourse() {
        String title = getIntent().getStringExtra(EXTRA_COURSE_TITLE);
        // A missing id reads as 0, and only ids above 0 trigger a load, so a launch without an id
        // shows the title alone.
        int id = getIntent().getIntExtra(EXTRA_COURSE_ID, 0);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        if (id > 0) {
            getPresenter().loadCourseDetail(id);
        }
    }

    private void initViews() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView = findViewById(R.id.tv_title_center);
        contentWebView = findViewById(R.id.mWebView);
    }

    /**
     * The id is stored as an int, matching the getIntExtra call that reads it back.
     */
    public static void start(Context ctx, String title, int id) {
        Intent intent = new Intent(ctx, CourseDetailActivity.class);
        intent.putExtra(EXTRA_COURSE_TITLE, title);
        intent.putExtra(EXTRA_COURSE_ID, id);
        ctx.startActivity(intent);
    }

    @Override
    public void showCourseDetail(DataCourseDetail course) {
        if (contentWebView != null) {
            // loadData takes the content as a markup string with the given MIME type and encoding;
            // if the WebView was not found, nothing is loaded.
            contentWebView.loadData(course.getContent(), "text/html", "UTF-8");
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // initViews must follow setContentView and precede loadCourse, which writes into
        // titleTextView.
        setContentView(R.layout.activity_course_detial);
        initViews();
        loadCourse();
    }

    @Override
    protected CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter();
    }

    @Override
    protected PageView getMvpView() {
        return this;
    }
}
