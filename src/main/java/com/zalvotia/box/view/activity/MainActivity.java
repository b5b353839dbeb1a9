/*
 * Builds the main screen: a bottom tab bar and a view pager that both read one list of tab
 * entities. initLayout runs a fixed order: find the views, attach the tab listener, build the tabs
 * and the pager adapter, then register a package-change receiver. initData chooses a three-tab or
 * four-tab list from two stored flags and a set of device checks. When any check fails, it reports
 * them to analytics. It then starts an update check and asks the presenter to sync user info. Tab
 * index i, page i and tabEntities.get(i) all refer to the same entry, so any change to the list
 * must keep all three aligned.
 */
package com.zalvotia.box.view.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.zalvotia.box.R;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.base.PageView;
import com.zalvotia.box.constant.AppConfig;
import com.zalvotia.box.model.bean.TabEntity;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.adapter.TabPagerAdapter;
import com.zalvotia.box.contract.DialogView;
import com.zalvotia.box.presenter.UserSyncPresenter;
import com.zalvotia.box.receiver.AppInstallReceiver;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.update.UpdateChecker;
import com.zalvotia.box.utils.DeviceUtils;
import com.zalvotia.box.utils.EmulatorDetector;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.view.base.BaseActivity;
import com.zalvotia.box.view.base.BaseMVPActivity;
import com.zalvotia.box.view.fragment.CategoryFragment;
import com.zalvotia.box.view.fragment.DouYouFragment;
import com.zalvotia.box.view.fragment.HomeFragment;
import com.zalvotia.box.view.fragment.MineFragment;
import com.duoyou.task.openapi.DyAdApi;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mark.uibox.NoScrollViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the tab pages and reacts to tab and page changes, with UserSyncPresenter doing the user
 * sync.
 */
public class MainActivity extends BaseMVPActivity <UserSyncPresenter> implements DialogView {

    NoScrollViewPager viewPager;

    CommonTabLayout tabLayout;

    AppInstallReceiver installReceiver;
    /**
     * Stays null until initData fills it. After that, both tab listeners and the page listener
     * index into it by position.
     */
    private ArrayList<CustomTabEntity> tabEntities;

