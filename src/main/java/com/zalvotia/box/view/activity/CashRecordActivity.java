/*
 * Lists the user's past cash-outs in a SmartRefreshLayout with pull-to-refresh and load-more, and
 * lets an item be sent for cash-out again. initContent looks up views, builds the listeners, then
 * creates the adapter, whose showLoading call uses autoRefresh to start the first load.
 * CashOutRecordPresenter feeds results back through showRecords, appendRecords, setHasMore,
 * hideLoading or showEmptyRecords. A retry stores the tapped position in clickedPosition so
 * showCashOutAgainSuccess can update that same row with status 1 and the verify status text.
 */
package com.zalvotia.box.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.adapter.CashoutRecordAdapter;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.contract.CashOutRecordView;
import com.zalvotia.box.dialog.CommonDialog;
import com.zalvotia.box.model.bean.DataCashOutRecord;
import com.zalvotia.box.presenter.CashOutRecordPresenter;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.view.adapter.view.CashoutRecordItemView;
import com.zalvotia.box.view.base.BaseMVPActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 提现记录.
 */

public class CashRecordActivity extends BaseMVPActivity<CashOutRecordPresenter> implements CashOutRecordView {   //接口CashOutRecordView.class

    ImageView backButton;
    TextView titleTextView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recordList;
    ViewStub errorStub;
    View emptyView;
    CashoutRecordAdapter cashoutRecordAdapter;
    /**
     * Built in bindListeners and handed to the adapter in initAdapter, so it must be non-null
     * before initAdapter runs.
     */
    private CashoutRecordItemView.OnItemClickListener itemClickListener;
    /**
     * Position of the last tapped record; read back in showCashOutAgainSuccess, which relies on
     * the list not having changed in between.
     */
    private int clickedPosition;

    /**
     * 初始化View.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_title_left);   //默认图标及返回事件
        titleTextView = findViewById(R.id.tv_title_center);  //标题
        titleTextView.setText(getString(R.string.title_cashout));
        refreshLayout = findViewById(R.id.refreshLayout);   //刷新布局
        recordList = findViewById(R.id.recyclerView);   //recyclerView
        errorStub = findViewById(R.id.vs_error);  //error提示 错误
    }

    private void showCashOutSuccessDialog() {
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
        dialog.setWindowWidth(DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(80));
    }

    private void initAdapter() {
        recordList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the listener's current reference, which is why initContent calls
        // bindListeners first; reversing the two calls would hand the adapter null.
        cashoutRecordAdapter = new CashoutRecordAdapter(this, itemClickListener);
        recordList.setAdapter(cashoutRecordAdapter);
        // Starts the refresh animation, which runs the refresh listener and so loads the first
        // page through loadCashOutRecords(true).
        showLoading();  //展示加载条
    }

    /**
     * 绑定各个View的监听.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {  //返回主界面事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {  //刷新布局监听
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // true on pull-down and false on load-more, telling the presenter which of the two
                // was requested.
                getPresenter().loadCashOutRecords(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {  //刷新布局监听
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().loadCashOutRecords(false);
            }
        });

        itemClickListener = new CashoutRecordItemView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clickedPosition = position;
                DataCashOutRecord record = cashoutRecordAdapter.getRecord(position);
                // If the adapter has no record for the position, no request is sent, though
                // clickedPosition has already been overwritten.
                if (null != record) {
                    getPresenter().cashOutAgain(record.getId());
                }
            }
        };
    }

    @Override
    public void showRecords(List<DataCashOutRecord> recordList) {
        if (cashoutRecordAdapter != null) {
            cashoutRecordAdapter.setRecords(recordList);  //设置记录
        }
    }

    @Override
    public void appendRecords(List<DataCashOutRecord> recordList) {
        if (cashoutRecordAdapter != null) {
            cashoutRecordAdapter.addRecords(recordList);
        }
    }

    @Override
    public void showCashOutAgainSuccess() {
        showCashOutSuccessDialog();
        // Status 1 and the verify text are written onto the record at clickedPosition, then only
        // that row is rebound.
        cashoutRecordAdapter.getRecord(clickedPosition).setStatus(1);
        cashoutRecordAdapter.getRecord(clickedPosition).setStatus_text(getString(R.string.cashout_status_verify));
        cashoutRecordAdapter.notifyItemChanged(clickedPosition);
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            // Ends whichever of refresh or load-more is running, so one method serves both kinds
            // of request.
            refreshLayout.closeHeaderOrFooter();
        }
    }

    @Override
    public void showLoading() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        if (refreshLayout != null) {
            // With hasMore false the load-more footer is switched off, so scrolling to the end no
            // longer calls loadCashOutRecords(false).
            refreshLayout.setEnableLoadMore(hasMore);
        }
    }

    @Override
    public void showEmptyRecords() {   //展示error提示
        // A ViewStub can be inflated only once, so the stub is inflated on the first call and
        // later calls reuse emptyView and just make it visible again.
        if (emptyView == null) {
            emptyView = errorStub.inflate();
        }
        emptyView.setVisibility(View.VISIBLE);
        TextView tipsTextView = emptyView.findViewById(R.id.tv_empty_msg_one);
        ImageView imageView = emptyView.findViewById(R.id.iv_empty);
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_empty));
        tipsTextView.setText(getString(R.string.title_cashout_empty));
        // The same local is reused for the second message line.
        tipsTextView = emptyView.findViewById(R.id.tv_empty_msg_two);
        tipsTextView.setText(getString(R.string.title_cashout_empty_tips));
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_record);
        initViews();
        bindListeners();
        initAdapter();
    }

    @Override
    protected CashOutRecordPresenter createPresenter() {
        return new CashOutRecordPresenter();
    }

    @Override
    protected PageView getMvpView() {
        return this;
    }
}
