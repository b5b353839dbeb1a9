/*
 * Shows a title and an HTML body that arrive as Intent extras. start() packs the title and markup
 * into the extras and launches the screen. onCreateContent inflates the layout and wires the back
 * button, then showCourseInfo reads both extras and loads the markup into the WebView. The
 * presenter plays no part in what is displayed.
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
import com.zalvotia.box.contract.CoverView;
import com.zalvotia.box.presenter.CourseDetailPresenter2;
import com.zalvotia.box.view.base.BaseMVPActivity;

public class IntroDetailActivity extends BaseMVPActivity<CourseDetailPresenter2> implements CoverView {

    /**
     * start and showCourseInfo both read and write through these constants, so the two keys stay
     * in step when one side changes.
     */
    private static final String ID_EXTRA_KEY = "COURSE_ID";
    private static final String TITLE_EXTRA_KEY = "COURSE_TITLE";

    TextView titleView;
    WebView webView;

    private void showCourseInfo() {
        String title = getIntent().getStringExtra(TITLE_EXTRA_KEY);
        // The COURSE_ID extra carries the HTML shown in the web view
        String html = getIntent().getStringExtra(ID_EXTRA_KEY);

        // A missing or empty title leaves the title view with the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Missing or empty markup loads nothing, so the WebView stays blank.
        if (!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    private void initViews() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntroDetailActivity.this.finish();
            }
        });
        titleView = findViewById(R.id.tv_title_center);
        webView = findViewById(R.id.mWebView);
    }

    /**
     * Entry point. showCourseInfo renders the html argument, so callers pass markup
     * here.
     */
    public static void start(Context ctx, String title, String html) {
        Intent intent = new Intent(ctx, IntroDetailActivity.class);
        intent.putExtra(TITLE_EXTRA_KEY, title);
        intent.putExtra(ID_EXTRA_KEY, html);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_detial);
        initViews();
        // Must follow initViews, because it writes to titleView and webView.
        showCourseInfo();
    }

    @Override
    protected CourseDetailPresenter2 createPresenter() {
        return new CourseDetailPresenter2();
    }

    @Override
    protected PageView getPageView() {
        return this;
    }
}
