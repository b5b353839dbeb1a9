/*
 * Shows the invite screen: share buttons, the user's invite count and income, and a cash button
 * whose action depends on whether the user is a head (`is_head == 1`). Views are bound once in
 * `createContentView`. Each `onResume` asks the presenter to reload user info, and the presenter
 * calls back into `showUserInfo`, which stores the bean for later clicks. One listener serves
 * every clickable view and dispatches on view id. Persistent flags, texts and keys come from
 * `PreferenceUtils`, so behaviour can change between launches without code changes.
 */
package com.zalvotia.box.view.fragment.invite;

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
import android.widget.TextView;

import com.zalvotia.box.R;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.presenter.UserInfoPresenter;
import com.zalvotia.box.contract.UserInfoView;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.utils.ShareUtils;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.dialog.CommonDialog;
import com.zalvotia.box.view.activity.MyIncomeActivity;
import com.zalvotia.box.view.base.BaseMVPFragment;
import com.zalvotia.box.view.weight.OnViewClickListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class InviteFragment extends BaseMVPFragment<UserInfoPresenter> implements UserInfoView {

    private TextView explainText;
    private View wechatShareButton;
    private View qqShareButton;
    private View copyShareButton;

    private TextView friendsText;
    private TextView totalIncomeText;
    private TextView cashButton;
    private ImageView qqInviteButton;

    /**
     * Ensures `invite_show` is logged once per fragment instance, even though `onResume` runs on
     * every return to the screen.
     */
    private boolean firstResume = true;
    private DataUserBean userBean;
    /**
     * Formatted into the no-head dialog text; it is filled after `initViews` runs.
     */
    private int headInviteCount;

    private void loadHeadInviteCount() {
        // Falls back to 200 when nothing has been stored under this key.
        headInviteCount = PreferenceUtils.getInt("HEAD_INVITE_COUNT", 200);
    }

    /**
     * Routes all five clickable views to the shared `clickListener`. Both explanation texts are
     * rendered as HTML; the income text comes from preferences and falls back to the bundled
     * string resource.
     */
    private void initViews(View root) {
        explainText = root.findViewById(R.id.tv_invite);
        wechatShareButton = root.findViewById(R.id.btn_share_wchat);
        qqShareButton = root.findViewById(R.id.btn_share_qq);
        copyShareButton = root.findViewById(R.id.btn_share_copy);

        friendsText = root.findViewById(R.id.tv_friends);
        totalIncomeText = root.findViewById(R.id.tv_total_income);
        cashButton = root.findViewById(R.id.btn_cash);
        qqInviteButton = root.findViewById(R.id.iv_invite_qq);
        TextView incomeExplainText = root.findViewById(R.id.tv_income_explain);

        wechatShareButton.setOnClickListener(clickListener);
        qqShareButton.setOnClickListener(clickListener);
        copyShareButton.setOnClickListener(clickListener);
        cashButton.setOnClickListener(clickListener);
        qqInviteButton.setOnClickListener(clickListener);

        int headInviteCount = PreferenceUtils.getInt("HEAD_INVITE_COUNT", 200);
        explainText.setText(Html.fromHtml(getString(R.string.invite_explain_tips, headInviteCount)));
        String inviteIncomeExplain = PreferenceUtils.getString("INVITE_CHANNELS_TEXT_1", getString(R.string.invite_income_tips));
        incomeExplainText.setText(Html.fromHtml(inviteIncomeExplain));
    }

    /**
     * A null or empty key does nothing. Otherwise the key is appended to the end of a fixed URI
     * and an activity is started for it. Any exception from `startActivity` is swallowed, so a
     * device with no app to handle the URI gets no feedback.
     */
    private void joinQqGroup(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
        }
    }

    public static InviteFragment newInstance() {
        return new InviteFragment();
    }

    /**
     * The flag is written before the dialog is built, so the dialog appears at most once across
     * launches, even if showing it fails. After `show()`, the width is set to screen width minus
     * 80dp: for example, a 1080px screen where 80dp is 240px gives 840px.
     */
    private void showMasterSuccessDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        boolean showed = PreferenceUtils.getBoolean("MASTER_SUCCESS_TIPS", false);
        if (showed) {
            return;
        }
        PreferenceUtils.putBoolean("MASTER_SUCCESS_TIPS", true);
        int sidePadding = DisplayUtils.dp2px(14);
        int topPadding = DisplayUtils.dp2px(10);
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(R.string.invite_master_title);
        dialog.setTitleIcon(R.mipmap.icon_master_success);
        dialog.setMessage(R.string.invite_master_success).setMessageTextSize(18.0F).setCenterGroupMargins(sidePadding, topPadding, sidePadding, 0)
                .showConfirmOnly().setConfirmText(R.string.i_know)
                .show();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int windowWidth = screenWidth - DisplayUtils.dp2px(80);
        dialog.setWindowWidth(windowWidth);
        UmengAnalyticsUtil.onEvent("invite_behead_tips");
    }

    private void showNoHeadDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context);
        // The count is wrapped in a font-colour tag before `Html.fromHtml`, so it renders
        // highlighted inside the resource text.
        dialog.hideTitle().setMessage(Html.fromHtml(getString(R.string.invite_master_tips, "<font color='#FF6331'>" + headInviteCount + "</font>")))
                .showConfirmOnly().setConfirmText(R.string.i_know)
                .show();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int windowWidth = screenWidth - DisplayUtils.dp2px(80);
        dialog.setWindowWidth(windowWidth);
        UmengAnalyticsUtil.onEvent("invite_nohead_tips");
    }

    /**
     * Runs after `loadUserInfo` and stores the bean that the cash click depends on. The cash
     * button's selected state mirrors `is_head`. For heads, the group-invite button is shown only
     * when both stored values are non-empty, and this method never hides it again.
     */
    @Override
    public void showUserInfo(DataUserBean model) {
        this.userBean = model;
        friendsText.setText(Html.fromHtml(getString(R.string.invite_friends, model.getInvite_count())));
        totalIncomeText.setText(Html.fromHtml(getString(R.string.invite_total_income, model.getInvite_income())));
        cashButton.setSelected(model.getIs_head() == 1);
        if (model.getIs_head() == 1) {
            showMasterSuccessDialog();
            String oicq = PreferenceUtils.getString("INVITE_OICQ", "");
            String key = PreferenceUtils.getString("INVITE_OICQ_KEY", "");
            if (!TextUtils.isEmpty(oicq) && !TextUtils.isEmpty(key)) {
                qqInviteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that counts and income refresh after returning from sharing
        // or the income screen.
        getPresenter().loadUserInfo();
        if (firstResume) {
            firstResume = false;
            UmengAnalyticsUtil.onEvent("invite_show");
        }
    }

    private final OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Each branch performs its action and then logs a click event specific to that button.
            int id = v.getId();
            if (id == R.id.btn_share_wchat) {
                ShareUtils.share(getActivity(), SHARE_MEDIA.WEIXIN);
                UmengAnalyticsUtil.onEvent("invite_weixinshare_click");
            } else if (id == R.id.btn_share_qq) {
                ShareUtils.share(getActivity(), SHARE_MEDIA.QQ);
                UmengAnalyticsUtil.onEvent("invite_qqshare_click");
            } else if (id == R.id.btn_share_copy) {
                ShareUtils.copyInviteUrl(getActivity());
                UmengAnalyticsUtil.onEvent("invite_urlshare_click");
            } else if (id == R.id.btn_cash) {
                // Clicks that arrive before the first `showUserInfo` are ignored.
                if (userBean != null) {
                    Map<String, Object> data = new HashMap<>(2);
                    if (userBean.getIs_head() == 1) {
                        MyIncomeActivity.start(getContext());
                        // Both branches log the same event; the `optional` value `1` or `0`
                        // records which path was taken.
                        data.put("optional", String.valueOf(1));
                        UmengAnalyticsUtil.onEventWithMap("invite_cash_button_click", data);
                    } else {
                        showNoHeadDialog();
                        data.put("optional", String.valueOf(0));
                        UmengAnalyticsUtil.onEventWithMap("invite_cash_button_click", data);
                    }
                }
            } else if (id == R.id.iv_invite_qq) {
                // The key is read again at click time rather than reused from `showUserInfo`.
                String key = PreferenceUtils.getString("INVITE_OICQ_KEY", "");
                joinQqGroup(getContext(), key);
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the parent, since the base class handles
        // attachment of the returned view.
        View view = inflater.inflate(R.layout.fragment_invite, parent, false);
        initViews(view);
        // Runs after `initViews`, so it only affects the later no-head dialog and not the explain
        // text already set.
        loadHeadInviteCount();
        return view;
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected PageView createView() {
        return this;
    }


}
