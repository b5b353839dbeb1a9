/*
 * Builds the login screen in onCreateContent: it styles the protocol hint into tappable spans,
 * binds the login click, gets the UMShareAPI instance and logs a show event. Tapping login checks
 * the checkbox and whether WeChat is installed before calling getPlatformInfo. authListener then
 * either shows the loading dialog and builds the request from the returned profile plus any stored
 * invite code, or dismisses the dialog and logs a failure. The presenter reports the outcome back
 * through showLoginSuccess or showLoginFailure. shareApi is assigned inside onCreateContent,
 * before any click can reach loginWithWeChat.
 */
package com.zalvotia.box.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.contract.RefreshView;
import com.zalvotia.box.presenter.LoginPresenter;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPActivity;
import com.zalvotia.box.view.weight.OnViewClickListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat login through the Umeng share SDK. Login requires the protocol checkbox. The WeChat
 * profile fields are forwarded to the presenter, and showLoginSuccess then opens MainActivity.
 */
public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements RefreshView {

    private static final String LOG_TAG = "GAME_TAG";

    TextView btnLogin;
    CheckBox protocolCheckBox;

    /**
     * Assigned only in setupProtocolText; the fields hold the span objects attached to the
     * checkbox text.
     */
    private LinkSpan userAgreementSpan;
    private LinkSpan privacySpan;
    private LinkSpan plainSpan;



    /**
     * Reacts only to btn_login; clicks from any other view id are ignored.
     */
    OnViewClickListener loginClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.btn_login) {
                loginWithWeChat();
            }
        }
    };

    private void bindListeners() {
        btnLogin.setOnClickListener(loginClickListener);

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only logs; the checkbox state is read at tap time in loginWithWeChat rather than
                // kept here.
                Log.i("TAG", "onCheckedChanged: " + isChecked);
            }
        });
    }

    /**
     * Null until initShareAndTrack runs, and loginWithWeChat dereferences it.
     */
    UMShareAPI shareApi;

    private void initShareAndTrack() {
        shareApi = UMShareAPI.get(this);
        // 埋点统计
        UmengAnalyticsUtil.onEvent("Login_show");
    }

    private void initViews() {
        btnLogin = findViewById(R.id.btn_login);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        String text = getString(R.string.login_protocol_hint);
        setupProtocolText(protocolCheckBox, text);
    }

    /**
     * Checks run in order, checkbox first and then WeChat installed, and no SDK request is made
     * unless both pass.
     */
    private void loginWithWeChat() {

        boolean isChecked = protocolCheckBox.isChecked();
        if (!isChecked) {
            ToastUtils.showAsync(getString(R.string.login_protocol_checkout));
            return;
        }

        //检测是否安装
        boolean installed = shareApi.isInstall(this, SHARE_MEDIA.WEIXIN);
        if (installed) {
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            // The config is set on shareApi before getPlatformInfo, so that request uses it.
            shareApi.setShareConfig(config);
            // The result arrives later through authListener's callbacks, not as a return value.
            shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);

            // 埋点统计
            UmengAnalyticsUtil.onEvent("Login_click");
        } else {
            ToastUtils.showAsync(getString(R.string.login_install_wchat));
        }
    }

    /**
     * Final and built at construction, so the same listener object handles every login attempt.
     */
    private final UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingDialog(R.string.login_loading);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null or empty result sends nothing and does not call dismissLoadingDialog().
            if (data != null && data.size() > 0) {
                Map<String, String> params = new HashMap<>();
                // Renames SDK keys to request keys (name to nickname, iconurl to avatar, gender to
                // sex); a key missing from the result becomes a null value in params.
                params.put("openid", data.get("openid"));
                params.put("unionid", data.get("unionid"));
                params.put("nickname", data.get("name"));
                params.put("avatar", data.get("iconurl"));
                params.put("sex", data.get("gender"));

                // The invite code stored under INVITE_CODE is sent only when present; with none
                // stored, the invite_code entry is left out of the request.
                String code = PreferenceUtils.getString("INVITE_CODE", "");
                Log.i(LOG_TAG, "login get invite code: " + code);
                if (!TextUtils.isEmpty(code)) {
                    params.put("invite_code", code);
                }

                // Whole seconds since the epoch, from integer division of the millisecond clock.
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                getPresenter().login(params);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // onError and onCancel both call dismissLoadingDialog() and record Login_fail. Only onError also
            // reports the throwable.
            dismissLoadingDialog();
            // 埋点统计
            UmengAnalyticsUtil.onEvent("Login_fail");
            MobclickAgent.reportError(LoginActivity.this, t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoadingDialog();
            // 埋点统计
            UmengAnalyticsUtil.onEvent("Login_fail");
        }
    };



    /**
     * Records the same Login_fail event that authListener sends when the SDK reports an error or a
     * cancel.
     */
    @Override
    public void showLoginFailure() {
        // 埋点统计
        UmengAnalyticsUtil.onEvent("Login_fail");
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        initViews();
        bindListeners();
        initShareAndTrack();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoginSuccess() {
        // 埋点统计
        UmengAnalyticsUtil.onEvent("Login_success");
        ToastUtils.showAsync(getString(R.string.login_success));

        // 跳转到主页面
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // After MainActivity starts, finish removes the login screen, so Back from the main screen
        // does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        LoginActivity.this.finish();
    }




    /**
     * The span offsets (0 to 7, 7 to 13, 14 to 20) are fixed character positions in
     * login_protocol_hint. If that text changes, the links land on different characters, and an
     * end past the text length makes setSpan throw IndexOutOfBoundsException. Character 13 has no
     * span.
     */
    public void setupProtocolText(CheckBox checkBox, CharSequence text) {
        SpannableString sp = new SpannableString(text);
        userAgreementSpan = new LinkSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.color_39C68F));
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens WebViewActivity with a fixed URL and title, using the tapped widget's
                // context.
                WebViewActivity.startWithUrlAndTitle(widget.getContext(), "http://portal.example/docs/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html"
                        , "用户协议");
            }
        };
        sp.setSpan(userAgreementSpan, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacySpan = new LinkSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.color_39C68F));
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.startWithUrlAndTitle(widget.getContext(), "http://portal.example/docs/%E7%94%A8%E6%88%B7%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE.html"
                        , "隐私协议");
            }
        };

        sp.setSpan(privacySpan, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Covers the leading characters; it draws without an underline and does nothing on click.
        // Its updateDrawState skips super, so these characters keep the normal text color rather
        // than the link color.
        plainSpan = new LinkSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        };
        sp.setSpan(plainSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //增加文本的点击响应
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        //去除文本点击过程中的背景
        checkBox.setHighlightColor(getResources().getColor(android.R.color.transparent));
        checkBox.setText(sp);
    }

    /**
     * A base whose onClick does nothing and whose drawing is ClickableSpan's default; each
     * instance in setupProtocolText overrides both methods.
     */
    static class LinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(@NonNull View widget) {

        }
    }





    @Override
    protected PageView getPageView() {
        return this;
    }
}
