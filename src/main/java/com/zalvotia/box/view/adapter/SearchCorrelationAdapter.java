/*
 * Lists DataSearchWord entries as rows inflated from a layout, each showing the entry's title with
 * the current highlight word marked by HighLightTextUtil. addAll swaps in a new list, clearAll
 * empties it, and getItem returns the entry at a position or null. A click reports only the row's
 * adapter position to OnItemClickListener.onWordBarClick, leaving the lookup of the entry to the
 * caller, for example through getItem. setHighLightWord only stores the word, so it affects rows
 * bound after the call.
 */
package com.zalvotia.box.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataSearchWord;
import com.zalvotia.box.utils.HighLightTextUtil;

import java.util.List;

public class SearchCorrelationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DataSearchWord> searchCorrelationRespList;
    private OnItemClickListener onItemClickListener;
    private String highLightWord;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addAll(List<DataSearchWord> keywords) {
        // The passed list itself is kept rather than a copy, so clearAll empties the caller's list
        // as well.
        this.searchCorrelationRespList = keywords;
        notifyDataSetChanged();
    }

    public void clearAll() {
        if (searchCorrelationRespList != null) {
            searchCorrelationRespList.clear();
            notifyDataSetChanged();
        }
    }

    public DataSearchWord getItem(int curPos) {
        DataSearchWord bean = null;
        // Yields null while no list is set or when the index is at or past the end; for example,
        // with 3 words, getItem(3) returns null.
        if (searchCorrelationRespList != null
                && searchCorrelationRespList.size() > curPos) {
            bean = searchCorrelationRespList.get(curPos);
        }
        return bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_search_correlation_layout, parent, false);
        final KeywordViewHolder holderView = new KeywordViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at creation, so it
                    // follows later list changes. While a change is pending it can be
                    // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                    onItemClickListener.onWordBarClick(holderView.getAdapterPosition());
                }
            }
        });

        return holderView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DataSearchWord bean = searchCorrelationRespList.get(position);
        if (holder instanceof KeywordViewHolder) {
            KeywordViewHolder holderView = (KeywordViewHolder) holder;
            // The highlight word is read at bind time and is passed as null when none has been
            // set.
            holderView.tvSearch.setText(HighLightTextUtil
                    .matcherSearchTextInThemeColor(bean.getTitle(), highLightWord));
        }
    }

    @Override
    public int getItemCount() {
        return searchCorrelationRespList == null ? 0 : searchCorrelationRespList.size();
    }

    public void setHighLightWord(String highLightWord) {
        this.highLightWord = highLightWord;
    }

    /**
     * Keeps the keyword TextView so that binding needs no findViewById call for each row.
     */
    static class KeywordViewHolder extends RecyclerView.ViewHolder {
        TextView tvSearch;

        public KeywordViewHolder(View view) {
            super(view);
            tvSearch = view.findViewById(R.id.tv_keyword);
        }
    }

    /**
     * Receives the clicked row's adapter position, not the word.
     */
    public interface OnItemClickListener {
        void onWordBarClick(int position);
    }
}
