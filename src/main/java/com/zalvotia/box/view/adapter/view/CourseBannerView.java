/*
 * A fixed header row for the course list. It reuses the discover title layout with the course
 * heading text and has no binding method, so it never changes after construction.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvotia.box.R;

/**
 * First row of the course list: the section header. It takes no data.
 */
public class CourseBannerView extends FrameLayout {

    public CourseBannerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_discover_item_title, this, true);
        // Set after inflating because the view is built in code and has no params of its own.
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_course);
    }
}
