/*
 * Collects a game name, account and password, stores them as one DataGameAccount through
 * GreenDaoManager, and closes the screen. onCreateContent inflates the layout, finds the views and
 * then attaches one text watcher per field. Each watcher records whether its field is non-empty
 * and recomputes whether the submit button is enabled. Tapping submit reads the three trimmed
 * texts, saves them, shows a toast and finishes. The presenter is a StubPresenter, so the shown
 * flow makes no presenter calls.
 */
package com.zalvotia.box.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvotia.box.R;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.greendao.GreenDaoManager;
import com.zalvotia.box.model.bean.DataGameAccount;
import com.zalvotia.box.contract.SimpleView;
import com.zalvotia.box.presenter.StubPresenter;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseMVPActivity;

public class GameAccountAddActivity extends BaseMVPActivity<StubPresenter> implements SimpleView {

    TextView titleView;
    EditText gameNameEdit;
    EditText accountEdit;
    EditText passEdit;
    Button submitButton;

    /**
     * All three flags start false and are set only by their field's watcher, so the button
     * reflects edits made since the activity was created.
     */
    boolean hasGameName = false;
    boolean hasAccount = false;
    boolean hasPass = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_title_left) {
                GameAccountAddActivity.this.finish();
            } else if (v.getId() == R.id.btn_add_game) {
                submitAccount();
            }
        }
    };

    /**
     * Enables submit only when all three flags are true; for example, a filled name and account
     * with an empty password leaves the button disabled.
     */
    private void updateSubmitButton() {
        if (hasGameName && hasAccount && hasPass) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void addTextWatchers() {
        gameNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the raw length before any trimming, so a field holding only spaces counts
                // as filled, and submitAccount later stores it trimmed to an empty string.
                hasGameName = s.length() > 0;
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasAccount = s.length() > 0;
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasPass = s.length() > 0;
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Must run before addTextWatchers, which dereferences the edit fields assigned here.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title_center);
        titleView.setText(getString(R.string.add_game_title));
        findViewById(R.id.iv_title_left).setOnClickListener(clickListener);
        gameNameEdit = findViewById(R.id.et_game_name);
        accountEdit = findViewById(R.id.et_game_account);
        passEdit = findViewById(R.id.et_game_pass);
        submitButton = findViewById(R.id.btn_add_game);
        submitButton.setOnClickListener(clickListener);
    }

    /**
     * After the save, finish returns to GameAccountManagerActivity, whose onResume reloads the
     * list and so picks up the new entry.
     */
    private void submitAccount() {
        String gameName = gameNameEdit.getText().toString().trim();
        String account = accountEdit.getText().toString().trim();
        String pass = passEdit.getText().toString().trim();

        DataGameAccount dataGameAccount = new DataGameAccount();
        dataGameAccount.setGameName(gameName);
        dataGameAccount.setGameAccount(account);
        dataGameAccount.setGamePass(pass);

        GreenDaoManager.getInstance(BaseApp.getContext()).saveGameAccount(dataGameAccount);
        ToastUtils.showAsync("游戏账号添加成功");

        this.finish();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_game_account_add);
        initViews();
        // Watchers are attached only after initViews has assigned the fields they read and the
        // button they toggle.
        addTextWatchers();
    }

    @Override
    protected StubPresenter createPresenter() {
        return new StubPresenter();
    }

    @Override
    protected PageView getPageView() {
        return this;
    }
}
