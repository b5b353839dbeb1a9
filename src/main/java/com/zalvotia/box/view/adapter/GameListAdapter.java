/*
 * Shows a list of apps, each in a NewPublishView created with fixed tracking values and bound
 * through bindData. setAppBeans replaces the list, addAppBeans appends and notifies only the new
 * range, and updateAppInfo rebinds each row whose package name matches the one given.
 */
package com.zalvotia.box.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.view.adapter.view.BaseViewHolder;
import com.zalvotia.box.view.adapter.view.NewPublishView;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataAppBean> appBeans;

    Context context;
    public GameListAdapter(Context context){
        this.context = context;
    }
    public void setAppBeans(List<DataAppBean> appBeans) {
        this.appBeans = appBeans;
        notifyDataSetChanged();
    }

    /**
     * Unlike setAppBeans, the argument must be non-null here, because its elements are added and
     * its size is notified.
     */
    public void addAppBeans(List<DataAppBean> appBeans){
        if (this.appBeans == null){
            this.appBeans = new ArrayList<>();
        }
        // The old size is the first new position: 6 items plus 4 notifies an insert of 4 at
        // position 6.
        int beginPosition = this.appBeans.size();
        this.appBeans.addAll(appBeans);
        notifyItemRangeInserted(beginPosition,appBeans.size());
    }

    /**
     * 更新app
     */
    public void updateAppInfo(String packageName) {
        if (appBeans == null || appBeans.size() == 0) return;
        // Every match is notified, so repeated package names refresh each of their rows;
        // TextUtils.equals counts two nulls as equal.
        for (int i = 0; i < appBeans.size(); i++) {
            DataAppBean dataAppBean = appBeans.get(i);
            if (TextUtils.equals(dataAppBean.getPackage_name(),packageName)) {
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NewPublishView newPublishView = new NewPublishView(context);
        newPublishView.setTrackingInfo("1004","2");
        return new BaseViewHolder(newPublishView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.itemView instanceof NewPublishView){
            NewPublishView publishView = (NewPublishView) holder.itemView;
            publishView.bindData(appBeans.get(position),true);
        }
    }

    @Override
    public int getItemCount() {
        return appBeans == null ? 0 : appBeans.size();
    }
}
