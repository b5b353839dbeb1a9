/*
 * Checks the game tools screens against the local database. Accounts are either saved directly
 * through GreenDaoManager or added through GameAccountAddActivity, whose button is enabled only
 * while all three fields are filled, and GameAccountManagerActivity lists them newest first. Each
 * test starts from SearchTest's freshDatabase, so counts start at zero. The nickname test drives
 * GameNickNameActivity's start/stop button and advances the looper clock to see whether the shown
 * name keeps changing.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.greendao.GreenDaoManager;
import com.zalvotia.box.model.bean.DataGameAccount;
import com.zalvotia.box.view.activity.GameAccountAddActivity;
import com.zalvotia.box.view.activity.GameAccountManagerActivity;
import com.zalvotia.box.view.activity.GameNickNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameToolsTest {

    @Before
    public void freshDatabase() throws Exception {
        // Uses SearchTest's reset so every test starts with an empty account table, which the
        // counts below rely on.
        new SearchTest().freshDatabase();
    }

    private static List<DataGameAccount> accounts() {
        return GreenDaoManager.getInstance(BaseApp.getContext()).getGameAccounts();
    }

    private static void save(String game, String account, String pass) {
        DataGameAccount a = new DataGameAccount();
        a.setGameName(game);
        a.setGameAccount(account);
        a.setGamePass(pass);
        // Stores the account directly, without going through the add screen.
        GreenDaoManager.getInstance(BaseApp.getContext()).saveGameAccount(a);
    }

    private static void fill(GameAccountAddActivity add, String name, String account, String pass) {
        ((EditText) add.findViewById(R.id.et_game_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_game_account)).setText(account);
        ((EditText) add.findViewById(R.id.et_game_pass)).setText(pass);
    }

    private static boolean masked(View row) {
        // Masking shows in the transformation method only; the text itself stays the real
        // password.
        return ((TextView) row.findViewById(R.id.tv_game_pass)).getTransformationMethod()
                instanceof PasswordTransformationMethod;
    }

    @Test
    public void accountListNewestFirstWithMaskedPasswords() {
        save("Star Runner", "runner01", "pw-one");
        save("Castle Keep", "keeper02", "pw-two");
        ActivityController<GameAccountManagerActivity> controller =
                Robolectric.buildActivity(GameAccountManagerActivity.class).setup();
        GameAccountManagerActivity manager = controller.get();
        RecyclerView rv = manager.findViewById(R.id.mRecyclerView);
        // setup() resumes the activity, which loads the list from the database.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Newest first, so the second save is row 0.
        View first = SearchTest.row(rv, 0);
        assertEquals("keeper02", ((TextView) first.findViewById(R.id.tv_game_account)).getText().toString());
        assertEquals("pw-two", ((TextView) first.findViewById(R.id.tv_game_pass)).getText().toString());
        assertTrue(masked(first));
        // The eye reveals only its own row.
        first.findViewById(R.id.iv_eye).performClick();
        assertFalse(masked(first));
        assertTrue(masked(SearchTest.row(rv, 1)));
        // an account added meanwhile comes first, masked; the revealed one stays revealed below it
        save("Pixel Farm", "farmer", "pw-three");
        // Pause and resume reload from the database: the new account is added on top, masked, and
        // the revealed state moves with its account to row 1.
        controller.pause().resume();
        assertTrue(masked(SearchTest.row(rv, 0)));
        assertFalse(masked(SearchTest.row(rv, 1)));

        click(manager, R.id.btn_add_game);
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(GameAccountAddActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addNeedsAllThreeFieldsAndTheListShowsItOnReturn() {
        ActivityController<GameAccountManagerActivity> manager =
                Robolectric.buildActivity(GameAccountManagerActivity.class).setup();
        RecyclerView rv = manager.get().findViewById(R.id.mRecyclerView);
        assertEquals(0, rv.getAdapter().getItemCount());
        click(manager.get(), R.id.btn_add_game);
        Intent next = shadowOf(manager.get()).getNextStartedActivity();
        // Stopping the manager puts it behind the add screen, so restarting it later reloads the
        // list.
        manager.pause().stop();

        GameAccountAddActivity add = Robolectric.buildActivity(GameAccountAddActivity.class, next).setup().get();
        View button = add.findViewById(R.id.btn_add_game);
        assertFalse(button.isEnabled());
        fill(add, "Pixel Farm", "farmer", "");
        assertFalse(button.isEnabled());
        // A password of only spaces around text still counts as filled; it is stored trimmed as
        // "secret".
        fill(add, "Pixel Farm", "farmer", " secret ");
        assertTrue(button.isEnabled());
        ((EditText) add.findViewById(R.id.et_game_name)).setText("");
        assertFalse(button.isEnabled());
        fill(add, "Pixel Farm", "farmer", " secret ");
        click(add, R.id.btn_add_game);
        assertTrue(add.isFinishing());

        List<DataGameAccount> stored = accounts();
        assertEquals(1, stored.size());
        assertEquals("secret", stored.get(0).getGamePass());

        // Restart, start and resume bring the manager back to the front and reload the list.
        manager.restart().start().resume();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Pixel Farm", ((TextView) SearchTest.row(rv, 0).findViewById(R.id.tv_game_name)).getText().toString());

        // the same account again replaces its row
        GameAccountAddActivity again = Robolectric.buildActivity(GameAccountAddActivity.class, next).setup().get();
        fill(again, "Pixel Farm", "farmer", "changed");
        click(again, R.id.btn_add_game);
        // The same game and account replace the stored row: there is still one account, now with
        // the new password.
        assertEquals(1, accounts().size());
        assertEquals("changed", accounts().get(0).getGamePass());
    }

    @Test
    public void nicknameButtonStartsAndStopsTheRunningNames() {
        GameNickNameActivity activity = Robolectric.buildActivity(GameNickNameActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_nickname);
        TextView button = activity.findViewById(R.id.btn_create);
        // The first tap starts the names and switches the button to its stop label.
        click(activity, R.id.btn_create);
        assertEquals(activity.getString(R.string.game_nickname_end), button.getText().toString());
        String shown = name.getText().toString();
        assertNotEquals("", shown);
        boolean changed = false;
        // The names change on a timer; up to 20 steps of 100 ms of looper time are allowed for a
        // change.
        for (int i = 0; i < 20 && !changed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            changed = !shown.equals(name.getText().toString());
        }
        assertTrue(changed);

        click(activity, R.id.btn_create);
        assertEquals(activity.getString(R.string.game_nickname_star), button.getText().toString());
        shown = name.getText().toString();
        // After the stop, a full second of looper time leaves the shown name as it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, name.getText().toString());
    }
}
