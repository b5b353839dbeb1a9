/*
 * Cash-out screen: shows the balance, task and coin income, and a three-column grid of cash-out
 * goods, and sends a withdrawal for the good selected in CashAdapter. initContent styles the
 * status bar, inflates the layout, wires the views, then asks CashOutPresenter for goods; results
 * come back through showCashInfo or showUserInfo, and a successful withdrawal through
 * showWithdrawStatus, which opens a confirmation dialog and logs analytics. The record button
 * opens CashRecordActivity.
 */
package com.zalvotia.box.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.contract.WithdrawView;
import com.zalvotia.box.adapter.CashAdapter;
import com.zalvotia.box.model.bean.DataCashBean;
import com.zalvotia.box.model.bean.DataCashGoodsBean;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.presenter.CashOutPresenter;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPActivity;
import com.zalvotia.box.view.weight.OnViewClickListener;
import com.zalvotia.box.view.weight.SpaceItemDecoration;
import com.zalvotia.box.dialog.CommonDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 兑换现金.
 */

public class CashActivity extends BaseMVPActivity<CashOutPresenter> implements WithdrawView {  //接口WithdrawView

    /**
     * Pay-type codes passed to the presenter; the withdraw button always sends TYPE_WECHAT.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_ALIPAY = 2;

    TextView balanceView;  //余额   头布局
    TextView taskIncomeView;   //任务收益
    TextView coinIncomeView;  //金币收益（转为了现金）
    RecyclerView goodsList;   //商品列表
    ImageView cashButton;  //现金按钮  图片
    TextView cashInfoView; //现金介绍文字  兑换说明
    TextView cashRecordButton;  //提现记录  文字按钮

    CashAdapter goodsAdapter;   //商品列表适配器

    /**
     * Serves both the withdraw image and the record text button, telling them apart by view id.
     */
    OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_cash) {    //提现按钮
                // Without an adapter or a selected good no request is sent; the user only gets a
                // toast asking to choose one.
                if (null == goodsAdapter || null == goodsAdapter.getSelected()) { //提现商品适配器为空或getSelected方法没获取到商品
                    ToastUtils.showAsync(getString(R.string.cash_choose_goods_tips));   //toast提示选择提现商品
                    return;
                }
                DataCashGoodsBean cashBean = goodsAdapter.getSelected();  //获取选中的商品
                getPresenter().cashOut(TYPE_WECHAT, cashBean.getId());  //提现
                UmengAnalyticsUtil.onEvent("cash_out_click");
            } else if (id == R.id.btn_cashout_info) {  //提现记录按钮
                Intent intent = new Intent(CashActivity.this, CashRecordActivity.class);  //跳转提现记录界面
                startActivity(intent);
                UmengAnalyticsUtil.onEvent("cash_record_click");
            }
        }
    };


    private void initViews() {  //初始化View
        balanceView = findViewById(R.id.tv_balance); //查找头布局  余额
        taskIncomeView = findViewById(R.id.tv_task_income);   //查找头布局   任务收益现金
        coinIncomeView = findViewById(R.id.tv_coin_income);   //查找头布局   金币收益（转为了现金）
        goodsList = findViewById(R.id.rc_goods);   //初始化提现商品列表（布局有）
        cashButton = findViewById(R.id.btn_cash);  //提现按钮 图片
        cashInfoView = findViewById(R.id.tv_cash_info);  //兑换说明
        cashRecordButton = findViewById(R.id.btn_cashout_info);  //提现记录文字按钮（提现界面当前布局有）

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });    //点击返回

        // The notice comes from the preference INCOME_CASHOUT_NOTICE_2 when stored, else from the
        // bundled string, and is parsed as HTML so markup in either source is rendered.
        String notice = PreferenceUtils.getString("INCOME_CASHOUT_NOTICE_2",
                getString(R.string.cash_exchange_explain));
        cashInfoView.setText(Html.fromHtml(notice));   //兑换说明显示的文字

        goodsAdapter = new CashAdapter();   //初始化提现商品列表
        // Three goods per row with 5 dp spacing on both axes; the adapter is created here, before
        // the presenter is asked for goods, so showCashInfo finds it ready.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);   //以网格列表展示
        goodsList.setLayoutManager(layoutManager);
        goodsList.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(5),
                DisplayUtils.dp2px(5)));
        goodsList.setAdapter(goodsAdapter);

        cashButton.setOnClickListener(clickListener);
        cashRecordButton.setOnClickListener(clickListener);
    }

    private void showSuccessDialog() {
        // The same 14 dp value serves as left and right margin of the message group, with 10 dp
        // above it and none below.
        int padding = DisplayUtils.dp2px(14);
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.title_cashout_dialog);
        dialog.setTitleIcon(R.mipmap.icon_master_success);
        dialog.setMessage(R.string.title_cashout_success_tips)
                .setMessageTextSize(16)
                .setCenterGroupMargins(padding, DisplayUtils.dp2px(10), padding, 0)
                .showConfirmOnly()
                .setConfirmText(R.string.i_know)
                .show();
        // Applied after show() in the chain, giving the dialog the screen width less 80 dp as
        // converted by DisplayUtils.
        dialog.setWindowWidth(DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(80));
        UmengAnalyticsUtil.onEvent("cash_out_tips");
    }

    @Override
    public void showWithdrawStatus(int payType, long goodsId) {
        showSuccessDialog();  //提现成功
        // Both ids are sent as strings; for payType 1 and goodsId 42 the map holds type "1" and
        // goodsId "42".
        Map<String, Object> params = new HashMap<>(2);
        params.put("type", String.valueOf(payType));
        params.put("goodsId", String.valueOf(goodsId));
        UmengAnalyticsUtil.onEventWithMap("cash_out_success", params);
    }

    @Override
    public void showUserInfo(DataUserBean userInfo) {  //显示用户信息
        // %.2f with the default locale always shows two decimals, so 12.5 becomes "12.50", or
        // "12,50" under a comma-decimal locale.
        balanceView.setText(String.format(Locale.getDefault(), "%.2f", userInfo.getBalance()));  //用户余额
    }

    @Override
    public void showCashInfo(DataCashBean cashInfo) {  //查看提现信息
        // A null cashInfo leaves every view unchanged.
        if (null != cashInfo) {  //不为空
            balanceView.setText(String.format(Locale.getDefault(), "%.2f", cashInfo.getBalance()));  //查看用余额
            taskIncomeView.setText(getString(R.string.cash_task_income, cashInfo.getTask_income()));   //查看用任务收益
            // Coin income is printed as an integer joined to the server's money text by ≈, so 1200
            // and "1.20" give "1200≈1.20".
            coinIncomeView.setText(String.format(Locale.getDefault(), "%d\u2248%s", cashInfo.getCoin_income(),
                    cashInfo.getCoin_to_money_text()));  //将任务获得的金币收益转为了现金
            // The adapter takes the returned list; the withdraw click later reads the user's
            // choice from it through getSelected.
            if (null != goodsAdapter) {  //判断提现商品不为空
                goodsAdapter.setGoods(cashInfo.getList());
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Status bar colour and dark icons are set before the layout is inflated, with
        // fitsSystemWindows so content starts below the bar.
        ImmersionBar.with(this) //沉浸式状态栏设置
                .statusBarColor(R.color.color_5ac24c)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true).init();
        setContentView(R.layout.activity_cash);
        initViews();   //初始化View
        getPresenter().loadCashGoods();   //获取提现商品
    }

    @Override
    protected CashOutPresenter createPresenter() {
        return new CashOutPresenter();
    }

    @Override
    protected PageView getMvpView() {
        return this;
    }
}
