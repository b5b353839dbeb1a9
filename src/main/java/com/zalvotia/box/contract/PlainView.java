/*
 * Declares no methods of its own; all it offers comes from PageView.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;

public interface PlainView extends PageView {

}
