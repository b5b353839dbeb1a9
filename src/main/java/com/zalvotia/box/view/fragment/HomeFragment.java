/*
 * Builds the home screen: a search bar that opens SearchActivity, tabs bound to a ViewPager of
 * child fragments, and an animated sign icon that opens TaskActivity. createContentView runs
 * initViews, which fills the titles and fragments lists in the same order, hands both to the pager
 * adapter and finally sets the icon's state through updateSignIcon. The icon appears only when a
 * stored flag allows it. If a second stored flag is on, the icon also needs every environment
 * check to report no problem. The AnimationDrawable started for the icon is stopped and released
 * in onDestroyView.
 */
package com.zalvotia.box.view.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvotia.box.R;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.constant.AppConfig;
import com.zalvotia.box.adapter.TitledFragmentPagerAdapter;
import com.zalvotia.box.contract.ToastView;
import com.zalvotia.box.presenter.ShellPresenter;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.DeviceUtils;
import com.zalvotia.box.utils.EmulatorDetector;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.view.activity.SearchActivity;
import com.zalvotia.box.view.activity.TaskActivity;
import com.zalvotia.box.view.base.BaseMVPFragment;
import com.zalvotia.box.view.weight.OnViewClickListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseMVPFragment<ShellPresenter> implements ToastView {

    /**
     * Parallel lists: titles at index i labels the fragment at index i in fragments, so both are
     * always added together.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    TextView searchView;

    TabLayout tabLayout;

    ViewPager viewPager;


    TitledFragmentPagerAdapter pagerAdapter;

    ImageView signIcon;

    /**
     * Sign animation drawable (for lifecycle management)
     */
    AnimationDrawable signAnimation;

    /**
     * Update sign icon visibility:
     * 1. Check HAS_GOLD - if false, hide icon
     * 2. Check HAS_CHECK_VIRTUAL - if true, run the environment checks
     * - If any check fails, hide icon
     * - Otherwise show icon and start animation
     * 3. If HAS_CHECK_VIRTUAL is false, show icon and start animation
     */
    private void updateSignIcon() {
        // Read with the AppConfig default when nothing is stored; when it is false, the method
        // returns before any environment check runs.
        boolean hasGold = PreferenceUtils.getBoolean("HAS_GOLD", AppConfig.defaultHasGold);
        if (!hasGold) {
            signIcon.setVisibility(View.GONE);
            return;
        }

        // When the check flag is off, the icon is shown without running a single check.
        if (!PreferenceUtils.getBoolean("HAS_CHECK_VIRTUAL", AppConfig.defaultHasCheckVirtual)) {
            // Default behavior: show icon and start animation
            startSignAnimation();
            return;
        }

        // Every check runs, in this order
        boolean isVirtual = DeviceUtils.isVirtualEnvironment();
        boolean notGenuine = !DeviceUtils.isGenuineEnvironment();
        boolean isSuspicious = DeviceUtils.isSuspiciousEnvironment();
        boolean isTampered = DeviceUtils.isTamperedEnvironment();
        // The int result of isEmulator is compared with 5: a result of 5 or less passes, and a
        // result of 6 or more counts as an emulator and hides the icon.
        boolean isEmulator = EmulatorDetector.isEmulator(BaseApp.getContext()) > 5;

        if (!isVirtual && !notGenuine && !isSuspicious && !isTampered && !isEmulator) {
            // All checks passed: show icon and start animation
            startSignAnimation();
        } else {
            signIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Show sign icon and start its animation
     * Uses lifecycle-managed AnimationDrawable
     */
    private void startSignAnimation() {
        signIcon.setVisibility(View.VISIBLE);

        // Start animation
        if (signAnimation == null) {
            // Takes the drawable from the icon's background, so iv_sign_enter must have an
            // AnimationDrawable background in the layout for this cast to succeed. The drawable is
            // cached, so repeated calls restart the same instance.
            signAnimation = (AnimationDrawable) signIcon.getBackground();
        }
        signAnimation.start();
    }

    /**
     * Lifecycle: Ensure animation stops when view is destroyed
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after stopping, so a recreated view fetches the background of its own new icon
        // instead of reusing the old view's drawable.
        if (signAnimation != null) {
            signAnimation.stop();
            signAnimation = null;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Must run before setSearchClickListener, which uses the searchView that initViews
        // assigns.
        initViews(view);
        setSearchClickListener();
        onPostInit();

        return view;
    }

    @Override
    protected ShellPresenter createPresenter() {
        // The presenter receives this fragment as its ToastView.
        return new ShellPresenter(this);
    }


    public void setSearchClickListener() {
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                
                // 数据埋点：搜索栏点击
                Map<String, Object> eventMap = new HashMap<>(1);
                // The analytics map tags this click with tab "1", which tells it apart from the
                // sign icon click, tagged "2".
                eventMap.put("tab", "1");
                UmengAnalyticsUtil.onEventWithMap(
                    "search_bar_click",
                    eventMap
                );
            }
        });
    }

    public void initViews(View view) {
        searchView = view.findViewById(R.id.tv_search);
        tabLayout = view.findViewById(R.id.mTabLayout);
        viewPager = view.findViewById(R.id.mViewPager);
        signIcon = view.findViewById(R.id.iv_sign_enter);

        // Discover is always the first tab. The course tab follows it only when the stored
        // ISINRODUCTION flag is true, so the pager has one or two pages.
        titles.add(getString(R.string.home_discover));
        fragments.add(DiscoverFragment.newInstance());
        if(PreferenceUtils.getBoolean("ISINRODUCTION", false)) {
            titles.add(getString(R.string.home_course));
            fragments.add(CourseFragment.newInstance());
        }
        // The child fragment manager ties the page fragments to this fragment instead of the
        // activity.
        pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so tab order follows
        // the titles list.
        tabLayout.setupWithViewPager(viewPager);

        // Setup sign icon click listener
        signIcon.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Navigate to task page
                Intent intent = new Intent(getContext(), TaskActivity.class);
                startActivity(intent);
                
                // 数据埋点：签到图标点击
                Map<String, Object> eventMap = new HashMap<>(1);
                // The same event-map layout as the search click, with tab "2" for the sign icon.
                eventMap.put("tab", "2");
                UmengAnalyticsUtil.onEventWithMap(
                    "sign_icon_click",
                    eventMap
                );
            }
        });

        // Initialize icon based on the environment checks
        updateSignIcon();
    }

    @Override
    protected PageView createView() {
        return this;
    }


    public void onPostInit() {

    }


}
