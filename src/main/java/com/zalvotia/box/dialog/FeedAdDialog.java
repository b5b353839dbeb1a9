/*
 * Shows a modal dialog with a title, a message, a clickable button row, a close icon, an optional
 * video icon and a container for a feed ad. The constructor inflates one layout, binds the views
 * and wires the clicks, so the setters and setAd can all run before show(). onCreate then attaches
 * the prepared root view. setAd hands the ad to AdViewFactory, lets AdViewUtils prepare the
 * resulting view and swaps it into the container. Any exception there is caught, so the dialog
 * still works without the ad. A tap on the button row calls the confirm listener and dismisses
 * unless autoDismiss is off, while a close tap always dismisses.
 */
package com.zalvotia.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.zalvotia.box.R;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.ad.AdViewFactory;
import com.zalvotia.box.ad.AdViewUtils;
import com.zalvotia.box.utils.DisplayUtils;

public class FeedAdDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private ImageView videoIcon;
    private TextView confirmView;
    private LinearLayout buttonLayout;
    private ImageView closeView;
    private FrameLayout adContainer;
    private ConfirmListener confirmListener;
    private CloseListener closeListener;
    /**
     * Checked only by the button-row handler. The close icon dismisses whatever this holds.
     */
    private boolean autoDismiss = true;
    /**
     * Inflated once in the constructor and attached in onCreate, so views inside it can be
     * configured before show().
     */
    protected View rootView;
    private Context context;

    public interface CloseListener {
        void onClick(View v);
    }

    public interface ConfirmListener {
        void onClick(View v);
    }

    /**
     * Resource ids of 0 or less are skipped. closeVisibility is a View visibility constant for the close icon.
     */
    public static FeedAdDialog create(Context context, int titleRes, int messageRes, int confirmRes, int cancelRes, int closeVisibility, ConfirmListener confirmListener, CloseListener closeListener) {
        // Example: create(ctx, R.string.title, 0, R.string.go, 0, View.VISIBLE, listener, null)
        // sets the title and button text, keeps the layout's message, registers the confirm
        // listener and shows a close icon that only dismisses.
        FeedAdDialog taskDialog = new FeedAdDialog(context);
        if (titleRes > 0) {
            taskDialog.setTitleText(titleRes);
        }
        if (messageRes > 0) {
            taskDialog.setMessage(messageRes);
        }
        if (confirmRes > 0) {
            taskDialog.setConfirmText(confirmRes);
        }
        if (confirmListener != null) {
            taskDialog.setConfirmListener(confirmListener);
        }
        if (closeListener != null) {
            taskDialog.setCloseListener(closeListener);
        }
        // Applied unconditionally, so the close icon always takes the visibility passed in.
        taskDialog.setCloseVisibility(closeVisibility);
        return taskDialog;
    }

    public static FeedAdDialog create(Context context, int titleRes, int messageRes, int confirmRes, int cancelRes, ConfirmListener confirmListener) {
        // The close icon starts hidden.
        return create(context, titleRes, messageRes, confirmRes, cancelRes, View.GONE, confirmListener, null);
    }

    public FeedAdDialog(Context context) {
        this(context, 0, R.style.customDialog);
    }

    public FeedAdDialog(Context context, int layoutType) {
        this(context, layoutType, R.style.customDialog);
    }

    public FeedAdDialog(Context context, int layoutType, int themeResId) {
        super(context, themeResId);
        // getLayoutId is overridable and runs before any subclass field is set, so an override
        // must not read subclass state.
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Neither the back key nor a tap outside cancels the dialog. Only the button row, the
        // close icon or dismiss() close it.
        setCancelable(false);
        this.context = context;
        bindViews(this.rootView);
        bindClickListeners();
    }

    private void bindViews(View view) {
        this.titleView = view.findViewById(R.id.tv_dialog_title);
        this.messageView = view.findViewById(R.id.tv_dialog_message);
        this.confirmView = view.findViewById(R.id.tv_dialog_confirm);
        this.buttonLayout = view.findViewById(R.id.ll_dialog_button);
        this.closeView = view.findViewById(R.id.iv_dialog_close);
        this.videoIcon = view.findViewById(R.id.iv_video_icon);
        this.adContainer = view.findViewById(R.id.fl_ad_view);
    }

    private void bindClickListeners() {
        // The listener sits on the whole button row, not on the confirm text, so a tap anywhere in
        // the row counts as confirm. The view handed to the listener is the row.
        this.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                // Confirm only closes the dialog when auto-dismiss is on
                if (autoDismiss) {
                    FeedAdDialog.this.dismiss();
                }
            }
        });
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClick(view);
                }
                // Close always dismisses, ignoring autoDismiss.
                FeedAdDialog.this.dismiss();
            }
        });
    }

    public FeedAdDialog setCloseVisibility(int visibility) {
        this.closeView.setVisibility(visibility);
        return this;
    }

    /**
     * With false, the dialog stays open after a confirm tap until something calls dismiss().
     */
    public FeedAdDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public FeedAdDialog setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public FeedAdDialog setConfirmText(int resId) {
        this.confirmView.setText(resId);
        return this;
    }

    public FeedAdDialog setConfirmText(String str) {
        this.confirmView.setText(str);
        return this;
    }

    public FeedAdDialog setConfirmBoldText(String str) {
        this.confirmView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.confirmView.setText(str);
        return this;
    }

    public FeedAdDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public FeedAdDialog setConfirmTextSize(float size) {
        this.confirmView.setTextSize(size);
        return this;
    }

    /**
     * Takes a resolved ARGB color value, not a color resource id.
     */
    public FeedAdDialog setConfirmTextColor(int color) {
        this.confirmView.setTextColor(color);
        return this;
    }

    public FeedAdDialog setConfirmBackground(int resId) {
        this.confirmView.setBackgroundResource(resId);
        return this;
    }

    public FeedAdDialog setConfirmBackgroundResource(int resId) {
        this.confirmView.setBackgroundResource(resId);
        return this;
    }

    public FeedAdDialog setMessage(int resId) {
        this.messageView.setText(resId);
        return this;
    }

    public FeedAdDialog setMessage(CharSequence charSequence) {
        this.messageView.setText(charSequence);
        return this;
    }

    public FeedAdDialog setMessage(String str) {
        this.messageView.setText(str);
        return this;
    }

    public FeedAdDialog setMessageTextColor(int color) {
        this.messageView.setTextColor(color);
        return this;
    }

    public FeedAdDialog setMessageGravity(int gravity) {
        this.messageView.setGravity(gravity);
        return this;
    }

    public void setMessageMargins(int left, int top, int right, int bottom) {
        // Fresh WRAP_CONTENT params replace the ones from the layout, dropping any width, weight
        // or gravity set there.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        this.messageView.setLayoutParams(layoutParams);
    }

    public FeedAdDialog setMessageTextSize(Float size) {
        // The boxed argument is unboxed here, so null throws a NullPointerException. The size is
        // in scaled pixels (sp).
        this.messageView.setTextSize(size.floatValue());
        return this;
    }

    public void setAd(TTFeedAd feedAd) {
        // A null ad leaves the container as it is, including any ad view added earlier.
        if (feedAd != null) {
            showAd(feedAd);
        }
    }

    private void showAd(@NonNull TTFeedAd feedAd) {
        try {
            // Builds the ad view with the BaseApp instance as context rather than this dialog's
            // context, and passes null as the third argument.
            View adView = AdViewFactory.createAdView(feedAd, BaseApp.getInstance(), null, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd tTNativeAd) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd tTNativeAd) {
                }

                @Override
                public void onAdShow(TTNativeAd tTNativeAd) {
                }
            });
            // With a null view the container keeps its content. Otherwise removeAllViews makes
            // sure only the newest ad view is shown.
            if (adView != null) {
                AdViewUtils.prepareAdView(adView);
                this.adContainer.removeAllViews();
                this.adContainer.addView(adView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FeedAdDialog setTitleText(int resId) {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(resId);
        return this;
    }

    public FeedAdDialog setTitleText(String str) {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(str);
        return this;
    }

    public void setTitleIcon(int resId) {
        // The bounds must be set to the intrinsic size because setCompoundDrawables draws with the
        // drawable's current bounds. The icon goes to the left of the title with 5 dp of padding.
        Drawable drawable = ContextCompat.getDrawable(this.context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.titleView.setCompoundDrawables(drawable, null, null, null);
        this.titleView.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
    }

    public FeedAdDialog setTitleTypefaceStyle(int style) {
        this.titleView.setTypeface(Typeface.DEFAULT, style);
        return this;
    }

    public FeedAdDialog setTitleBold(boolean bold) {
        // Passing false leaves any fake bold already applied in place.
        if (bold) {
            this.titleView.getPaint().setFakeBoldText(true);
        }
        return this;
    }

    public FeedAdDialog setTitleTopMargin(int topMargin) {
        ((RelativeLayout.LayoutParams) this.titleView.getLayoutParams()).topMargin = topMargin;
        return this;
    }

    public TextView getConfirmView() {
        return this.confirmView;
    }

    public TextView getMessageView() {
        return this.messageView;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public FeedAdDialog hideTitle() {
        this.titleView.setVisibility(View.GONE);
        return this;
    }

    protected int getLayoutId() {
        return R.layout.layout_task_dialog;
    }

    public FeedAdDialog applyDefaults() {
        // Lets clickable spans in the message respond to taps.
        if (this.messageView != null) {
            this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (this.rootView != null) {
            // Overwrites all four paddings: 120 dp at top and bottom and zero at the sides.
            this.rootView.setPadding(0, DisplayUtils.dp2px(120), 0, DisplayUtils.dp2px(120));
        }
        return this;
    }

    public FeedAdDialog setVideoIconVisible(boolean visible) {
        // False uses GONE, so the hidden icon takes no space in the layout.
        this.videoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Attaches the root view built in the constructor, keeping changes made before show().
        setContentView(this.rootView);
    }

    public FeedAdDialog setButtonTopMargin(int topMargin) {
        // Changes only the top margin, while setButtonMargins overwrites all four. Both require
        // the row to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        this.buttonLayout.setLayoutParams(layoutParams);
        return this;
    }

    public FeedAdDialog setRootPadding(int left, int top, int right, int bottom) {
        // Pads the view found under this id inside rootView, while applyDefaults pads rootView
        // itself.
        this.rootView.findViewById(R.id.rcrl_root_layout).setPadding(left, top, right, bottom);
        return this;
    }

    public void setWindowWidth(int width) {
        // Width is in pixels or a size constant such as MATCH_PARENT. It takes effect only once
        // written back through setAttributes.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = width;
        getWindow().setAttributes(attributes);
    }

    public FeedAdDialog setButtonMargins(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        this.buttonLayout.setLayoutParams(layoutParams);
        return this;
    }

    @Override
    public void setTitle(int resId) {
        // Sends the platform setTitle(int) to the title view in the layout, making that view
        // visible.
        setTitleText(getContext().getString(resId));
    }
}
