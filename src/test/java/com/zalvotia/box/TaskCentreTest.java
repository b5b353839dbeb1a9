/*
 * Tests the task centre as a freshly created user against the shared backend. They cover the
 * balance line, the sign-in header and dialog, task rows that pay after a rewarded video, and the
 * coin exchange that leads to cash-out. The setup before each test makes the device check pass,
 * and newUser consents, waits for the config and logs in through the login screen. Each test uses
 * its own openid, so balances start at 0. A rewarded video appears as the top child of the content
 * view with the text "Ad"; helpers run the main looper so it reports its reward, then tap it
 * closed. serverCoinRules calls RequestModel directly and shifts the backend's clock to check the
 * sign-in streak, task progress and exchange rules.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.click;
import static com.zalvotia.box.AppTestSupport.latestDialog;
import static com.zalvotia.box.AppTestSupport.waitFor;
import static com.zalvotia.box.AppTestSupport.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvotia.box.adapter.TaskAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.app.App;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.dialog.FeedAdDialog;
import com.zalvotia.box.model.bean.DataDoTask;
import com.zalvotia.box.model.bean.DataSignBean;
import com.zalvotia.box.model.bean.DataTaskBean;
import com.zalvotia.box.model.bean.DataTaskInfoBean;
import com.zalvotia.box.model.response.ResponseCoinExChange;
import com.zalvotia.box.model.response.ResponseSign;
import com.zalvotia.box.model.response.ResponseTask;
import com.zalvotia.box.model.response.ResponseTaskInfo;
import com.zalvotia.box.utils.DeviceCheckUtils;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.view.activity.CashActivity;
import com.zalvotia.box.view.activity.LoginActivity;
import com.zalvotia.box.view.activity.TaskActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;

/** The task centre, daily sign-in, a task and the coin exchange, logged in as a new user. */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {

    @BeforeClass
    public static void server() {
        // The returned backend is discarded; the call only has to happen before the first test.
        backend();
    }

    /** The simulated device as a real phone shows itself: its sensors, a camera flash, one signing certificate. */
    @Before
    public void realPhone() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD,
                Sensor.TYPE_LIGHT, Sensor.TYPE_PROXIMITY, Sensor.TYPE_GRAVITY, Sensor.TYPE_ROTATION_VECTOR}) {
            // Seven sensor types are registered, together with a camera flash and one signing
            // certificate, so DeviceCheckUtils passes, as adGateStaysInForce... asserts first.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a0")};
    }

    @Test
    public void adGateStaysInForceWithoutVideoNoSignIn() {
        // Passes with the setup above alone.
        assertTrue(DeviceCheckUtils.isDeviceCheckPassed());
        Application app = RuntimeEnvironment.getApplication();
        // Removing the signatures alone is enough to make the check fail.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = null;
        assertFalse(DeviceCheckUtils.isDeviceCheckPassed());
        newUser("h4-gate");
        TaskActivity task = openTaskCentre();
        // Counts the content children before confirming, so an added ad view would show as one
        // more.
        int children = content(task).getChildCount();
        // With the check failing, confirming the sign dialog only shows the loading toast and adds
        // no ad view, so no video plays and no sign-in happens.
        confirm(latestDialog());
        assertEquals(task.getString(R.string.video_ad_loading), ShadowToast.getTextOfLatestToast());
        assertEquals(children, content(task).getChildCount());
    }

    @Test
    public void taskCentreShowsBalanceSignHeaderTasksAndOpensSignDialog() {
        newUser("h4-centre");
        TaskActivity task = openTaskCentre();
        // A new user has 0 coins, shown with its value in yuan at 100 coins per yuan.
        assertEquals("0≈0.00元", text(task, R.id.tv_coin_num));
        // Row 0 is the sign-in header, not a task row, and it reports 0 days signed.
        View header = row(task, 0);
        assertEquals(task.getString(R.string.sign_dialog_yet_day_tips, 0), text(header, R.id.tv_sign_title));
        assertEquals(7, ((RecyclerView) header.findViewById(R.id.rv_sign_days)).getAdapter().getItemCount());
        // Task 1 is the video task, with progress 0 of a target of 3.
        assertEquals("Watch a video（0/3）", text(row(task, position(task, 1)), R.id.tv_task_title));
        // The sign dialog opens by itself when the centre opens.
        Dialog sign = latestDialog();
        assertTrue(sign.isShowing());
        assertEquals(task.getString(R.string.sign_dialog_title), dialogText(sign, R.id.tv_dialog_title));
    }

    @Test
    public void signInAfterTheVideoCreditsCoinsOncePerDay() {
        newUser("h4-sign");
        TaskActivity task = openTaskCentre();
        Dialog sign = latestDialog();
        confirm(sign);
        watchVideo(task);
        // Waits past the loading dialog for the reply dialog.
        waitForDialogAfter(sign);
        Dialog success = latestDialog();
        assertEquals(task.getString(R.string.sign_success_title), dialogText(success, R.id.tv_dialog_title));
        // A first-day sign-in pays 20 coins: 20 / 100 gives the 0.20 yuan shown.
        assertEquals(task.getString(R.string.task_reward, 20L), dialogText(success, R.id.tv_dialog_message));
        assertEquals("20≈0.20元", text(task, R.id.tv_coin_num));
        assertEquals(task.getString(R.string.sign_dialog_yet_day_tips, 1), text(row(task, 0), R.id.tv_sign_title));
        int children = content(task).getChildCount();
        confirm(success);
        // Confirming the success dialog adds one more content child, the ad that closeAd then
        // closes.
        assertEquals(children + 1, content(task).getChildCount());
        closeAd(task);

        // A second sign-in on the same day is refused by the server after the video, and the
        // balance stays at 20.
        confirm(sign);
        watchVideo(task);
        waitFor("refusal", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20≈0.20元", text(task, R.id.tv_coin_num));
    }

    @Test
    public void taskAfterTheVideoUpdatesItsRowAndPaysOnce() throws Exception {
        newUser("h4-task");
        TaskActivity task = openTaskCentre();
        // Closes the sign dialog that opens with the centre.
        latestDialog().dismiss();
        int pos = position(task, 2);
        doTask(task, pos);
        Dialog success = latestDialog();
        assertEquals(task.getString(R.string.task_success_title), dialogText(success, R.id.tv_dialog_title));
        // Task 2 pays 30 coins, shown as 0.30 yuan.
        assertEquals(task.getString(R.string.task_reward, 30L), dialogText(success, R.id.tv_dialog_message));
        assertEquals("30≈0.30元", text(task, R.id.tv_coin_num));
        View row = row(task, pos);
        // Its target is 1, so one completion fills it and disables the reward button.
        assertEquals("Share with friends（1/1）", text(row, R.id.tv_task_title));
        assertFalse(row.findViewById(R.id.btn_get_reward).isEnabled());
        confirm(success);
        closeAd(task);

        int watch = position(task, 1); // this video is closed before its reward arrives: nothing is paid
        row(task, watch).findViewById(R.id.btn_get_reward).performClick();
        // Taps the task dialog's button directly instead of going through clickInDialog.
        latestDialog().findViewById(R.id.ll_dialog_button).performClick();
        closeAd(task);
        // Lets outstanding replies arrive, so a late payment would show in the asserts below.
        waitForReplies();
        assertEquals("Watch a video（0/3）", text(row(task, watch), R.id.tv_task_title));
        assertEquals("30≈0.30元", text(task, R.id.tv_coin_num));
    }

    @Test
    public void exchangeNeedsHundredCoinsThenOpensCashOut() {
        newUser("h4-exchange");
        TaskActivity task = openTaskCentre();
        latestDialog().dismiss();
        // With 0 coins the exchange is refused at once with the minimum tip.
        click(task, R.id.btn_get_cash);
        assertEquals(task.getString(R.string.cash_exchange_cash_tips), ShadowToast.getTextOfLatestToast());

        // After task 3 the exchange reports 1.0 yuan and leaves 0 coins, so this task paid exactly
        // the 100 coins the exchange needs.
        doTask(task, position(task, 3));
        confirm(latestDialog());
        closeAd(task);
        Dialog before = latestDialog();
        // The exchange also runs only after a video.
        click(task, R.id.btn_get_cash);
        watchVideo(task);
        waitForDialogAfter(before);
        Dialog success = latestDialog();
        assertEquals(task.getString(R.string.cash_exchange_success_tips, 1.0f), dialogText(success, R.id.tv_dialog_message));
        assertEquals("0≈0.00元", text(task, R.id.tv_coin_num));
        confirm(success);
        // Confirming the exchange result opens CashActivity.
        assertEquals(CashActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server's coin rules behind the header, the task rows and the exchange. */
    @Test
    public void serverCoinRules() {
        // Logs in through NetworkTest's helper, without any screen.
        NetworkTest.login("h4-coins");
        try {
            // A refused request yields a null reply and a toast with the server's message.
            assertNull(NetworkTest.<ResponseCoinExChange>await(cb -> RequestModel.getDefault().coinExchange("timestamp=1", cb)));
            assertEquals("金币满100才能兑换", ShadowToast.getTextOfLatestToast());
            // Day 0: streak 1, reward 20, balance 20.
            assertSign(1, 20, 20);
            afterDays(1);
            // A day later the user has not signed yet; the stored streak is still 1 and the next
            // reward is 30.
            DataSignBean pending = info().getSign_info();
            assertFalse(pending.isIs_sign_in_today());
            assertEquals(1, pending.getConsecutive_days());
            assertEquals(30, pending.getReward_num());
            // Streak 2 pays 30, so the balance is 20 + 30 = 50.
            assertSign(2, 30, 50);
            // Offsets are taken from the real clock, not added up, so this is day 3 right after
            // day 1, and day 2 was skipped.
            afterDays(3); // a missed day: the streak starts again
            assertSign(1, 20, 70);

            // Task 1 needs three steps. Each call raises progress by one, and only the third pays
            // 50 and sets status 2.
            for (int step = 1; step <= 3; step++) { // pays once, on the step that reaches the target
                DataDoTask done = NetworkTest.<ResponseTask>await(cb -> RequestModel.getDefault().doTask("task_id=1", cb)).getData();
                assertEquals(step, done.getCurrent_progress());
                assertEquals(step == 3 ? 50 : 0, done.getReward_num());
                assertEquals(step == 3 ? 2 : 1, done.getStatus());
            }
            // A fourth step on a finished task is refused.
            assertNull(NetworkTest.<ResponseTask>await(cb -> RequestModel.getDefault().doTask("task_id=1", cb)));
            assertEquals("任务已完成", ShadowToast.getTextOfLatestToast());
            // 70 from sign-ins plus 50 from the task gives 120.
            assertEquals(120, info().getCoin());
            // Day 4 is the day after day 3, and task 1 is back at status 0.
            afterDays(4); // a daily task starts again the next day
            assertEquals(0, info().getTask_list().get(0).getStatus());

            // All 120 coins convert at 100 per yuan, giving 1.2 yuan within a 0.001 tolerance.
            assertEquals(1.2f, NetworkTest.<ResponseCoinExChange>await(cb -> RequestModel.getDefault().coinExchange("timestamp=1", cb))
                    .getData().getCoin_to_amount(), 0.001f);
            assertEquals(0, info().getCoin());
        } finally {
            // Restores the real clock even when an assertion fails, so later tests against the
            // shared backend see today.
            backend().setClock(Clock.systemDefaultZone());
        }
    }

    private static void afterDays(int days) {
        // Replaces the backend clock with the real time shifted by the given number of days; each
        // call overrides the last.
        backend().setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(days)));
    }

    private static DataSignBean sign() {
        ResponseSign reply = NetworkTest.await(cb -> RequestModel.getDefault().doSignIn("transId=t&timestamp=1", cb));
        // Null when the server refused the sign-in; assertSign would then fail with a
        // NullPointerException.
        return reply == null ? null : reply.getData();
    }

    private static void assertSign(int streak, long reward, long coins) {
        DataSignBean signed = sign();
        assertTrue(signed.isIs_sign_in_today());
        assertEquals(streak, signed.getConsecutive_days());
        assertEquals(reward, signed.getReward_num());
        assertEquals(coins, signed.getCoin());
    }

    private static DataTaskInfoBean info() {
        return NetworkTest.<ResponseTaskInfo>await(cb -> RequestModel.getDefault().getTaskInfo(cb)).getData();
    }

    // ---------------------------------------------------------------- helpers

    /** A new user consents (the app then fetches its config) and logs in with WeChat. */
    static void newUser(String openid) {
        // Consenting makes the app fetch its config. The exchange rate is 1 until the stored value
        // of 100 shows the config has arrived.
        App.agreePolicy(true);
        waitFor("config", () -> PreferenceUtils.getLong("exchange_rate", 1L) == 100L);
        // Drops any user left by an earlier login, so the wait below only ends on this login.
        UserManager.getInstance().logout();
        // The openid for this login; it is cleared afterwards so it never leaks into another test.
        System.setProperty("wechat.openid", openid);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_login);
        waitFor("login", () -> UserManager.getInstance().isLogin());
        System.clearProperty("wechat.openid");
    }

    private static TaskActivity openTaskCentre() {
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // Task 4 appearing is the sign that the task list has loaded; position returns -1 until
        // then.
        waitFor("task list", () -> position(task, 4) >= 0);
        return task;
    }

    /**
     * Linear scan over the adapter that skips the header and other non-task items; returns -1 when
     * no task has this id.
     */
    private static int position(TaskActivity task, long taskId) {
        TaskAdapter adapter = (TaskAdapter) ((RecyclerView) task.findViewById(R.id.rv_task_list)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DataTaskBean bean = adapter.getTask(i);
            if (bean.getItemType() == TaskAdapter.VIEW_TYPE_TASK && bean.getId() == taskId) {
                return i;
            }
        }
        return -1;
    }

    private static View row(TaskActivity task, int position) {
        return row((RecyclerView) task.findViewById(R.id.rv_task_list), position);
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and briefly running the looper lays the row out. Otherwise an off-screen row
        // has no view holder, and itemView throws a NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's button, confirms the task dialog and watches the video; waits for the reward dialog. */
    private static void doTask(TaskActivity task, int position) {
        row(task, position).findViewById(R.id.btn_get_reward).performClick();
        Dialog taskDialog = latestDialog();
        confirm(taskDialog);
        watchVideo(task);
        waitForDialogAfter(taskDialog);
    }

    /** The next FeedAdDialog (the request's loading dialog comes and goes before it). */
    private static void waitForDialogAfter(Dialog before) {
        // The loading dialog is also newer than the one passed in, so the wait demands a
        // FeedAdDialog as well.
        waitFor("reply dialog", () -> latestDialog() != before && latestDialog() instanceof FeedAdDialog);
    }

    private static void confirm(Dialog dialog) {
        AppTestSupport.clickInDialog(dialog, R.id.ll_dialog_button);
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The rewarded video stand-in is on top; once it has reported its reward, tap it closed. */
    private static void watchVideo(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        closeAd(activity);
    }

    private static void closeAd(Activity activity) {
        ViewGroup content = content(activity);
        // The ad is the last child of the content view; the text check fails clearly when no ad is
        // on top.
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad", ((TextView) ad).getText().toString());
        ad.performClick();
        // Runs the close handling and any reward reply it posts before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
