/*
 * Gates the app's next step behind a privacy-consent dialog and records the user's answer in
 * preferences. checkAndShowPolicyDialog reads two preference flags and picks one of three paths:
 * the first-consent dialog, the updated-policy dialog, or calling the agree callback at once.
 * buildDialog builds both dialogs and fills the message with clickable, colored spans at fixed
 * character ranges. The static mPolicyDialogSourceType chooses which set of ranges applies, so it
 * must be set before buildDialog runs. Cancelling either dialog opens a second confirmation dialog
 * that reuses the same agree and refuse listeners.
 */
package com.zalvotia.box.view.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.box.R;
import com.zalvotia.box.app.App;
import com.zalvotia.box.utils.PreUtils;
import com.zalvotia.box.utils.UIUtils;
import com.zalvotia.box.view.activity.WebViewActivity;
import com.zalvotia.box.view.dialog.CommonUseDialog;

public class PrivacyPolicyHelper {

    /**
     * Preference key whose true value, once the user has already agreed, makes
     * checkAndShowPolicyDialog show the update dialog instead of proceeding.
     */
    private static final String SHOW_PRIVACY_UPDATE_DIALOG = "SHOW_PRIVACY_UPDATE_DIALOG";
    /**
     * Preference key holding the version that onUpdateAgreeBtnClick copies into
     * USER_PRIVACY_PROTOCOL_VERSION, read with a default of -1.
     */
    private static final String PRIVACY_UPDATE_DIALOG_VERSION = "PRIVACY_UPDATE_DIALOG_VERSION";
    /**
     * Value stored in mPolicyDialogSourceType so that setContentClickText uses the update-dialog
     * ranges; the initial 0 selects the first-dialog ranges.
     */
    private static final int TYPE_OF_UPDATE_POLICY_DIALOG = 1;
    /**
     * Character ranges in the update-dialog message, start inclusive and end exclusive, that
     * receive a clickable span and a color span. They must line up with the text of the string
     * resource, so editing that text means recomputing them. Each range is applied only when the
     * text is long enough for its end index.
     */
    public static final int PRIVACY_POLICY_FOR_MINORS_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG = 139;
    public static final int PRIVACY_POLICY_FOR_MINORS_COLOR_SPAN_START_INDEX_IN_UPDATE_POLICY_DIALOG = 128;
    public static final int PRIVACY_POLICY_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG = 124;
    public static final int PRIVACY_POLICY_COLOR_SPAN_START_INDEX_IN_UPDATE_POLICY_DIALOG = 117;
    public static final int SERVICE_AGREEMENT_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG = 149;
    public static final int SERVICE_AGREEMENT_COLOR_SPAN_START_INDEX_IN_UPDATE_POLICY_DIALOG = 143;
    /**
     * Ranges for the first-consent message; for example 105 to 111 covers six characters and 112
     * to 118 the next six.
     */
    public static final int PRIVACY_POLICY_COLOR_SPAN_END_INDEX_IN_FIRST_POLICY_DIALOG = 118;
    public static final int PRIVACY_POLICY_COLOR_SPAN_START_INDEX_IN_FIRST_POLICY_DIALOG = 112;
    public static final int SERVICE_AGREEMENT_COLOR_SPAN_END_INDEX_IN_FIRST_POLICY_DIALOG = 111;
    public static final int SERVICE_AGREEMENT_COLOR_SPAN_START_INDEX_IN_FIRST_POLICY_DIALOG = 105;
    private static boolean isFirstClickAgree = false;
    /**
     * Version saved as the accepted protocol version when the user agrees in the first dialog; it
     * starts at 0.
     */
    private static int latestProtocolVersion = 0;
    /**
     * Static selector read by isInitPolicyDialogType: 0 picks the first-dialog ranges and
     * TYPE_OF_UPDATE_POLICY_DIALOG picks the update ranges. Because it is static, its value lasts
     * across calls for the life of the process.
     */
    private static int mPolicyDialogSourceType = 0;

