/*
 * Shows a mixed list of DataMineList entries in a RecyclerView, where each entry's getItemType
 * value picks one of four row views: header (0), title (1), published-app row (2) or empty view
 * (3). setMineLists replaces the whole list and redraws, getItemViewType reads the type from the
 * entry at each position, onCreateViewHolder builds the matching view with its margins and
 * background, and onBindViewHolder pushes the entry's title or app bean into that view. Header and
 * empty rows get no data on bind. The adapter keeps no copy and reads the list it was given.
 */
package com.zalvotia.box.view.adapter;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataMineList;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.view.adapter.view.BaseViewHolder;
import com.zalvotia.box.view.adapter.view.EmptyView;
import com.zalvotia.box.view.adapter.view.HeaderView;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.TitleView;

import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference; while it is null, getItemCount reports 0, so no other
     * method reads it.
     */
    List<DataMineList> mineLists;

    public void setMineLists(List<DataMineList> mineLists) {
        this.mineLists = mineLists;
        // A full refresh is used because the new list can differ in length and in item type at any
        // position.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the getItemType value of an entry, and only values 0 to 3 produce a view
        // here.
        switch (viewType) {
            case 0:
                HeaderView headerView = new HeaderView(parent.getContext());
                return new BaseViewHolder(headerView);

            case 1:
                TitleView titleView = new TitleView(parent.getContext());
                // The 12dp side margins on the title row match the insets given to the type-2 app
                // rows below, so their edges line up.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin=DisplayUtils.dp2px(12);
                lp.rightMargin=DisplayUtils.dp2px(12);
                titleView.setBackgroundResource(R.drawable.rect_ffffff_c15_top);
                titleView.setLayoutParams(lp);
                return new BaseViewHolder(titleView);

            case 2:
                NewPublishView newPublishView = new NewPublishView(parent.getContext());
                ViewGroup.MarginLayoutParams lpApps = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lpApps.leftMargin = DisplayUtils.dp2px(12);
                lpApps.rightMargin = DisplayUtils.dp2px(12);
                newPublishView.setLayoutParams(lpApps);
                newPublishView.setBackgroundColor(Color.WHITE);
                // The 18dp horizontal padding keeps the app content away from the edges of the
                // white background.
                newPublishView.setPadding(DisplayUtils.dp2px(18), 0, DisplayUtils.dp2px(18), 0);
                // Passes a fixed pair of tracking values to the view; SearchAdapter and
                // SearchResultAdapter pass their own pairs.
                newPublishView.setTrackingInfo("1005", "3");
                return new BaseViewHolder(newPublishView);

            case 3:
                EmptyView emptyView = new EmptyView(parent.getContext());
                return new BaseViewHolder(emptyView);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataMineList data = mineLists.get(position);
        // A null entry skips binding, so a recycled view keeps whatever it was last bound with.
        if (data == null) return;
        // Binding goes by view class rather than view type, so HeaderView and EmptyView rows fall
        // through without data.
        if (holder.itemView instanceof TitleView) {
            ((TitleView) holder.itemView).setData(data.getTitle());
        } else if (holder.itemView instanceof NewPublishView) {
            ((NewPublishView) holder.itemView).setData(data.getAppBean());
        }
    }

    @Override
    public int getItemCount() {
        return mineLists == null ? 0 : mineLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mineLists.get(position).getItemType();
    }
}
