/*
 * Shows search suggestions as three kinds of rows picked by each item's type: 0 a title, 1 a
 * search-record block, 2 an app row. setItems sets the whole list. prependItems then adds or
 * refreshes the record block at the head, and removeHeader drops it. Listeners given to
 * setListeners are handed to a record block only when its view is created, so they must be set
 * before that.
 */
package com.zalvotia.box.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.model.bean.DataSearchRecommend;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.PlainViewHolder;
import com.zalvotia.box.view.adapter.view.SearchRecordView;
import com.zalvotia.box.view.adapter.view.TitleView;

import java.util.List;

public class SearchRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View.OnClickListener clearClickListener;
    private SearchRecordAdapter.OnRecordClickListener recordClickListener;

    SearchRecordAdapter searchRecordAdapter;

    private int itemPadding;
    private List<DataSearchRecommend> items;

    public SearchRecommendAdapter() {
        // 5dp is converted to pixels once and used as the left padding of title rows and app rows.
        itemPadding = DisplayUtils.dp2px(5);
    }

    public void removeHeader() {
        // Only a type 1 item at position 0, the record block, is removed. Any other head stays.
        if (items != null && items.size() != 0 && items.get(0).getItemType() == 1) {
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setItems(List<DataSearchRecommend> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListeners(SearchRecordAdapter.OnRecordClickListener recordClickListener, View.OnClickListener clearClickListener) {
        this.recordClickListener = recordClickListener;
        this.clearClickListener = clearClickListener;
    }

    public void prependItems(List<DataSearchRecommend> prependItems) {
        // Nothing happens for empty input, or while the adapter holds no items, so nothing can be
        // prepended before setItems.
        if (prependItems == null || prependItems.size() == 0) {
            return;
        }
        if (items == null || items.size() == 0) {
            return;
        }
        // Only the first prepended item is compared with the current head. If a record block is
        // prepended while a title is at the head, the types differ, so every prepended item is
        // inserted at 0 and all rows redraw.
        if (prependItems.get(0).getItemType() == items.get(0).getItemType()) {
            // same type already at the head: only replace its record list
            items.get(0).setSearchRecordList(prependItems.get(0).getSearchRecordList());
            notifyItemChanged(0);
        } else {
            items.addAll(0, prependItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        DataSearchRecommend item = items.get(position);
        // The stored code selects the view in onCreateViewHolder. Codes other than 0, 1 and 2 give
        // a blank view.
        return item.getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataSearchRecommend bean = items.get(position);
        View itemView = holder.itemView;
        if (itemView instanceof TitleView) {
            ((TitleView) itemView).setData(bean.getItemName());
        } else if (itemView instanceof SearchRecordView) {
            ((SearchRecordView) itemView).setRecordData(bean.getSearchRecordList());
        } else if (itemView instanceof NewPublishView) {
            ((NewPublishView) itemView).setData(bean.getAppBean());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                TitleView title = new TitleView(parent.getContext());
                title.setPadding(itemPadding, 0, 0, 0);
                return new PlainViewHolder(title);
            }
            case 1: {
                SearchRecordView recordView = new SearchRecordView(parent.getContext());
                // Each record view gets a new SearchRecordAdapter, and the field keeps only the
                // most recently created one.
                searchRecordAdapter = new SearchRecordAdapter();
                // The record listener is set only when present. The clear listener is passed on
                // even if it is null.
                if (recordClickListener != null) {
                    searchRecordAdapter.setOnRecordClickListener(recordClickListener);
                }
                recordView.setClearClickListener(clearClickListener);
                recordView.setRecordAdapter(searchRecordAdapter);
                return new PlainViewHolder(recordView);
            }
            case 2: {
                NewPublishView newView = new NewPublishView(parent.getContext());
                newView.setTrackingInfo("1006", "4");
                newView.setPadding(itemPadding, 0, 0, 0);
                return new PlainViewHolder(newView);
            }
            default: {
                return new PlainViewHolder(new View(parent.getContext()));
            }
        }
    }
}
