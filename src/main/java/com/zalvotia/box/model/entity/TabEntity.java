package com.zalvotia.box.model.entity;

import androidx.fragment.app.Fragment;

/**
 * The same tab item as model.bean.TabEntity, under the name view/adapter/HomePageAdapter uses.
 */
public class TabEntity extends com.zalvotia.box.model.bean.TabEntity {

    public TabEntity(String title, String code, int selectedIcon, int unselectedIcon, Fragment fragment) {
        super(title, code, selectedIcon, unselectedIcon, fragment);
    }
}
