/*
 * Builds a modal dialog from one of two inflated layouts, with a title, a message or custom center
 * view, confirm and cancel buttons, a close icon and a tappable bottom hint. The constructor
 * inflates the layout, looks up every view and wires their clicks once, so all setters can run
 * before show(). onCreate only attaches the prepared root view. Each click handler reads the
 * listener fields at click time and calls the registered listener before dismissing. The static
 * create overloads chain down to the nine-argument one, which applies only the resource ids and
 * listeners that are set.
 */
package com.zalvotia.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.utils.DisplayUtils;

public class CommonDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private TextView cancelView;
    private LinearLayout buttonLayout;
    private LinearLayout centerGroup;
    private ImageView closeView;
    private TextView bottomHintView;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private CloseListener closeListener;
    private HintListener hintListener;
    /**
     * Read only by the confirm handler. Cancel, close and hint taps dismiss the dialog whatever
     * this holds.
     */
    private boolean autoDismiss = true;
    /**
     * Inflated in the constructor and handed to setContentView in onCreate, so the views found
     * inside it are usable before the dialog is shown.
     */
    protected View rootView;
    /**
     * Kept for the drawable lookup in setTitleIcon.
     */
    private Context context;

    public interface HintListener {
        void onClick(View v);
    }

    public interface CloseListener {
        void onClick(View v);
    }

    public interface CancelListener {
        void onClick(View v);
    }

    public interface ConfirmListener {
        void onClick(View v);
    }

    /**
     * Shortcut with no listeners. It ends in the full overload with a visibility of View.GONE,
     * so the close icon is hidden.
     */
    public static CommonDialog create(Context context, int titleRes, int messageRes, int confirmRes, int cancelRes) {
        return create(context, titleRes, messageRes, confirmRes, cancelRes, null);
    }

    /**
     * Resource ids of 0 or less count as "not set" and keep the layout's defaults. Null listeners
     * are skipped. closeVisibility goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
     */
    public static CommonDialog create(Context context, int titleRes, int messageRes, int confirmRes, int cancelRes, int closeVisibility, ConfirmListener confirmListener, CancelListener cancelListener, CloseListener closeListener) {
        // Example: create(ctx, R.string.title, 0, R.string.ok, 0, View.GONE, listener, null, null)
        // sets the title and confirm text, leaves the message and cancel text as the layout has
        // them, registers only the confirm listener and hides the close icon.
        CommonDialog commonDialog = new CommonDialog(context);
        if (titleRes > 0) {
            commonDialog.setTitleText(titleRes);
        }
        if (messageRes > 0) {
            commonDialog.setMessage(messageRes);
        }
        if (confirmRes > 0) {
            commonDialog.setConfirmText(confirmRes);
        }
        if (cancelRes > 0) {
            commonDialog.setCancelText(cancelRes);
        }
        if (confirmListener != null) {
            commonDialog.setConfirmListener(confirmListener);
        }
        if (cancelListener != null) {
            commonDialog.setCancelListener(cancelListener);
        }
        if (closeListener != null) {
            commonDialog.setCloseListener(closeListener);
        }
        // Applied unconditionally, unlike the other arguments, so the close icon always ends up
        // with the visibility passed in.
        commonDialog.setCloseVisibility(closeVisibility);
        return commonDialog;
    }

    public static CommonDialog create(Context context, int titleRes, int messageRes, int confirmRes, int cancelRes, ConfirmListener confirmListener) {
        // Passes a null cancel listener, so tapping cancel only dismisses.
        return create(context, titleRes, messageRes, confirmRes, cancelRes, confirmListener, null);
    }

    public static CommonDialog create(Context context, int titleRes, int messageRes, int confirmRes, int cancelRes, ConfirmListener confirmListener, CancelListener cancelListener) {
        // Dialogs made through the shorter overloads never show the close icon.
        return create(context, titleRes, messageRes, confirmRes, cancelRes, View.GONE, confirmListener, cancelListener, null);
    }

    public CommonDialog(Context context) {
        // Layout type 0 selects the horizontal layout.
        this(context, 0, R.style.customDialog);
    }

    public CommonDialog(Context context, int layoutType) {
        this(context, layoutType, R.style.customDialog);
    }

    public CommonDialog(Context context, int layoutType, int themeResId) {
        super(context, themeResId);
        // Layout type 1 selects the vertical layout, anything else the horizontal one
        this.rootView = LayoutInflater.from(context).inflate(layoutType == 1 ? getVerticalLayoutId() : getHorizontalLayoutId(), null);
        // Neither the back key nor a tap outside cancels the dialog. It closes through its own
        // buttons, close icon, hint or an explicit dismiss().
        setCancelable(false);
        this.context = context;
        // bindViews must run before bindClickListeners, which dereferences the fields it fills. A
        // layout lacking any of the four clickable ids would fail there with a
        // NullPointerException.
        bindViews(this.rootView);
        bindClickListeners();
    }

    /**
     * Both layouts are expected to contain every id looked up here, because the setters use these
     * fields without null checks.
     */
    private void bindViews(View view) {
        this.titleView = view.findViewById(R.id.tv_dialog_title);
        this.messageView = view.findViewById(R.id.tv_dialog_message);
        this.confirmView = view.findViewById(R.id.tv_dialog_confirm);
        this.cancelView = view.findViewById(R.id.tv_dialog_cancel);
        this.centerGroup = view.findViewById(R.id.ll_dialog_center_group);
        this.closeView = view.findViewById(R.id.iv_dialog_close);
        this.buttonLayout = view.findViewById(R.id.ll_dialog_button);
        this.bottomHintView = view.findViewById(R.id.tv_bottom_hint);
    }

    private void bindClickListeners() {
        // Handlers are registered once. Calling a listener setter later still takes effect,
        // because each handler reads the field on every click.
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                // Confirm only closes the dialog when auto-dismiss is on
                if (autoDismiss) {
                    CommonDialog.this.dismiss();
                }
            }
        });
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                // Cancel always dismisses, ignoring autoDismiss.
                CommonDialog.this.dismiss();
            }
        });
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                // The close icon always dismisses, ignoring autoDismiss.
                CommonDialog.this.dismiss();
            }
        });
        this.bottomHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hintListener != null) {
                    hintListener.onClick(v);
                }
                // A hint tap also always dismisses after notifying hintListener.
                CommonDialog.this.dismiss();
            }
        });
    }

    public CommonDialog setCancelText(String str) {
        this.cancelView.setText(str);
        return this;
    }

    public CommonDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * TextView.setTextSize(float) interprets the value in scaled pixels (sp).
     */
    public CommonDialog setCancelTextSize(float size) {
        this.cancelView.setTextSize(size);
        return this;
    }

    /**
     * Governs only the confirm button. With false, the confirm listener has to dismiss the dialog
     * itself or it stays open.
     */
    public CommonDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public CommonDialog setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public CommonDialog setCloseVisibility(int visibility) {
        this.closeView.setVisibility(visibility);
        return this;
    }

    public CommonDialog setConfirmBackground(int resId) {
        this.confirmView.setBackgroundResource(resId);
        return this;
    }

    public CommonDialog setConfirmBackgroundResource(int resId) {
        this.confirmView.setBackgroundResource(resId);
        return this;
    }

    /**
     * Takes a resolved ARGB color value, not a color resource id.
     */
    public CommonDialog setConfirmTextColor(int color) {
        this.confirmView.setTextColor(color);
        return this;
    }

    public CommonDialog setConfirmMargins(int left, int top, int right, int bottom) {
        // The cast requires the confirm button's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. Margins are in pixels, and the edited params are set back so the
        // next layout pass uses them.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.confirmView.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        this.confirmView.setLayoutParams(layoutParams);
        return this;
    }

    public CommonDialog setConfirmText(int resId) {
        this.confirmView.setText(resId);
        return this;
    }

    public CommonDialog setConfirmText(String str) {
        this.confirmView.setText(str);
        return this;
    }

    /**
     * The bold typeface stays for later setConfirmText calls.
     */
    public CommonDialog setConfirmBoldText(String str) {
        this.confirmView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.confirmView.setText(str);
        return this;
    }

    public CommonDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public CommonDialog setConfirmTextSize(float size) {
        this.confirmView.setTextSize(size);
        return this;
    }

    /**
     * Clears any earlier custom content and hides the message text.
     */
    public CommonDialog setCenterView(View view) {
        // removeAllViews keeps at most one custom view in the group. The view passed in must not
        // already have a parent, or addView throws IllegalStateException.
        this.centerGroup.removeAllViews();
        this.messageView.setVisibility(View.GONE);
        // Fills the group in both directions. The three-argument overload takes explicit pixel
        // sizes or LayoutParams constants instead.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.centerGroup.addView(view, layoutParams);
        return this;
    }

    public CommonDialog setCenterView(View view, int width, int height) {
        this.centerGroup.removeAllViews();
        this.messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        this.centerGroup.addView(view, layoutParams);
        return this;
    }

    public CommonDialog setRootPadding(int left, int top, int right, int bottom) {
        // Pads the view found under this id inside rootView, whereas applyDefaults pads rootView
        // directly.
        this.rootView.findViewById(R.id.rcrl_root_layout).setPadding(left, top, right, bottom);
        return this;
    }

    public void setWindowWidth(int width) {
        // Width is in pixels or a size constant such as MATCH_PARENT. The attributes must be
        // written back through setAttributes for the window to pick up the change.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = width;
        getWindow().setAttributes(attributes);
    }

    public CommonDialog setMessageTextColor(int color) {
        this.messageView.setTextColor(color);
        return this;
    }

    public CommonDialog setMessageGravity(int gravity) {
        this.messageView.setGravity(gravity);
        return this;
    }

    public void setMessageMargins(int left, int top, int right, int bottom) {
        // Replaces the message's layout params with fresh WRAP_CONTENT ones, so any width, weight
        // or gravity the layout gave it is dropped.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        this.messageView.setLayoutParams(layoutParams);
    }

    public CommonDialog setMessageTextSize(float size) {
        this.messageView.setTextSize(size);
        return this;
    }

    public CommonDialog setMessage(int resId) {
        this.messageView.setText(resId);
        return this;
    }

    /**
     * Keeping the CharSequence preserves spans such as links, which applyDefaults makes tappable.
     */
    public CommonDialog setMessage(CharSequence charSequence) {
        this.messageView.setText(charSequence);
        return this;
    }

    public CommonDialog setMessage(String str) {
        this.messageView.setText(str);
        return this;
    }

    public CommonDialog setCenterGroupMargins(int left, int top, int right, int bottom) {
        // Requires the center group to sit in a RelativeLayout. Alignment rules already in the
        // params are kept and only the four margins change.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.centerGroup.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        this.centerGroup.setLayoutParams(layoutParams);
        return this;
    }

    public CommonDialog setTitleText(String str) {
        // Visibility is forced on, so a title hidden by the layout or by hideTitle reappears once
        // text is set.
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(str);
        return this;
    }

    public CommonDialog setTitleText(int resId) {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(resId);
        return this;
    }

    public void setTitleIcon(int resId) {
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its intrinsic size first; with empty bounds the icon would not show. The icon goes on
        // the left, with 5 dp of padding converted to pixels.
        Drawable drawable = ContextCompat.getDrawable(this.context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.titleView.setCompoundDrawables(drawable, null, null, null);
        this.titleView.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
    }

    public CommonDialog setTitleTypefaceStyle(int style) {
        // style is a Typeface style constant such as Typeface.BOLD.
        this.titleView.setTypeface(Typeface.DEFAULT, style);
        return this;
    }

    public CommonDialog setTitleBold(boolean bold) {
        // Passing false leaves any fake bold already applied in place.
        if (bold) {
            this.titleView.getPaint().setFakeBoldText(true);
        }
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

    public CommonDialog hideButtons() {
        // Hides the whole button row, so both buttons disappear regardless of showConfirmOnly or
        // showCancelOnly.
        this.buttonLayout.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog hideCenterGroup() {
        this.centerGroup.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog hideTitle() {
        this.titleView.setVisibility(View.GONE);
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // rootView was built in the constructor, so attaching it here keeps every setter change
        // made before show().
        setContentView(this.rootView);
    }

    public CommonDialog showCancelOnly() {
        // Both visibilities are set, so whichever of showCancelOnly and showConfirmOnly runs last
        // decides which button remains.
        this.cancelView.setVisibility(View.VISIBLE);
        this.confirmView.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog showConfirmOnly() {
        this.confirmView.setVisibility(View.VISIBLE);
        this.cancelView.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog applyDefaults() {
        if (this.messageView != null) {
            // LinkMovementMethod lets clickable spans in the message respond to taps.
            this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (this.rootView != null) {
            // Overwrites all four paddings: 120 dp at top and bottom, converted to pixels, and
            // zero at the sides.
            this.rootView.setPadding(0, DisplayUtils.dp2px(120), 0, DisplayUtils.dp2px(120));
        }
        return this;
    }

    public CommonDialog setHintListener(HintListener hintListener) {
        this.hintListener = hintListener;
        return this;
    }

    @Override
    public void setTitle(int resId) {
        // Routes the platform setTitle(int) to the title view inside the layout rather than the
        // window title, which also makes that view visible.
        setTitleText(getContext().getString(resId));
    }

    public CommonDialog setBottomHintTextColor(int color) {
        this.bottomHintView.setTextColor(color);
        return this;
    }

    public CommonDialog setBottomHint(int resId) {
        // The hint becomes visible once text is set. Taps on it then reach hintListener and
        // dismiss the dialog.
        this.bottomHintView.setVisibility(View.VISIBLE);
        this.bottomHintView.setText(resId);
        return this;
    }

    public CommonDialog setBottomHint(String str) {
        this.bottomHintView.setVisibility(View.VISIBLE);
        this.bottomHintView.setText(str);
        return this;
    }

    public CommonDialog setButtonMargins(int left, int top, int right, int bottom) {
        // Overwrites all four margins of the button row, which must sit in a RelativeLayout for
        // the cast to succeed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        this.buttonLayout.setLayoutParams(layoutParams);
        return this;
    }

    public CommonDialog setCancelBackground(int resId) {
        this.cancelView.setBackgroundResource(resId);
        return this;
    }

    public CommonDialog setCancelTextColor(int color) {
        this.cancelView.setTextColor(color);
        return this;
    }

    public CommonDialog setCancelText(int resId) {
        this.cancelView.setText(resId);
        return this;
    }

    /**
     * Called from the constructor before any subclass field is initialized, so an override must
     * return a layout id without reading subclass state.
     */
    protected int getHorizontalLayoutId() {
        return R.layout.layout_common_dialog_horizontal;
    }

    protected int getVerticalLayoutId() {
        return R.layout.layout_common_dialog_vertical;
    }
}
