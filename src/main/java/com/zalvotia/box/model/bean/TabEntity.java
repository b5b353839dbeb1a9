/*
 * An immutable bottom-navigation item for FlycoTabLayout. The tab layout reads the title and both
 * icons through the CustomTabEntity getters, while the host reads getFragment to know which page
 * the tab shows.
 */
package com.zalvotia.box.model.bean;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * @Description:底部导航项
 */
public class TabEntity implements CustomTabEntity {

    private final String title;
    private final String code;
    /**
     * Both icons are drawable resource ids: one for the selected state and one for the unselected
     * state.
     */
    private final int selectedIcon;
    private final int unselectedIcon;
    private final Fragment fragment;

    public TabEntity(String title, String code, int selectedIcon, int unselectedIcon, Fragment fragment) {
        this.title = title;
        this.code = code;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
