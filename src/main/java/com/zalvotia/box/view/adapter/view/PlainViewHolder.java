/*
 * Wraps any item view in a RecyclerView holder that adds no fields or binding of its own.
 */
package com.zalvotia.box.view.adapter.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PlainViewHolder extends RecyclerView.ViewHolder {
    public PlainViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
