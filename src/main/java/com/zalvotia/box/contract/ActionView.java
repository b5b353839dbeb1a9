package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;

/**
 * Told when the request that updates the member info (real name and Alipay account) completes.
 */
public interface ActionView extends PageView {

    void showMemberInfoSaved();

}
