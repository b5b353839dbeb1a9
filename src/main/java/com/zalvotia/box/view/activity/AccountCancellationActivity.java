/*
 * Presents the account-cancellation screen: a confirmation checkbox gates the delete button, the
 * button opens a confirm dialog, and confirming shows a loading dialog for one second before a
 * success dialog whose confirm closes the screen. initContent inflates the layout and then calls
 * initViews, which must run after setContentView because every findViewById lookup depends on it.
 */
package com.zalvotia.box.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.contract.PlaceholderView;
import com.zalvotia.box.dialog.CommonDialog;
import com.zalvotia.box.presenter.MemberPresenter;
import com.zalvotia.box.view.base.BaseMVPActivity;

/**
 * 账号注销页面
 */

public class AccountCancellationActivity extends BaseMVPActivity<MemberPresenter> implements PlaceholderView {

    TextView titleTextView;
    CheckBox applyCheckBox;
    TextView deleteButton;

    private void initViews() {
        titleTextView = findViewById(R.id.tv_title_center);
        titleTextView.setText(getString(R.string.account_title));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {   //点击返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyCheckBox = findViewById(R.id.cb_apply);  //申请
        deleteButton = findViewById(R.id.btn_del_account);  //删除账号

        // Keeps the delete button's enabled state equal to the checkbox; the listener fires only
        // on a change, so whatever state the layout gives the button applies until the box is
        // first toggled.
        applyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  //被选中删除按钮可以点击
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deleteButton.setEnabled(isChecked);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {   //点击删除账号
            @Override
            public void onClick(View v) {
                showDeleteDialog();   //展示删除对话框
            }
        });
    }

    /**
     * Single-button dialog with its centre group hidden; its confirm closes this activity, so
     * after cancellation the user leaves the screen from here.
     */
    private void showSuccessDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.del_account_dialog_success);
        dialog.hideCenterGroup();

        dialog.showConfirmOnly();
        dialog.setConfirmBackground(R.drawable.lib_selector_btn_bg_pink_alpha_40_sixdp_ff7b00);
        dialog.setConfirmListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();
    }

    private void showDeleteDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.account_title);
        dialog.setMessage(R.string.del_account_dialog_msg);
        dialog.setMessageTextColor(R.color.color_727272);
        dialog.setMessageTextSize(14);
        dialog.setConfirmBackground(R.drawable.lib_selector_btn_bg_pink_alpha_40_sixdp_ff7b00);
        // Confirming shows the base class's loading dialog, then posts to deleteButton's handler
        // so that 1000 ms later, on the main thread, the loading dialog is dismissed and the
        // success dialog appears.
        dialog.setConfirmListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onClick(View view) {
                showDefaultLoadingDialog();
                deleteButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog();
                    }
                }, 1000);
            }
        });
        dialog.show();
    }

    /**
     * Called by the base activity; the layout must be set before initViews looks up its views.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_cancellation);
        initViews();  //初始化布局
    }

    @Override
    protected MemberPresenter createPresenter() {
        return new MemberPresenter();
    }

    @Override
    protected PageView getMvpView() {
        return this;
    }

}
