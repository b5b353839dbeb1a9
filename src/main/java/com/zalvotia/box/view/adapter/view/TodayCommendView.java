/*
 * Shows one recommended app picked at random from a list, with a next button that redraws using
 * another random pick. setData stores the list, binds a pick and logs start_show. bindRandomApp
 * fills the same fields as a list row and hides the next button when the list holds only one app.
 * Tapping the app area opens AppDetailActivity with fixed tab 1 and location 1001, registers
 * installListener with ListenerManager and logs game_list_click. installListener changes the
 * button when a callback reports the current app's package.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.callback.ListenerManager;
import com.zalvotia.box.callback.StringCallback;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.utils.AppUtils;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.utils.ImageLoader;
import com.zalvotia.box.view.activity.AppDetailActivity;
import com.zalvotia.box.view.weight.ProgressButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class TodayCommendView extends ConstraintLayout {
    TextView nextButton;
    ShapeableImageView iconView;
    TextView nameView;
    TextView starView;
    TextView sizeView;
    View lineView;
    TextView categoryView;
    LinearLayout tagLayout;
    TextView publishTimeView;
    ProgressButton actionButton;
    Context context;
    /**
     * List from the last non-null setData. It is held by reference, so changes the caller makes to
     * the list show up on the next pick.
     */
    private List<DataAppBean> apps;
    /**
     * App currently on screen. It stays null until setData brings a non-empty list, and the click
     * handler checks for that.
     */
    DataAppBean currentApp;
    /**
     * One Random shared by every instance of this class, created on first use by getRandom.
     */
    private static Random random;

    /**
     * Compares the reported package with currentApp when the callback runs, so after a next tap it
     * checks the newly shown app.
     */
    private StringCallback installListener = new StringCallback() {
        @Override
        public void onResult(String result) {
            if (result.equals(currentApp.getPackage_name())) {
                actionButton.setCurrentText("打开");
                actionButton.setState(3);
            }
        }
    };

    public TodayCommendView(Context context) {
        this(context, null);
    }

    public TodayCommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayCommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private Random getRandom() {
        if (random == null) {
            random = new Random();
        }
        return random;
    }


    private void initView(Context context) {
        // Rounded background set on this view itself, behind the inflated layout.
        setBackground(ContextCompat.getDrawable(context, R.drawable.rect_edf7ff_c13));
        LayoutInflater.from(context).inflate(R.layout.discover_recommend_banner, this, true);
        MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 15dp top margin, converted to pixels, separates the banner from the content above it.
        layoutParams.topMargin = DisplayUtils.dp2px(15);
        setLayoutParams(layoutParams);
        nextButton = findViewById(R.id.btn_next);
        iconView = findViewById(R.id.iv_app_icon);
        nameView = findViewById(R.id.tv_app_name);
        starView = findViewById(R.id.tv_app_star);
        sizeView = findViewById(R.id.tv_app_size);
        lineView = findViewById(R.id.line_one);
        categoryView = findViewById(R.id.tv_app_label);
        tagLayout = findViewById(R.id.ll_label);
        publishTimeView = findViewById(R.id.iv_app_publish_time);
        actionButton = findViewById(R.id.btn_action);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap draws again from the whole list, so the same app can come up twice in a
                // row.
                bindRandomApp();

                UmengAnalyticsUtil.onEvent("start_change_click");
            }
        });
        findViewById(R.id.m_app_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentApp != null) {
                    // Tracking values are fixed here, unlike the list rows, which take theirs from
                    // setTrackingInfo.
                    AppDetailActivity.Companion.start(context, currentApp.getId(), "1", "1001");
                    ListenerManager.getInstance().addListener(installListener);
                    Map<String, Object> params = new HashMap<>(7);
                    int installed = AppUtils.isAppLabelMatch(getContext(), currentApp.getPackage_name(), currentApp.getTitle()) ? 1 : 0;
                    params.put("state", "" + installed);
                    params.put("tab", "1");
                    params.put("location", "1001");
                    params.put("name", currentApp.getTitle());
                    params.put("apk", currentApp.getPackage_name());
                    params.put("size", currentApp.getSize());
                    params.put("sort", currentApp.getCategory_name());
                    UmengAnalyticsUtil.onEventWithMap("game_list_click", params);
                }
            }
        });
    }

    private void bindRandomApp() {
        if (apps == null || apps.size() == 0) {
            return;
        }
        int size = apps.size();
        // With one app there is nothing to switch to, so the next button is hidden. With more,
        // nextInt(size) picks an index from 0 to size-1, e.g. size 4 gives 0 to 3.
        if (size == 1) {
            currentApp = apps.get(0);
            nextButton.setVisibility(GONE);

        } else {
            currentApp = apps.get(getRandom().nextInt(size));
            nextButton.setVisibility(VISIBLE);

        }

        ImageLoader.loadImageWithDefault(getContext(), currentApp.getIcon(), iconView);
        nameView.setText(currentApp.getTitle());
        // One decimal in the default locale, e.g. 4.0 shows as 4.0.
        starView.setText(String.format(Locale.getDefault(), "%.1f", currentApp.getScore()));
        boolean noSize = TextUtils.isEmpty(currentApp.getSize());
        if (noSize) {
            sizeView.setVisibility(GONE);
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
            sizeView.setVisibility(VISIBLE);
            // The size string gets an M appended, e.g. 30 shows as 30M.
            sizeView.setText(String.format(Locale.getDefault(), "%sM", currentApp.getSize()));
        }
        List<String> tags = currentApp.getTags();
        if (tags != null && tags.size() > 0) {
            tagLayout.setVisibility(VISIBLE);
            // Removes chips from the previous pick before adding new ones.
            tagLayout.removeAllViews();
            List<String> realTags = tags;
            // Only the first two tags are shown; subList gives a view over them, e.g. four tags
            // yield the first two.
            if (tags.size() > 2) {
                realTags = tags.subList(0, 2);
            }
            // A single params object is shared by every chip, and each chip gets a 4dp start
            // margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            for (String tag : realTags) {
                TextView textView = new TextView(getContext());
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rect_14c5cd_c4));
                textView.setText(tag);
                textView.setTextSize(9);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_14C5CD));
                layoutParams.setMarginStart(DisplayUtils.dp2px(4));
                textView.setLayoutParams(layoutParams);
                tagLayout.addView(textView);
            }
        } else {
            tagLayout.setVisibility(GONE);
        }
        categoryView.setText(currentApp.getCategory_name());
        publishTimeView.setText(currentApp.getDate());
        // Follows the same rule as the list row: an empty package skips the match check and shows
        // the install label with state 0.
        if (!TextUtils.isEmpty(currentApp.getPackage_name()) &&
                AppUtils.isAppLabelMatch(getContext(), currentApp.getPackage_name(), currentApp.getTitle())) {
            actionButton.setCurrentText("打开");
            actionButton.setState(3);
        } else {
            actionButton.setCurrentText("安装");
            actionButton.setState(0);
        }
    }

    /**
     * A null list is ignored. An empty list is stored but binds nothing, and start_show is still
     * logged.
     */
    public void setData(List<DataAppBean> data) {
        if (data == null) {
            return;
        }
        apps = data;
        bindRandomApp();

        UmengAnalyticsUtil.onEvent("start_show");
    }
}
