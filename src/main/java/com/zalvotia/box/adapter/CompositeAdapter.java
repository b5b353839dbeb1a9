/*
 * Builds a mixed feed from DataCompositeBean items, choosing one of five row views from each
 * bean's flags. getItemViewType maps an item to a type constant, and onCreateViewHolder builds the
 * matching view. onBindViewHolder then picks the bind call by the view's class rather than by the
 * type. appendItems grows the list and replaceItems swaps it, and both ignore null input.
 */
package com.zalvotia.box.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.model.bean.DataCompositeBean;
import com.zalvotia.box.view.adapter.view.DiscoverBannerView;
import com.zalvotia.box.view.adapter.view.HotListView;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.PlainViewHolder;
import com.zalvotia.box.view.adapter.view.TitleView;
import com.zalvotia.box.view.adapter.view.TodayCommendView;

import java.util.ArrayList;
import java.util.List;

public class CompositeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The type codes start at 1, so they stay apart from the default type 0 that unmatched items
     * get.
     */
    private static final int TYPE_TODAY = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_HOT = 3;
    private static final int TYPE_NEW = 4;
    private static final int TYPE_BANNER = 5;

    List<DataCompositeBean> items;
    Context context;

    public CompositeAdapter(Context context) {
        this.context = context;
    }

    public void appendItems(List<DataCompositeBean> addItems) {
        if (addItems == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // The old size is the first new position. With 8 items and 4 appended, positions 8 to 11
        // are inserted.
        int lastPos = Math.max(items.size(), 0);
        items.addAll(addItems);
        notifyItemRangeInserted(lastPos, addItems.size());
    }

    public void replaceItems(List<DataCompositeBean> newItems) {
        if (newItems == null) {
            return;
        }
        // The list is kept by reference, so a later append extends this same list.
        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        DataCompositeBean itemBean = items.get(position);
        // The flags are tested in this order and the first true one wins, so an item flagged both
        // today and hot becomes a today row. A null item, or one with no flag set, falls through
        // to the default type.
        if (itemBean != null) {
            if (itemBean.isTodayRecommend()) {
                return TYPE_TODAY;
            } else if (itemBean.isTitle()) {
                return TYPE_TITLE;
            } else if (itemBean.isHot()) {
                return TYPE_HOT;
            } else if (itemBean.isNew()) {
                return TYPE_NEW;
            } else if (itemBean.isBanner()) {
                return TYPE_BANNER;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataCompositeBean itemBean = items.get(position);
        // A null item has nothing to bind and keeps the blank default view.
        if (itemBean == null) {
            return;
        }
        View itemView = holder.itemView;
        // Dispatch is by view class, which matches the type used in onCreateViewHolder. The blank
        // default view matches no branch and stays empty.
        if (itemView instanceof TodayCommendView) {
            ((TodayCommendView) itemView).setData(itemBean.getAppDataList());
        } else if (itemView instanceof TitleView) {
            ((TitleView) itemView).setData(itemBean.getItemName());
        } else if (itemView instanceof HotListView) {
            ((HotListView) itemView).setData(itemBean);
        } else if (itemView instanceof NewPublishView) {
            ((NewPublishView) itemView).setData(itemBean.getAppBean());
        } else if (itemView instanceof DiscoverBannerView) {
            ((DiscoverBannerView) itemView).setData(itemBean.getBannerBean());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_TODAY:
                TodayCommendView todayView = new TodayCommendView(context);
                viewHolder = new PlainViewHolder(todayView);
                break;
            case TYPE_TITLE:
                TitleView titleView = new TitleView(context);
                viewHolder = new PlainViewHolder(titleView);
                break;
            case TYPE_HOT:
                HotListView hotView = new HotListView(context);
                // Each hot row view gets its own new HotListAdapter when it is created. Binding
                // later passes the whole bean to the view.
                HotListAdapter adapter = new HotListAdapter(context);
                hotView.setHotAdapter(adapter);
                viewHolder = new PlainViewHolder(hotView);
                break;
            case TYPE_NEW:
                NewPublishView newView = new NewPublishView(context);
                newView.setTrackingInfo("1003", "1");
                viewHolder = new PlainViewHolder(newView);
                break;
            case TYPE_BANNER:
                DiscoverBannerView bannerView = new DiscoverBannerView(context);
                viewHolder = new PlainViewHolder(bannerView);
                break;
            default:
                // Any unknown type gets an empty plain View, so a holder is still returned.
                View itemView = new View(context);
                viewHolder = new PlainViewHolder(itemView);
        }
        return viewHolder;
    }
}
