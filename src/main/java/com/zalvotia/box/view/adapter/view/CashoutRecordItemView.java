/*
 * One row of the cash-out record list. The constructor inflates item_cashout_record into the view
 * and wires the re-apply button once. bindData fills the texts and stores the row position. The
 * button reads the position and listener when clicked, so a recycled row always reports its latest
 * bound position.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataCashOutRecord;

import java.util.Locale;

/**
 * Row for one cash-out record. A rejected record (status 3) shows its reason and a re-apply
 * button, which reports the row position.
 */
public class CashoutRecordItemView extends FrameLayout {
    /**
     * The status value treated as rejected; any other value hides both the reason and the button.
     */
    public static final int STATUS_REJECTED = 3;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Package-private views, filled by initView from the inflated layout.
     */
    TextView moneyView;
    TextView statusView;
    TextView timeView;
    TextView reasonView;
    TextView againButton;
    private OnItemClickListener itemClickListener;
    /**
     * The position from the last bindData, reported by the re-apply button.
     */
    private int position;

    public CashoutRecordItemView(@NonNull Context context) {
        this(context, null);
    }

    public CashoutRecordItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashoutRecordItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Width fills the list and height wraps the inflated content.
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_cashout_record, this, true);
        moneyView = findViewById(R.id.tv_record_money);
        statusView = findViewById(R.id.tv_record_status);
        timeView = findViewById(R.id.tv_record_time);
        reasonView = findViewById(R.id.tv_record_reason);
        againButton = findViewById(R.id.btn_apply_again);
        // The listener is set once here, not in bindData, so rebinding never adds listeners.
        againButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the button does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void bindData(DataCashOutRecord data, int position) {
        this.position = position;
        // Pay type text, a space, then the amount to two decimals: type X and 12.5 give "X 12.50".
        // The default locale sets the decimal sign, so some devices show 12,50.
        moneyView.setText(String.format(Locale.getDefault(), "%s %.2f", data.getPay_type_text(), data.getPay_money()));
        statusView.setText(data.getStatus_text());
        timeView.setText(data.getCreate_time());
        boolean rejected = data.getStatus() == STATUS_REJECTED;
        // The reason is written even while hidden, so a reused row never keeps an earlier record's
        // reason.
        reasonView.setText(data.getReason());
        // Visibility is set both ways on every bind, because rows are reused for records of any
        // status.
        reasonView.setVisibility(rejected ? VISIBLE : GONE);
        againButton.setVisibility(rejected ? VISIBLE : GONE);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
