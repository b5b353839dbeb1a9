/*
 * Builds the sign-in header's seven day cells from the server's streak state. setSignInfo works
 * out how many days of the current round are signed and which day is today. It then builds a fresh
 * DataDaySign list and hands it to the SignAdapter. The adapter exists from construction, so the
 * listener can be attached before any data arrives.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.adapter.ItemClickListener;
import com.zalvotia.box.adapter.SignAdapter;
import com.zalvotia.box.model.bean.DataDaySign;
import com.zalvotia.box.model.bean.DataSignBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in header of the task list: the streak text and a strip of day cells for the current
 * 7-day round. Today's unsigned cell reports 1001 through the item listener.
 */
public class SignHeaderView extends FrameLayout {
    /**
     * Days in one round; the streak wraps every 7 days.
     */
    private static final int DAYS = 7;

    TextView titleView;
    RecyclerView dayList;
    /**
     * Created with the field, so it is never null.
     */
    SignAdapter signAdapter = new SignAdapter();

    public SignHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public SignHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_header, this, true);
        titleView = findViewById(R.id.tv_sign_title);
        dayList = findViewById(R.id.rv_sign_days);
        dayList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        dayList.setAdapter(signAdapter);
    }

    /**
     * consecutive_days counts the streak including today once signed. A full round signed today
     * still shows all 7 days signed.
     */
    public void setSignInfo(DataSignBean signInfo) {
        // signInfo must be non-null; it is read directly.
        int days = signInfo.getConsecutive_days();
        // The place within the round: a 9-day streak gives 2 signed cells, the first two days of
        // the second round.
        int signed = days % DAYS;
        // A 7-day streak signed today gives 7 % 7 = 0, which is mapped back to 7 so the full round
        // shows. If today is not yet signed, 0 stays and a new round starts.
        if (signed == 0 && days > 0 && signInfo.isIs_sign_in_today()) {
            signed = DAYS;
        }
        // Once signed, today is the last signed cell; otherwise it is the next one. 2 signed and
        // unsigned makes day 3 today; 2 signed including today makes day 2 today. A new user (0
        // days, unsigned) gets day 1.
        int today = signInfo.isIs_sign_in_today() ? signed : signed + 1;
        List<DataDaySign> signs = new ArrayList<>(DAYS);
        for (int day = 1; day <= DAYS; day++) {
            DataDaySign sign = new DataDaySign();
            sign.setDay(day);
            sign.setIs_sign(day <= signed);
            // Days are numbered 1 to 7, so comparisons against signed and today use the same
            // counting.
            sign.setIs_today(day == today);
            // Light follows today, so only today's cell is highlighted.
            sign.setIs_light(day == today);
            signs.add(sign);
        }
        // The title shows the whole streak, not the count within the round: 9 days shows 9.
        titleView.setText(getContext().getString(R.string.sign_dialog_yet_day_tips, days));
        // Each call builds a new list that replaces the adapter's old one.
        signAdapter.updateSigns(signs);
    }

    /**
     * Must be set before the day cells are first laid out; SignAdapter hands it to new cells only.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        signAdapter.setItemClickListener(itemClickListener);
    }
}
