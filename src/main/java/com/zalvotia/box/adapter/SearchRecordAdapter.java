/*
 * Shows past search keywords as a tappable list; a tap hands the tapped row's keyword text to an
 * optional listener. Records arrive as a whole list through setRecords, and the click handler
 * reads that same list at tap time.
 */
package com.zalvotia.box.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataSearchRecord;

import java.util.List;

public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DataSearchRecord> records;

    OnRecordClickListener recordClickListener;

    public void setOnRecordClickListener(OnRecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    /**
     * Keeps the caller's list by reference and redraws all rows.
     */
    public void setRecords(List<DataSearchRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            DataSearchRecord record = records.get(position);
            // A null entry leaves the recycled row showing whatever text it last held.
            if (record != null) {
                recordViewHolder.keyWordView.setText(record.key_word);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record_layout, parent, false);
        final RecordViewHolder holder = new RecordViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks skip taps with no listener or list, and a position of -1 or past the
                // end, which can occur when the list changes between layout and tap.
                if (recordClickListener != null && records != null && holder.getAdapterPosition() >= 0 && records.size() > holder.getAdapterPosition()) {
                    recordClickListener.onRecordClick(records.get(holder.getAdapterPosition()).key_word);
                }
            }
        });
        return holder;
    }


    /**
     * Receives the keyword text of the tapped record, not its position.
     */
    public interface OnRecordClickListener {
        public void onRecordClick(String key);
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView keyWordView;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            keyWordView = itemView.findViewById(R.id.tv_record);
        }
    }
}
