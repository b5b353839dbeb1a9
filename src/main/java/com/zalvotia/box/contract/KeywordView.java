package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;

/**
 * Receives a single keyword string for the view to display.
 */
public interface KeywordView extends PageView {
    void showKeyword(String keyword);
}