    /**
     * Receives the outcome of the consent flow: onAgree runs at once when no dialog is needed,
     * otherwise after agree is pressed in either dialog; onRefuse runs only from the second
     * confirmation dialog.
     */
    public interface PrivacyBlockCallback {
        void onRefusePrivacyHandleNextStep();
        void onAgreePrivacyHandleNextStep();
    }

    /**
     * 显示隐私政策
     */
    public static void checkAndShowPolicyDialog(Context context, PrivacyBlockCallback callback) {
        // An unset agreement flag reads as false, so a fresh install takes the first-consent path.
        if (!PreUtils.getBoolean("USER_HAS_AGREE_POLICY", false)) {
            // The refuse lambda is not attached to this dialog's cancel button; showPolicyDialog
            // forwards it to the confirmation dialog, so refusing takes two cancels.
            showPolicyDialog(context, v -> onFirstAgreeBtnClick(callback), v -> {
                callback.onRefusePrivacyHandleNextStep();
            });
        } else if (PreUtils.getBoolean(SHOW_PRIVACY_UPDATE_DIALOG, false)) {
            // Set before showPolicyUpdateDialog because buildDialog reads it, through
            // isInitPolicyDialogType, while laying out the spans.
            mPolicyDialogSourceType = TYPE_OF_UPDATE_POLICY_DIALOG;
            showPolicyUpdateDialog(context, v -> onUpdateAgreeBtnClick(callback), v -> {
                callback.onRefusePrivacyHandleNextStep();
            });
        } else {
            //已经同意了隐私政策,继续进入下一步
            callback.onAgreePrivacyHandleNextStep();
        }
    }

    private static void showPolicyDialog(Context context, CommonUseDialog.OnConfirmClickListener onConfirmClickListener, CommonUseDialog.OnCancelClickListener onCancelClickListener) {
        // Cancel opens showTwiceConfirmDialog, and agree in either dialog runs the same confirm
        // listener.
        buildDialog(context, R.string.kila_user_privacy_protocol, R.string.user_privacy_protocol, onConfirmClickListener, v -> showTwiceConfirmDialog(context, onConfirmClickListener, onCancelClickListener)).show();
    }

    private static void showPolicyUpdateDialog(Context context, CommonUseDialog.OnConfirmClickListener onConfirmClickListener, CommonUseDialog.OnCancelClickListener onCancelClickListener) {
        buildDialog(context, R.string.kila_user_privacy_protocol_update, R.string.user_privacy_protocol_update, onConfirmClickListener, v -> showTwiceConfirmDialog(context, onConfirmClickListener, onCancelClickListener)).show();
    }

    private static void onFirstAgreeBtnClick(PrivacyBlockCallback callback) {
        // The caller's next step runs first; consent is then recorded in App and
        // latestProtocolVersion is stored as the accepted version.
        callback.onAgreePrivacyHandleNextStep();
        App.setUserAgreePolicy(true);
        isFirstClickAgree = true;
        PreUtils.putInt("USER_PRIVACY_PROTOCOL_VERSION", latestProtocolVersion);
    }

    private static void onUpdateAgreeBtnClick(PrivacyBlockCallback callback) {
        callback.onAgreePrivacyHandleNextStep();
        App.setUserAgreePolicy(true);
        //更新协议版本号
        PreUtils.putInt("USER_PRIVACY_PROTOCOL_VERSION", PreUtils.getInt(PRIVACY_UPDATE_DIALOG_VERSION, -1));
        // Clearing the flag keeps checkAndShowPolicyDialog from showing the update dialog again
        // and lets it go straight to the agree callback.
        PreUtils.putBoolean(SHOW_PRIVACY_UPDATE_DIALOG, false);
    }

