/*
 * Shows a list in which each DataMineList item supplies its own view type. Type 0 is a header, 1 a
 * title, 2 an app row and 3 an empty view. onCreateViewHolder builds and styles the view for a
 * type, and onBindViewHolder fills it by view class. setItems replaces the list and redraws every
 * row.
 */
package com.zalvotia.box.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataMineList;
import com.zalvotia.box.utils.DisplayUtils;
import com.zalvotia.box.view.adapter.view.EmptyView;
import com.zalvotia.box.view.adapter.view.HeaderView;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.PlainViewHolder;
import com.zalvotia.box.view.adapter.view.TitleView;

import java.util.List;

public class MineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DataMineList> items;

    public void setItems(List<DataMineList> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null? 0: items.size();
    }

    @Override
    public int getItemViewType(int position) {
        DataMineList item = items.get(position);
        // The item's code is used directly as the view type, so any value other than 0 to 3 falls
        // to a blank view in onCreateViewHolder.
        return  item.getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataMineList data = items.get(position);
        // A null item stays unbound and keeps whatever its view already shows.
        if (data == null){
            return;
        }
        View view = holder.itemView;
        // Empty views and blank views match no branch and are never bound.
        if (view instanceof TitleView){
            ((TitleView)view).setData(data.getTitle());
        }else if (view instanceof NewPublishView){
            ((NewPublishView)view).setData(data.getAppBean());
        }else if (view instanceof HeaderView){
            ((HeaderView) view).updateData();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case 0: {
                HeaderView view = new HeaderView(parent.getContext());
                return new PlainViewHolder(view);
            }
            case 1:{
                TitleView titleView = new TitleView(parent.getContext());
                // The title spans the full width, wraps its height and gets a background drawable
                // that no other type sets.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleView.setBackgroundResource(R.drawable.rect_ffffff_c15_top);
                titleView.setLayoutParams(layoutParams);
                return new PlainViewHolder(titleView);
            }
            case 2:{
                NewPublishView view = new NewPublishView(parent.getContext());
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(Color.WHITE);
                // 18dp is converted to pixels once and pads only the left and right of the app
                // row.
                int padding = DisplayUtils.dp2px(18);
                view.setPadding(padding, 0, padding, 0);
                view.setTrackingInfo("1005", "3");
                return new PlainViewHolder(view);
            }
            case 3:{
                EmptyView emptyView = new EmptyView(parent.getContext());
                return new PlainViewHolder(emptyView);
            }
            default: {
                return new PlainViewHolder(new View(parent.getContext()));
            }
        }
    }
}
