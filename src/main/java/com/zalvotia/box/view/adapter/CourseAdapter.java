/*
 * Shows a course page as a list that mixes banner rows and course rows, picking each row's view
 * from the item's isBanner and isCourse flags. setData replaces the list; addData appends pages
 * and notifies only the new range plus the row above it, because only the last row hides its
 * divider line. Course rows are bound with their position and page, and bind leaves banner rows as
 * created.
 */
package com.zalvotia.box.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.model.bean.DataCoursePage;
import com.zalvotia.box.view.adapter.view.BaseViewHolder;
import com.zalvotia.box.view.adapter.view.CourseBannerView;
import com.zalvotia.box.view.adapter.view.CourseItemView;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataCoursePage> datas;
    Context context;
    private final static int BANNER_ITEM = 1;
    private final static int COURSE_ITEM = 2;
    public CourseAdapter(Context context){
        this.context = context;
    }

    /**
     * A null list is ignored and keeps the current rows; an empty list clears them.
     */
    public void setData(List<DataCoursePage> datas){
        if (datas == null){
            return;
        }
        // The list is kept by reference, so addData later appends into the same list object the
        // caller passed.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addData(List<DataCoursePage> datas){
        if (datas == null) return;
        if (this.datas == null){
            this.datas = new ArrayList<>();
        }
        // size is never negative, so start is the old size: 10 items plus 5 new notifies an insert
        // of 5 at position 10, and a change at 9 so that row shows its divider line again.
        int start = Math.max(this.datas.size(),0);
        this.datas.addAll(datas);
        notifyItemRangeInserted(start,datas.size());
        if (start > 0){
            notifyItemChanged(start - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types come from getItemViewType: 1 for banners, 2 for courses.
        switch (viewType){
            case BANNER_ITEM:
                CourseBannerView bannerView = new CourseBannerView(context);
                return new BaseViewHolder(bannerView);

            case COURSE_ITEM:
                CourseItemView courseItemView = new CourseItemView(context);
                return new BaseViewHolder(courseItemView);

        }
        // Any other type, such as the default 0, gets a blank view.
        return new BaseViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DataCoursePage dataCoursePage = datas.get(position);
        if (holder.itemView instanceof CourseBannerView){

        } else if (holder.itemView instanceof CourseItemView){
            CourseItemView courseItemView = (CourseItemView) holder.itemView;
            courseItemView.bind(position,dataCoursePage);
            // Only the final row hides its divider; e.g. with 4 items, position 3 hides it and
            // positions 0 to 2 show it.
            if (position == datas.size() - 1){
                courseItemView.setLineVisibility(false);
            } else {
                courseItemView.setLineVisibility(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null items and items that are neither banner nor course fall through to the default
        // type, which onCreateViewHolder turns into a blank view.
        DataCoursePage dataCoursePage = datas.get(position);
        if (dataCoursePage != null){
            if (dataCoursePage.isBanner()){
                return BANNER_ITEM;
            } else if (dataCoursePage.isCourse()){
                return COURSE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }
}
