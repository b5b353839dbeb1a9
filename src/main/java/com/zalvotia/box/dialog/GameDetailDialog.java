/*
 * Shows a non-cancelable dialog with one app's details (icon, name, score, size, category, first
 * tag, date and HTML description) and one action button that opens the app if installed or else
 * starts, pauses, resumes or installs its download. The static show method builds the dialog,
 * binds the data and the analytics source, and logs a pop-up event; the caller still has to
 * display the returned dialog. A download tap registers the dialog for install results, which
 * arrive through onResult and switch the button to its open state, and dismiss unregisters it.
 * Each user step is logged as an analytics event with the same fields.
 */
package com.zalvotia.box.dialog;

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
import com.zalvotia.box.callback.ListenerManager;
import com.zalvotia.box.callback.StringCallback;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DownTask;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.AppUtils;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.utils.ImageLoader;
import com.zalvotia.box.view.weight.ProgressButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameDetailDialog extends Dialog implements StringCallback {

    private final Context context;
    ShapeableImageView appIcon;
    TextView appNameView;
    TextView starView;
    TextView sizeView;
    TextView categoryView;
    LinearLayout tagLayout;
    TextView publishTimeView;
    TextView detailView;
    private ProgressButton actionButton;
    private ImageView closeButton;
    private DataAppBean appBean;
    private String location;
    private String tab;
    View divider;

    /**
     * Created on the first download tap and reused, so later taps act on the same task.
     */
    private DownTask downTask;

    /**
     * Inflated in the constructor and installed in onCreate, so views exist and can be bound
     * before the dialog is shown.
     */
    protected View contentView;


    public GameDetailDialog(Context context) {
        this(context, R.style.customDialog);
    }

    public GameDetailDialog(Context context, int theme) {
        super(context, theme);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_game_detial_dialog, null);
        // Back presses and outside taps do nothing; only the close button dismisses.
        this.setCancelable(false);
        this.context = context;
        bindViews(contentView);
        bindClickListeners();
    }

    @Override
    public void dismiss() {
        // The download button registers this dialog for install results; it stops listening once closed.
        ListenerManager.getInstance().removeListener(this);
        super.dismiss();
    }

    private void bindViews(View contentView) {
        closeButton = contentView.findViewById(R.id.iv_dialog_close);
        appIcon = contentView.findViewById(R.id.iv_app_icon);
        appNameView = contentView.findViewById(R.id.tv_app_name);
        starView = contentView.findViewById(R.id.tv_app_star);
        divider = contentView.findViewById(R.id.line_one);
        sizeView = contentView.findViewById(R.id.tv_app_size);
        categoryView = contentView.findViewById(R.id.tv_app_label);
        tagLayout = contentView.findViewById(R.id.ll_label);
        publishTimeView = contentView.findViewById(R.id.iv_app_publish_time);
        detailView = contentView.findViewById(R.id.tv_app_detial);
        actionButton = contentView.findViewById(R.id.btn_action);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appBean == null) {
                    return;
                }
                // Installed means the package name is set and its label matches the title; this is
                // checked again on each tap, so an install since binding is seen.
                if (!TextUtils.isEmpty(appBean.getPackage_name()) && AppUtils.isAppLabelMatch(context, appBean.getPackage_name(), appBean.getTitle())) {
                    //打开游戏
                    AppUtils.launchApp(context, appBean.getPackage_name());
                    trackEvent("game_open");
                } else {
                    trackEvent("game_download");
                    // Registered before the download starts so the install result can reach
                    // onResult.
                    ListenerManager.getInstance().addListener(GameDetailDialog.this);
                    // Type 1 means the download link is a web page, opened in whichever browser
                    // handles ACTION_VIEW; other types download inside the app.
                    if (appBean.getType() == 1) {
                        //网页
                        Uri uri = Uri.parse(appBean.getDownload_url());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW); //打开网页
                        intent.setData(uri);
                        context.startActivity(intent); //启动用户选择的浏览器
                    } else {
                        if (downTask == null) {
                            downTask = new DownTask(appBean);
                        }
                        // Attaches this dialog's button so the task's progress updates show here.
                        downTask.addProgressButton(actionButton);
                        // With no task yet the tap builds and starts one; later taps act on its
                        // status.
                        if(downTask.getmDownloadTask()==null){
                            downTask.buildTask();
                        }else{
                            //判断当前状态 控制暂停和下载
                            // 如果当前是正在下载状态 点击执行暂停
                            if(downTask.getmDownloadTask().getStatus()==1){
                                for (ProgressButton progressButton : downTask.getProgressButtons()){
                                    progressButton.setCurrentText("暂停");
                                    progressButton.setState(2);
                                    downTask.getmDownloadTask().pause();
                                }
                            }else if (downTask.getmDownloadTask().getStatus()==2){
                                //进来如果是暂停状态 继续执行下载
                                for (ProgressButton progressButton : downTask.getProgressButtons()){
                                    progressButton.setCurrentText("下载中...");
                                    progressButton.setState(1);
                                    downTask.getmDownloadTask().resume();
                                }
                            }else if(downTask.getmDownloadTask().getStatus()==3){
                                //如果下载完成 安装apk
                                AppUtils.installApk(downTask.getmDownloadTask().getFilePath(), (Activity) context);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing until bindData has set an app, so show has to bind before logging.
     */
    private void trackEvent(String eventName) {
        if (appBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>(7);
        // state is "1" when the app is installed at the moment of the event, "0" otherwise.
        map.put("state", AppUtils.isAppLabelMatch(context, appBean.getPackage_name(), appBean.getTitle()) ? "1" : "0");
        map.put("tab", tab);
        map.put("location", location);
        map.put("name", appBean.getTitle());
        map.put("apk", appBean.getPackage_name());
        map.put("size", appBean.getSize());
        map.put("sort", appBean.getCategory_name());
        UmengAnalyticsUtil.onEventWithMap(eventName, map);
    }

    private void bindData(DataAppBean appBean) {
        if (appBean == null) {
            return;
        }
        this.appBean = appBean;
        ImageLoader.loadImageWithDefault(context, appBean.getIcon(), appIcon);
        appNameView.setText(appBean.getTitle());
        // One decimal in the default locale, e.g. a score of 4.56 shows "4.6", or "4,6" where the
        // locale uses a decimal comma.
        starView.setText(String.format(Locale.getDefault(), "%.1f", appBean.getScore()));
        // The divider hides together with the size so no stray separator remains.
        if (TextUtils.isEmpty(appBean.getSize())) {
            //不显示size
            sizeView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            //显示size
            sizeView.setVisibility(View.VISIBLE);
            // Size is text shown with an M suffix, e.g. "35" becomes "35M".
            sizeView.setText(String.format(Locale.getDefault(), "%sM", appBean.getSize()));
        }
        categoryView.setText(appBean.getCategory_name());

        //处理tags
        List<String> tags = appBean.getTags();
        if (tags != null && tags.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            //移除所有子view
            tagLayout.removeAllViews();
            if (tags.size() > 1) {
                // Only the first tag is shown; e.g. tags RPG and Online yield just RPG.
                tags = tags.subList(0, 1);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (String tag : tags) {
                TextView labelView = new TextView(getContext());
                labelView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rect_14c5cd_c4));
                labelView.setText(tag);
                labelView.setTextSize(9);
                labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_14C5CD));
                layoutParams.setMarginStart(DisplayUtils.dp2px(4));
                labelView.setLayoutParams(layoutParams);
                tagLayout.addView(labelView);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        publishTimeView.setText(appBean.getDate());
        if (!TextUtils.isEmpty(appBean.getDetail())) {
            detailView.setVisibility(View.VISIBLE);
            // The description is rendered from HTML markup rather than shown as raw text.
            detailView.setText(Html.fromHtml(appBean.getDetail()));
        } else {
            detailView.setVisibility(View.GONE);
        }
        // State 3 pairs with the open label and 0 with install; the click handler decides by its
        // own installed check, not by this state.
        if (!TextUtils.isEmpty(appBean.getPackage_name()) && AppUtils.isAppLabelMatch(context, appBean.getPackage_name(), appBean.getTitle())) {
            //已安装
            actionButton.setCurrentText("打开");
            actionButton.setState(3);
        } else {
            actionButton.setCurrentText("安装");
            actionButton.setState(0);
        }
    }

    private void setSource(String location, String tab) {
        this.location = location;
        this.tab = tab;
    }

    /**
     * Order matters: bindData sets the app that trackEvent needs, and setSource must come before
     * the log so tab and location are included.
     */
    public static GameDetailDialog show(Context context, DataAppBean appBean, String tab, String location) {
        GameDetailDialog detailDialog = new GameDetailDialog(context);
        detailDialog.bindData(appBean);
        detailDialog.setSource(location, tab);
        detailDialog.trackEvent("pop_ups_show");
        return detailDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the view inflated in the constructor, so data bound before showing is kept.
        setContentView(contentView);
    }

    @Override
    public void onResult(String packageName) {
        // Only a result for this dialog's package changes the button; another app finishing its
        // install is ignored.
        if (packageName.equals(appBean.getPackage_name())) {
            actionButton.setCurrentText("打开");
            actionButton.setState(3);
            trackEvent("game_install_success");
        }
    }
}
