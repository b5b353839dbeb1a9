/*
 * Decides whether the user must accept a privacy agreement and shows the matching dialog.
 * checkPrivacy reads two preference flags. With no prior agreement it shows the initial dialog.
 * With agreement but a pending update it switches the shared static dialogMode to update mode and
 * shows the update dialog. Otherwise it calls onAgree at once. Declining either dialog opens a
 * follow-up confirmation whose Agree runs the same accept path and whose Disagree calls
 * onDisagree. dialogMode must be set before the dialog is built, because setLinkText reads it to
 * pick which fixed character ranges of the text become tappable links.
 */
package com.zalvotia.box.j.display;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zalvotia.box.R;
import com.zalvotia.box.app.App;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.dialog.CommonDialog;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.view.activity.WebViewActivity;

/**
 * 用户隐私协议弹窗
 */
public class PrivacyDialog {

    /**
     * Preference key for the version number that acceptUpdate copies into the stored agreed
     * version, read with default -1.
     */
    private static final String UPDATE_DIALOG_VERSION_KEY = "PRIVACY_UPDATE_DIALOG_VERSION";
    /**
     * Preference flag that makes checkPrivacy show the update dialog; acceptUpdate sets it back to
     * false.
     */
    private static final String SHOW_UPDATE_DIALOG_KEY = "SHOW_PRIVACY_UPDATE_DIALOG";
    /**
     * Stored by acceptPolicy under USER_PRIVACY_PROTOCOL_VERSION.
     */
    private static int protocolVersion;

    //当前隐私协议第105-111为"隐私协议",112-118为"用户协议"
    public static final int PRIVACY_LINK_START = 105;
    /**
     * Offsets are character indices into the initial agreement string, used as half-open ranges
     * [start, end), so 105 to 111 covers six characters; they must stay in step with that string
     * resource.
     */
    public static final int PRIVACY_LINK_END = 111;
    public static final int USER_LINK_START = 112;
    public static final int USER_LINK_END = 118;
    //更新隐私协议
    public static final int UPDATE_PRIVACY_LINK_START = 143;
    /**
     * Offsets into the update agreement text, again half-open: privacy [143,149), user [117,124),
     * third-party [128,139), so in that text the user link comes first and the privacy link last.
     */
    public static final int UPDATE_PRIVACY_LINK_END = 149;
    public static final int UPDATE_USER_LINK_START = 117;
    public static final int UPDATE_USER_LINK_END = 124;
    public static final int UPDATE_THIRD_LINK_START = 128;
    public static final int UPDATE_THIRD_LINK_END = 139;
    /**
     * 0 selects the initial-text offsets and MODE_UPDATE the update offsets. Being static, it
     * holds across calls, and only checkPrivacy writes it, never back to 0.
     */
    private static int dialogMode;
    private static boolean hasAgreed;
    private static final int MODE_UPDATE = 1;

    /**
     * onAgree runs when the user accepts either dialog or when no dialog is needed; onDisagree
     * runs only after declining twice, first the agreement and then the follow-up confirmation.
     */
    public interface PrivacyCallback {
        void onAgree();

        void onDisagree();
    }

