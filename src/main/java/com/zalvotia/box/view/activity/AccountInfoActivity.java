/*
 * Lets the user enter or edit a real name and an Alipay account, prefilled from the cached user in
 * UserManager. The confirm button runs submit, which validates both fields and hands them with a
 * timestamp to MemberInfoPresenter. On success the presenter calls back showMemberInfoSaved, which
 * writes the current field values into the cached user, saves it and closes the page two seconds
 * later. initContent fixes the order: views are looked up, then listeners bound, then fields
 * filled.
 */
package com.zalvotia.box.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.contract.ActionView;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.presenter.MemberInfoPresenter;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPActivity;
import com.zalvotia.box.view.weight.OnViewClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户信息
 *
 */

public class AccountInfoActivity extends BaseMVPActivity<MemberInfoPresenter> implements ActionView {  //接口ActionView

    ImageView closeButton;    //关闭
    EditText accountEdit, nameEdit;
    View confirmButton;    //确认

    /**
     * One shared listener for both clickable views, dispatching on view id; any other id is
     * ignored.
     */
    OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_close) {   //若为图标的点击事件
                finish();
            } else if (v.getId() == R.id.tv_confirm) {  //若为文字按钮的点击事件
                submit();
            }
        }
    };


    /**
     * Only non-empty stored values overwrite the fields, so a missing name or account leaves the
     * layout's own text; the analytics event is sent whether or not a user is cached.
     */
    private void fillUserInfo() {
        DataUserBean user = UserManager.getInstance().getUser();   //获取用户
        if (null != user) {     //用户信息不为空
            String name = user.getReal_name();
            if (!TextUtils.isEmpty(name)) {  //填充用户姓名
                nameEdit.setText(name);
            }
            String account = user.getAlipay_account();
            if (!TextUtils.isEmpty(account)) {  //填充用户账号
                accountEdit.setText(account);
            }
        }
        UmengAnalyticsUtil.onEvent("cash_zhifuxinxi_tips");
    }

    private void bindClicks() { //点击事件
        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    private void initViews() { //初始化试图
        closeButton = findViewById(R.id.iv_close);  //关闭页面
        accountEdit = findViewById(R.id.cet_account);   //账户
        nameEdit = findViewById(R.id.cet_name);   //姓名
        confirmButton = findViewById(R.id.tv_confirm);    //确认
    }

    /**
     * Both values are trimmed before the empty check, so input of only spaces counts as empty and
     * stops with a toast before any request is made.
     */
    private void submit() {
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {                      //判断是否填写支付宝账号
            ToastUtils.showResource(R.string.enter_your_ali_account);
            return;
        }

        String realName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {      //判断是否填写姓名
            ToastUtils.showResource(R.string.enter_your_name);
            return;
        }

        Map<String, String> params = new HashMap<>(2);
        params.put("real_name", realName);
        params.put("alipay_account", account);
        // Seconds since the epoch, not milliseconds: a clock reading of 1700000000123 ms becomes
        // the string "1700000000".
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        params.put("timestamp", time);
        getPresenter().updateMemberInfo(params);   //更新用户信息
    }

    @Override
    public void showMemberInfoSaved() {
        UmengAnalyticsUtil.onEvent("cash_zhifuxinxi_save");
        ToastUtils.showResource(R.string.enter_your_info_success);  //toast提示输入信息成功
        DataUserBean user = UserManager.getInstance().getUser();
        // The cached user takes the current field text, trimmed the same way as in submit, and is
        // then saved back through UserManager.
        if (user != null) {  //如果用户不为空 更新保存的姓名和账户
            user.setReal_name(nameEdit.getText().toString().trim());
            user.setAlipay_account(accountEdit.getText().toString().trim());
            UserManager.getInstance().saveUser(user);
        }
        // The page finishes 2000 ms after the success toast is shown rather than at once.
        confirmButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {  //引入布局
        setContentView(R.layout.activity_account_info);
        initViews();  //初始化试图
        bindClicks();   //绑定View按钮
        fillUserInfo();  //填充用户信息
    }

    @Override
    protected MemberInfoPresenter createPresenter() {
        return new MemberInfoPresenter();
    }

    @Override
    protected PageView getMvpView() {
        return this;
    }
}
