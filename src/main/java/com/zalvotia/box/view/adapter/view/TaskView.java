package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.adapter.ItemClickListener;
import com.zalvotia.box.adapter.TaskAdapter;
import com.zalvotia.box.model.bean.DataTaskBean;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.utils.ImageLoader;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Shows one task row: a daily badge for tasks of type daily, an icon loaded with a default, a
 * title built from the name and the current and target progress, a description, and a reward
 * button. Only the reward button reports taps. It sends CLICK_TYPE_TASK and the bound position to
 * the listener set by setItemClickListener; the row itself has no click handler. bindData enables
 * the button only when the task status is 0 or 1.
 */
public class TaskView extends RelativeLayout {
    TextView titleView;
    TextView descView;
    TextView rewardButton;
    ShapeableImageView iconView;
    DataTaskBean taskData;
    ImageView labelView;
    private ItemClickListener itemClickListener;
    private int position;

    public TaskView(@NonNull Context context) {
        this(context, null);
    }

    public TaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_layout_task, this, true);
        labelView = findViewById(R.id.iv_task_label);
        iconView = findViewById(R.id.iv_task_icon);
        titleView = findViewById(R.id.tv_task_title);
        descView = findViewById(R.id.tv_task_desc);
        rewardButton = findViewById(R.id.btn_get_reward);
        // 17dp on every side, converted to pixels by DisplayUtils so the spacing matches across
        // screen densities.
        int padding = DisplayUtils.dp2px(17);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
        rewardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position holds the value from the latest bindData, so a reused row reports
                    // its current item.
                    itemClickListener.onItemClick(TaskAdapter.CLICK_TYPE_TASK, position);
                }
            }
        });
    }

    public void bindData(DataTaskBean data, int position) {
        // A null task is ignored, and the row keeps its previous content.
        if (data == null) {
            return;
        }
        this.position = position;
        this.taskData = data;

        // TextUtils.equals accepts a null type, which falls through to the hidden badge.
        if (TextUtils.equals(data.getType(), "daily")) {
            labelView.setVisibility(VISIBLE);
            labelView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_task_daily));
        } else {
            labelView.setVisibility(GONE);
        }

        ImageLoader.loadImageWithDefault(getContext(), data.getIcon(), iconView);
        // task_list_title takes three arguments in this order: name, current progress, target
        // progress.
        titleView.setText(getContext().getString(R.string.task_list_title, data.getName(), data.getCurrent_progress(),
                data.getTarget_progress()));
        descView.setText(data.getDesc());
        // Any other status, e.g. 2, disables the button so taps on it are not delivered.
        rewardButton.setEnabled(data.getStatus() == 0 || data.getStatus() == 1);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
