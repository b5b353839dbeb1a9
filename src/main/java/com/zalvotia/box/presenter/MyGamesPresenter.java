/*
 * Builds the my-games list. It requests the server's app list as one very large page and keeps
 * only the apps installed on this device whose application label matches the server title. The
 * result is passed to a MineView. The list always starts with a header row and a title row. These
 * are followed by the matching app rows, or by a single empty row when nothing matched.
 */
package com.zalvotia.box.presenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.MineView;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataMineBean;
import com.zalvotia.box.model.bean.DataMineList;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.utils.AppUtils;
import com.zalvotia.box.utils.NetworkUtils;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : "我的游戏"模块-已安装游戏列表
 */
public class MyGamesPresenter extends BasePresenter<MineView> {

    /**
     * A page size of 10000 with page fixed at 1 lets a single request cover the whole list, and
     * page is never advanced.
     */
    private int pageSize = 10000;
    private int page = 1;

    /**
     * 生成列表项，只保留本机已安装且名称一致的游戏
     */
    private List<DataMineList> buildMineList(List<DataAppBean> inputList) {
        List<DataMineList> data = new ArrayList<>();
        DataMineList head = new DataMineList();
        head.setItemType(DataMineList.HEADER_TYPE);
        head.setMineBean(new DataMineBean());
        // The header row carries a fresh, empty DataMineBean rather than data from the response.
        data.add(head);
        // 我的游戏
        DataMineList myAppTitle = new DataMineList();
        myAppTitle.setItemType(DataMineList.TITLE_TYPE);
        myAppTitle.setTitle("我的游戏");
        data.add(myAppTitle);

        boolean hasAdd = false;
        // A null inputList would throw here, because loadMyApps passes getRecords() without
        // checking it.
        for (DataAppBean dataApp : inputList) {
            PackageInfo packageInfo = AppUtils.getPackageInfo(getContext(), dataApp.getPackage_name());
            // A null package info, or a package with no application info, means the app is
            // skipped.
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo != null) {
                    String label = applicationInfo.loadLabel(getContext().getPackageManager()).toString();
                    // The label must equal the server title exactly, so an installed package whose
                    // label is empty or different is dropped.
                    if (TextUtils.isEmpty(label) || !TextUtils.equals(label, dataApp.getTitle())) {
                        continue;
                    }
                    DataMineList app = new DataMineList();
                    app.setItemType(DataMineList.APP_TYPE);
                    app.setAppBean(dataApp);
                    data.add(app);
                    hasAdd = true;
                }
            }
        }
        // hasAdd makes the empty row appear only when no app matched, so the list never ends at
        // the title row.
        if (!hasAdd) {
            DataMineList noApp = new DataMineList();
            noApp.setItemType(DataMineList.EMPTY_TYPE);
            data.add(noApp);
        }
        return data;
    }

    /**
     * 加载我的游戏应用
     */
    public void loadMyApps() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            getView().showNoNetwork();
            return;
        }
        RequestModel.getDefault().getMyAppList(pageSize, page, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // A failed response or one without data hides loading and leaves the previous
                    // list on screen.
                    if (result == null || !result.isSuccess() || result.getData() == null) {
                        return;
                    }
                    getView().showMineList(buildMineList(result.getData().getRecords()));
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isViewAttached()) {
                    // A transport failure shows a network error rather than only hiding loading.
                    getView().showNetworkError();
                }
            }
        });
    }
}
