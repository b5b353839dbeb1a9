/*
 * Section header for a list: a white, full-width FrameLayout holding layout_discover_item_title,
 * whose text view setData fills.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;

public class TitleView extends FrameLayout {
    private TextView titleView;
    private Context context;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Background and layout params are set before inflation; the params ask for full width and
        // content height.
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }

    private void initView() {
        // Uses the constructor's context stored just above, so this has to run after that
        // assignment.
        LayoutInflater.from(context).inflate(R.layout.layout_discover_item_title, this, true);
        titleView = findViewById(R.id.tv_title);
    }

    public void setData(String title) {
        // An empty or null title is ignored, so the text from an earlier call stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
    }
}
