/*
 * A raw-typed BaseFragment that adds no view or presenter, has an empty reload, and only inherits
 * the base lifecycle tracking.
 */
package com.zalvotia.box.view.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalvotia.box.view.base.BaseFragment;

public class DouYouFragment extends BaseFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void reload() {

    }
}
