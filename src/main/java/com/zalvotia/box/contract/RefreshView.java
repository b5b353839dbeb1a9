package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;

/**
 * Told how a login ended: showLoginSuccess on success, showLoginFailure otherwise.
 */
public interface RefreshView extends PageView {
    void showLoginFailure();
    void showLoginSuccess();
}
