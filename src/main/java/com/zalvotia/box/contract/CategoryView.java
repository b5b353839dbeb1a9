/*
 * Receives the category list to display and adds nothing else to PageView.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataCategoryBean;

import java.util.List;

/**
 * 分类管理
 */
public interface CategoryView extends PageView {

    void showCategories(List<DataCategoryBean> items);

}
