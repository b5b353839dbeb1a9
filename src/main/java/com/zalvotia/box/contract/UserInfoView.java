/*
 * Receives the user data bean for the view to display.
 */
package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;
import com.zalvotia.box.model.bean.DataUserBean;

public interface UserInfoView extends PageView {
    void showUserInfo(DataUserBean dataUserBean);
}
