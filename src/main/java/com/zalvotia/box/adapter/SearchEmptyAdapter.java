/*
 * Fills the search screen shown when a search finds nothing, mixing three row kinds chosen by each
 * item's type: an empty-result notice, a section title and a recommendation list. getItemViewType
 * passes the item's type to onCreateViewHolder, which builds the matching custom view wrapped in a
 * plain holder. onBindViewHolder then feeds data by checking which view class the holder wraps.
 * Items can be replaced, appended or cleared.
 */
package com.zalvotia.box.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataSearchEmpty;
import com.zalvotia.box.view.adapter.view.EmptyView;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.PlainViewHolder;
import com.zalvotia.box.view.adapter.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class SearchEmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DataSearchEmpty> items;

    /**
     * Announces only the new range: with 3 existing items and 2 added, rows 3 and 4 are inserted.
     * A null argument is ignored, and a null list is first replaced by a new one.
     */
    public void addItems(List<DataSearchEmpty> items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        int size = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            // Dropping the list after clearing makes getItemCount return 0 and lets a later
            // addItems start a fresh list.
            items = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list by reference, so a later addItems appends into that same list.
     */
    public void setItems(List<DataSearchEmpty> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type picks the row kind; only 1, 2 and 3 build a real row.
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataSearchEmpty item = items.get(position);
        View innerView = holder.itemView;
        // Dispatch is on the wrapped view's class rather than the view type, so the blank default
        // view receives no data.
        if (innerView instanceof NewPublishView) {
            ((NewPublishView) innerView).setData(item.getRecommend());
        } else if (innerView instanceof TitleView) {
            ((TitleView) innerView).setData(item.getItemName());
        } else if (innerView instanceof EmptyView) {
            ((EmptyView) innerView).setEmptyTitle(innerView.getContext().getString(R.string.search_error));
            ((EmptyView) innerView).setEmptyMsg(innerView.getContext().getString(R.string.search_error_empty));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //1 空数据提示，2 标题，3 推荐列表
        switch (viewType) {
            case 2:
                TitleView titleView = new TitleView(parent.getContext());
                return new PlainViewHolder(titleView);
            case 3:
                NewPublishView publishView = new NewPublishView(parent.getContext());
                publishView.setTrackingInfo("1007", "4");
                return new PlainViewHolder(publishView);
            case 1:
                EmptyView emptyView = new EmptyView(parent.getContext());
                return new PlainViewHolder(emptyView);
            default:
                // Any other type yields an empty View, which onBindViewHolder leaves untouched.
                return new PlainViewHolder(new View(parent.getContext()));
        }
    }

}
