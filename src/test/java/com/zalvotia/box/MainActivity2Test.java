/*
 * Builds MainActivity2 directly, without consent or login, and checks that its three bottom tabs
 * switch the pager and resume the matching fragment. It then checks that a row in the intro tab's
 * list opens an article whose body reaches the WebView. The fragment finder, row, text and intent
 * helpers come from HomeTest.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.HomeTest.find;
import static com.zalvotia.box.HomeTest.list;
import static com.zalvotia.box.HomeTest.row;
import static com.zalvotia.box.HomeTest.startedBy;
import static com.zalvotia.box.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvotia.box.view.activity.IntroDetailActivity;
import com.zalvotia.box.view.activity.MainActivity2;
import com.zalvotia.box.view.fragment.GameHelperFragment;
import com.zalvotia.box.view.fragment.IntroFragment;
import com.zalvotia.box.view.fragment.MyFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity2 started directly; its tabs switch and the guide tab opens an article. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @BeforeClass
    public static void server() {
        backend();
    }

    @Test
    public void tabsSwitchAndTheGuideTabListsTheServersArticlesOneOpens() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_content_main);
        // The tab buttons are the children of the first child of bottom_tab_layout.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_tab_layout)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        Class<?>[] pages = {GameHelperFragment.class, IntroFragment.class, MyFragment.class};
        // The order 2, 0, 1 makes every click move away from the page selected before it, and it
        // ends on the intro page that the rest of the test uses.
        for (int tab : new int[] {2, 0, 1}) {
            tabs.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            // pages is indexed by tab position, so the fragment found for each tab must be the
            // resumed one.
            assertTrue(find(main.getSupportFragmentManager(), pages[tab].asSubclass(Fragment.class)).isResumed());
        }

        RecyclerView list = list(find(main.getSupportFragmentManager(), IntroFragment.class), R.id.rv_intro);
        // The intro list holds the server's three articles.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Castle Keep openings", text(row(list, 1), R.id.tv_title));
        Intent open = startedBy(row(list, 1));
        IntroDetailActivity article = Robolectric.buildActivity(IntroDetailActivity.class, open).setup().get();
        assertEquals("Castle Keep openings", text(article.getWindow().getDecorView(), R.id.tv_title_center));
        WebView web = article.findViewById(R.id.mWebView);
        // The article body goes through loadDataWithBaseURL, so that is the record checked; no
        // wait is needed here.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Build two farms"));
    }
}