    private static CommonUseDialog buildDialog(Context context, int title, int message,
                                               CommonUseDialog.OnConfirmClickListener onConfirmClickListener,
                                               CommonUseDialog.OnCancelClickListener onCancelClickListener) {
        // Inflated with a null parent because the dialog hosts it as its custom center view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_privacy_protocol, null);
        TextView messageTv = view.findViewById(R.id.tv_privacy_content);
        // The span ranges are chosen from mPolicyDialogSourceType at this point, so the selector
        // must already hold its final value.
        setContentClickText(context, messageTv, message);
        CommonUseDialog dialog = new CommonUseDialog(context);
        // The title string comes from the application context, not from the passed context.
        dialog.setTitle(App.getContext().getString(title))
                .setCustomCenterView(view)
                .setConfirmBtnText(R.string.agree)
                .setCancelBtnText(R.string.disagree)
                .setConfirmClickListener(onConfirmClickListener)
                .setCancelClickListener(onCancelClickListener);
        // The width is the screen width less UIUtils.dip2Px(80), set before the caller shows the
        // dialog.
        dialog.setDialogWidth(UIUtils.getScreenWidth(context) - UIUtils.dip2Px(80));
        return dialog;
    }

    private static void showTwiceConfirmDialog(Context context, CommonUseDialog.OnConfirmClickListener onConfirmClickListener, CommonUseDialog.OnCancelClickListener onCancelClickListener) {
        // A null context returns without showing anything, so neither listener runs and the flow
        // stops here.
        if (context == null) {
            return;
        }
        CommonUseDialog dialog = new CommonUseDialog(context);
        // Has no title, only the refusal message and the same two buttons; cancel here is where
        // the caller's refuse listener finally runs.
        dialog.hideTitleView()
                .setMessageSize(15.0f)
                .setMessge(R.string.disagree_user_privacy_protocol_message)
                .setConfirmBtnText(R.string.agree)
                .setCancelBtnText(R.string.disagree)
                .setConfirmClickListener(onConfirmClickListener)
                .setCancelClickListener(onCancelClickListener)
                .show();
        // Here the width is set after show(), whereas buildDialog sets it before show().
        dialog.setDialogWidth(UIUtils.getScreenWidth(context) - UIUtils.dip2Px(80));
    }

