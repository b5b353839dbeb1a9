package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;

/**
 * Receives one game nickname for the view to display.
 */
public interface KeywordView extends PageView {
    void showNickname(String nickname);
}
