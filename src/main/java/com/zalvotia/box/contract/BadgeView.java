package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;

/**
 * Receives the badge count as a plain int for display.
 */
public interface BadgeView extends PageView {
    void showBadge(int number);
}