    private static void setContentClickText(Context context, TextView textView, int contentTxtId) {
        if (context == null) {
            return;
        }
        // The text is read from application-context resources; the passed context is used only for
        // colors.
        SpannableString spannableString = new SpannableString(App.getContext().getString(contentTxtId));
        // An empty string returns early, leaving the TextView without text or link handling.
        if(TextUtils.isEmpty(spannableString)){
            return;
        }
        // Opens a web page in WebViewActivity with the title 隐私协议.
        ClickableSpan clickPrivateSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(widget.getContext(),
                        "http://policy.example/docs/%E7%94%A8%E6%88%B7%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE.html", "隐私协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws in the paint's link color and turns off the default underline; the three
                // spans share this styling.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // Opens a web page in WebViewActivity with the title 用户协议.
        ClickableSpan clickAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(widget.getContext(),
                        "http://policy.example/docs/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickChildSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        // Used to skip any range whose end would fall past the text, since setSpan throws
        // IndexOutOfBoundsException for positions beyond the length.
        int maxLength = spannableString.length();

        if (isInitPolicyDialogType()) {
            setFirstPolicyDialogSpannable(context, spannableString, clickPrivateSpan, clickAgreementSpan, clickChildSpan, maxLength);
        } else {
            setUpdatePolicyDialogSpannable(context, spannableString, clickPrivateSpan, clickAgreementSpan, clickChildSpan, maxLength);
        }

        // LinkMovementMethod routes taps to each ClickableSpan's onClick; without it the spans
        // would only be colored.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the selection background that would otherwise flash over a
        // pressed link.
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        textView.setText(spannableString);
    }

    private static void setFirstPolicyDialogSpannable(Context context, SpannableString spannableString, ClickableSpan clickPrivateSpan, ClickableSpan clickAgreementSpan, ClickableSpan clickChildSpan, int maxLength) {
        // A 120-character message passes both checks in this method; a 115-character one gets only
        // this pair of spans (111 < 115, but 118 > 115).
        if (SERVICE_AGREEMENT_COLOR_SPAN_END_INDEX_IN_FIRST_POLICY_DIALOG < maxLength) {
            spannableString.setSpan(clickPrivateSpan, SERVICE_AGREEMENT_COLOR_SPAN_START_INDEX_IN_FIRST_POLICY_DIALOG,
                    SERVICE_AGREEMENT_COLOR_SPAN_END_INDEX_IN_FIRST_POLICY_DIALOG,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)),
                    SERVICE_AGREEMENT_COLOR_SPAN_START_INDEX_IN_FIRST_POLICY_DIALOG,
                    SERVICE_AGREEMENT_COLOR_SPAN_END_INDEX_IN_FIRST_POLICY_DIALOG,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The end index may equal the length here, so the range can run up to the last character.
        if (PRIVACY_POLICY_COLOR_SPAN_END_INDEX_IN_FIRST_POLICY_DIALOG <= maxLength) {
            spannableString.setSpan(clickAgreementSpan, PRIVACY_POLICY_COLOR_SPAN_START_INDEX_IN_FIRST_POLICY_DIALOG,
                    PRIVACY_POLICY_COLOR_SPAN_END_INDEX_IN_FIRST_POLICY_DIALOG,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)),
                    PRIVACY_POLICY_COLOR_SPAN_START_INDEX_IN_FIRST_POLICY_DIALOG,
                    PRIVACY_POLICY_COLOR_SPAN_END_INDEX_IN_FIRST_POLICY_DIALOG, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Example: a 145-character message skips this block (149 > 145) but receives the two ranges
     * below, since 124 and 139 are both under 145.
     */
    private static void setUpdatePolicyDialogSpannable(Context context, SpannableString spannableString, ClickableSpan clickPrivateSpan, ClickableSpan clickAgreementSpan, ClickableSpan clickChildSpan, int maxLength) {
        if (SERVICE_AGREEMENT_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG <= maxLength) {
            spannableString.setSpan(clickPrivateSpan, SERVICE_AGREEMENT_COLOR_SPAN_START_INDEX_IN_UPDATE_POLICY_DIALOG,
                    SERVICE_AGREEMENT_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)),
                    SERVICE_AGREEMENT_COLOR_SPAN_START_INDEX_IN_UPDATE_POLICY_DIALOG,
                    SERVICE_AGREEMENT_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (PRIVACY_POLICY_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG < maxLength) {
            spannableString.setSpan(clickAgreementSpan, PRIVACY_POLICY_COLOR_SPAN_START_INDEX_IN_UPDATE_POLICY_DIALOG,
                    PRIVACY_POLICY_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)),
                    PRIVACY_POLICY_COLOR_SPAN_START_INDEX_IN_UPDATE_POLICY_DIALOG,
                    PRIVACY_POLICY_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Range 128 to 139 covers eleven characters of the update text.
        if (PRIVACY_POLICY_FOR_MINORS_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG < maxLength) {
            spannableString.setSpan(clickChildSpan, PRIVACY_POLICY_FOR_MINORS_COLOR_SPAN_START_INDEX_IN_UPDATE_POLICY_DIALOG,
                    PRIVACY_POLICY_FOR_MINORS_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)),
                    PRIVACY_POLICY_FOR_MINORS_COLOR_SPAN_START_INDEX_IN_UPDATE_POLICY_DIALOG,
                    PRIVACY_POLICY_FOR_MINORS_COLOR_SPAN_END_INDEX_IN_UPDATE_POLICY_DIALOG, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns true while the selector still holds its initial 0.
     */
    private static boolean isInitPolicyDialogType() {
        return mPolicyDialogSourceType == 0;
    }
}
