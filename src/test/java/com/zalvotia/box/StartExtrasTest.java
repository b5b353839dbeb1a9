/*
 * Robolectric tests that drive the app's start-up screens against the shared test backend. They
 * cover the consent dialogs in LauncherActivity, the upgrade dialog from UpdateChecker, the extra
 * bottom tab MainActivity adds when the config enables it, and the splash ad shown by AdActivity.
 * Each test builds real activities and taps views in the newest dialog through AppTestSupport. It
 * waits for network replies with waitFor, or advances the main looper itself. Consent and config
 * flags pass between launcher, login and main screens through the "config" preferences.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.click;
import static com.zalvotia.box.AppTestSupport.clickInDialog;
import static com.zalvotia.box.AppTestSupport.latestDialog;
import static com.zalvotia.box.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.zalvotia.box.ad.AdConfigHelper;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.dialog.CommonDialog;
import com.zalvotia.box.j.display.PrivacyDialog;
import com.zalvotia.box.update.UpdateChecker;
import com.zalvotia.box.view.activity.AdActivity;
import com.zalvotia.box.view.activity.LauncherActivity;
import com.zalvotia.box.view.activity.LoginActivity;
import com.zalvotia.box.view.activity.MainActivity;
import com.zalvotia.box.view.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** The start: privacy consent, the update check, the task tab and the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class StartExtrasTest {

    @BeforeClass
    public static void server() {
        // The returned backend is discarded; the call is made once, before any test, only for its
        // effect.
        backend();
    }

    /** The dialog mode and the splash ad are process-wide; each test starts without them. */
    @Before
    @After
    public void resetStatics() throws Exception {
        set(null, PrivacyDialog.class, "dialogMode", 0);
        set(null, AdConfigHelper.class, "instance", null);
        // Advertising the app's own version code means the update check finds nothing newer, so no
        // test meets an update dialog it did not ask for. Running this after each test as well
        // undoes the raised version that newerVersionIsOffered... sets.
        backend().setUpgradeVersion(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME);
    }

    /**
     * Writes a private field by reflection; a null target addresses a static field. A boxed 0 is
     * unboxed for an int field, and a misspelt name fails the test with NoSuchFieldException.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * The preferences file where the app stores consent and config flags such as HAS_INVITE_ENTER
     * and USER_HAS_AGREE_POLICY; tests both seed and read keys here.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * The id must name a TextView inside this dialog, or the cast or getText call throws and the
     * test fails.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Makes the simulated device look like a physical, unrooted phone with a SIM card. */
    private static void realPhone() {
        Application app = RuntimeEnvironment.getApplication();
        // Each of these five build and board properties gets the same non-empty value in place of
        // what Robolectric reports.
        for (String key : new String[] {"gsm.version.baseband", "ro.build.flavor", "ro.product.board",
                "ro.board.platform", "ro.hardware"}) {
            ShadowSystemProperties.override(key, "phone1");
        }
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer and a gyroscope so sensor lookups on the simulated device
        // find them.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // Marks the SIM as ready.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        // ANDing with the complement clears only the debuggable bit and leaves every other flag as
        // it was.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // The data directory is set to the usual path under /data/data for this package.
        app.getApplicationInfo().dataDir = "/data/data/" + app.getPackageName();
        // Replaces the package's signing certificates with a single one; TaskCentreTest shows that
        // a null list here makes the device check fail.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
    }

    /** Agrees in the launcher's consent dialog and waits for the app config it then fetches. */
    private static void agree() {
        // The launcher shows the consent dialog from setup, so the newest dialog is the one to
        // confirm.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        clickInDialog(latestDialog(), R.id.tv_dialog_confirm);
        // HAS_INVITE_ENTER appearing in the preferences is taken as the sign that the config reply
        // has been stored.
        waitFor("app config", () -> prefs().contains("HAS_INVITE_ENTER"));
    }

    /**
     * Ticks the agreement box, taps login and waits until UserManager reports a logged-in user. It
     * returns the activity intent LoginActivity started, so a caller can open MainActivity as the
     * app would.
     */
    private static Intent login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_login);
        waitFor("login", () -> UserManager.getInstance().isLogin());
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void newerVersionIsOfferedAtStartAndOpensTheDownload() {
        // The backend now offers a version one higher than the app's, named "9.9.9".
        backend().setUpgradeVersion(BuildConfig.VERSION_CODE + 1, "9.9.9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog must be both a CommonDialog and showing; other dialogs opened during setup do
        // not satisfy the wait.
        waitFor("update dialog", () -> latestDialog() instanceof CommonDialog && latestDialog().isShowing());
        Dialog dialog = latestDialog();
        // The title is formatted with the offered version name, not with the app's own.
        assertEquals(main.getString(R.string.update_title, "9.9.9"), text(dialog, R.id.tv_dialog_title));
        // Clears earlier starts so the next started activity is the one caused by the confirm tap.
        shadowOf(main).clearNextStartedActivities();
        clickInDialog(dialog, R.id.tv_dialog_confirm);
        Intent download = shadowOf(main).getNextStartedActivity();
        // Confirming starts an activity whose data points at the update APK path on the backend.
        assertTrue(download.getDataString().endsWith("files/gamebox-update.apk"));
        assertFalse(dialog.isShowing());
    }

    /** The same call as MainActivity's, with a callback that tells when the check is over. */
    @Test
    public void updateCanBeLeftAndNothingShowsWithoutANewerVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The newest dialog before the check; with no newer version the check must add none.
        Dialog before = latestDialog();
        AtomicBoolean done = new AtomicBoolean();
        UpdateChecker.checkUpdate(false, true, main, () -> done.set(true));
        waitFor("check", done::get);
        // The same dialog object is still the newest, so the finished check showed nothing.
        assertSame(before, latestDialog());

        // Raising the advertised version makes the second check find an update.
        backend().setUpgradeVersion(BuildConfig.VERSION_CODE + 1, "9.9.9");
        // Reset so the callback can be seen firing a second time.
        done.set(false);
        UpdateChecker.checkUpdate(false, true, main, () -> done.set(true));
        // Any dialog other than the remembered one counts as the update dialog.
        waitFor("update dialog", () -> latestDialog() != before);
        shadowOf(main).clearNextStartedActivities();
        clickInDialog(latestDialog(), R.id.tv_dialog_cancel);
        // Cancelling both closes the dialog and runs the completion callback.
        assertTrue(done.get() && !latestDialog().isShowing());
        // No activity was started, so cancelling did not open the download.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void inviteConfigAddsTaskTabThatOpensDuoYouWithTheUserId() {
        // agree() stores the config with the invite flag, and login() supplies the intent
        // MainActivity is opened with.
        agree();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login()).setup();
        MainActivity main = controller.get();
        CommonTabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        // Four tabs once the invite config is stored and a user is logged in.
        assertEquals(4, tabs.getTabCount());

        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        Intent wall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wall.getAction());
        long uid = UserManager.getInstance().getUserId();
        // The opened page carries the logged-in user's id as its user_id query parameter, and that
        // id must be positive.
        assertTrue(uid > 0 && String.valueOf(uid).equals(wall.getData().getQueryParameter("user_id")));
        // The pager stays on the first page, because the tap only opened the external page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_content_main)).getCurrentItem());
        // A pause and resume must not leave the task tab selected; the first tab stays current.
        controller.pause().resume();
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void deviceCheckDecidesTheTaskTabWhenTheConfigAsks() {
        // Both flags are seeded directly, so no config request is needed. commit() writes at once,
        // before MainActivity reads them.
        prefs().edit().putBoolean("HAS_INVITE_ENTER", true).putBoolean("HAS_CHECK_VIRTUAL", true).commit();
        MainActivity bare = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the device-check flag set and the default simulated device, only three tabs are
        // built.
        assertEquals(3, ((CommonTabLayout) bare.findViewById(R.id.bottom_tab_layout)).getTabCount());
        realPhone();
        // A new activity is needed because the tabs are counted in this test only on freshly
        // set-up activities; with realPhone applied, the same flags give four.
        MainActivity phone = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((CommonTabLayout) phone.findViewById(R.id.bottom_tab_layout)).getTabCount());
    }

    @Test
    public void splashAdShowsOverTheMainScreenAfterConsentAndClosesBackToIt() {
        // A logged-in user makes the launcher continue to MainActivity rather than to login.
        login();
        // The splash ad requires the device check to pass; noSplashAd... shows none without it.
        realPhone();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        clickInDialog(latestDialog(), R.id.tv_dialog_confirm);
        // Most recent first: the ad was started after the main screen, so it lies over it.
        Intent ad = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Both activities are built from the intents the launcher recorded, in the order the app
        // would show them.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, ad).setup();
        // The splash container holds exactly one child, the loaded ad view.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.splash_container)).getChildCount());
        // Three seconds on the main looper are enough for the ad screen to finish by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Destroying the ad activity also clears the splash ad held by the AdConfigHelper
        // singleton.
        assertNull(AdConfigHelper.getInstance().getSplashAd());
        // Only the ad screen closed; the main screen underneath is still running.
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void noSplashAdWithoutDeviceCheckAndNoneWhenBroughtToFront() {
        // The load runs on the default simulated device, which fails the device check.
        AdConfigHelper.getInstance().loadSplashAd(RuntimeEnvironment.getApplication());
        // Runs the work the load posted, so the result is visible before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdConfigHelper.getInstance().getSplashAd());
        // With no splash ad loaded, AdActivity finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(AdActivity.class).setup().get().isFinishing());

        realPhone();
        AdConfigHelper.getInstance().loadSplashAd(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the device check passes and a load runs, an intent flagged as brought to
        // front makes AdActivity finish at once.
        Intent front = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(AdActivity.class, front).setup().get().isFinishing());
    }

    @Test
    public void consentLinksOpenPagesDecliningTwiceLeavesAndAgreeingIsKept() {
        // A fresh launch with nothing stored shows the first consent dialog.
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog policy = latestDialog();
        TextView content = policy.findViewById(R.id.tv_privacy_content);
        Spanned spanned = (Spanned) content.getText();
        // The consent text carries exactly two tappable links.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // Each link starts WebViewActivity, and its title extra must appear in the consent
            // text between the 《》 brackets.
            link.onClick(content);
            Intent page = shadowOf(first).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(spanned.toString().contains("《" + page.getStringExtra("title") + "》"));
        }
        // The first decline does not leave; it shows a second dialog with the disagree message.
        clickInDialog(policy, R.id.tv_dialog_cancel);
        assertEquals(first.getString(R.string.disagree_user_privacy_protocol_message),
                text(latestDialog(), R.id.tv_dialog_message));
        // Declining again finishes the launcher, starts nothing and stores no consent.
        clickInDialog(latestDialog(), R.id.tv_dialog_cancel);
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(prefs().getBoolean("USER_HAS_AGREE_POLICY", false));

        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Declining once and then confirming in the second dialog also counts as agreeing.
        clickInDialog(latestDialog(), R.id.tv_dialog_cancel);
        clickInDialog(latestDialog(), R.id.tv_dialog_confirm);
        assertTrue(prefs().getBoolean("USER_HAS_AGREE_POLICY", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        Dialog last = latestDialog();
        // With consent stored, a new launcher shows no dialog, so the newest dialog is still the
        // one from before, and it goes straight to login.
        LauncherActivity third = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertSame(last, latestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatedPolicyIsAskedOnceAndStoresThePendingVersion() {
        // Seeds a user who already agreed, with an update dialog pending for policy version 3.
        prefs().edit().putBoolean("USER_HAS_AGREE_POLICY", true).putBoolean("SHOW_PRIVACY_UPDATE_DIALOG", true)
                .putInt("PRIVACY_UPDATE_DIALOG_VERSION", 3).commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog update = latestDialog();
        assertEquals(launcher.getString(R.string.kila_user_privacy_protocol_update),
                text(update, R.id.tv_dialog_title));
        Spanned spanned = (Spanned) ((TextView) update.findViewById(R.id.tv_privacy_content)).getText();
        // The update dialog carries three links, one more than the first consent dialog.
        assertEquals(3, spanned.getSpans(0, spanned.length(), ClickableSpan.class).length);
        // Confirming stores the pending version as the agreed one and clears the pending flag. The
        // default of true makes a missing key fail as well as a stored true.
        clickInDialog(update, R.id.tv_dialog_confirm);
        assertEquals(3, prefs().getInt("USER_PRIVACY_PROTOCOL_VERSION", -1));
        assertFalse(prefs().getBoolean("SHOW_PRIVACY_UPDATE_DIALOG", true));
        assertNotNull(shadowOf(launcher).getNextStartedActivity());

        // The next launch shows no dialog and moves straight on.
        LauncherActivity next = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertSame(update, latestDialog());
        assertNotNull(shadowOf(next).getNextStartedActivity());
    }
}
