/*
 * Shows a loading dialog with an animated icon and an optional text line. showLoading shows the
 * dialog, applies the cancel flags and text, then starts the icon's frame animation. dismiss stops
 * a running animation before closing.
 */
package com.zalvotia.box.dialog;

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
    private AnimationDrawable animation;
    private View rootView;
    private TextView loadingText;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;

    public LoadingDialog(Context context) {
        super(context, R.style.custom_loading_dialog);
        // Inflated here and attached in onCreate on the first show.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        this.loadingText = this.rootView.findViewById(R.id.tv_loading);
        this.loadingLayout = this.rootView.findViewById(R.id.ll_loading);
        this.loadingIcon = this.rootView.findViewById(R.id.iv_loading_icon);
    }

    public void showLoading(String message) {
        showLoading(message, false);
    }

    public void showLoading(String message, boolean cancelable) {
        // The dialog is shown before the cancel flags and text are applied; it is not cancelable
        // unless cancelable is true.
        super.show();
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // A null or empty message hides the text view, so only the icon is shown.
        if (TextUtils.isEmpty(message)) {
            this.loadingText.setVisibility(View.GONE);
        } else {
            this.loadingText.setText(message);
            this.loadingText.setVisibility(View.VISIBLE);
        }
        if (this.animation == null) {
            // The icon's background must be an AnimationDrawable or this cast throws. It is
            // fetched once and reused on later calls.
            this.animation = (AnimationDrawable) this.loadingIcon.getBackground();
        }
        this.animation.start();
    }

    @Override
    public void dismiss() {
        try {
            // Only a running animation is stopped. Before the first showLoading call there is no
            // animation at all.
            if (this.animation != null && this.animation.isRunning()) {
                this.animation.stop();
            }
        } catch (Throwable th) {
            try {
                th.printStackTrace();
            } catch (Throwable th2) {
                super.dismiss();
                throw th2;
            }
        }
        // The dialog is dismissed even after a failure while stopping the animation, because that
        // error is only printed.
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(this.rootView);
    }

    public void onLoadingShown() {
    }

    public void onLoadingHidden() {
    }
}
