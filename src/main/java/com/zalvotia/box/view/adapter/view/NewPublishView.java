/*
 * Renders one app entry in a list. bindData fills the icon, name, one-decimal score, size, up to
 * two tag chips, category and date, adds a marker icon for apps flagged as today's, and sets an
 * action button whose label and state follow whether AppUtils.isAppLabelMatch matches the package
 * and title. Tapping the row opens AppDetailActivity with the tab and location given to
 * setTrackingInfo, registers installListener with ListenerManager, and logs a game_list_click
 * event with the same values. installListener later changes the button when a callback reports
 * this entry's package name. If setTrackingInfo has not been called before a tap, tab and location
 * are sent as null.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.callback.ListenerManager;
import com.zalvotia.box.callback.StringCallback;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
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

public class NewPublishView extends FrameLayout implements View.OnClickListener {
    ShapeableImageView iconView;
    TextView nameView;
    TextView starView;
    TextView sizeView;
    View lineView;
    TextView categoryView;
    LinearLayout tagLayout;
    TextView publishTimeView;
    ProgressButton actionButton;
    DataAppBean appData;
    /**
     * Context from the constructor, used for the marker drawable, the match check in bindData and
     * starting the detail screen.
     */
    Context context;
    private String tab;
    private String location;

    /**
     * Receives a package name from ListenerManager. When it equals the bound app's package, the
     * button gets the same label and state 3 that bindData uses for a matched app. appData is read
     * when the callback runs, so the comparison is with whichever app is bound at that moment.
     */
    private final StringCallback installListener = new StringCallback() {
        @Override
        public void onResult(String result) {
            if (result.equals(appData.getPackage_name())) {
                actionButton.setCurrentText("打开");
                actionButton.setState(3);
            }
        }
    };

    public NewPublishView(Context context) {
        this(context, null);
    }

    public NewPublishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPublishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_layout_discover_new, this, true);
        // Gives the row full width and content height on the view itself.
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        iconView = findViewById(R.id.iv_app_icon);
        nameView = findViewById(R.id.tv_app_name);
        starView = findViewById(R.id.tv_app_star);
        sizeView = findViewById(R.id.tv_app_size);
        lineView = findViewById(R.id.line_one);
        categoryView = findViewById(R.id.tv_app_label);
        tagLayout = findViewById(R.id.ll_label);
        publishTimeView = findViewById(R.id.iv_app_publish_time);
        actionButton = findViewById(R.id.btn_action);
        setOnClickListener(this);
    }

    /**
     * isSearch hides the size and its divider line and caps the tags at one instead of two. A null
     * data leaves every view showing the previous binding.
     */
    public void bindData(DataAppBean data, boolean isSearch) {
        if (data == null) {
            return;
        }
        appData = data;
        ImageLoader.loadImageWithDefault(getContext(), data.getIcon(), iconView);
        nameView.setText(data.getTitle());
        // Formats the score with one decimal in the default locale, e.g. 3.86 becomes 3.9.
        starView.setText(String.format(Locale.getDefault(), "%.1f", data.getScore()));
        boolean noSize = TextUtils.isEmpty(data.getSize());
        if (noSize || isSearch) {
            sizeView.setVisibility(GONE);
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
            sizeView.setVisibility(VISIBLE);
            // Appends M to the size string as given, e.g. 12.5 shows as 12.5M.
            sizeView.setText(String.format(Locale.getDefault(), "%sM", data.getSize()));
        }

        List<String> tags = data.getTags();
        if (tags != null && tags.size() > 0) {
            tagLayout.setVisibility(VISIBLE);
            // Clears chips left from an earlier binding, since a reused row would otherwise pile
            // them up.
            tagLayout.removeAllViews();
            int realSize;
            if (isSearch) {
                // Example: five tags give realSize 1 in search mode and 2 otherwise; subList is a
                // view over the first realSize items of the data's list.
                realSize = Math.min(tags.size(), 1);
                tags = tags.subList(0, realSize);
            } else {
                realSize = Math.min(tags.size(), 2);
                tags = tags.subList(0, realSize);
            }
            // One params object is shared by every chip, so each chip ends up with the same 4dp
            // start margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            for (String tag : tags) {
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

        categoryView.setText(data.getCategory_name());
        publishTimeView.setText(data.getDate());

        if (data.isIstoday()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_new);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            nameView.setCompoundDrawables(null, null, drawable,
                    null);
        } else {
            nameView.setCompoundDrawables(null, null, null, null);
        }

        // An empty package name skips the match check and shows the install label with state 0.
        if (!TextUtils.isEmpty(data.getPackage_name()) && AppUtils.isAppLabelMatch(context, data.getPackage_name(), data.getTitle())) {
            actionButton.setCurrentText("打开");
            actionButton.setState(3);
        } else {
            actionButton.setCurrentText("安装");
            actionButton.setState(0);
        }
    }

    public void setTrackingInfo(String location, String tab) {
        this.location = location;
        this.tab = tab;
    }


    @Override
    public void onClick(View v) {
        // Does nothing until bindData has stored an app.
        if (appData == null) {
            return;
        }
        AppDetailActivity.Companion.start(context, appData.getId(), tab, location);
        ListenerManager.getInstance().addListener(installListener);
        // state is 1 when AppUtils matches the package and title and 0 otherwise, and it is sent
        // as a string.
        Map<String, Object> params = new HashMap<>(7);
        int installed = AppUtils.isAppLabelMatch(getContext(), appData.getPackage_name(), appData.getTitle()) ? 1 : 0;
        params.put("state", "" + installed);
        params.put("tab", tab);
        params.put("location", location);
        params.put("name", appData.getTitle());
        params.put("apk", appData.getPackage_name());
        params.put("size", appData.getSize());
        params.put("sort", appData.getCategory_name());
        UmengAnalyticsUtil.onEventWithMap("game_list_click", params);
    }

    /**
     * Same as bindData with isSearch false, which keeps the size visible and allows two tags.
     */
    public void setData(DataAppBean data) {
        bindData(data, false);
    }
}
