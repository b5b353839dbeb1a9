/*
 * Loads the discover feed page by page and flattens each response into a typed list for a
 * multi-type adapter. getDiscoverDataList checks the network, shows the loading animation and
 * requests pageNo. composeData builds the items, and handleCompleted then replaces or appends them
 * and advances pageNo. pageNo is shared state: composeData reads it to decide whether to add the
 * page-one extras, the publish header and the banner, so it must run before handleCompleted
 * increments it.
 */
package com.zalvotia.box.view.presenter;

import android.text.TextUtils;

import com.zalvotia.box.R;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataBannerBean;
import com.zalvotia.box.model.bean.DataCompositeBean;
import com.zalvotia.box.model.bean.DataDiscoverListBean;
import com.zalvotia.box.model.response.ResponseDiscoverList;
import com.zalvotia.box.utils.MD5;
import com.zalvotia.box.utils.NetWorkUtils;
import com.zalvotia.box.utils.PreUtils;
import com.zalvotia.box.view.base.BasePresenter;
import com.zalvotia.box.view.ui.IDiscoverView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPresenter extends BasePresenter<IDiscoverView> {
    /**
     * 20 items per request; pageNo is the next page to request and starts at 1.
     */
    private int size = 20;
    private int pageNo = 1;

    public void getDiscoverDataList(boolean isRefresh) {
        if (isRefresh) {
            // Reset before the network check, so a refresh attempted offline still restarts paging
            // at 1.
            pageNo = 1;
        }
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            getUI().showNetErrorView();
            return;
        }
        getUI().showLoadAnim();
        RequestModel.getDefault().getDiscoverDataList(pageNo, size, new HttpCallbackAdapter<ResponseDiscoverList>() {
            @Override
            public void completed(ResponseDiscoverList responseDiscoverList) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideLoadAnim();
                if (responseDiscoverList != null && responseDiscoverList.isSuccess()) {
                    // composeData runs before handleCompleted, so it still sees the pageNo of the
                    // page just loaded.
                    List<DataCompositeBean> list = composeData(responseDiscoverList.getData());
                    handleCompleted(list);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().hideLoadAnim();
            }
        });
    }

    private void handleCompleted(List<DataCompositeBean> list) {
        // A null or empty list turns off load-more and leaves pageNo unchanged. composeData
        // returns an empty list when all three sections are empty, so such a page ends paging.
        if (list == null || list.size() == 0) {
            getUI().setEnableLoadMore(false);
            return;
        }
        // Page 1 replaces the data and turns load-more back on, in case an earlier empty page
        // turned it off; later pages append.
        if (pageNo == 1) {
            getUI().setEnableLoadMore(true);
            getUI().setUpdateData(list);
        } else {
            getUI().setAddData(list);
        }
        // Advanced only after a non-empty page, so the next load asks for the following page.
        pageNo++;
    }

    /**
     * Item types: 1 recommended block, 2 section header, 3 hot block, 4 single new app, 5 banner.
     * Each section is added only when its list is non-empty. A null bean returns null, which
     * handleCompleted treats like an empty list.
     */
    private List<DataCompositeBean> composeData(DataDiscoverListBean dataDiscoverListBean) {
        List<DataCompositeBean> list = null;
        if (dataDiscoverListBean != null) {
            list = new ArrayList<>();
            /*推荐区域*/
            if (dataDiscoverListBean.getRecommended_list() != null && dataDiscoverListBean.getRecommended_list().size() > 0) {
                DataCompositeBean item1 = new DataCompositeBean();
                item1.setItemType(1);
                item1.setAppDataList(dataDiscoverListBean.getRecommended_list());
                list.add(item1);
            }

            /*热门区域*/
            if (dataDiscoverListBean.getHot_list() != null && dataDiscoverListBean.getHot_list().size() > 0) {
                // The hot section adds a header item, then one item holding the whole hot list.
                DataCompositeBean item1 = new DataCompositeBean();
                item1.setItemType(2);
                item1.setItemName(getString(R.string.discover_item_name_hot));
                list.add(item1);

                DataCompositeBean item2 = new DataCompositeBean();
                item2.setItemType(3);
                item2.setAppDataList(dataDiscoverListBean.getHot_list());
                list.add(item2);
            }

            /*新发布区域 + banner区域*/
            List<DataAppBean> appDataList = dataDiscoverListBean.getNew_data_list();
            if (appDataList != null && appDataList.size() > 0) {
                // The header for new apps is added only on page 1, so later pages extend the same
                // section without repeating it.
                if (pageNo == 1) {
                    // 首页只显示一个新发布
                    DataCompositeBean item1 = new DataCompositeBean();
                    item1.setItemType(2);
                    item1.setItemName(getString(R.string.discover_item_name_publish));
                    list.add(item1);
                }

                int appListLength = appDataList.size();
                // The banner needs a stored POST_URL whose MD5 differs from the value stored under
                // HAS_CLICK_BANNER_DISCOVER.
                String postKey = PreUtils.getString("HAS_CLICK_BANNER_DISCOVER", "");
                String postUrl = PreUtils.getString("POST_URL", "");
                String md5PostUrl = MD5.getMD5Str(postUrl);
                for (int i = 0; i < appListLength; i++) {
                    // The banner goes just before the fifth new app (index 4), and only on page 1;
                    // with four or fewer new apps no banner is added. Example: six apps on page 1
                    // give the header, apps 0 to 3, the banner, then apps 4 and 5.
                    if (i == 4 && pageNo == 1 && !TextUtils.isEmpty(postUrl) && !TextUtils.equals(postKey, md5PostUrl)) {
                        DataCompositeBean item3 = new DataCompositeBean();
                        item3.setItemType(5);
                        DataBannerBean bannerBean = new DataBannerBean();
                        bannerBean.setIcon(PreUtils.getString("POST_IMAGE", ""));
                        bannerBean.setUrl(postUrl);
                        item3.setBannerBean(bannerBean);
                        list.add(item3);
                    }

                    DataAppBean appBean = appDataList.get(i);
                    DataCompositeBean item2 = new DataCompositeBean();
                    item2.setItemType(4);
                    item2.setAppBean(appBean);
                    list.add(item2);
                }
            }
        }
        return list;
    }
}