    /**
     * Builds the agreement dialog but does not show it: the layout's text view gets the linked
     * content, the buttons read Agree and Disagree, and the window width is the screen width less
     * DisplayUtils.dp2px(80).
     */
    private static CommonDialog createDialog(Context context, @StringRes int title, @StringRes int content, CommonDialog.ConfirmListener confirmListener, CommonDialog.CancelListener cancelListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_privacy_protocol, null);
        TextView tvPrivacyContent = contentView.findViewById(R.id.tv_privacy_content);
        setLinkText(context, tvPrivacyContent, content);
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(BaseApp.getContext().getString(title))
                .setCenterView(contentView)
                .setConfirmText(R.string.agree)
                .setCancelText(R.string.disagree)
                .setConfirmListener(confirmListener)
                .setCancelListener(cancelListener);
        dialog.setWindowWidth(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(80));
        return dialog;
    }

    public static void checkPrivacy(Context context,  @NonNull PrivacyCallback callback) {
        // A missing USER_HAS_AGREE_POLICY key counts as not agreed and leads to the initial
        // dialog.
        if (!PreferenceUtils.getBoolean("USER_HAS_AGREE_POLICY", false)) {
            //1. 初次启动应用，弹出用户隐私协议
            showPolicyDialog(context, view -> acceptPolicy(callback),
                    view -> {
                        callback.onDisagree();
                    });
        } else { // 2. app已同意用户隐私协议,再次判断是否需要更新
            boolean shouldUpdatePolicy = PreferenceUtils.getBoolean(SHOW_UPDATE_DIALOG_KEY, false);
            if (shouldUpdatePolicy) {
                // Must be set before showUpdateDialog, whose createDialog call builds the linked
                // text from the update offsets.
                dialogMode = MODE_UPDATE;
                showUpdateDialog(context, view -> acceptUpdate(callback),
                        view -> {
                            callback.onDisagree();
                        });
            } else {
                // Already agreed with no pending update: no dialog is shown and the callback runs
                // within this call.
                callback.onAgree();
            }
        }
    }

    private static boolean isInitialMode() {
        return dialogMode == 0;
    }

    /**
     * Calls onAgree before writing anything, so code in the callback still sees the previously
     * stored version.
     */
    private static void acceptPolicy(PrivacyCallback callback) {
        callback.onAgree();
        App.agreePolicy(true);
        hasAgreed = true;
        PreferenceUtils.putInt("USER_PRIVACY_PROTOCOL_VERSION", protocolVersion);
    }

    private static void acceptUpdate(PrivacyCallback callback) {
        callback.onAgree();
        App.agreePolicy(true);
        // Copies the pending update version into the agreed version, or -1 if none was stored,
        // then clears the update flag so the next checkPrivacy takes the plain onAgree path.
        PreferenceUtils.putInt("USER_PRIVACY_PROTOCOL_VERSION", PreferenceUtils.getInt(UPDATE_DIALOG_VERSION_KEY, -1));
        PreferenceUtils.putBoolean(SHOW_UPDATE_DIALOG_KEY, false);
    }

    private static void setLinkText(Context context, TextView tvPrivacyContent, int content) {
        // With no context the TextView is left as the layout inflated it, with no text set.
        if (null == context) {
            return;
        }

        SpannableString spannableString = new SpannableString(BaseApp.getContext().getString(content));
        // An empty string gets no spans and is never set on the TextView.
        if (TextUtils.isEmpty(spannableString)) {
            return;
        }
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the in-app web view on the privacy agreement page, using the tapped
                // widget's own context.
                WebViewActivity.startWithUrlAndTitle(widget.getContext(), "http://docs.example/youxiku/%E7%94%A8%E6%88%B7%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE.html", "隐私协议");
            }

            // Draws the link in the paint's link color without an underline; the same range also
            // gets a ForegroundColorSpan.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan userClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.startWithUrlAndTitle(widget.getContext(), "http://docs.example/youxiku/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        // Styled like the other two links; only the update text gives it a range.
        ClickableSpan thirdClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        };

        // Passed down so each range can be checked against the text length, since setSpan throws
        // IndexOutOfBoundsException when a range ends past the end.
        int length = spannableString.length();
        if (isInitialMode()) {
            applyInitialSpans(context, spannableString, privacyClickableSpan, userClickableSpan, thirdClickableSpan, length);
        } else {
            applyUpdateSpans(context, spannableString, privacyClickableSpan, userClickableSpan, thirdClickableSpan, length);
        }
        // LinkMovementMethod routes taps to the ClickableSpans, and without it the links would not
        // respond. The transparent highlight color hides the background flash on a tapped link.
        tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tvPrivacyContent.setText(spannableString);
    }

    private static void applyInitialSpans(Context context, SpannableString span, ClickableSpan privacyClickableSpan, ClickableSpan userClickableSpan, ClickableSpan thirdClickableSpan, int length) {
        // Each range is set only if it fits. The privacy test is strict and the user test is not:
        // a text of 111 characters gets neither link, while one of 118 gets both, since 111 < 118
        // and 118 <= 118.
        if (PRIVACY_LINK_END < length) {
            span.setSpan(privacyClickableSpan, PRIVACY_LINK_START, PRIVACY_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)), PRIVACY_LINK_START, PRIVACY_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (USER_LINK_END <= length) {
            span.setSpan(userClickableSpan, USER_LINK_START, USER_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)), USER_LINK_START, USER_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * 更新版协议文本的链接区间
     */
    private static void applyUpdateSpans(Context context, SpannableString span, ClickableSpan privacyClickableSpan, ClickableSpan userClickableSpan, ClickableSpan thirdClickableSpan, int length) {
        // Same fit checks for the update text: privacy needs a length of at least 149, user more
        // than 124, third-party more than 139. A 140-character text gets only the user and
        // third-party links.
        if (UPDATE_PRIVACY_LINK_END <= length) {
            span.setSpan(privacyClickableSpan, UPDATE_PRIVACY_LINK_START, UPDATE_PRIVACY_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)), UPDATE_PRIVACY_LINK_START, UPDATE_PRIVACY_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (UPDATE_USER_LINK_END < length) {
            span.setSpan(userClickableSpan, UPDATE_USER_LINK_START, UPDATE_USER_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)), UPDATE_USER_LINK_START, UPDATE_USER_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (UPDATE_THIRD_LINK_END < length) {
            span.setSpan(thirdClickableSpan, UPDATE_THIRD_LINK_START, UPDATE_THIRD_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_14C5CD)), UPDATE_THIRD_LINK_START, UPDATE_THIRD_LINK_END, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    private static void showPolicyDialog(Context context, CommonDialog.ConfirmListener confirmListener, CommonDialog.CancelListener cancelListener) {
        // The dialog's own Disagree button does not call cancelListener directly; it opens the
        // follow-up dialog, which carries both listeners forward.
        createDialog(context, R.string.kila_user_privacy_protocol, R.string.user_privacy_protocol, confirmListener,
                view -> showDisagreeDialog(context, confirmListener, cancelListener))
                .show();
    }

    private static void showUpdateDialog(Context context, CommonDialog.ConfirmListener confirmListener, CommonDialog.CancelListener cancelListener) {
        // Same flow as showPolicyDialog, with the update title and text.
        createDialog(context, R.string.kila_user_privacy_protocol_update, R.string.user_privacy_protocol_update, confirmListener,
                view -> showDisagreeDialog(context, confirmListener, cancelListener))
                .show();
    }

    private static void showDisagreeDialog(Context context, CommonDialog.ConfirmListener confirmListener, CommonDialog.CancelListener cancelListener) {
        // With no context neither listener runs, so the PrivacyCallback gets no answer.
        if (null == context) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(context);
        // Agree here reuses the first dialog's confirm listener, so it ends in acceptPolicy or
        // acceptUpdate; Disagree calls onDisagree.
        commonDialog.hideTitle()
                .setMessageTextSize(15f)
                .setMessage(R.string.disagree_user_privacy_protocol_message)
                .setConfirmText(R.string.agree)
                .setCancelText(R.string.disagree)
                .setConfirmListener(confirmListener)
                .setCancelListener(cancelListener)
                .show();

        // Width is set after show() here, while createDialog sets it before its caller shows the
        // dialog.
        commonDialog.setWindowWidth(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(80));
    }

}
