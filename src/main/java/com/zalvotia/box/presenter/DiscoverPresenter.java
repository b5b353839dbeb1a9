/*
 * Loads the discover feed page by page and turns each server response into a flat list of typed
 * composite rows for a CompositeView. loadDiscover either resets the page counter or keeps it,
 * checks the network, and requests the current page. Its completion callback passes the data
 * through buildItems and then showItems. The page field is shared state: buildItems reads it to
 * decide whether to emit the publish header and the banner, and showItems advances it after each
 * non-empty page. A missing or empty page turns hasMore off and leaves the counter where it was.
 */
package com.zalvotia.box.presenter;

import android.text.TextUtils;

import com.zalvotia.box.R;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.contract.CompositeView;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataBannerBean;
import com.zalvotia.box.model.bean.DataCompositeBean;
import com.zalvotia.box.model.bean.DataDiscoverListBean;
import com.zalvotia.box.model.response.ResponseDiscoverList;
import com.zalvotia.box.utils.HashUtils;
import com.zalvotia.box.utils.NetworkUtils;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.view.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : "发现" 模块
 */
public class DiscoverPresenter extends BasePresenter<CompositeView> {

    /**
     * Sent as the page size with every request and never changed here.
     */
    private int pageSize = 20;
    /**
     * The 1-based page to request next. A refresh resets it, and it is incremented only after a
     * non-empty result has been shown.
     */
    private int page = 1;

    /**
     * 将发现页数据转换为列表项
     */
    private List<DataCompositeBean> buildItems(DataDiscoverListBean discoverList) {
        // A null bean yields null, which showItems handles the same way as an empty list.
        if (discoverList != null) {
            List<DataCompositeBean> data = new ArrayList<>();
            List<DataAppBean> dataHots;
            // 推荐列表
            if (discoverList.getRecommended_list() != null && discoverList.getRecommended_list().size() > 0) {
                // The recommended and hot sections are emitted only when their lists are
                // non-empty. Unlike the publish header, they are added on every page, not only on
                // page 1.
                DataCompositeBean recommended = new DataCompositeBean();
                recommended.setItemType(DataCompositeBean.TODAY_ITEM);
                recommended.setAppDataList(discoverList.getRecommended_list());
                data.add(recommended);
            }
            // 热门列表
            if (discoverList.getHot_list() != null && discoverList.getHot_list().size() > 0) {
                // The hot section is a title row followed by a single row that carries the whole
                // hot list.
                DataCompositeBean hotHeader = new DataCompositeBean();
                hotHeader.setItemType(DataCompositeBean.TITLE_ITEM);
                hotHeader.setItemName(getStringById(R.string.discover_item_name_hot));
                data.add(hotHeader);

                DataCompositeBean hotItem = new DataCompositeBean();
                hotItem.setItemType(DataCompositeBean.HOT_ITEM);
                hotItem.setAppDataList(discoverList.getHot_list());
                data.add(hotItem);
            }
            // 最新发布
            dataHots = discoverList.getNew_data_list();
            if (dataHots != null && dataHots.size() > 0) {
                // 添加栏目标题
                if (page == 1) {
                    // The publish title is added only on page 1, so rows from later pages continue
                    // under the header that is already shown.
                    DataCompositeBean newHeader = new DataCompositeBean();
                    newHeader.setItemType(DataCompositeBean.TITLE_ITEM);
                    newHeader.setItemName(getStringById(R.string.discover_item_name_publish));
                    data.add(newHeader);
                }

                int count = dataHots.size();

                // 已点击过的展示位记录，与当前链接的哈希比较
                String banner = PreferenceUtils.getString("HAS_CLICK_BANNER_DISCOVER", "");
                // The banner is hidden when the stored clicked value equals the hash of the
                // current post URL. An empty stored URL also suppresses it.
                String postUrl = PreferenceUtils.getString("POST_URL", "");
                String postUrlHex = HashUtils.hash(postUrl);
                for (int i = 0; i < count; i++) {
                    // 第一页的第5个位置插入展示位
                    if (i == 4 && page == 1 && !TextUtils.isEmpty(postUrl) && !TextUtils.equals(banner, postUrlHex)) {
                        // When i == 4 the banner is placed before the fifth new item. A page 1
                        // with four or fewer new items gets no banner.
                        DataCompositeBean shellAppItem = new DataCompositeBean();
                        shellAppItem.setItemType(DataCompositeBean.BANNER_ITEM);
                        DataBannerBean bean = new DataBannerBean();
                        bean.setIcon(PreferenceUtils.getString("POST_IMAGE", ""));
                        bean.setUrl(postUrl);
                        shellAppItem.setBannerBean(bean);
                        data.add(shellAppItem);
                    }
                    // 游戏信息item
                    DataAppBean item = dataHots.get(i);
                    // Each new item gets its own row, whereas the recommended and hot lists each
                    // share a single row.
                    DataCompositeBean comItem = new DataCompositeBean();
                    comItem.setItemType(DataCompositeBean.NEW_ITEM);
                    comItem.setAppBean(item);
                    data.add(comItem);
                }
            }

            return data;
        }
        return null;
    }

    /**
     * 显示数据
     */
    private void showItems(List<DataCompositeBean> items) {
        // Covers both a null result from buildItems and a page whose sections were all empty. The
        // page is not advanced, so the next non-refresh load asks for the same page again.
        if (items == null || items.size() == 0) {
            getView().setHasMore(false);
            return;
        }
        // Page 1 goes through showComposites and later pages through appendComposites. Page 1 also
        // reopens hasMore after an earlier end-of-data.
        if (page == 1) {
            getView().setHasMore(true);
            getView().showComposites(items);
        } else {
            getView().appendComposites(items);
        }
        // Incremented only after a page has been shown, so the next loadDiscover call requests the
        // following page.
        page++;
    }

    /**
     * 加载数据
     */
    public void loadDiscover(boolean refresh) {
        if (refresh) {
            // Restarting at page 1 makes the response replace the list and brings back the publish
            // header and the banner slot.
            page = 1;
        }
        // Without a network the request and showLoading are skipped, but a refresh has already
        // reset page to 1.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            getView().showNoNetwork();
            return;
        }
        getView().showLoading();
        RequestModel.getDefault().getDiscoverDataList(page, pageSize, new HttpCallbackAdapter<ResponseDiscoverList>() {
            @Override
            public void completed(ResponseDiscoverList result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // A failed response hides loading and leaves both hasMore and page unchanged.
                    if (result == null || !result.isSuccess()) {
                        return;
                    }
                    List<DataCompositeBean> list = buildItems(result.getData());
                    showItems(list);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }
}
