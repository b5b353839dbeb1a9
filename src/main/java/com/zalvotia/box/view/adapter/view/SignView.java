/*
 * Draws one day of a sign-in strip and forwards taps to an ItemClickListener as CLICK_TYPE_SIGN
 * with the bound position. bindData picks the text and background from the day's flags. Signed
 * days show a signed label on the signed background, unselected and not clickable. Unsigned days
 * show the day number on a red-packet or plain background, selected according to is_light, and
 * only today's cell stays clickable.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvotia.box.R;
import com.zalvotia.box.adapter.ItemClickListener;
import com.zalvotia.box.adapter.SignAdapter;
import com.zalvotia.box.model.bean.DataDaySign;

public class SignView extends RelativeLayout {
    TextView dayView;
    ImageView bgView;
    DataDaySign signData;
    /**
     * Adapter position from the last bindData, sent back with each click.
     */
    int position;
    ItemClickListener itemClickListener;

    public SignView(@NonNull Context context) {
        this(context, null);
    }

    public SignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_layout_sign, this, true);
        dayView = findViewById(R.id.tv_sign_day);
        bgView = findViewById(R.id.sign_bg_view);

        // bindData makes the view enabled and clickable only for today's unsigned cell, so that is
        // the only cell that delivers this tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // A null listener drops the tap silently.
                    itemClickListener.onItemClick(SignAdapter.CLICK_TYPE_SIGN, position);
                }
            }
        });
    }

    public void bindData(DataDaySign data, int position, boolean useRedPacket) {
        // A null day is ignored and leaves the previous binding and click state in place.
        if (data == null) {
            return;
        }
        this.position = position;
        this.signData = data;
        if (data.isIs_sign()) {
            if (data.isIs_today()) {
                // Today's signed cell gets its own label, separate from the one for earlier signed
                // days.
                dayView.setText(getContext().getString(R.string.signed_today));
            } else {
                dayView.setText(getContext().getString(R.string.signed));
            }
            setEnabled(false);
            setClickable(false);
            bgView.setImageDrawable(ContextCompat.getDrawable(bgView.getContext(), R.drawable.shape_bg_signed));
            bgView.setSelected(false);
        } else {
            // sign_day formats the day number into the label.
            dayView.setText(getContext().getString(R.string.sign_day, data.getDay()));
            if (useRedPacket) {
                bgView.setImageDrawable(ContextCompat.getDrawable(bgView.getContext(), R.mipmap.bg_sign_redpacket));
            } else {
                bgView.setImageDrawable(ContextCompat.getDrawable(bgView.getContext(), R.drawable.bg_sign));
            }
            // Selection follows is_light; signed days in the branch above are always unselected.
            bgView.setSelected(data.isIs_light());

            if (data.isIs_today()) {
                setEnabled(true);
                setClickable(true);
            } else {
                setEnabled(false);
                setClickable(false);
            }
        }

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
