/*
 * Lists course pages as banner rows and course rows, chosen by each page's flags. Pages are
 * appended or replaced. onBindViewHolder hides the separator line on the final row only, which is
 * why appendPages also rebinds the row that was last before. Banner rows are created but get no
 * page data.
 */
package com.zalvotia.box.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.model.bean.DataCoursePage;
import com.zalvotia.box.view.adapter.view.CourseBannerView;
import com.zalvotia.box.view.adapter.view.CourseItemView;
import com.zalvotia.box.view.adapter.view.PlainViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_COURSE = 2;
    List<DataCoursePage> pages;
    Context context;

    public CourseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds pages at the end. A null list is ignored, and the backing list is created on first use.
     * The new range is announced, and the old last row is rebound so it shows its separator again:
     * with 10 pages already shown and 5 added, positions 10 to 14 are inserted and 9 is changed.
     */
    public void appendPages(List<DataCoursePage> addPages) {
        if (addPages == null) {
            return;
        }
        if (pages == null) {
            pages = new ArrayList<>();
        }
        int lastPos = Math.max(pages.size(), 0);
        pages.addAll(addPages);
        notifyItemRangeInserted(lastPos, addPages.size());
        // When the list was empty before the append, there is no earlier last row to refresh.
        if (lastPos > 0) {
            notifyItemChanged(lastPos - 1);
        }
    }

    public void replacePages(List<DataCoursePage> newPages) {
        if (newPages == null) {
            return;
        }
        // A full redraw recomputes every row's line visibility against the new size.
        pages = newPages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isBanner is tested before isCourse. A null page, or one with neither flag, gets type 0.
        DataCoursePage page = pages.get(position);
        if (page != null) {
            if (page.isBanner()) {
                return TYPE_BANNER;
            } else if (page.isCourse()) {
                return TYPE_COURSE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataCoursePage itemBean = pages.get(position);
        View itemView = holder.itemView;
        if (itemView instanceof CourseBannerView) {
            //do nothing
        } else if (itemView instanceof CourseItemView) {
            CourseItemView courseView = (CourseItemView) itemView;
            // The view receives its position along with the page.
            courseView.bind(position, itemBean);
            // Only the last position hides its line. With 5 pages, row 4 hides it and rows 0 to 3
            // show it. Both branches set the visibility, because a recycled view keeps its last
            // setting.
            if (position == pages.size() - 1) {
                courseView.setLineVisibility(false);
            } else {
                courseView.setLineVisibility(true);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_BANNER:
                CourseBannerView bannerView = new CourseBannerView(context);
                viewHolder = new PlainViewHolder(bannerView);
                break;
            case TYPE_COURSE:
                CourseItemView itemView = new CourseItemView(context);
                viewHolder = new PlainViewHolder(itemView);
                break;
            // Any other type, such as the default 0, gets a blank view.
            default:
                viewHolder = new PlainViewHolder(new View(context));
        }
        return viewHolder;
    }

}
