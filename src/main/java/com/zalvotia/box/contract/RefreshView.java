package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;

/**
 * The refresh indicator is shown and hidden through two separate calls.
 */
public interface RefreshView extends PageView {
    void showRefreshing();
    void hideRefreshing();
}
