/*
 * Fetches the user's app list from the server and turns it into typed rows for the mine screen: a
 * header row, a section title, one row per listed game that is installed on the device, and a
 * placeholder row when none is. With no network, the error view is shown before any request is
 * made. A failed request hides the loading animation and shows the same error view.
 */
package com.zalvotia.box.view.presenter;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataMineBean;
import com.zalvotia.box.model.bean.DataMineList;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.utils.AppUtils;
import com.zalvotia.box.utils.NetWorkUtils;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.IMineView;

import java.util.ArrayList;
import java.util.List;

public class MinePresenter extends BasePresenter<IMineView> {

    /**
     * Requested page size. With page fixed at 1, a single request asks for up to 10000 records and
     * no further pages are fetched here.
     */
    private int size = 10000;
    private int page = 1;

    public void getMyAppList() {
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            getUI().showNetErrorView();
            return;
        }

        RequestModel.getDefault().getMyAppList(size, page, new HttpCallbackAdapter<ResponseGameList>() {
            @Override
            public void completed(ResponseGameList response) {
                if (!isActivityExist()) {
                    return;
                }

                getUI().hideLoadAnim();

                // A null or unsuccessful response, or one without data, only stops the loading
                // animation and leaves the list as it was.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                getUI().updateMyAppList(filterData(response.getData().getRecords()));
            }

            @Override
            public void failure(Throwable throwable) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideLoadAnim();
                getUI().showNetErrorView();
            }
        });
    }


    /**
     * Row types are 0 header, 1 section title, 2 installed game and 3 empty placeholder. The first
     * two rows are always added and either games or the placeholder follow, so the result has at
     * least three rows.
     */
    private List<DataMineList> filterData(List<DataAppBean> list) {
        List<DataMineList> mineLists = new ArrayList<>();
        DataMineList mineItem = new DataMineList();
        mineItem.setItemType(0);
        mineItem.setMineBean(new DataMineBean());
        mineLists.add(mineItem);


        DataMineList topDivideItem = new DataMineList();
        topDivideItem.setItemType(1);
        topDivideItem.setTitle("我的游戏");
        mineLists.add(topDivideItem);

        boolean hasInstalledGames = false;
        for (DataAppBean game : list) {
            PackageInfo info = AppUtils.getAppInfo(getContext(), game.getPackage_name());
            if (info == null || info.applicationInfo == null) {
                continue;
            }
            String name = info.applicationInfo.loadLabel(getContext().getPackageManager()).toString();
            // A game counts as installed only when a package with its package name exists and that
            // package's label equals the server title exactly. A matching package whose label
            // differs is skipped.
            if (TextUtils.isEmpty(name) || !TextUtils.equals(name, game.getTitle())) {
                continue;
            }

            DataMineList list1 = new DataMineList();
            list1.setItemType(2);
            list1.setAppBean(game);
            mineLists.add(list1);
            hasInstalledGames = true;
        }

        if (!hasInstalledGames) {
            DataMineList noHistory = new DataMineList();
            noHistory.setItemType(3);
            mineLists.add(noHistory);
        }

        return mineLists;
    }
}
