/*
 * Shows a list of suggested search words, each row's title with the current keyword highlighted,
 * and reports row taps by adapter position to an optional listener. The hosting code supplies rows
 * through setWords, sets the keyword to highlight with setKeyword, and can read a tapped row back
 * with getWord using the position the listener receives.
 */
package com.zalvotia.box.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataSearchWord;
import com.zalvotia.box.utils.HighlightUtils;

import java.util.List;

public class SearchCorrelationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //每行的数据
    private List<DataSearchWord> words;

    /**
     * Keeps the caller's list by reference and redraws every row, so the keyword should be set
     * first because setKeyword alone does not redraw.
     */
    public void setWords(List<DataSearchWord> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    /**
     * Empties the same list object handed to setWords, so the caller's list is emptied too;
     * nothing happens before any list was set.
     */
    public void clearWords() {
        if (words != null) {
            words.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when no list is set or the position is at or past the end, e.g. position 5 of a
     * 5-item list.
     */
    public DataSearchWord getWord(int position) {
        if (words != null && words.size() > position) {
            return words.get(position);
        }
        return null;
    }

    //当前关键词
    private String keyword;

    /**
     * Only stored; rows already on screen keep their old highlight until they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataSearchWord word = words.get(position);
        if (holder instanceof CorrelationViewHolder) {
            ((CorrelationViewHolder) holder).titleView.setText(HighlightUtils.highlightKeyword(word.getTitle(), keyword));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_correlation_layout, parent, false);
        final CorrelationViewHolder viewHolder = new CorrelationViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at creation, because the holder is reused
                // for other rows as the list scrolls.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });
        return viewHolder;
    }

    static class CorrelationViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public CorrelationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_keyword);
        }
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
