/*
 * A modal loading indicator. The constructor inflates the layout and finds its label and icon
 * views, and onCreate attaches that view. show sets the cancel behaviour and the label, then
 * starts the icon's frame animation, which dismiss stops before closing.
 */
package com.zalvotia.box.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.box.R;

public class LoadingDialog extends Dialog {
    private TextView tv_loading;
    private LinearLayout llLoading;
    private ImageView ivLoading;
    private  View rootView;
    private AnimationDrawable loadingDrawable;

    public LoadingDialog(Context ctx) {
        super(ctx, R.style.custom_loading_dialog);
        rootView = LayoutInflater.from(ctx).inflate(R.layout.layout_loading_dialog, null);
        tv_loading = rootView.findViewById(R.id.tv_loading);
        llLoading = rootView.findViewById(R.id.ll_loading);
        ivLoading = rootView.findViewById(R.id.iv_loading_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    public void setLoadingBackground() {
    }

    public void setLoadingLightBackground() {
    }


    public void show(String content) {
        // Defaults to non-cancelable, so neither back nor an outside touch closes the dialog.
        show(content, false);
    }

    /**
     * * @param cancelable 是否可点击回退
     */
    public void show(String content, boolean cancelable) {
        // On the first show, super.show() runs onCreate, which attaches rootView.
        super.show();
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // Null or empty content hides the label rather than showing blank text.
        if (TextUtils.isEmpty(content)) {
            tv_loading.setVisibility(View.GONE);
        } else {
            tv_loading.setText(content);
            tv_loading.setVisibility(View.VISIBLE);
        }
        if(loadingDrawable == null){
            // The icon's background must be an AnimationDrawable; it is cast once and cached for
            // later shows.
            loadingDrawable = (AnimationDrawable) ivLoading.getBackground();
        }
        loadingDrawable.start();
    }

    @Override
    public void dismiss() {
        // Any Throwable from stopping is only printed, and the finally block still closes the
        // dialog.
        try {
            if (loadingDrawable != null) {
                if (loadingDrawable.isRunning()) {
                    loadingDrawable.stop();
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }finally {
            super.dismiss();
        }
    }



}
