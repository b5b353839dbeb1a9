/*
 * Shows DataSearchRecord entries as keyword rows inflated from a layout and reports the keyword of
 * a tapped row through OnItemClickListener.onRecordWordClick. setRecords replaces the list and
 * redraws; until it is called, the adapter has no rows.
 */
package com.zalvotia.box.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataSearchRecord;

import java.util.List;

/**
 * 搜索记录item
 */
public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; null means there are no rows.
     */
    List<DataSearchRecord> records;
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public void setRecords(List<DataSearchRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_search_record_layout, parent, false);
        final SearchViewHolder viewHolder=new SearchViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is checked against -1 and against the current list size, because a
                // row can be tapped while its position is pending or after the list shrank. Only
                // then is the record's key_word passed on. For example, with 4 records, a tap on a
                // row whose position is now 4 reports nothing.
                if (onItemClickListener!=null &&records!=null &&viewHolder.getAdapterPosition()>=0 &&records.size()>viewHolder.getAdapterPosition()) {
                    onItemClickListener.onRecordWordClick(records.get(viewHolder.getAdapterPosition()).key_word);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            SearchViewHolder viewHolder = (SearchViewHolder) holder;
            DataSearchRecord record = records.get(position);
            // A null record leaves the row showing its previous text.
            if (record != null) {
                viewHolder.tvSearch.setText(record.key_word);
            }
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView tvSearch;

        public SearchViewHolder(View view) {
            super(view);
            tvSearch = view.findViewById(R.id.tv_record);
        }
    }

   /**
    * Receives the tapped record's key_word string, not its position.
    */
   public interface OnItemClickListener{
        void onRecordWordClick(String keyword);
    }
}
