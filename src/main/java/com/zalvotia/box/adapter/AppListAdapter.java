/*
 * Shows a flat list of DataAppBean rows, each drawn by a NewPublishView. appendApps grows the list
 * and announces only the new range, replaceApps swaps the whole list and redraws, and
 * refreshPackageState rebinds the rows for one package.
 */
package com.zalvotia.box.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.PlainViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DataAppBean> apps;
    Context context;

    public AppListAdapter(Context context) {
        this.context = context;

    }

    public void appendApps(List<DataAppBean> addApps) {
        if (apps == null) {
            apps = new ArrayList<>();
        }
        // The old size is the first new position. With 3 rows shown and 2 added, positions 3 and 4
        // are inserted.
        int lastPos = apps.size();
        apps.addAll(addApps);
        notifyItemRangeInserted(lastPos, addApps.size());
    }

    public void replaceApps(List<DataAppBean> newApps) {
        // The given list is kept by reference, so a later appendApps adds to the caller's list.
        apps = newApps;
        notifyDataSetChanged();
    }

    public void refreshPackageState(String pckName) {
        if (apps == null || apps.size() == 0) {
            return;
        }
        // Every row whose package name equals pckName is rebound, so each duplicate is refreshed
        // too.
        for (int i = 0; i < apps.size(); i++) {
            DataAppBean app = apps.get(i);
            if (TextUtils.equals(app.getPackage_name(), pckName)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        // Only NewPublishView rows get data, and onCreateViewHolder creates no other kind.
        if (itemView instanceof NewPublishView) {
            ((NewPublishView) itemView).bindData(apps.get(position), true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NewPublishView view = new NewPublishView(context);
        view.setTrackingInfo("1004", "2");
        return new PlainViewHolder(view);
    }
}
