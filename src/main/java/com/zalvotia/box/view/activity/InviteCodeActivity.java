/*
 * Takes an invite code typed by the user and sends it, with a timestamp in seconds, to
 * InviteCodePresenter. On acceptance, it records the inviter on the stored user and closes after
 * two seconds. onCreateContent inflates the layout, finds the views, binds one shared click
 * listener and then logs a page-show event. Empty input is rejected with a hint toast before any
 * request is made.
 */
package com.zalvotia.box.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.contract.BadgeView;
import com.zalvotia.box.presenter.InviteCodePresenter;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPActivity;
import com.zalvotia.box.view.weight.OnViewClickListener;

import java.util.HashMap;
import java.util.Map;

public class InviteCodeActivity extends BaseMVPActivity<InviteCodePresenter> implements BadgeView {

    ImageView closeView;
    EditText codeEdit;
    View confirmView;

    /**
     * One listener serves both the close and the confirm views, which it tells apart by view id.
     */
    OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.iv_close) {
                finish();
            } else if (view.getId() == R.id.tv_confirm) {
                submitInviteCode();
            }
        }
    };

    private void trackPageShow() {
        UmengAnalyticsUtil.onEvent("site_invite_code_click");
    }

    private void bindListeners() {
        closeView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    private void initViews() {
        closeView = findViewById(R.id.iv_close);
        codeEdit = findViewById(R.id.cet_invite_code);
        confirmView = findViewById(R.id.tv_confirm);
    }

    private void submitInviteCode() {
        // The code is trimmed, so input of only spaces counts as empty and triggers the hint
        // toast.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showResource(R.string.invite_code_hint);
            return;
        }

        // Capacity 2 matches the two entries. The timestamp is whole seconds from integer
        // division; for example, 12345678 ms gives "12345".
        Map<String, String> params = new HashMap<>(2);
        params.put("invite_code", code);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        getPresenter().submitInviteCode(params);
    }

    @Override
    public void showInviteCodeAccepted(int inviterId) {
        ToastUtils.showResource(R.string.invite_code_enter_success);
        // 更新当前用户，设置邀请人
        DataUserBean user = UserManager.getInstance().getUser();
        // Only a non-null stored user gets the inviter id set.
        if (user != null) {
            user.setInviter_member_id(inviterId);
        }
        UserManager.getInstance().saveUser(user);
        // Posting on confirmView runs the finish on the UI thread 2000 ms later, after the success
        // toast has been shown, instead of closing at once.
        confirmView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InviteCodeActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_code);
        initViews();
        bindListeners();
        trackPageShow();
    }

    @Override
    protected InviteCodePresenter createPresenter() {
        return new InviteCodePresenter();
    }

    @Override
    protected PageView getPageView() {
        return this;
    }

}
