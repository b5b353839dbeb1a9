/*
 * Drives AppDetailActivity through the states of its action button: install, downloading, paused,
 * installed again on tap, and open. detail() opens the activity for an app id and waits for its
 * info block to show. The download state is read from the activity's private downloadTask field. A
 * finished install is simulated by registering packages with the shadow PackageManager and sending
 * ACTION_PACKAGE_ADDED. The Mine tab of MainActivity is checked through its list's view types and
 * header, after a login whose user name comes from a system property. Taps go through tap(), which
 * first advances the looper clock so the app's 500 ms double-tap filter lets each one through.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.waitFor;
import static com.zalvotia.box.AppTestSupport.whileServerDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannedString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.excellence.downloader.FileDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.model.bean.DownTask;
import com.zalvotia.box.view.activity.AppDetailActivity;
import com.zalvotia.box.view.activity.LoginActivity;
import com.zalvotia.box.view.activity.MainActivity;
import com.zalvotia.box.view.fragment.MineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** A game's detail, its download/install/open button, install broadcasts and the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @BeforeClass
    public static void server() {
        backend();
    }

    @Test
    public void detailShowsTheGameAndItsRecommendations() {
        AppDetailActivity detail = detail(1002);
        assertEquals("Shadow Blade", text(detail, R.id.tv_app_name));
        assertEquals("4.2", text(detail, R.id.tv_score));
        assertEquals("23.7M", text(detail, R.id.tv_app_size));
        assertEquals("Action", text(detail, R.id.tv_app_label));
        assertEquals("2024-02-06", text(detail, R.id.tv_app_publish_time));
        LinearLayout tags = detail.findViewById(R.id.ll_label);
        assertEquals("action", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("安装", text(detail, R.id.btn_action));

        RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        assertEquals(5, adapter.getItemCount()); // description, title, the 3 other action games
        // Creating and binding a holder by hand reads row 0 without needing a laid-out list.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertTrue(text(row.itemView, R.id.tv_detail).startsWith("Shadow Blade is a made-up action game"));
    }

    @Test
    public void downloadPausesResumesThenInstalls() throws Exception {
        AppDetailActivity detail = detail(1003);
        // While the main queue is held, the download thread waits at its first report: the tap comes mid-download.
        synchronized (Looper.getMainLooper().getQueue()) {
            tap(detail, R.id.btn_action);
            // The status is read while the queue is still held, so no download report has changed
            // it yet.
            assertEquals(1, downTask(detail).getmDownloadTask().getStatus());
            tap(detail, R.id.btn_action);
        }
        FileDownloader.DownloadTask task = downTask(detail).getmDownloadTask();
        // the held thread goes on to its report, opens the partial file and stops
        waitFor("paused run", () -> new File(task.getFilePath() + ".tmp").exists());
        // Status 2 goes with the pause label, and only the .tmp file exists; the final file
        // appears only when the download completes.
        assertEquals(2, task.getStatus());
        assertEquals("暂停", text(detail, R.id.btn_action));
        assertFalse(new File(task.getFilePath()).exists());

        // A third tap resumes the download from the partial file.
        tap(detail, R.id.btn_action);
        assertEquals("下载中...", text(detail, R.id.btn_action));
        // Status 3 marks the finished download; the idle lets the completion callback start the
        // install.
        waitFor("download", () -> task.getStatus() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        File apk = new File(detail.getCacheDir(), "com.example.games.ironfistarena.apk");
        assertEquals(256 * 1024, apk.length());
        // The install intent is read from the application's shadow, not the activity's.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        tap(detail, R.id.btn_action); // a finished download installs again on tap
        assertEquals(install.getData(), shadowOf(detail).getNextStartedActivity().getData());
    }

    @Test
    public void typeOneOpensItsLinkAndAnInstallTurnsButtonsToOpen() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView mine = mineList(main.get());
        waitFor("my games", () -> mine.getAdapter().getItemCount() == 3);
        assertEquals(3, mine.getAdapter().getItemViewType(2)); // nothing installed yet
        ViewPager tabs = main.get().findViewById(R.id.vp_content_main);
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1, false); // the Mine tab, then a game on top of it
        // Pausing main now lets the later resume trigger the Mine tab's reload.
        main.pause();

        AppDetailActivity detail = detail(1020);
        // For this game the tap opens the server's file link in a viewer instead of downloading.
        tap(detail, R.id.btn_action);
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(AppTestSupport.server.baseUrl() + "files/kart-star.apk", link.getDataString());

        install("com.example.games.kartstar", "Kart Star");
        install("com.example.games.catcafe", new SpannedString("Cat Cafe")); // a styled label
        // Only kartstar gets the broadcast; catcafe is only registered with the package manager.
        detail.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.games.kartstar")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开", text(detail, R.id.btn_action));

        main.resume(); // back on the Mine tab, which reloads after the install event
        waitFor("installed game listed", () -> mine.getAdapter().getItemViewType(2) == 2);
        assertEquals(4, mine.getAdapter().getItemCount());

        // The package now has a launcher activity, so the tap starts it.
        tap(detail, R.id.btn_action);
        Intent launch = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.example.games.kartstar", launch.getComponent().getPackageName());
    }

    @Test
    public void mineTabShowsTheUserAndEmptyStateAndStopsOnFailure() throws Exception {
        // The login flow reads this property for the user's name, and it is cleared once the login
        // is done.
        System.setProperty("wechat.name", "Mine Player");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(login, R.id.btn_login);
        waitFor("login", () -> UserManager.getInstance().isLogin());
        System.clearProperty("wechat.name");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView mine = mineList(main);
        waitFor("my games", () -> mine.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) mine.getAdapter();
        RecyclerView.ViewHolder header = adapter.createViewHolder(mine, adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        assertEquals("Mine Player", text(header.itemView, R.id.tv_nickname));
        assertEquals(3, adapter.getItemViewType(2));

        whileServerDown(() -> {
            SmartRefreshLayout refresh = (SmartRefreshLayout) mine.getParent();
            // The layout's private refreshing flag shows when the refresh ends after the failed
            // request.
            Field refreshing = SmartRefreshLayout.class.getDeclaredField("refreshing");
            refreshing.setAccessible(true);
            // autoRefresh returns true when it has started a refresh.
            assertTrue(refresh.autoRefresh());
            waitFor("spinner stops", () -> {
                try {
                    return !refreshing.getBoolean(refresh);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(main.getString(R.string.publish_live_net_disconnect), ShadowToast.getTextOfLatestToast());
            return null;
        });
    }

    private static AppDetailActivity detail(long appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("appId", appId).putExtra("TAB", "1").putExtra("LOCATION", "1003");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        // cl_info turns visible only once the detail reply has been shown.
        waitFor("detail", () -> detail.findViewById(R.id.cl_info).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** A user's tap: the app drops a second tap within 500 ms. */
    private static void tap(Activity activity, int id) {
        // 600 ms of looper time is more than the 500 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppTestSupport.click(activity, id);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DownTask downTask(AppDetailActivity detail) throws Exception {
        // Private field of the activity, read by reflection; it is null until the activity has set
        // it.
        Field field = AppDetailActivity.class.getDeclaredField("downloadTask");
        field.setAccessible(true);
        return (DownTask) field.get(detail);
    }

    private static RecyclerView mineList(MainActivity main) {
        // The Mine tab is found among the fragments by type, and its view must already exist.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView().findViewById(R.id.mRecyclerView);
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** The package as the host would have it after an install: label and launcher activity. */
    private static void install(String pkg, CharSequence label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is used as the label for the package, whether it is a plain String or
        // styled text.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        // The activity and its MAIN/LAUNCHER filter give the package a launcher activity that a
        // launch query can resolve.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }
}
