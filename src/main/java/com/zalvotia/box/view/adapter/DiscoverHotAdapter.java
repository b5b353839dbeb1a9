/*
 * Lists apps as rows with icon, name and an action button whose text and state depend on whether
 * the app is installed on the device. A click on a row shows the waiting dialog, asks the server
 * for a download URL, registers the row's holder for install callbacks and logs a click event with
 * the app's details. When the URL arrives it is stored on the bean and an app detail dialog is
 * shown; a failure shows a toast instead. Each holder remembers the bean it last bound, so an
 * install callback only changes a row still showing that package.
 */
package com.zalvotia.box.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.R;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.listener.AppInstallListener;
import com.zalvotia.box.listener.ListenerUtils;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.response.ResponseDownloadUrl;
import com.zalvotia.box.utils.AppUtils;
import com.zalvotia.box.utils.GlideUtils;
import com.zalvotia.box.utils.ToastUtils;
import com.zalvotia.box.view.base.BaseActivity;
import com.zalvotia.box.view.dialog.AppDetailDialog;
import com.zalvotia.box.view.weight.ProgressButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context mContext;
    /**
     * Replaced by reference in setData; null counts as an empty list.
     */
    List<DataAppBean> datas;

    public DiscoverHotAdapter(Context context) {
        super();
        mContext = context;
    }

    public void setData(List<DataAppBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_hot, parent, false);
        HotItemViewHolder hotItemViewHolder = new HotItemViewHolder(view);
        hotItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = hotItemViewHolder.getAdapterPosition();
                // NO_POSITION comes from a click while the item is being removed or before layout,
                // and cannot be used as a list index.
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                DataAppBean appBean = datas.get(adapterPosition);
                if (appBean != null) {
                    getDownloadUrl(appBean);
                    // The holder is added to the shared listener list on each click, so its
                    // installSuccess can later switch the button when called with this row's
                    // package.
                    ListenerUtils.getDefault().addListener(hotItemViewHolder);
                    Map<String, String> maps = new HashMap<>();
                    // Every value is read at click time, so the installed state logged is the one
                    // at the moment of the click.
                    maps.put("state", AppUtils.isAppInstalled(mContext, appBean.getPackage_name(), appBean.getTitle()) ? "1" : "0");//0：未安装，1：已安装
                    maps.put("tab", "1");
                    maps.put("location", "1002");//区域
                    maps.put("name", appBean.getTitle());//game名字
                    maps.put("apk", appBean.getPackage_name());//包名
                    maps.put("size", appBean.getSize());//game大小
                    maps.put("sort", appBean.getCategory_name());
                    UmengAnalyticsUtil.onEvent("game_list_click", maps);

                }
            }
        });
        return hotItemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HotItemViewHolder hotItemViewHolder = (HotItemViewHolder) holder;
        DataAppBean dataAppBean = datas.get(position);
        // Each bind sets the icon, name, bean and button state, so a recycled holder keeps nothing
        // from the app it showed before.
        GlideUtils.load(mContext, dataAppBean.getIcon(), hotItemViewHolder.ivAppIcon);
        hotItemViewHolder.tvAppName.setText(dataAppBean.getTitle());
        hotItemViewHolder.setAppBean(dataAppBean);
        // An empty package name counts as not installed without asking AppUtils; otherwise state 3
        // goes with an installed app and state 0 with one that is not.
        if (!TextUtils.isEmpty(dataAppBean.getPackage_name()) && AppUtils.isAppInstalled(mContext, dataAppBean.getPackage_name(), dataAppBean.getTitle())) {
            hotItemViewHolder.btnAction.setCurrentText("打开");
            hotItemViewHolder.btnAction.setState(3);
        } else {
            hotItemViewHolder.btnAction.setCurrentText("安装");
            hotItemViewHolder.btnAction.setState(0);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    class HotItemViewHolder extends RecyclerView.ViewHolder implements AppInstallListener {

        ShapeableImageView ivAppIcon;
        TextView tvAppName;
        ProgressButton btnAction;
        /**
         * Set on each bind, so it names the app the row shows now; installSuccess compares against
         * it.
         */
        private DataAppBean appBean;

        public void setAppBean(DataAppBean appBean) {
            this.appBean = appBean;
        }


        public HotItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            btnAction = itemView.findViewById(R.id.btn_action);
        }

        @Override
        public void installSuccess(String packageName) {
            // Acts only when the package matches the bound bean, so a holder reused for another
            // app ignores callbacks for its old one; it sets the same text and state 3 that
            // binding uses for installed apps.
            if (packageName.equals(appBean.getPackage_name())) {
                btnAction.setCurrentText("打开");
                btnAction.setState(3);
            }
        }
    }

    /**
     * The waiting dialog is shown and dismissed only when the context is a BaseActivity; both
     * callbacks dismiss it first, so it closes whichever way the request ends.
     */
    private void getDownloadUrl(DataAppBean appBean) {
        if (appBean == null) return;
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showWaitingDialog();
        }
        RequestModel.getDefault().getDownloadUrl(appBean.getDownload_key(), new HttpCallbackAdapter<ResponseDownloadUrl>() {
            @Override
            public void completed(ResponseDownloadUrl downloadUrls) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).dismissWaitingDialogIfShowing();
                }
                // The bean is changed in place, so the URL and type stay on the same object held
                // in datas; a reply that is unsuccessful or has no data shows nothing.
                if (downloadUrls != null && downloadUrls.isSuccess() && downloadUrls.getData() != null) {
                    appBean.setDownload_url(downloadUrls.getData().getUrl());
                    appBean.setType(downloadUrls.getData().getType());
                    AppDetailDialog.showCommonDialog(mContext, appBean,"1","1002").show();
                }
            }

            @Override
            public void failure(Throwable error) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).dismissWaitingDialogIfShowing();
                }
                ToastUtils.showToastLong("获取应用详情失败，请联系管理员");
            }
        });
    }

}