    TabPagerAdapter pagerAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK, so share flows started from this
        // screen get their result back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initReceiver() {
        // Registration errors are swallowed, so the screen still opens without the receiver.
        try {
            // 代码动态注册
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, and the filter only matches them when this
            // scheme is declared.
            filter.addDataScheme("package");
            // Reuses an existing instance, so onDestroy unregisters the same object that was
            // registered.
            if(installReceiver == null){
                installReceiver = new AppInstallReceiver();
            }
            registerReceiver(installReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Three-tab layout: home at 0, category at 1, mine at 2. There is no task page, so the page
     * listener reports position 2 as my_show.
     */
    private void initTabsDefault(){
        tabEntities = new ArrayList<>( Arrays.asList(
                new TabEntity("\u63a8\u8350", "4101000101",
                        R.mipmap.tab_home_selected, R.mipmap.tab_home_normal, new HomeFragment()),
                new TabEntity("\u5206\u7c7b", "4102000101",
                        R.mipmap.tab_category_selected, R.mipmap.tab_category_normal, new CategoryFragment()),
                new TabEntity("\u6211\u7684", "4104000101",
                        R.mipmap.tab_me_selected, R.mipmap.tab_me_normal, new MineFragment())
        ));
    }


    /**
     * Four-tab layout that inserts the DouYouFragment tab at position 2 and moves mine to 3. Its
     * title string is the one the tab listener matches to open the ad list. Its id string repeats
     * the category tab's id.
     */
    private void initTabsWithTask(){
        tabEntities = new ArrayList<>( Arrays.asList(
                new TabEntity("\u63a8\u8350", "4101000101",
                        R.mipmap.tab_home_selected, R.mipmap.tab_home_normal, new HomeFragment()),
                new TabEntity("\u5206\u7c7b", "4102000101",
                        R.mipmap.tab_category_selected, R.mipmap.tab_category_normal, new CategoryFragment()),
                new TabEntity("\u8d5a\u94b1\u4efb\u52a1", "4102000101",
                        R.mipmap.icon_task, R.mipmap.icon_task_normal, new DouYouFragment()),
                new TabEntity("\u6211\u7684", "4104000101",
                        R.mipmap.tab_me_selected, R.mipmap.tab_me_normal, new MineFragment())
        ));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(installReceiver != null) {
            unregisterReceiver(installReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog of whichever activity BaseApp reports as current, which
        // need not be this one.
        if (BaseApp.getCurrentActivity() instanceof BaseActivity) {
            ((BaseActivity) BaseApp.getCurrentActivity()).dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-selects the tab for the page that is actually shown. Picking the task tab opens the
        // ad list without moving the pager, so without this the bar could highlight a tab whose
        // page is not visible.
        tabLayout.setCurrentTab(viewPager.getCurrentItem());
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // initData needs the views from initViews, so the order of these calls must stay as it is.
        setContentView(R.layout.activity_main);
        initViews();
        initTabListener();
        initData();
        initReceiver();
    }

    @Override
    protected UserSyncPresenter createPresenter() {
        return new UserSyncPresenter();
    }

    public void initData() {
        // With no stored value, the invite flag follows the debug build setting and the check flag
        // uses AppConfig's default. For example, invite true and check false gives four tabs with
        // no device checks, and invite false always gives three tabs.
        boolean hasInviteEnter = PreferenceUtils.getBoolean("HAS_INVITE_ENTER", AppConfig.isDebugBuild);
        boolean hasCheckVirtual = PreferenceUtils.getBoolean("HAS_CHECK_VIRTUAL", AppConfig.defaultHasCheckVirtual);
        if (hasInviteEnter){
            if (hasCheckVirtual) {
                boolean rootFlag = DeviceUtils.isRooted();
                boolean simFlag = !DeviceUtils.hasSimCard();
                boolean devFlag = DeviceUtils.isDeveloperOptionsEnabled();
                boolean adbFlag = DeviceUtils.isAdbEnabled();
                // The detector returns a score, and only scores above 5 count as an emulator.
                boolean virtualFlag = EmulatorDetector.isEmulator(BaseApp.getContext()) > 5;
                // Any single failed check falls back to three tabs. For example, a phone with no
                // SIM sends no_sim "true" and never shows the task tab.
                if (rootFlag || simFlag || devFlag || adbFlag || virtualFlag) {
                    //初始化为无任务拆分Tab
                    initTabsDefault();
                    //属于一个异常的参数指标
                    Map<String, Object> errorMap = new HashMap<>(4);
                    errorMap.put("no_sim", String.valueOf(simFlag));
                    errorMap.put("root", String.valueOf(rootFlag));
                    // Developer options and ADB are merged into one reported value, so the event
                    // cannot tell which of the two was on.
                    errorMap.put("developer", String.valueOf(devFlag || adbFlag));
                    errorMap.put("virtual", String.valueOf(virtualFlag));
                    UmengAnalyticsUtil.onEventWithMap("device_status", errorMap);
                } else {
                    initTabsWithTask();
                }
            } else {
                //初始化为有任务拆分Tab
                initTabsWithTask();
            }
        } else {
            initTabsDefault();
        }
        // Starts an update check with two boolean arguments and a callback that does nothing when
        // it finishes.
        UpdateChecker.checkUpdate(false, true, this, new UpdateChecker.UpdateCallback() {
            @Override
            public void onDone() {
            }
        });

        // Setting the offscreen limit to the tab count keeps every page's fragment alive, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(tabEntities.size());
        pagerAdapter = new TabPagerAdapter( getSupportFragmentManager());
        // The adapter and the tab bar get the same list, which keeps page positions and tab
        // positions in step.
        pagerAdapter.setData(tabEntities);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabData(tabEntities);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 sends no event. Position 3 exists only in the four-tab layout.
                switch (position) {
                    case 1:
                        UmengAnalyticsUtil.onEvent("classification_show");
                        break;
                    case 2:
                        // In the four-tab layout position 2 is the task tab and mine moves to 3.
                        UmengAnalyticsUtil.onEvent(tabEntities != null && tabEntities.size() > 3 ? "duoyou_click" : "my_show");
                        break;
                    case 3:
                        UmengAnalyticsUtil.onEvent("my_show");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The user sync is requested only after the tabs and the adapter exist.
        getPresenter().syncUserInfo();
    }

    /**
     * Selecting or reselecting the tab whose title matches the task title opens the DyAdApi ad
     * list for the current user id instead of changing the page.
     */
    public void initTabListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabReselect(int position) {
                CustomTabEntity tabEntity = tabEntities.get(position);
                if(tabEntity != null && TextUtils.equals(tabEntity.getTabTitle(), "\u8d5a\u94b1\u4efb\u52a1")){
                    long uid = UserManager.getInstance().getUserId();
                    DyAdApi.getDyAdApi().jumpAdList(MainActivity.this, String.valueOf(uid), 0);
                }
            }

            @Override
            public void onTabSelect(int position) {
                CustomTabEntity tabEntity = tabEntities.get(position);
                if(tabEntity != null && TextUtils.equals(tabEntity.getTabTitle(), "\u8d5a\u94b1\u4efb\u52a1")){
                    long uid = UserManager.getInstance().getUserId();
                    DyAdApi.getDyAdApi().jumpAdList(MainActivity.this, String.valueOf(uid), 0);
                } else {
                    // Passing false jumps straight to the page without a scroll animation.
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
    }

    public void initViews() {
        viewPager = findViewById(R.id.vp_content_main);
        tabLayout = findViewById(R.id.bottom_tab_layout);
    }

    @Override
    protected PageView getView() {
        return this;
    }
}
