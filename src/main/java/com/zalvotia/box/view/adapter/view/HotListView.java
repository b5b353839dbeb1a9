/*
 * A horizontal strip of hot apps. The constructor sets a horizontal LinearLayoutManager,
 * setHotAdapter attaches the adapter, and setData forwards the app list to it. setHotAdapter must
 * come first; before it, setData does nothing.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.adapter.HotListAdapter;
import com.zalvotia.box.model.bean.DataCompositeBean;

/**
 * Horizontal strip of hot apps. The adapter is handed in once when the row is created; binding
 * only passes the apps on to it.
 */
public class HotListView extends FrameLayout {
    private RecyclerView recyclerView;
    /**
     * Kept so setData can pass the apps on; null until setHotAdapter is called.
     */
    private HotListAdapter hotAdapter;

    public HotListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_discover_hot, this, true);
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    public void setHotAdapter(HotListAdapter adapter) {
        hotAdapter = adapter;
        // Attaching the adapter here lets the strip render whatever apps it already holds.
        recyclerView.setAdapter(adapter);
    }

    public void setData(DataCompositeBean data) {
        // If any piece is missing, the update is skipped and the strip keeps its previous apps.
        if (data == null || data.getAppDataList() == null || hotAdapter == null) {
            return;
        }
        hotAdapter.setApps(data.getAppDataList());
    }
}
