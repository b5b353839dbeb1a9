/*
 * An empty-state row built in code from layout_empty_item. Callers can replace the default title
 * and message through the two setters; any text left unset keeps the layout's.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvotia.box.R;

/**
 * Empty-state row: an icon, a title and a message. The layout's texts are the "no games" default.
 */
public class EmptyView extends FrameLayout {
    private TextView titleView;
    private TextView msgView;

    public EmptyView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_empty_item, this, true);
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = findViewById(R.id.tv_empty_title);
        msgView = findViewById(R.id.tv_empty_msg);
    }

    public void setEmptyTitle(String title) {
        // A null title shows as empty text, as TextView treats null.
        titleView.setText(title);
    }

    public void setEmptyMsg(String msg) {
        msgView.setText(msg);
    }
}
