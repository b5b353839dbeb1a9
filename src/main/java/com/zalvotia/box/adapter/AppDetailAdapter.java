/*
 * Turns one detail reply into a flat list of rows for RecyclerView. setDetail rebuilds the list,
 * and getItemViewType picks each row's kind from the Java type of its entry. onCreateViewHolder
 * and onBindViewHolder then build and fill the matching view. The description comes first when
 * there is one; the title and the apps follow only when the reply has recommended apps, so a reply
 * without recommendations gives at most one row.
 */
package com.zalvotia.box.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataAppDetailBean;
import com.zalvotia.box.view.adapter.view.NewPublishView;
import com.zalvotia.box.view.adapter.view.PlainViewHolder;
import com.zalvotia.box.view.adapter.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the app detail screen: the HTML description, then a title row and the recommended apps
 * when the reply has any.
 */
public class AppDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; they are only compared with each other.
     */
    private static final int TYPE_DETAIL = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_APP = 3;
    /**
     * Tracking pair of the recommended rows, next in the scheme of the other lists
     * (CompositeAdapter "1003"/"1" ... SearchEmptyAdapter "1007"/"4").
     */
    private static final String LOCATION = "1008";
    private static final String TAB = "5";

    /**
     * Rows in order: a CharSequence for the description, R.string.app_detail_recommend for the
     * title, then the apps.
     */
    private final List<Object> rows = new ArrayList<>();

    public void setDetail(DataAppDetailBean detailBean) {
        // Cleared first, so a second reply replaces the rows instead of being appended.
        rows.clear();
        DataAppBean info = detailBean.getInfo();
        if (info != null && !TextUtils.isEmpty(info.getDetail())) {
            // The HTML is parsed once here, so binding only sets the ready CharSequence.
            rows.add(Html.fromHtml(info.getDetail()));
        }
        List<DataAppBean> recommend = detailBean.getRecommend();
        if (recommend != null && !recommend.isEmpty()) {
            // The title is stored as its string resource id; being an Integer is what marks the
            // entry as the title row.
            rows.add(R.string.app_detail_recommend);
            rows.addAll(recommend);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // Apps and the Integer title are tested for explicitly; anything else, namely the Spanned
        // from fromHtml, is treated as the description.
        if (row instanceof DataAppBean) {
            return TYPE_APP;
        }
        return row instanceof Integer ? TYPE_TITLE : TYPE_DETAIL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_APP) {
            NewPublishView publishView = new NewPublishView(parent.getContext());
            // Every app row created here reports with this adapter's location and tab pair.
            publishView.setTrackingInfo(LOCATION, TAB);
            view = publishView;
        } else if (viewType == TYPE_TITLE) {
            view = new TitleView(parent.getContext());
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_app_detail_desc, parent, false);
        }
        return new PlainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        View view = holder.itemView;
        // The branch depends on the view's class rather than the row's type. That matches because
        // each view type builds exactly one class, and the inflated description is neither of the
        // other two.
        if (view instanceof NewPublishView) {
            ((NewPublishView) view).setData((DataAppBean) row);
        } else if (view instanceof TitleView) {
            ((TitleView) view).setData(view.getContext().getString((Integer) row));
        } else {
            ((TextView) view.findViewById(R.id.tv_detail)).setText((CharSequence) row);
        }
    }
}
