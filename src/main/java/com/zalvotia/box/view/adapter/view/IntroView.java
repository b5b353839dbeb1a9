/*
 * Shows one intro entry as a card: setData copies the title, the date and a formatted view count
 * into views inflated from layout_intro_item, and loads the cover through ImageLoader with a
 * default image. The whole card is clickable and opens IntroDetailActivity with the title and
 * content of the last entry passed to setData, so setData has to run before the card is tapped.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvotia.box.R;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.model.bean.DataIntroBean;
import com.zalvotia.box.utils.ImageLoader;
import com.zalvotia.box.view.activity.IntroDetailActivity;
import com.google.android.material.imageview.ShapeableImageView;

public class IntroView extends FrameLayout {
    TextView titleView;
    TextView countView;
    TextView timeView;
    ShapeableImageView coverView;
    DataIntroBean introData;

    public IntroView(@NonNull Context context) {
        this(context, null);
    }

    public IntroView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this view, so the findViewById calls below search inside
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_intro_item, this, true);
        titleView = findViewById(R.id.tv_title);
        countView = findViewById(R.id.tv_count);
        timeView = findViewById(R.id.tv_time);
        coverView = findViewById(R.id.iv_cover);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads introData when the tap happens, so it uses whichever entry was bound most
                // recently.
                IntroDetailActivity.start(getContext(), introData.getTitle(), introData.getContent());
            }
        });
    }

    public void setData(DataIntroBean data) {
        // A null entry is ignored, and the card keeps showing its previous data.
        if (data == null) {
            return;
        }
        introData = data;
        titleView.setText(data.getTitle());
        ImageLoader.loadImageWithDefault(BaseApp.getContext(), data.getCover(), coverView);
        timeView.setText(data.getDate());
        // watch_count is a format string that takes the view count as its argument.
        countView.setText(countView.getContext().getString(R.string.watch_count, data.getView()));
    }
}
