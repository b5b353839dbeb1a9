/*
 * Exercises the category tab of MainActivity. categoryTab taps the bottom bar and returns the
 * CategoryFragment; its menu list picks which GameListFragment sits beside it, and games() waits
 * until that child is resumed with the wanted CATEGORY_ID before returning its list. Paging is
 * tested by shrinking the page size with HomeTest.pageSize, then pulling or dragging the refresh
 * layout. Lost network is simulated through the shadow ConnectivityManager and a failed server
 * through whileServerDown. In both cases the error view is the second child of the list's frame,
 * and clicking it retries.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.waitFor;
import static com.zalvotia.box.AppTestSupport.waitForReplies;
import static com.zalvotia.box.AppTestSupport.whileServerDown;
import static com.zalvotia.box.HomeTest.assertDetail;
import static com.zalvotia.box.HomeTest.drag;
import static com.zalvotia.box.HomeTest.find;
import static com.zalvotia.box.HomeTest.list;
import static com.zalvotia.box.HomeTest.pageSize;
import static com.zalvotia.box.HomeTest.pull;
import static com.zalvotia.box.HomeTest.row;
import static com.zalvotia.box.HomeTest.startMain;
import static com.zalvotia.box.HomeTest.startedBy;
import static com.zalvotia.box.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.view.activity.MainActivity;
import com.zalvotia.box.view.activity.SearchActivity;
import com.zalvotia.box.view.fragment.CategoryFragment;
import com.zalvotia.box.view.fragment.GameListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The category tab, each category's games page by page, and its error view. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @BeforeClass
    public static void server() {
        backend();
    }

    @Test
    public void categoriesListAndChosenCategoryShowsItsGames() {
        CategoryFragment category = categoryTab(startMain());
        RecyclerView menu = list(category, R.id.mCategory);
        // The server supplies five categories.
        assertEquals(5, menu.getAdapter().getItemCount());
        // A new user has seen no category yet: every row has its red dot.
        assertEquals(View.VISIBLE, row(menu, 1).findViewById(R.id.iv_red_point).getVisibility());
        // games(category, 1) waits until the first category's list is shown.
        assertEquals("Star Runner", text(row(games(category, 1), 0), R.id.tv_app_name));

        // Tapping row 1 swaps in the list for category 2.
        row(menu, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView puzzle = games(category, 2);
        assertEquals(4, puzzle.getAdapter().getItemCount());
        assertEquals("Pixel Blocks", text(row(puzzle, 0), R.id.tv_app_name));
        // Only the tapped row loses its dot: row 0, whose category was shown first without a tap,
        // keeps its own.
        assertEquals(View.GONE, row(menu, 1).findViewById(R.id.iv_red_point).getVisibility());
        assertEquals(View.VISIBLE, row(menu, 0).findViewById(R.id.iv_red_point).getVisibility());

        assertDetail(startedBy(row(puzzle, 0)), 1005, "2", "1004");
        assertEquals(SearchActivity.class.getName(),
                startedBy(category.getView().findViewById(R.id.tv_search)).getComponent().getClassName());
    }

    @Test
    public void refreshReloadsPageOneAndLoadMoreAppendsUntilTheLastPage() throws Exception {
        CategoryFragment category = categoryTab(startMain());
        RecyclerView action = games(category, 1);
        GameListFragment games = find(category.getChildFragmentManager(), GameListFragment.class);
        // Pages of 2 split the category's 4 games over two pages.
        pageSize(games, 2);
        row(action, 0);
        // The pull reloads page 1 with the new size of 2, so the count drops from 4 to 2.
        pull(games.getView().findViewById(R.id.refreshLayout));
        waitFor("page 1", () -> action.getAdapter().getItemCount() == 2);
        View refresh = games.getView().findViewById(R.id.refreshLayout);
        // The drag on the refresh layout loads page 2, appending the remaining two games.
        drag(refresh, 400, 10);
        waitFor("page 2", () -> action.getAdapter().getItemCount() == 4);
        assertEquals("Sky Raiders", text(row(action, 3), R.id.tv_app_name));
        row(action, 0);
        // A second pull starts again from page 1 and drops the appended page.
        pull(refresh);
        waitFor("page 1 again", () -> action.getAdapter().getItemCount() == 2);
    }

    @Test
    public void withoutNetworkTheErrorViewsRetry() {
        MainActivity main = startMain();
        // The current network info is kept so it can be restored later; setting null makes the app
        // see no active network.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // A second MainActivity is built so that its category tab loads while offline.
        CategoryFragment category = categoryTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The error view is the second child of the menu list's grandparent.
        ViewGroup frame = (ViewGroup) category.getView().findViewById(R.id.mCategory).getParent().getParent();
        View error = frame.getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, the retry loads the categories and the first category's games,
        // and the error view hides.
        error.performClick();
        RecyclerView action = games(category, 1);
        assertEquals(View.GONE, error.getVisibility());

        // Offline again: the shown games stay with a toast; a category not yet loaded shows its
        // own error view, which retries.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(action, 0);
        pull(find(category.getChildFragmentManager(), GameListFragment.class).getView().findViewById(R.id.refreshLayout));
        // Offline, the pull fails with a toast and the four games already loaded stay.
        assertEquals(main.getString(R.string.publish_live_net_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(4, action.getAdapter().getItemCount());
        // Row 2 is a category not loaded yet, so its new list fragment shows its own error view as
        // its second child.
        row(list(category, R.id.mCategory), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GameListFragment strategy = find(category.getChildFragmentManager(), GameListFragment.class);
        View gamesError = ((ViewGroup) strategy.getView()).getChildAt(1);
        assertEquals(View.VISIBLE, gamesError.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        gamesError.performClick();
        // After the retry, category 3's list shows its first game.
        assertEquals("Castle Keep", text(row(games(category, 3), 0), R.id.tv_app_name));
    }

    @Test
    public void aFailedRequestShowsTheErrorViewWhichRetries() throws Exception {
        startMain();
        // Only the MainActivity built inside the window loads while the server is down; the one
        // started before it loaded normally.
        CategoryFragment category = whileServerDown(() -> {
            CategoryFragment tab = categoryTab(Robolectric.buildActivity(MainActivity.class).setup().get());
            // waitForReplies lets the failing requests finish inside the window, before the
            // address is restored.
            waitForReplies();
            return tab;
        });
        ViewGroup frame = (ViewGroup) category.getView().findViewById(R.id.mCategory).getParent().getParent();
        View error = frame.getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The retry runs with the server address restored and loads all five categories.
        error.performClick();
        games(category, 1);
        assertEquals(5, list(category, R.id.mCategory).getAdapter().getItemCount());
    }

    /** Taps the bottom bar's category tab. */
    private static CategoryFragment categoryTab(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.bottom_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return find(main.getSupportFragmentManager(), CategoryFragment.class);
    }

    /** The game list shown beside the menu, once it holds the given category's games. */
    private static RecyclerView games(CategoryFragment category, int scode) {
        // Checking isResumed and the argument keeps the test from returning the previous
        // category's fragment while it is still in the manager during the swap.
        waitFor("category " + scode, () -> {
            GameListFragment f = find(category.getChildFragmentManager(), GameListFragment.class);
            return f != null && f.isResumed() && f.getArguments().getInt("CATEGORY_ID") == scode;
        });
        return list(find(category.getChildFragmentManager(), GameListFragment.class), R.id.rv_game_list);
    }
}
