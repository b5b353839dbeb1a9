/*
 * Lists saved game accounts in a vertical RecyclerView and opens GameAccountAddActivity from the
 * floating add button. Each onResume asks GameAccountPresenter to loadAccounts, and the presenter
 * delivers the list to showGameAccounts, which passes it to the adapter. Because the add screen
 * finishes after saving, returning to this screen triggers onResume and a fresh load.
 */
package com.zalvotia.box.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataGameAccount;
import com.zalvotia.box.adapter.GameAccountAdapter;
import com.zalvotia.box.contract.GameAccountView;
import com.zalvotia.box.presenter.GameAccountPresenter;
import com.zalvotia.box.view.base.BaseMVPActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class GameAccountManagerActivity extends BaseMVPActivity<GameAccountPresenter> implements GameAccountView {

    View backView;
    TextView titleView;
    FloatingActionButton addButton;

    RecyclerView recyclerView;

    GameAccountAdapter adapter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_title_left) {
                GameAccountManagerActivity.this.finish();
            } else if (v.getId() == R.id.btn_add_game) {
                // The add screen starts without a result callback; the list is refreshed through
                // onResume when this screen is shown again.
                Intent intent = new Intent(GameAccountManagerActivity.this, GameAccountAddActivity.class);
                GameAccountManagerActivity.this.startActivity(intent);
            }
        }
    };

    private void initViews() {
        backView = findViewById(R.id.iv_title_left);
        titleView = findViewById(R.id.tv_title_center);
        titleView.setText(getString(R.string.game_manager_title));
        addButton = findViewById(R.id.btn_add_game);
        recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addButton.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);

        // Created here with no data; rows appear only after the presenter calls showGameAccounts.
        adapter = new GameAccountAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showGameAccounts(List<DataGameAccount> accounts) {
        // Guards against results arriving before initViews has created the adapter; such a list is
        // dropped.
        if (adapter != null) {
            adapter.setAccounts(accounts);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on create, so changes made on other screens show up
        // when the user comes back.
        getPresenter().loadAccounts();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_game_account_manager);
        initViews();
    }

    @Override
    protected GameAccountPresenter createPresenter() {
        return new GameAccountPresenter();
    }

    @Override
    protected PageView getPageView() {
        return this;
    }
}
