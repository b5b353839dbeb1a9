/*
 * Holds cash-out records in the adapter's own list and shows each one with a
 * CashoutRecordItemView. setRecords replaces the list for a first page. addRecords appends later
 * pages and announces only the inserted range. getRecord lets the screen look up a row by its
 * position. Every item view gets the same click listener when it is created, and receives its
 * record and position on bind.
 */
package com.zalvotia.box.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.model.bean.DataCashOutRecord;
import com.zalvotia.box.view.adapter.view.CashoutRecordItemView;
import com.zalvotia.box.view.adapter.view.PlainViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Cash-out records, one CashoutRecordItemView per row. Re-apply taps go to the given listener.
 */
public class CashoutRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final CashoutRecordItemView.OnItemClickListener itemClickListener;
    /**
     * Records are copied in, so later changes to the caller's list don't show here.
     */
    private final List<DataCashOutRecord> records = new ArrayList<>();

    public CashoutRecordAdapter(Context context, CashoutRecordItemView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list (page 1).
     */
    public void setRecords(List<DataCashOutRecord> recordList) {
        records.clear();
        // A null list leaves the adapter empty.
        if (recordList != null) {
            records.addAll(recordList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a later page.
     */
    public void addRecords(List<DataCashOutRecord> recordList) {
        if (recordList == null || recordList.isEmpty()) {
            return;
        }
        // The insertion starts at the old size: with 20 rows and a page of 10, rows 20 to 29 are
        // announced as inserted.
        int start = records.size();
        records.addAll(recordList);
        notifyItemRangeInserted(start, recordList.size());
    }

    /**
     * Null for a position outside the list.
     */
    public DataCashOutRecord getRecord(int position) {
        if (position < 0 || position >= records.size()) {
            return null;
        }
        return records.get(position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CashoutRecordItemView itemView = new CashoutRecordItemView(context);
        // Set once per created view, not on every bind, so all rows share one listener.
        itemView.setItemClickListener(itemClickListener);
        return new PlainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CashoutRecordItemView) holder.itemView).bindData(records.get(position), position);
    }
}
