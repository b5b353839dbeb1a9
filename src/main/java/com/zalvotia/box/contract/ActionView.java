package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;

/**
 * Adds only the showAction callback to what PageView declares.
 */
public interface ActionView extends PageView {

    void showAction();

}
