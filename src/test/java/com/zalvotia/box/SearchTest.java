/*
 * Exercises SearchActivity against the backend. It checks the history and hot list the screen
 * opens with, live suggestions with the typed part highlighted, the results and the empty state
 * with recommendations, the stored search history and its clearing, and suggestions restored after
 * recreation. History lives in a greenDAO database reached through GreenDaoManager's singleton and
 * the session that App holds, and freshDatabase resets both before each test so no records carry
 * over. Input goes through type and tap, which advance the main looper's clock by 600 ms so the
 * input's settle time and the buttons' double-tap guard have passed before the screen is checked.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.click;
import static com.zalvotia.box.AppTestSupport.waitFor;
import static com.zalvotia.box.AppTestSupport.waitForReplies;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.app.App;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.greendao.DaoSession;
import com.zalvotia.box.greendao.GreenDaoManager;
import com.zalvotia.box.model.bean.DataSearchRecord;
import com.zalvotia.box.view.activity.MainActivity;
import com.zalvotia.box.view.activity.SearchActivity;
import com.zalvotia.box.view.fragment.SearchCorrelationFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() {
        backend();
    }

    /** Each test has its own database file: close and drop the session the last test opened. */
    @Before
    public void freshDatabase() throws Exception {
        // Both fields are static, so get and set take null as the instance.
        Field session = App.class.getDeclaredField("daoSession");
        Field manager = GreenDaoManager.class.getDeclaredField("instance");
        session.setAccessible(true);
        manager.setAccessible(true);
        // The open database is closed before the references are dropped, so no connection to the
        // last test's file stays open.
        if (session.get(null) != null) {
            ((DaoSession) session.get(null)).getDatabase().close();
        }
        session.set(null, null);
        manager.set(null, null);
    }

    private static GreenDaoManager db() {
        return GreenDaoManager.getInstance(BaseApp.getContext());
    }

    private static List<String> history() {
        List<String> words = new ArrayList<>();
        // Keywords in the order getSearchRecords gives them; a repeated search keeps a single
        // record, so searching star, farm, star yields star, farm.
        for (DataSearchRecord r : db().getSearchRecords()) {
            words.add(r.key_word);
        }
        return words;
    }

    private static int count(RecyclerView rv) {
        // Zero while no adapter is set, so waitFor conditions can poll before the list is ready.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static View row(RecyclerView rv, int position) {
        // A fixed 1080 by 1920 measure and layout binds the holders even for a list that is not
        // laid out on its own, such as the nested chip list; a row outside that area gives null
        // and a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the text and waits past the input's settle time and the buttons' double-tap guard. */
    private static void type(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_search_input)).setText(text);
        // idleFor advances the looper's clock and runs everything that falls due within those 600
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Clicks after the buttons' double-tap guard. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithHistoryThenHotList() {
        // Stored before the screen opens, so the history row is there from the start.
        db().saveSearchRecord("castle");
        // Built directly, without consent or login; only its search bar is used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_search).performClick(); // the home tab's search bar
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        RecyclerView rv = activity.findViewById(R.id.sv_search_container);
        // 22 rows: the history block at 0 (type 1), 20 hot rows from 1 (type 0) and a type 2 row
        // at 21.
        waitFor("hot list", () -> count(rv) == 22);
        assertEquals(1, rv.getAdapter().getItemViewType(0));
        assertEquals(0, rv.getAdapter().getItemViewType(1));
        assertEquals(2, rv.getAdapter().getItemViewType(21));
        // The history row holds its own list of keyword chips.
        RecyclerView chips = row(rv, 0).findViewById(R.id.mRecyclerView);
        assertEquals("castle", ((TextView) row(chips, 0).findViewById(R.id.tv_record)).getText().toString());

        // Tapping a chip fills the input and runs that search, and castle matches one game.
        row(chips, 0).performClick();
        assertEquals("castle", ((EditText) activity.findViewById(R.id.et_search_input)).getText().toString());
        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        waitFor("results", () -> count(results) == 1);
    }

    @Test
    public void suggestionsHighlightTypedPartAndChoosingOneShowsResults() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        CountDownLatch late = new CountDownLatch(1);
        // The latch holds back the backend's reply to the first hotSearch request until it is
        // counted down.
        backend().holdNext("/app/hotSearch", late); // the reply for "p" comes after the one for "pix"
        type(activity, "p");
        // Waiting here makes sure the request for p has gone out before pix is typed.
        waitFor("the request for p", () -> !backend().isHolding("/app/hotSearch"));
        type(activity, "pix");
        View layer = activity.findViewById(R.id.level_two_container);
        assertEquals(View.VISIBLE, layer.getVisibility());
        RecyclerView words = activity.findViewById(R.id.rv_content);
        // The reply for pix arrives first and gives three suggestions.
        waitFor("suggestions", () -> count(words) == 3);
        // Releasing the stale reply for p must leave the three newer suggestions in place.
        late.countDown();
        waitForReplies();
        assertEquals(3, count(words));
        CharSequence first = ((TextView) row(words, 0).findViewById(R.id.tv_keyword)).getText();
        assertEquals("pixel", first.toString());
        ForegroundColorSpan[] spans = ((Spanned) first).getSpans(0, first.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // A single colour span that ends at 3 covers exactly the typed pix in pixel.
        assertEquals(3, ((Spanned) first).getSpanEnd(spans[0]));

        // The search runs with the chosen suggestion, which finds one game, and that keyword,
        // Pixel Blocks, becomes the only history entry.
        row(words, 1).performClick();
        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        waitFor("results", () -> count(results) == 1);
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.level_search_result).getVisibility());
        assertEquals("Pixel Blocks", ((TextView) row(results, 0).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(List.of("Pixel Blocks"), history());
    }

    /** Suggestions restored with the screen, before its first layout, still see the keyboard come up. */
    @Test
    public void restoredSuggestionsSeeTheKeyboardShown() {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        type(screen.get(), "pix");
        // recreate rebuilds the activity after typing, and the suggestion fragment comes back in
        // level_two_container.
        screen.recreate();
        SearchCorrelationFragment words = (SearchCorrelationFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.level_two_container);
        // No token yet, because the restored screen has not laid out since the keyboard came up.
        assertNull(words.getSearchToken());
        View decor = screen.get().getWindow().getDecorView();
        // A display a third of the window's height makes the next layout look as if the keyboard
        // were up.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(decor.getHeight() / 3); // the keyboard covers the rest
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // That layout hands the restored fragment its token.
        assertNotNull(words.getSearchToken());
    }

    @Test
    public void noResultShowsEmptyStateWithRecommendations() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // zzz matches no game.
        type(activity, "zzz");
        click(activity, R.id.tv_search);
        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        // The empty state fills the result list with 22 rows, of types 1, 2 and 3 at positions 0,
        // 1 and 2.
        waitFor("recommendations", () -> count(results) == 22);
        assertEquals(View.GONE, activity.findViewById(R.id.level_two_container).getVisibility());
        assertEquals(1, results.getAdapter().getItemViewType(0));
        assertEquals(2, results.getAdapter().getItemViewType(1));
        assertEquals(3, results.getAdapter().getItemViewType(2));
    }

    @Test
    public void searchesAreKeptClearedAndEmptyKeywordRefused() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.sv_search_container);
        // 21 rows with no history: the 20 hot rows and the end row.
        waitFor("hot list", () -> count(rv) == 21);
        String firstHot = ((TextView) row(rv, 1).findViewById(R.id.tv_app_name)).getText().toString();
        // An empty keyword only shows a toast and stores nothing.
        click(activity, R.id.tv_search);
        assertEquals(activity.getString(R.string.search_key_world_error_hit), ShadowToast.getTextOfLatestToast());
        assertTrue(history().isEmpty());

        type(activity, "star");
        click(activity, R.id.tv_search);
        type(activity, "farm");
        click(activity, R.id.tv_search);
        type(activity, "star");
        click(activity, R.id.tv_search);
        // The second star search keeps one record, so three searches leave two words.
        assertEquals(List.of("star", "farm"), history());

        // Clearing the input brings back the first list, which now starts with the history row, 22
        // rows in all.
        tap(activity.findViewById(R.id.iv_search_clear_content));
        assertEquals(22, count(rv));
        assertEquals(1, rv.getAdapter().getItemViewType(0));
        // the rows below the history moved down one
        assertEquals(firstHot, ((TextView) row(rv, 2).findViewById(R.id.tv_app_name)).getText().toString());
        // tv_clear in the history row deletes every record and drops the row, leaving 21 rows with
        // a hot row at 0.
        tap(row(rv, 0).findViewById(R.id.tv_clear));
        assertTrue(history().isEmpty());
        assertEquals(21, count(rv));
        assertEquals(0, rv.getAdapter().getItemViewType(0));
    }
}
