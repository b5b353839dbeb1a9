/*
 * Shows a modal card for one app record with a single progress button that opens, downloads,
 * pauses, resumes or installs it. The static factory builds the dialog, fills the views from the
 * bean, stores tab and location and logs a show event; the caller still has to call show(). A
 * button click either launches the installed app, hands the download URL to an external viewer, or
 * drives a download task whose attached buttons are updated together. Starting a download also
 * registers the dialog as an install listener, so a later install success switches the button to
 * its open state. Every action is reported with the same analytics map.
 */
package com.zalvotia.box.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.listener.AppInstallListener;
import com.zalvotia.box.listener.ListenerUtils;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DownTask;
import com.zalvotia.box.utils.AppUtils;
import com.zalvotia.box.utils.GlideUtils;
import com.zalvotia.box.utils.UIUtils;
import com.zalvotia.box.view.weight.ProgressButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppDetailDialog extends Dialog implements AppInstallListener {
    protected View rootView;

    private Context mContext;
    ShapeableImageView ivAppIcon;
    TextView tvAppName;
    TextView tvAppStar;
    View lineOne;
    TextView tvAppSize;
    TextView tvAppLabel;
    LinearLayout llLabel;
    TextView tvAppPublishTime;
    TextView tvAppDetial;
    /**
     * Its state number tracks the app's condition: 0 not installed, 1 downloading, 2 paused, 3
     * installed and ready to open.
     */
    private ProgressButton btnAction;
    private DataAppBean appBean;
    /**
     * Created on the first download click and reused afterwards, so repeated clicks act on the
     * same download.
     */
    private DownTask task;
    private ImageView ivDialogClose;
    /**
     * Used only as analytics fields in reportExport; both stay null until setLocation runs.
     */
    private String tab, location;

    public AppDetailDialog(Context context) {
        this(context, R.style.customDialog);
    }


    public AppDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflated here rather than in onCreate so that setData can fill the views before the
        // dialog is first shown; onCreate only attaches this already-populated view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_game_detial_dialog, null);
        // Back press and outside touches cannot dismiss the dialog, so the close icon is the only
        // way out.
        setCancelable(false);
        mContext = context;
        initView(rootView);
        addListener();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }


    private void addListener() {
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without data, for example when setData received null.
                if (appBean == null) return;
                // The installed check comes first, so an installed app is always opened even if a
                // download task exists.
                if (!TextUtils.isEmpty(appBean.getPackage_name())
                        && AppUtils.isAppInstalled(mContext, appBean.getPackage_name(), appBean.getTitle())) {
                    AppUtils.openApp(mContext, appBean.getPackage_name());
                    reportExport("game_open");
                } else {
                    reportExport("game_download");
                    // Registration happens only here, after appBean was checked, so installSuccess
                    // never runs with appBean unset.
                    ListenerUtils.getDefault().addListener(AppDetailDialog.this);
                    // Type 1 apps are not downloaded in-app; their download URL goes to whatever
                    // activity handles ACTION_VIEW.
                    if (appBean.getType() == 1) {
                        Uri uri = Uri.parse(appBean.getDownload_url());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    } else {
                        if (task == null) {
                            task = new DownTask(appBean);
                        }
                        // The button is attached on every click so that progress updates from the
                        // task reach it along with any other attached buttons.
                        task.addProgressButton(btnAction);
                        // Status 1: downloading, 2: paused, 3: finished
                        if (task.getmDownloadTask() == null) {
                            // With no underlying download yet, the task builds one; the branches
                            // below only handle an existing download.
                            task.buildTask();
                        } else if (task.getmDownloadTask().getStatus() == 1) {
                            // Every attached button switches to state 2 with the pause label, so
                            // all views of the same task stay in step.
                            for (ProgressButton progressButton : task.getProgressButtons()) {
                                progressButton.setCurrentText("暂停");
                                progressButton.setState(2);
                                task.getmDownloadTask().pause();
                            }
                        } else if (task.getmDownloadTask().getStatus() == 2) {
                            for (ProgressButton progressButton : task.getProgressButtons()) {
                                progressButton.setCurrentText("下载中...");
                                progressButton.setState(1);
                                task.getmDownloadTask().resume();
                            }
                        } else if (task.getmDownloadTask().getStatus() == 3) {
                            // For a finished download, installation uses the stored file path; the
                            // dialog's context must be an Activity here, or the cast throws.
                            AppUtils.installApp(task.getmDownloadTask().getFilePath(), (Activity) mContext);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs once from the constructor; every id looked up here must exist in the inflated layout,
     * or later calls hit null views.
     */
    private void initView(View rootView) {
        ivDialogClose = rootView.findViewById(R.id.iv_dialog_close);
        ivAppIcon = rootView.findViewById(R.id.iv_app_icon);
        tvAppName = rootView.findViewById(R.id.tv_app_name);
        tvAppStar = rootView.findViewById(R.id.tv_app_star);
        lineOne = rootView.findViewById(R.id.line_one);
        tvAppSize = rootView.findViewById(R.id.tv_app_size);
        tvAppLabel = rootView.findViewById(R.id.tv_app_label);
        llLabel = rootView.findViewById(R.id.ll_label);
        tvAppPublishTime = rootView.findViewById(R.id.iv_app_publish_time);
        tvAppDetial = rootView.findViewById(R.id.tv_app_detial);
        btnAction = rootView.findViewById(R.id.btn_action);

    }

    /**
     * Order matters: setData must run before reportExport because the report is skipped while
     * appBean is null, and setLocation supplies the tab and location it logs. The dialog is
     * returned without being shown.
     */
    public static AppDetailDialog showCommonDialog(Context context, DataAppBean appBean, String tab, String location) {
        AppDetailDialog customDialog = new AppDetailDialog(context);
        customDialog.setData(appBean);
        customDialog.setLocation(location, tab);
        customDialog.reportExport("pop_ups_show");
        return customDialog;
    }

    private void setLocation(String location, String tab) {
        this.location = location;
        this.tab = tab;
    }

    /**
     * Returns early on null, which leaves the views at their layout defaults and makes button
     * clicks and reports no-ops.
     */
    private void setData(DataAppBean appBean) {
        if (appBean == null) return;
        this.appBean = appBean;
        GlideUtils.load(mContext, appBean.getIcon(), ivAppIcon);
        tvAppName.setText(appBean.getTitle());
        // The score is rounded to one decimal in the device locale, so 3.66 becomes "3.7", or
        // "3,7" where a comma is the decimal separator.
        tvAppStar.setText(String.format(Locale.getDefault(), "%.1f", appBean.getScore()));
        // The size and its separator line are shown or hidden together; a size of "56" is
        // displayed as "56M".
        if (!TextUtils.isEmpty(appBean.getSize())) {
            lineOne.setVisibility(View.VISIBLE);
            tvAppSize.setVisibility(View.VISIBLE);
            tvAppSize.setText(String.format(Locale.getDefault(), "%sM", appBean.getSize()));
        } else {
            tvAppSize.setVisibility(View.GONE);
            lineOne.setVisibility(View.GONE);
        }
        tvAppLabel.setText(appBean.getCategory_name());

        List<String> tags = appBean.getTags();
        if (tags != null && tags.size() > 0) {
            llLabel.setVisibility(View.VISIBLE);
            llLabel.removeAllViews();
            List<String> tags1;
            // Only the first tag is displayed: tags a, b, c produce a single label for a.
            if (tags.size() > 1)
                tags1 = tags.subList(0, 1);
            else tags1 = tags;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (String s : tags1) {
                TextView tagText = new TextView(getContext());
                tagText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rect_14c5cd_c4));
                tagText.setText(s);
                tagText.setTextSize(9);
                tagText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_14C5CD));
                // All tag views share one params object, so each gets the same 4dp start margin.
                params.setMarginStart(UIUtils.dip2Px(4));
                tagText.setLayoutParams(params);
                llLabel.addView(tagText);
            }

        } else {
            llLabel.setVisibility(View.GONE);
        }
        tvAppPublishTime.setText(appBean.getDate());
        // The detail is rendered as HTML and hidden entirely when empty.
        if (!TextUtils.isEmpty(appBean.getDetail())) {
            tvAppDetial.setVisibility(View.VISIBLE);
            tvAppDetial.setText(Html.fromHtml(appBean.getDetail()));
        } else tvAppDetial.setVisibility(View.GONE);
        // The initial button state follows the same installed test as the click handler: state 3
        // when installed, state 0 otherwise; an empty package name always counts as not installed.
        if (!TextUtils.isEmpty(appBean.getPackage_name())
                && AppUtils.isAppInstalled(mContext, appBean.getPackage_name(), appBean.getTitle())) {
            btnAction.setCurrentText("打开");
            btnAction.setState(3);
        } else {
            btnAction.setCurrentText("安装");
            btnAction.setState(0);
        }
    }

    /**
     * Builds one flat string map per event; state is "1" only if the app is installed at report
     * time, so the same event can log different states before and after installation.
     */
    private void reportExport(String event) {
        if (appBean == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("state", AppUtils.isAppInstalled(mContext, appBean.getPackage_name(), appBean.getTitle()) ? "1" : "0");
        map.put("tab", tab);
        map.put("location", location);
        map.put("name", appBean.getTitle());
        map.put("apk", appBean.getPackage_name());
        map.put("size", appBean.getSize());
        map.put("sort", appBean.getCategory_name());
        UmengAnalyticsUtil.onEvent(event, map);
    }

    /**
     * Reached only for dialogs whose download button was clicked, since that is where the listener
     * is registered.
     */
    @Override
    public void installSuccess(String packageName) {
        // Notifications for other packages are ignored; a null packageName would throw here.
        if (packageName.equals(appBean.getPackage_name())) {
            btnAction.setCurrentText("打开");
            btnAction.setState(3);
            reportExport("game_install_success");

        }
    }
}
