/*
 * Shows apps in rows with icon, name, category and an action button. Clicking a row opens the
 * app's detail screen, registers the row's holder with ListenerManager and sends an analytics
 * event. The holder is a StringCallback. When onResult later gets a package name matching the app
 * it was last bound to, it switches its button to state 3.
 */
package com.zalvotia.box.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.callback.ListenerManager;
import com.zalvotia.box.callback.StringCallback;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.AppUtils;
import com.zalvotia.box.utils.ImageLoader;
import com.zalvotia.box.view.activity.AppDetailActivity;
import com.zalvotia.box.view.weight.ProgressButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DataAppBean> apps;
    Context context;

    public HotListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setApps(List<DataAppBean> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_layout_hot, parent, false);
        HotListViewHolder holder = new HotListViewHolder(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive while the row has no adapter position, such as during
                // removal, are dropped.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                DataAppBean app = apps.get(holder.getAdapterPosition());
                if (app != null) {
                    // The detail screen gets the app id plus "1" and "1002", the same values sent
                    // as tab and location in the event below.
                    AppDetailActivity.Companion.start(context, app.getId(), "1", "1002");
                    // Registering the holder lets ListenerManager reach its onResult.
                    ListenerManager.getInstance().addListener(holder);

                    // The map's initial capacity equals the seven entries put into it.
                    Map<String, Object> args = new HashMap<>(7);
                    // The state entry is "1" when AppUtils.isAppLabelMatch matches the package
                    // name and title, otherwise "0". This is the same test used when binding.
                    args.put("state", AppUtils.isAppLabelMatch(context, app.getPackage_name(), app.getTitle()) ? "1" : "0");
                    args.put("tab", "1");
                    args.put("location", "1002");
                    args.put("name", app.getTitle());
                    args.put("apk", app.getPackage_name());
                    args.put("size", app.getSize());
                    args.put("sort", app.getCategory_name());
                    UmengAnalyticsUtil.onEventWithMap("game_list_click", args);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HotListViewHolder viewHolder = (HotListViewHolder) holder;
        DataAppBean app = apps.get(position);
        ImageLoader.loadImageWithDefault(context, app.getIcon(), viewHolder.iconView);
        viewHolder.nameView.setText(app.getTitle());
        viewHolder.categoryView.setText(app.getCategory_name());
        // The holder keeps the bound app so onResult can compare package names against it.
        viewHolder.setApp(app);

        // An empty package name skips the match test and gets the second label with state 0.
        // Otherwise a match gives the first label with state 3. Both branches set the text and the
        // state, so a recycled row drops the previous app's button.
        if (!TextUtils.isEmpty(app.getPackage_name()) && AppUtils.isAppLabelMatch(context, app.getPackage_name(), app.getTitle())) {
            viewHolder.actionButton.setCurrentText("打开");
            viewHolder.actionButton.setState(3);
        } else {
            viewHolder.actionButton.setCurrentText("安装");
            viewHolder.actionButton.setState(0);
        }
    }

    static class HotListViewHolder extends RecyclerView.ViewHolder implements StringCallback {
        ShapeableImageView iconView;
        TextView categoryView, nameView;
        ProgressButton actionButton;
        private DataAppBean app;

        public HotListViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_app_icon);
            categoryView = itemView.findViewById(R.id.tv_app_category);
            nameView = itemView.findViewById(R.id.tv_app_name);
            actionButton = itemView.findViewById(R.id.btn_action);
        }

        public void setApp(DataAppBean app) {
            this.app = app;
        }

        @Override
        public void onResult(String pckName) {
            // The comparison uses the app from the latest bind, so a recycled holder changes only
            // if it now shows that package.
            if (pckName.equals(app.getPackage_name())) {
                actionButton.setCurrentText("打开");
                actionButton.setState(3);
            }
        }
    }
}
