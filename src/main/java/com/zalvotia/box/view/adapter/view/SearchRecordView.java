/*
 * Hosts the search history: a horizontal RecyclerView inflated from layout_search_record and a
 * clear text view whose click handler the caller supplies. The caller passes a SearchRecordAdapter
 * through setRecordAdapter and then pushes records with setRecordData. setRecordData does nothing
 * until an adapter has been set.
 */
package com.zalvotia.box.view.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.adapter.SearchRecordAdapter;
import com.zalvotia.box.model.bean.DataSearchRecord;

import java.util.List;

public class SearchRecordView extends FrameLayout {
    RecyclerView recyclerView;
    TextView clearView;
    SearchRecordAdapter adapter;

    public SearchRecordView(@NonNull Context context) {
        this(context, null);
    }

    public SearchRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_record, this, true);
        recyclerView = findViewById(R.id.mRecyclerView);
        clearView = findViewById(R.id.tv_clear);

        // Records scroll left to right in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    /**
     * A null listener is ignored, so any earlier listener stays attached.
     */
    public void setClearClickListener(OnClickListener listener) {
        if (listener != null) {
            clearView.setOnClickListener(listener);
        }
    }

    public void setRecordAdapter(SearchRecordAdapter adapter) {
        this.adapter = adapter;
        // Only the first adapter gets attached to the list. A later call replaces the field that
        // setRecordData feeds, but the list keeps the adapter it already has.
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setRecordData(List<DataSearchRecord> records) {
        if (adapter != null) {
            adapter.setRecords(records);
        }
    }
}
