/*
 * Builds the discover feed from composite beans, each row drawn by one of five custom views chosen
 * from the bean's type flags. getItemViewType maps a bean to a type constant, onCreateViewHolder
 * builds the matching view once per holder, and onBindViewHolder tells the view apart by its class
 * and hands it the part of the bean it shows. setData replaces the list and addData appends,
 * notifying only the inserted range.
 */
package com.zalvotia.box.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.adapter.HotListAdapter;
import com.zalvotia.box.model.bean.DataCompositeBean;
import com.zalvotia.box.view.adapter.view.BaseViewHolder;
import com.zalvotia.box.view.adapter.view.DiscoverBannerView;
import com.zalvotia.box.view.adapter.view.HotListView;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.TitleView;
import com.zalvotia.box.view.adapter.view.TodayCommendView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type constants start at 1, so none of them equals the default type 0 that null or unflagged
     * beans fall back to.
     */
    private final static int TODAY_ITEM = 1;
    private final static int TITLE_ITEM = 2;
    private final static int HOT_ITEM = 3;
    private final static int NEW_ITEM = 4;
    private final static int BANNER_ITEM = 5;
    List<DataCompositeBean> datas;
    Context context;

    public DiscoverAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored and keeps the current rows; the list is held by reference, so later appends
     * go into it.
     */
    public void setData(List<DataCompositeBean> datas) {
        if (datas == null) {
            return;
        }
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addData(List<DataCompositeBean> datas) {
        if (datas == null) return;
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        // Size is never negative, so this is the old size; appending 3 rows to 8 notifies an
        // insert of 3 at position 8.
        int start = Math.max(this.datas.size(), 0);
        this.datas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TODAY_ITEM:
                TodayCommendView todayCommendView = new TodayCommendView(context);
                return new BaseViewHolder(todayCommendView);

            case TITLE_ITEM:
                TitleView titleView = new TitleView(context);
                return new BaseViewHolder(titleView);

            // Each hot row gets its own HotListAdapter when created, so a recycled holder
            // keeps it and only its data is rebound.
            case HOT_ITEM:
                HotListView hotListView = new HotListView(context);
                HotListAdapter hotAdapter = new HotListAdapter(context);
                hotListView.setHotAdapter(hotAdapter);
                return new BaseViewHolder(hotListView);

            case NEW_ITEM:
                NewPublishView newPublishView = new NewPublishView(context);
                // These fixed values are set once when the view is created; GameListAdapter gives
                // its rows of the same view other values.
                newPublishView.setTrackingInfo("1003","1");
                return new BaseViewHolder(newPublishView);

            case BANNER_ITEM:
                DiscoverBannerView bannerView = new DiscoverBannerView(context);
                return new BaseViewHolder(bannerView);
        }
        // Types without a case get an empty plain View, which none of the bind branches match.
        return new BaseViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DataCompositeBean dataCompositeBean = datas.get(position);
        // A null bean has no type flag, so its row is the blank view and nothing is bound.
        if (dataCompositeBean == null) return;
        // The view's class, not the view type, picks the bind path; each branch passes only the
        // field that view shows, and the hot row gets the whole bean.
        if (holder.itemView instanceof TodayCommendView) {
            TodayCommendView commendView = (TodayCommendView) holder.itemView;
            commendView.setData(dataCompositeBean.getAppDataList());
        } else if (holder.itemView instanceof TitleView) {
            TitleView titleView = (TitleView) holder.itemView;
            titleView.setData(dataCompositeBean.getItemName());
        } else if (holder.itemView instanceof HotListView) {
            HotListView hotListView = (HotListView) holder.itemView;
            hotListView.setData(dataCompositeBean);
        } else if (holder.itemView instanceof NewPublishView) {
            NewPublishView newPublishView = (NewPublishView) holder.itemView;
            newPublishView.setData(dataCompositeBean.getAppBean());
        } else if (holder.itemView instanceof DiscoverBannerView) {
            DiscoverBannerView discoverBannerView = (DiscoverBannerView) holder.itemView;
            discoverBannerView.setData(dataCompositeBean.getBannerBean());
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Flags are checked in this order, so a bean with several flags takes the first one that
        // is true; e.g. one marked both title and hot becomes a title row.
        DataCompositeBean dataCompositeBean = datas.get(position);
        if (dataCompositeBean != null) {
            if (dataCompositeBean.isTodayRecommend()) {
                return TODAY_ITEM;
            } else if (dataCompositeBean.isTitle()) {
                return TITLE_ITEM;
            } else if (dataCompositeBean.isHot()) {
                return HOT_ITEM;
            } else if (dataCompositeBean.isNew()) {
                return NEW_ITEM;
            } else if (dataCompositeBean.isBanner()){
                return BANNER_ITEM;
            }
        }
        return super.getItemViewType(position);
    }
}
