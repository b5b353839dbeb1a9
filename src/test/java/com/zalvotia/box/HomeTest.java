/*
 * Drives the app through Robolectric from consent and login into the main screen, then checks the
 * home tab. It covers the discover feed's rows, paging and pull-to-refresh, the offline and error
 * paths, the guides tab and its article, the sign and search entries, and the extras each row
 * passes to the game detail screen. Most tests reach the screen through startMain, which replays
 * the launcher's consent, the login and the start of MainActivity. Rows are read through list and
 * row, which wait or scroll and idle the main looper so that view holders exist. Taps are checked
 * through startedBy, which clears the application's queue of started activities before clicking,
 * so the intent it returns belongs to that tap. The static helpers are also imported by other test
 * classes, so changes to them reach beyond this file.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.click;
import static com.zalvotia.box.AppTestSupport.clickInDialog;
import static com.zalvotia.box.AppTestSupport.latestDialog;
import static com.zalvotia.box.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.view.activity.AppDetailActivity;
import com.zalvotia.box.view.activity.CourseDetailActivity;
import com.zalvotia.box.view.activity.LauncherActivity;
import com.zalvotia.box.view.activity.LoginActivity;
import com.zalvotia.box.view.activity.MainActivity;
import com.zalvotia.box.view.activity.SearchActivity;
import com.zalvotia.box.view.activity.TaskActivity;
import com.zalvotia.box.view.adapter.view.DiscoverBannerView;
import com.zalvotia.box.view.fragment.CourseFragment;
import com.zalvotia.box.view.fragment.DiscoverFragment;
import com.zalvotia.box.view.fragment.HomeFragment;
import com.zalvotia.box.view.base.BaseMVPFragment;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The home tab's feed, guides, sign icon, search bar and rows into the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() {
        // Started once for the whole class, before any test sends its first request.
        backend();
    }

    @Test
    public void feedShowsPickHotNewAndBannerThenRefreshesAndPages() throws Exception {
        // startMain replays consent and login, so this is the feed a logged-in user gets, and list
        // returns only once the first reply has given the adapter rows.
        DiscoverFragment discover = find(startMain().getSupportFragmentManager(), DiscoverFragment.class);
        RecyclerView list = list(discover, R.id.recyclerView);
        // pick, hot title, hot strip, new title, 4 apps, promo banner, 16 apps
        assertEquals(25, list.getAdapter().getItemCount());

        // Row 0 is the pick card, and btn_next swaps its app in place, so the same view is read
        // again after each tap.
        View pick = row(list, 0);
        String first = text(pick, R.id.tv_app_name);
        // The loop stops as soon as the name changes and is capped at 30 taps, so a card that
        // never changes fails the assertion below instead of looping forever.
        for (int i = 0; i < 30 && first.equals(text(pick, R.id.tv_app_name)); i++) {
            pick.findViewById(R.id.btn_next).performClick();
        }
        assertNotEquals(first, text(pick, R.id.tv_app_name));
        // Row 2 is the hot strip, a nested list whose adapter holds six apps.
        assertEquals(6, ((RecyclerView) row(list, 2).findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        // Row 4 is the first of the four new apps, after the pick, hot title, hot strip and new
        // title at indices 0 to 3.
        View newest = row(list, 4);
        assertEquals("Kingdom Cards", text(newest, R.id.tv_app_name));
        assertEquals("3.7", text(newest, R.id.tv_app_star));
        assertEquals("60.7M", text(newest, R.id.tv_app_size));
        // ll_label holds one child per label of the game, two for this one.
        assertEquals(2, ((ViewGroup) newest.findViewById(R.id.ll_label)).getChildCount());
        assertEquals("安装", text(newest, R.id.btn_action));

        // The promo banner opens the config's link; once tapped, page 1 leaves it out.
        assertTrue(row(list, 8) instanceof DiscoverBannerView);
        // startedBy taps the banner and returns the intent it started, whose data is the link the
        // config stored.
        assertEquals("https://example.com/event", startedBy(row(list, 8)).getDataString());

        // Pages of 8 spread the 20 games over three pages: refresh replaces, load-more appends.
        pageSize(discover, 8);
        // Scrolling back to row 0 puts the list at its top, where a downward drag is taken as a
        // pull to refresh rather than a scroll.
        row(list, 0);
        pull(discover.getView().findViewById(R.id.refreshLayout));
        // 12 rows after the refresh: the four header rows plus a first page of 8 games, with the
        // banner gone because it was tapped.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 12);
        // Scrolling far past the end triggers load-more, and page 2 appends 8 more games, taking
        // the count from 12 to 20.
        list.scrollBy(0, 100000);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 20);
        // Page 3 holds the last 4 of the 20 games, taking the count from 20 to 24.
        list.scrollBy(0, 100000);
        waitFor("page 3", () -> list.getAdapter().getItemCount() == 24);
        // Row 4 is still the first new app, which shows that the refresh replaced the old rows
        // instead of adding to them.
        assertEquals("Kingdom Cards", text(row(list, 4), R.id.tv_app_name));
    }

    @Test
    public void withoutNetworkRowsStayAndAnEmptyFeedShowsTheErrorViewThatRetries() {
        MainActivity main = startMain();
        DiscoverFragment discover = find(main.getSupportFragmentManager(), DiscoverFragment.class);
        RecyclerView list = list(discover, R.id.recyclerView);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the app treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        View refresh = discover.getView().findViewById(R.id.refreshLayout);
        // The offline pull shows the disconnect toast and leaves all 25 rows in place instead of
        // clearing them.
        pull(refresh);
        assertEquals(main.getString(R.string.publish_live_net_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(25, list.getAdapter().getItemCount());

        // A second MainActivity, built while still offline, gets no feed at all, so its fragment
        // shows the error view instead of the list.
        DiscoverFragment empty = find(Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSupportFragmentManager(), DiscoverFragment.class);
        // The error view is the second child of the fragment's root view.
        View error = ((ViewGroup) empty.getView()).getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, tapping the error view retries the request, and the full 25-row feed fills
        // the list while the error view hides.
        error.performClick();
        assertEquals(25, list(empty, R.id.recyclerView).getAdapter().getItemCount());
        assertEquals(View.GONE, error.getVisibility());
        // The offline pull let go of the spinner, so the first feed can be pulled again.
        boolean[] reloaded = {false};
        // The flag is set when the first screen's adapter reports a whole-data change, which is
        // how the test sees that the second pull reloaded it; an array is used because the
        // observer and the lambda can only capture effectively final locals.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        pull(refresh);
        waitFor("reload", () -> reloaded[0]);
    }

    @Test
    public void guidesTabListsGuidesAndOneOpensItsArticle() {
        HomeFragment home = find(startMain().getSupportFragmentManager(), HomeFragment.class);
        TabLayout tabs = home.getView().findViewById(R.id.mTabLayout);
        // Two tabs appear because the config fetched during startMain set ISINRODUCTION; newHome
        // in a later test shows one tab when it is off.
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        // Idling lets the tab change attach CourseFragment, so find can reach it through the home
        // fragment's child manager.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(find(home.getChildFragmentManager(), CourseFragment.class), R.id.recyclerView);
        // header row, then the server's four guides
        assertEquals(5, list.getAdapter().getItemCount());
        // Row 2 is the second guide, because the header takes row 0.
        View guide = row(list, 2);
        assertEquals("Earning coins", text(guide, R.id.tv_title));

        Intent open = startedBy(guide);
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row's intent is replayed into a real CourseDetailActivity, which puts the guide's
        // title in its toolbar.
        CourseDetailActivity article = Robolectric.buildActivity(CourseDetailActivity.class, open).setup().get();
        assertEquals("Earning coins", ((TextView) article.findViewById(R.id.tv_title_center)).getText().toString());
        WebView web = article.findViewById(R.id.mWebView);
        // The body comes from a backend reply after setup, so the test waits for the WebView's
        // last loadData call to be recorded.
        waitFor("article", () -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Sign in every day"));
    }

    @Test
    public void signIconOpensTasksAndSearchBarOpensSearch() {
        View home = find(startMain().getSupportFragmentManager(), HomeFragment.class).getView();
        View sign = home.findViewById(R.id.iv_sign_enter);
        // Visible because the config from startMain set HAS_GOLD and left HAS_CHECK_VIRTUAL off.
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertEquals(TaskActivity.class.getName(), startedBy(sign).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(),
                startedBy(home.findViewById(R.id.tv_search)).getComponent().getClassName());
    }

    @Test
    public void guidesTabAndSignIconFollowTheConfigAndTheDeviceChecks() {
        // startMain runs first so the config has already been fetched, and the writes below then
        // override the values it stored.
        startMain();
        PreferenceUtils.putBoolean("ISINRODUCTION", false);
        PreferenceUtils.putBoolean("HAS_GOLD", false);
        // newHome builds a fresh MainActivity, so the home screen reads these preferences anew.
        View home = newHome();
        // With ISINRODUCTION off only the feed tab remains, and with HAS_GOLD off the sign icon is
        // hidden.
        assertEquals(1, ((TabLayout) home.findViewById(R.id.mTabLayout)).getTabCount());
        assertEquals(View.GONE, home.findViewById(R.id.iv_sign_enter).getVisibility());

        PreferenceUtils.putBoolean("HAS_GOLD", true);
        // HAS_CHECK_VIRTUAL adds the device checks, which now decide the sign icon even though
        // gold is on.
        PreferenceUtils.putBoolean("HAS_CHECK_VIRTUAL", true);
        // Robolectric's device has no sensors, no signature and a sandbox data folder.
        assertEquals(View.GONE, newHome().findViewById(R.id.iv_sign_enter).getVisibility());
        // Once the device has sensors, a flash, a signature and a system data folder, the checks
        // pass and the icon shows again.
        looksLikeAPhone();
        assertEquals(View.VISIBLE, newHome().findViewById(R.id.iv_sign_enter).getVisibility());
    }

    @Test
    public void feedRowsOpenTheGameDetailWithTheirPlace() {
        RecyclerView list = list(find(startMain().getSupportFragmentManager(), DiscoverFragment.class),
                R.id.recyclerView);
        // The pick card passes -1 so that assertDetail skips the appId check; every entry point
        // sends TAB 1 and its own LOCATION code.
        assertDetail(startedBy(row(list, 0).findViewById(R.id.m_app_view)), -1, "1", "1001");
        RecyclerView hot = row(list, 2).findViewById(R.id.mRecyclerView);
        // The first hot app opens with appId 1002 and LOCATION 1002.
        assertDetail(startedBy(hot.findViewHolderForAdapterPosition(0).itemView), 1002, "1", "1002");
        Intent open = startedBy(row(list, 4));
        // The first new app, Kingdom Cards, opens with appId 1012 and LOCATION 1003.
        assertDetail(open, 1012, "1", "1003");

        // Replayed into AppDetailActivity, which shows the game's name only after its own request
        // returns, hence the wait.
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        waitFor("detail", () -> "Kingdom Cards".equals(text(detail.getWindow().getDecorView(), R.id.tv_app_name)));
    }

    /**
     * Checks that an intent targets AppDetailActivity with the given TAB and LOCATION extras; an
     * id of zero or less skips the appId check.
     */
    static void assertDetail(Intent intent, long id, String tab, String location) {
        assertEquals(AppDetailActivity.class.getName(), intent.getComponent().getClassName());
        if (id > 0) {
            // getLongExtra falls back to 0, so a missing appId fails against any positive id.
            assertEquals(id, intent.getLongExtra("appId", 0));
        }
        assertEquals(tab, intent.getStringExtra("TAB"));
        assertEquals(location, intent.getStringExtra("LOCATION"));
    }

    /** A physical phone: a system data folder, motion sensors, a camera flash and one signature. */
    static void looksLikeAPhone() {
        // Every change lands on the application the test runs in, so it holds for every activity
        // built afterwards in the same test.
        Application app = RuntimeEnvironment.getApplication();
        // Replaces Robolectric's sandbox data folder with a path under the system's per-user data
        // directory.
        app.getApplicationInfo().dataDir = "/data/user/0/" + app.getPackageName();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Writes onto the shadow's mutable package info, so later package lookups report exactly
        // one signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
    }

    /**
     * Builds a new MainActivity at once, without consent or login, and returns its home fragment's
     * root view, laid out from whatever preferences the test last stored.
     */
    static View newHome() {
        return find(Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager(),
                HomeFragment.class).getView();
    }

    // ------------------------------------------------------------------ helpers

    /** Consent, WeChat login, then the main screen as LoginActivity starts it. */
    static MainActivity startMain() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Confirms the consent dialog the launcher shows; agreeing starts the config fetch that is
        // waited on next.
        clickInDialog(latestDialog(), R.id.tv_dialog_confirm);
        // ISINRODUCTION turns true only once the config has been stored, so it marks the fetch as
        // done.
        waitFor("config", () -> PreferenceUtils.getBoolean("ISINRODUCTION", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_login);
        waitFor("login", () -> UserManager.getInstance().isLogin());
        // Drains started activities in order until the MainActivity intent appears, skipping any
        // others; when the queue runs dry nextStarted returns null, and the loop then fails with a
        // NullPointerException.
        Intent main = nextStarted();
        while (!main.getComponent().getClassName().equals(MainActivity.class.getName())) {
            main = nextStarted();
        }
        // The intent is replayed so that MainActivity receives the extras the login gave it.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The fragment's list once its first reply has filled it. */
    static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        // The adapter is filled from an asynchronous backend reply, so the method polls until it
        // has at least one row.
        waitFor("list", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Sets the presenter's page size, so the catalogue's games span several pages. */
    static void pageSize(Fragment fragment, int size) throws Exception {
        // presenter is declared on BaseMVPFragment, so it is looked up there and not on the
        // fragment's own class, while pageSize is looked up on the presenter's runtime class.
        Field field = BaseMVPFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        Object presenter = field.get(fragment);
        field = presenter.getClass().getDeclaredField("pageSize");
        field.setAccessible(true);
        // The new size only affects the next request, which is why the feed test pulls to refresh
        // right after calling this.
        field.setInt(presenter, size);
    }

    /** The activity a tap on the view starts. */
    static Intent startedBy(View view) {
        // Clearing first makes sure the returned intent comes from this tap and not from an
        // earlier start.
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        // Idling lets click work posted to the main looper run before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted();
        // A tap that starts nothing fails here.
        assertNotNull(next);
        return next;
    }

    static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first: each fragment is tested, then its children if it is added, before the next
     * sibling is tried; the result is the first match, or null if there is none.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // A fragment that is not added is skipped along with its children.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and idling bind the row, and a position that is still not bound after that
        // fails the assertion below.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static String text(View row, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger dragging the list down from its top. */
    static void pull(View refreshLayout) {
        drag(refreshLayout, 10, 400);
    }

    /** A finger dragging on the list from one height to another. */
    static void drag(View refreshLayout, float from, float to) {
        // All four events share one down time t, and each event's time is 1 ms after the previous
        // one.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // For pull, y runs 10, 60, 400, 400: a 50-pixel step in the drag's direction, then the
        // full move, then the release at the end point.
        float[] ys = {from, from + Math.signum(to - from) * 50, to, to};
        for (int i = 0; i < actions.length; i++) {
            // Every event is at x 50 with no meta state.
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 50, ys[i], 0));
        }
        // Idling lets whatever the gesture posted run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
