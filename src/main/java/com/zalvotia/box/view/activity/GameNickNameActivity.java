/*
 * Runs a toggle that asks SloganPresenter for a random nickname every 100 ms, and the presenter's
 * showNickname call puts it on screen. The loop is a Runnable that re-posts itself on a static
 * Handler. The create button starts or stops it, and isRunning tracks which state the toggle is in
 * and which label the button shows. onDestroy removes pending posts so the loop ends with the
 * activity.
 */
package com.zalvotia.box.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvotia.box.R;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.contract.KeywordView;
import com.zalvotia.box.presenter.SloganPresenter;
import com.zalvotia.box.view.base.BaseMVPActivity;

public class GameNickNameActivity extends BaseMVPActivity<SloganPresenter> implements KeywordView {

    View backView;
    TextView titleView;

    TextView nicknameView;

    Button createButton;
    /**
     * Static, so one Handler is shared by every instance of this activity; removeCallbacks matches
     * by Runnable object, so each instance removes only its own loop.
     */
    private static Handler handler = new Handler();
    // Shows a new nickname every 100 ms until stopped
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getPresenter().showRandomNickname();
            // Re-posting itself means a single post starts a chain that continues until
            // removeCallbacks drops the pending post.
            handler.postDelayed(this, 100L);
        }
    };
    /**
     * False at start and flipped only in the click handler, which keeps the button label and the
     * loop in step.
     */
    boolean isRunning = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_title_left) {
                GameNickNameActivity.this.finish();
            } else if (v.getId() == R.id.btn_create) {
                if (isRunning) {
                    // Removing the pending post ends the chain; the last nickname shown stays on
                    // screen.
                    handler.removeCallbacks(refreshRunnable);
                    isRunning = false;
                    createButton.setText(getString(R.string.game_nickname_star));
                } else {
                    // One post starts the chain; the isRunning check keeps a second tap from
                    // adding a second, parallel chain.
                    handler.post(refreshRunnable);
                    isRunning = true;
                    createButton.setText(getString(R.string.game_nickname_end));
                }
            } else if (v.getId() == R.id.tv_nickname) {
            }
        }
    };

    private void initViews() {
        backView = findViewById(R.id.iv_title_left);
        titleView = findViewById(R.id.tv_title_center);
        titleView.setText(getString(R.string.game_nickname));
        createButton = findViewById(R.id.btn_create);
        nicknameView = findViewById(R.id.tv_nickname);
        backView.setOnClickListener(clickListener);
        createButton.setOnClickListener(clickListener);
        nicknameView.setOnClickListener(clickListener);
    }

    @Override
    public void showNickname(String word) {
        nicknameView.setText(word);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_game_nickname);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Without this, the static Handler would keep running the Runnable, which calls
        // getPresenter() on a destroyed activity.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    @Override
    protected SloganPresenter createPresenter() {
        return new SloganPresenter();
    }

    @Override
    protected PageView getPageView() {
        return this;
    }
}
