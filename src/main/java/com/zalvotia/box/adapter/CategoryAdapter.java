/*
 * Shows a list of categories as rows, each with a name, a red-point marker and an enabled state
 * that marks the selected row. The marker shows while a category's total is larger than the count
 * saved in preferences under a key built from its name and scode, so a click that saves the
 * current total hides it on the next bind. setCategories and setSelectedPosition replace state and
 * redraw every row, and the click listener, set separately, gets the position and bean of the
 * tapped row.
 */
package com.zalvotia.box.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataCategoryBean;
import com.zalvotia.box.utils.PreferenceUtils;

import java.util.List;
import java.util.Locale;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; it stays null until setCategories is called, and getItemCount
     * treats null as empty.
     */
    List<DataCategoryBean>  categoryBeans;
    private OnCategoryClickListener onCategoryClickListener;
    /**
     * -1 matches no row, so every row starts enabled until a position is selected.
     */
    private int selectPosition = -1;

    public void setCategories(List<DataCategoryBean> categoryBeans) {
        this.categoryBeans = categoryBeans;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CategoryViewHolder viewHolder = new CategoryViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_category, parent, false)
        );
        // One listener per holder, attached once at creation; it reads the holder's adapter
        // position on each click, so it follows whatever item the holder is bound to now.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCategoryClickListener != null) {
                    DataCategoryBean categoryBean = categoryBeans.get(viewHolder.getAdapterPosition());
                    if (categoryBean != null){
                        // Same key as onBindViewHolder, e.g. name "Music" and scode 7 give
                        // "Music_7"; the default here is the category's own total, so a key with
                        // nothing saved reads as that total.
                        int localTotal = PreferenceUtils.getInt(String.format(Locale.getDefault(),"%s_%s",categoryBean.getName(),String.valueOf(categoryBean.getScode())),categoryBean.getTotal());
                        if (localTotal > 0){
                            // After this the saved count equals the total, so the next bind of
                            // this row hides the red point.
                            PreferenceUtils.putInt(String.format(Locale.getDefault(),"%s_%s",categoryBean.getName(),String.valueOf(categoryBean.getScode())),categoryBean.getTotal());
                        }
                        onCategoryClickListener.onClick(viewHolder.getAdapterPosition(),categoryBean);
                        // Rebinds only the tapped row, so its marker is checked again against the
                        // newly saved count.
                        notifyItemChanged(viewHolder.getAdapterPosition());
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder){
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            DataCategoryBean categoryBean = categoryBeans.get(position);
            if (categoryBean != null){
                categoryViewHolder.tvCategory.setText(categoryBean.getName());
                int total = categoryBean.getTotal();
                // A key with nothing saved reads as 0 here, so any category with a positive total
                // shows the marker; e.g. total 12 with 12 saved hides it, with 9 saved shows it.
                int localTotal = PreferenceUtils.getInt(String.format(Locale.getDefault(),"%s_%s",categoryBean.getName(),categoryBean.getScode()),0);
                if (total > localTotal){
                    categoryViewHolder.ivRedPoint.setVisibility(View.VISIBLE);
                } else {
                    categoryViewHolder.ivRedPoint.setVisibility(View.GONE);
                }
                // Only the selected row gets disabled text and container; every other row is
                // enabled, so a new selection must redraw all rows.
                categoryViewHolder.tvCategory.setEnabled(selectPosition != position);
                categoryViewHolder.rlItem.setEnabled(selectPosition != position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryBeans == null ? 0 : categoryBeans.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlItem;
        TextView tvCategory;
        View ivRedPoint;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            tvCategory = itemView.findViewById(R.id.tv_category);
            ivRedPoint = itemView.findViewById(R.id.iv_red_point);
        }
    }

    public interface OnCategoryClickListener{

        /**
         * Called with the adapter position at click time and the non-null bean at that position.
         */
        void onClick(int position,DataCategoryBean dataCategoryBean);
    }
}
