/*
 * Renders a list of DataSearchRecommend entries, where each entry's getItemType picks a title row
 * (0), a search-history block (1) or a published-app row (2), and any other type gets a blank
 * View. The history block hosts its own SearchRecordAdapter, which is wired at creation time with
 * the two listeners given to setOnItemClickListener. Those listeners must therefore be set before
 * the first history row is created. updateSearchHistory and clearSearchHistory both treat position
 * 0 as the only place a history block can sit, editing it in place and sending narrow change
 * notifications where they can.
 */
package com.zalvotia.box.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.model.bean.DataSearchRecommend;
import com.zalvotia.box.utils.UIUtils;
import com.zalvotia.box.view.adapter.view.BaseViewHolder;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.SearchRecordView;
import com.zalvotia.box.view.adapter.view.TitleView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 5dp is converted to pixels once per adapter and reused as the left padding for title and app
     * rows.
     */
    private int dp5 = UIUtils.dip2Px(5);
    private List<DataSearchRecommend> recommendList;
    private SearchRecordAdapter.OnItemClickListener onItemClickListener;
    private View.OnClickListener onClickListener;
    /**
     * Points at the SearchRecordAdapter made for the most recently created type-1 row.
     */
    SearchRecordAdapter recordAdapter;

    public void setOnItemClickListener(SearchRecordAdapter.OnItemClickListener onItemClickListener, View.OnClickListener onClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onClickListener = onClickListener;
    }

    public void setData(List<DataSearchRecommend> recommendList) {
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    public void updateSearchHistory(List<DataSearchRecommend> list) {
        // A null or empty update changes nothing, so any existing history block is kept.
        if (null == list || list.size() == 0) return;

        // With no recommendations loaded there is nowhere to place history, so the update is
        // dropped.
        if (null == recommendList || recommendList.size() == 0) return;
        // If the first entry already has the same type as the update's first entry, only its
        // record list is swapped and row 0 is refreshed. For example, with a history block at 0
        // and a new history list, the block keeps its place and simply shows the new records.
        if (list.get(0).getItemType() == recommendList.get(0).getItemType()) {
            recommendList.get(0).setSearchRecordList(list.get(0).getSearchRecordList());
            notifyItemChanged(0);
            return;
        }
        // Otherwise the whole update list is put in front of the existing rows, and a full refresh
        // covers every row that shifted.
        recommendList.addAll(0, list);
        notifyDataSetChanged();
    }

    public void clearSearchHistory() {
        if (null == recommendList || recommendList.size() == 0) return;
        // item type 1 is the search record block
        if (recommendList.get(0).getItemType() == 1) {
            // Removes only the first entry; notifyItemRemoved lets the remaining rows move up
            // without a full rebind.
            recommendList.remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                TitleView titleView = new TitleView(parent.getContext());
                titleView.setPadding(dp5, 0, 0, 0);
                return new BaseViewHolder(titleView);
            case 1:
                SearchRecordView searchRecordView = new SearchRecordView(parent.getContext());
                // Each history row gets its own inner adapter. The item listener is attached only
                // when one has been set, while the clear listener is passed on even when it is
                // null.
                recordAdapter = new SearchRecordAdapter();
                if (onItemClickListener != null) {
                    recordAdapter.setOnItemClickListener(onItemClickListener);
                }
                searchRecordView.setClearClickListener(onClickListener);
                searchRecordView.setRecordAdapter(recordAdapter);
                return new BaseViewHolder(searchRecordView);
            case 2:
                NewPublishView newPublishView = new NewPublishView(parent.getContext());
                newPublishView.setTrackingInfo("1006", "4");
                newPublishView.setPadding(dp5, 0, 0, 0);
                return new BaseViewHolder(newPublishView);
            default:
                return new BaseViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes by view class, so the blank default View receives no data.
        DataSearchRecommend data = recommendList.get(position);
        if (holder.itemView instanceof TitleView) {
            ((TitleView) holder.itemView).setData(data.getItemName());
        } else if (holder.itemView instanceof SearchRecordView) {
            ((SearchRecordView) holder.itemView).setRecordData(data.getSearchRecordList());
        } else if (holder.itemView instanceof NewPublishView) {
            ((NewPublishView) holder.itemView).setData(data.getAppBean());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return recommendList.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return null == recommendList ? 0 : recommendList.size();
    }
}
