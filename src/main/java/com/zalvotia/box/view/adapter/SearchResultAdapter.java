/*
 * Shows search results as DataSearchEmpty entries whose getItemType picks an empty-result notice
 * (1), a title row (2) or a recommended-app row (3), with any other type drawn as a blank View.
 * setData replaces the list, addData appends more entries and notifies only the inserted range,
 * and clearData drops the list entirely. The empty notice always shows two fixed strings from
 * resources rather than data from its entry.
 */
package com.zalvotia.box.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataSearchEmpty;
import com.zalvotia.box.view.adapter.view.BaseViewHolder;
import com.zalvotia.box.view.adapter.view.EmptyView;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null means there are no rows; clearData sets it back to null, and addData creates a fresh
     * list when needed.
     */
    private List<DataSearchEmpty> appBeanList;

    public void setData(List<DataSearchEmpty> appList) {
        this.appBeanList = appList;
        notifyDataSetChanged();
    }

    public void addData(List<DataSearchEmpty> appList) {
        if (appList == null) return;
        if (appBeanList == null) {
            // Starts from an empty ArrayList when nothing is loaded, so addData works even if
            // setData was never called.
            appBeanList = new ArrayList<>();
        }
        // The old size is the first new position; for example, 10 existing rows plus 5 added
        // report an insert of 5 rows starting at 10.
        int lastPosition = appBeanList.size();
        appBeanList.addAll(appList);
        notifyItemRangeInserted(lastPosition, appList.size());
    }

    /**
     * 清空所有的数据
     */
    public void clearData() {
        if (appBeanList != null) {
            // The list is cleared before the reference is dropped, so a list passed to setData is
            // emptied for its caller too.
            appBeanList.clear();
            appBeanList = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                EmptyView emptyView = new EmptyView(parent.getContext());
                return new BaseViewHolder(emptyView);
            case 2:
                TitleView titleView = new TitleView(parent.getContext());
                return new BaseViewHolder(titleView);
            case 3:
                NewPublishView newPublishView = new NewPublishView(parent.getContext());
                newPublishView.setTrackingInfo("1007", "4");
                return new BaseViewHolder(newPublishView);
            default:
                return new BaseViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataSearchEmpty data = appBeanList.get(position);
        // Binding goes by view class; an EmptyView ignores its entry's data, and the blank default
        // View receives nothing.
        if (holder.itemView instanceof NewPublishView) {
            ((NewPublishView) holder.itemView).setData(data.getRecommend());
        } else if (holder.itemView instanceof TitleView) {
            ((TitleView) holder.itemView).setData(data.getItemName());
        } else if (holder.itemView instanceof EmptyView) {
            ((EmptyView) holder.itemView).setEmptyTitle(
                    holder.itemView.getContext().getString(R.string.search_error));
            ((EmptyView) holder.itemView).setEmptyMsg(
                    holder.itemView.getContext().getString(R.string.search_error_empty));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return appBeanList.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return appBeanList == null ? 0 : appBeanList.size();
    }

}
