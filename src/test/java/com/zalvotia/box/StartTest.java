/*
 * Two basic start-up paths through LauncherActivity against the shared backend. A first launch
 * shows the consent dialog and, once confirmed, goes to login. A launch with a saved user goes
 * straight to MainActivity and its bottom tabs.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.clickInDialog;
import static com.zalvotia.box.AppTestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.flyco.tablayout.CommonTabLayout;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.view.activity.LauncherActivity;
import com.zalvotia.box.view.activity.MainActivity;
import com.zalvotia.box.view.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        // The returned backend is discarded; the call only has to happen before the first test.
        backend();
    }

    @Test
    public void privacyConsentThenLoginScreen() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The consent dialog is already showing once setup finishes, before any tap.
        assertTrue(latestDialog().isShowing());
        clickInDialog(latestDialog(), R.id.tv_dialog_confirm);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself after starting login, so back does not return to it.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void storedUserGoesStraightToMainTabs() {
        // A user carrying only a token is enough for the launcher to treat the app as logged in.
        DataUserBean user = new DataUserBean();
        user.setToken("stored-token");
        UserManager.getInstance().saveUser(user);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        clickInDialog(latestDialog(), R.id.tv_dialog_confirm);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        // At least three tabs, because a fourth task tab is added only when the config enables it,
        // as StartExtrasTest shows.
        assertTrue(tabs.getTabCount() >= 3);
    }
}
