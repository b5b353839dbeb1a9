/*
 * Shows the user's income figures and settlement status, and leads to the cash-out and
 * account-info screens. initLayout binds the views and the cash-out hint, then asks
 * WalletPresenter to load user info. The presenter answers through showUserInfo, which stores the
 * bean that cashOut later reads. After a withdrawal, showCashOutResult reloads the info, shows a
 * success dialog and logs the type and amount.
 */
package com.zalvotia.box.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.contract.WalletView;
import com.zalvotia.box.dialog.CommonDialog;
import com.zalvotia.box.presenter.WalletPresenter;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPActivity;
import com.zalvotia.box.view.weight.OnViewClickListener;

import java.util.HashMap;
import java.util.Map;

public class MyIncomeActivity extends BaseMVPActivity<WalletPresenter> implements WalletView {

    /**
     * Withdrawal types passed to the presenter. Only TYPE_ALIPAY gets the account-details check in
     * cashOut.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_ALIPAY = 2;

    ImageView ivTitleLeft;
    TextView tvTitle;
    TextView tvCashoutInfo;
    TextView tvTotalIncome;
    TextView tvCashoutStatus;
    TextView tvLastIncome;
    TextView tvBalance;
    TextView tvOutCash;
    TextView tvOutCashExplain;

    /**
     * Set only by showUserInfo. cashOut reads it without a null check, so cashOut must not run
     * before the first load.
     */
    DataUserBean userBean;

    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Handles the three bound views: cash-out opens CashActivity, the left title icon
            // closes the screen, and the info button opens account info and logs an event.
            if (v.getId() == R.id.btn_out_cash){
                Intent intent = new Intent(MyIncomeActivity.this, CashActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.iv_title_left) {
                finish();
            } else if (v.getId() == R.id.btn_cashout_info) {
                goAccountInfo();
                UmengAnalyticsUtil.onEvent("cash_zhifuxinxi_click");
            }
        }
    };

    private void showCashoutSuccess() {
        // The dialog gets 14dp side margins and a 10dp top margin. Its width is the screen width
        // minus 80dp, so a 1080px screen at density 3 gives 1080 - 240 = 840px.
        int margins = DisplayUtils.dp2px(14);
        CommonDialog authDialog = new CommonDialog(this);
        authDialog.setTitle(R.string.title_cashout_dialog);
        authDialog.setTitleIcon(R.mipmap.icon_master_success);
        authDialog.setMessage(R.string.title_cashout_success_tips)
                .setMessageTextSize(16)
                .setCenterGroupMargins(margins, DisplayUtils.dp2px(10), margins, 0)
                .showConfirmOnly()
                .setConfirmText(R.string.i_know).show();
        authDialog.setWindowWidth(DisplayUtils.getScreenWidth(MyIncomeActivity.this) - DisplayUtils.dp2px(80));
        UmengAnalyticsUtil.onEvent("cash_out_tips");
    }

    private void cashOut(int type) {
        // A flag value of 1 means a cash-out already happened today, so it stops with a toast
        // before any request.
        if (userBean.getIs_today_cashout() == 1) {
            ToastUtils.showAsync(getString(R.string.today_cashout_yet));
            return;
        }
        DataUserBean user = UserManager.getInstance().getUser();
        // The account check is skipped when there is no cached user.
        if(type == TYPE_ALIPAY && user != null) {
            // Redirects only when both the account and the real name are empty. If either one is
            // filled in, the withdrawal goes ahead.
            if (TextUtils.isEmpty(user.getAlipay_account()) && TextUtils.isEmpty(user.getReal_name())) {
                goAccountInfo();
                return;
            }
        }
        getPresenter().withdraw(type);
    }

    private void  goAccountInfo() {
        Intent accountInfo = new Intent(this, AccountInfoActivity.class);
        startActivity(accountInfo);
    }

    private void initData () {
        tvTitle.setText(getString(R.string.my_income_title));
        getPresenter().loadUserInfo();
        UmengAnalyticsUtil.onEvent("cash_show");
    }

    private void initViews() {
        ivTitleLeft = findViewById(R.id.iv_title_left);
        tvTitle = findViewById(R.id.tv_title_center);
        tvCashoutInfo = findViewById(R.id.btn_cashout_info);
        tvTotalIncome = findViewById(R.id.tv_total_income);
        tvCashoutStatus = findViewById(R.id.tv_cashout_status);
        tvLastIncome = findViewById(R.id.tv_last_income);
        tvBalance = findViewById(R.id.tv_balance);
        tvOutCash = findViewById(R.id.btn_out_cash);
        tvOutCashExplain = findViewById(R.id.tv_out_cash_explain);

        // With no stored values, the limit is 50 and the notice is empty. An empty notice falls
        // back to the formatted cash_explain string with that limit. Either text is rendered as
        // HTML.
        int cashLimit = PreferenceUtils.getInt("INCOME_CASHOUT_MIN_LIMIT", 50);
        String notice = PreferenceUtils.getString("INCOME_CASHOUT_NOTICE", "");
        String cashTip = TextUtils.isEmpty(notice) ? getString(R.string.cash_explain, cashLimit) : notice;

        tvOutCashExplain.setText(Html.fromHtml(cashTip));

        tvOutCash.setOnClickListener(clickListener);
        ivTitleLeft.setOnClickListener(clickListener);
        tvCashoutInfo.setOnClickListener(clickListener);
    }

    /**
     * Static entry point that opens this screen from the given context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyIncomeActivity.class);
        context.startActivity(starter);
    }


    @Override
    public void showCashOutResult(int type, double value) {
        // Reloads the user info so the balance and status reflect the withdrawal just made.
        getPresenter().loadUserInfo();
        showCashoutSuccess();
        Map<String, Object> eventValues = new HashMap<>(2);
        eventValues.put("type", String.valueOf(type));
        eventValues.put("value", String.valueOf(value));
        UmengAnalyticsUtil.onEventWithMap("cash_out_success", eventValues);
    }

    @Override
    public void showUserInfo(DataUserBean userBean) {
        // Kept for cashOut, which reads the today-cashout flag from it.
        this.userBean = userBean;
        tvTotalIncome.setText(getString(R.string.total_income, userBean.getInvite_income()));
        tvLastIncome.setText(Html.fromHtml(getString(R.string.income_yesterday, userBean.getYesterday_income())));
        tvBalance.setText(Html.fromHtml(getString(R.string.income_balance, userBean.getBalance())));

        //1已提交待放款; 2已放款
        int inviteIncomeStatus = userBean.getInvite_income_status();
        // Any status other than 1 or 2 hides the label and returns early, leaving its old text and
        // background as they were.
        if (inviteIncomeStatus == 1 || inviteIncomeStatus == 2) {
            tvCashoutStatus.setVisibility(View.VISIBLE);
        } else {
            tvCashoutStatus.setVisibility(View.GONE);
            return;
        }
        // Status 1 gets the settling text and the first drawable. Status 2 gets the settled text
        // and the second drawable.
        tvCashoutStatus.setText(getString(inviteIncomeStatus == 1 ? R.string.cashout_settling : R.string.cashout_settled));
        tvCashoutStatus.setBackground(ContextCompat.getDrawable(this,
                inviteIncomeStatus == 1 ? R.drawable.rect_04d900_c3 : R.drawable.rect_fab800_c3));
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_income);
        initViews();
        initData();
    }

    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter();
    }

    @Override
    protected PageView getView() {
        return this;
    }
}
