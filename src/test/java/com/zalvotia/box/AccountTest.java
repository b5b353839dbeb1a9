/*
 * Drives the account screens under Robolectric against the shared backend and checks the results
 * in UserManager, toasts, dialogs and started intents. Requests are asynchronous, so each step
 * waits with waitFor until the expected state shows. Accounts are made in two ways: signIn goes
 * through the login screen and becomes the stored user, while signUp calls the login request
 * directly to make other accounts, such as inviters. await turns a callback request into a return
 * value, and tap spaces taps out so that none is dropped. The profile system properties a test
 * sets are cleared after it.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.clickInDialog;
import static com.zalvotia.box.AppTestSupport.latestDialog;
import static com.zalvotia.box.AppTestSupport.waitFor;
import static com.zalvotia.box.AppTestSupport.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.model.response.ResponseCoinExChange;
import com.zalvotia.box.model.response.ResponseTask;
import com.zalvotia.box.model.response.ResponseUserData;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.utils.UrlParamBuilder;
import com.zalvotia.box.view.activity.AccountCancellationActivity;
import com.zalvotia.box.view.activity.AccountInfoActivity;
import com.zalvotia.box.view.activity.InviteCodeActivity;
import com.zalvotia.box.view.activity.LoginActivity;
import com.zalvotia.box.view.activity.MainActivity;
import com.zalvotia.box.view.activity.MyIncomeActivity;
import com.zalvotia.box.view.activity.WebViewActivity;
import com.zalvotia.box.view.fragment.invite.InviteFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** Login, the user kept in sync, invite codes, the invite screen and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs once for the class. Every openid below carries System.nanoTime(), so each test gets new
     * users on the shared backend.
     */
    @BeforeClass
    public static void server() {
        backend();
    }

    @After
    public void defaultProfile() {
        // Cleared so the next test doesn't log in with this test's openid or icon URL.
        System.clearProperty("wechat.openid");
        System.clearProperty("wechat.iconurl");
    }

    @Test
    public void loginNeedsProtocolSendsStoredInviteCodeAndKeepsToken() throws Exception {
        DataUserBean inviter = signUp(null);
        // The inviter's code is left in preferences for the login screen to send; the
        // inviter_member_id check after login shows that it was sent.
        PreferenceUtils.putString("INVITE_CODE", inviter.getInvite_code());
        System.setProperty("wechat.openid", "login-" + System.nanoTime());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox protocol = login.findViewById(R.id.cb_protocol);

        // the agreement and privacy links
        Spanned text = (Spanned) protocol.getText();
        // Characters 7–13 and 14–20 of the checkbox label carry the two links, and each span is
        // clicked directly, as a tap on that text would.
        text.getSpans(7, 13, ClickableSpan.class)[0].onClick(protocol);
        Intent agreement = shadowOf(login).getNextStartedActivity();
        // The started intent is opened to check the title WebViewActivity shows; the second link
        // is checked only by its title extra.
        assertEquals("用户协议", Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get()
                .<TextView>findViewById(R.id.tv_title_center).getText().toString());
        text.getSpans(14, 20, ClickableSpan.class)[0].onClick(protocol);
        assertEquals("隐私协议", shadowOf(login).getNextStartedActivity().getStringExtra("title"));

        // With the agreement unchecked, the tap ends in a toast and no login.
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_protocol_checkout), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());

        protocol.setChecked(true);
        tap(login, R.id.btn_login);
        // Login is an HTTP round trip, so the test polls until UserManager reports it.
        waitFor("login", () -> UserManager.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        DataUserBean user = UserManager.getInstance().getUser();
        assertEquals(inviter.getId(), user.getInviter_member_id());
        String token = user.getToken();

        // a reply without the header keeps the token, in the preferences that outlive a restart
        DataUserBean noHeader = new DataUserBean();
        noHeader.setNickname("renamed");
        UserManager.getInstance().saveUser(noHeader);
        assertEquals(token, UserManager.getInstance().getToken());
        assertEquals("renamed", UserManager.getInstance().getUser().getNickname());
    }

    @Test
    public void loginLoadingClosesWithTheScreen() throws Exception {
        System.setProperty("wechat.openid", "gone-" + System.nanoTime());
        // setup() runs create through resume, so the screen is live when the login is tapped.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ((CheckBox) controller.get().findViewById(R.id.cb_protocol)).setChecked(true);
        CountDownLatch reply = new CountDownLatch(1);
        backend().holdNext("/auth/login", reply); // the screen goes while the login is on its way
        tap(controller.get(), R.id.btn_login);
        Dialog loading = latestDialog();
        assertTrue(loading.isShowing());
        // Tearing the screen down must close the loading dialog, even though the login has no
        // reply yet.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The held reply is let go only now, and waitForReplies lets it finish within this test,
        // after the screen is gone.
        reply.countDown();
        waitForReplies();
    }

    @Test
    public void userSyncKeepsUserFreshAndBadTokenLogsOut() {
        DataUserBean me = signIn();
        // A new account signs up with my code, so MainActivity's member-info sync should then
        // report one invite.
        signUp(me.getInvite_code());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("member info", () -> UserManager.getInstance().getUser().getInvite_count() == 1);

        DataUserBean user = UserManager.getInstance().getUser();
        // A bad token saved locally makes the next MainActivity's sync log out and start
        // LoginActivity. That start comes from the application, so the application's shadow is
        // read.
        user.setToken("not-a-token");
        UserManager.getInstance().saveUser(user);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("logout", () -> UserManager.getInstance().getUser() == null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void inviteCodeRefusesEmptyAndUnknownThenSaves() {
        DataUserBean inviter = signUp(null);
        signIn();
        InviteCodeActivity screen = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.cet_invite_code);

        // An empty code gives only the hint toast, which is checked right after the tap.
        tap(screen, R.id.tv_confirm);
        assertEquals(screen.getString(R.string.invite_code_hint), ShadowToast.getTextOfLatestToast());

        // An unknown code gets the server's refusal toast and leaves inviter_member_id at 0.
        code.setText("0000");
        tap(screen, R.id.tv_confirm);
        waitFor("refusal", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, UserManager.getInstance().getUser().getInviter_member_id());

        code.setText(inviter.getInvite_code());
        tap(screen, R.id.tv_confirm);
        waitFor("inviter saved", () -> UserManager.getInstance().getUser().getInviter_member_id() == inviter.getId());
        // idle() runs the posted success toast. The screen closes only after a further delay: it
        // is not finishing now, and it is finishing 2 s later.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.invite_code_enter_success), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void inviteScreenCountsSharesCopiesAndOpensIncomeForHeads() {
        // The avatar URL points at the backend's file path, so the screen loads the image from the
        // local server.
        System.setProperty("wechat.iconurl", AppTestSupport.server.baseUrl() + "files/icon.png");
        DataUserBean me = signIn();
        // Started intents are kept for the whole app, so the MainActivity start left by signIn is
        // cleared before the assertNull below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, InviteFragment.newInstance()).commitNow();
        TextView friends = activity.findViewById(R.id.tv_friends);
        waitFor("user info", () -> friends.getText().length() > 0);
        assertEquals("已邀请好友：0人", friends.getText().toString());

        tap(activity, R.id.btn_cash); // not a head yet: the dialog says how to become one
        assertTrue(latestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        latestDialog().dismiss();

        tap(activity, R.id.btn_share_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.getInvite_url(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Five sign-ups under my code are what this test expects to make the account a head.
        for (int i = 0; i < 5; i++) {
            signUp(me.getInvite_code());
        }
        // Pausing and resuming the host makes the fragment fetch the user again, which the next
        // wait depends on.
        host.pause().resume();
        waitFor("head", () -> "已邀请好友：5人".equals(friends.getText().toString()));
        assertEquals("累计收益：0.00元", activity.<TextView>findViewById(R.id.tv_total_income).getText().toString());
        assertTrue(latestDialog().isShowing()); // became a head
        tap(activity, R.id.btn_cash);
        assertEquals(MyIncomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Native graphics, as the start command draws: the picture is composed, saved, then reused. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteShareComposesThePictureAndHandsItToTheChosenPlatform() {
        System.setProperty("wechat.iconurl", AppTestSupport.server.baseUrl() + "files/icon.png");
        signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, InviteFragment.newInstance()).commitNow();
        // The picture must not exist yet, so the first share has to compose it.
        File picture = new File(activity.getExternalCacheDir(), "share_pic1.png");
        assertFalse(picture.exists());
        tap(activity, R.id.btn_share_wchat);
        // Composing is asynchronous, so the wait lasts until the share log shows that a 750x1334
        // bitmap was sent.
        waitFor("share", () -> shared().contains("share to WEIXIN: bitmap 750x1334"));
        assertTrue(picture.length() > 0);
        tap(activity, R.id.btn_share_qq);
        // No wait here, because reusing the saved file logs during the click itself.
        assertTrue(shared().contains("share to QQ: file share_pic1.png"));
    }

    private static String shared() {
        // Joins every message logged under the ShareAction tag, one per line.
        return ShadowLog.getLogsForTag("ShareAction").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void incomeShowsBalanceAndAccountInfoIsSaved() {
        signIn();
        // A task and then a coin exchange are awaited first, so the income screen has a balance to
        // show.
        await((HttpCallbackAdapter<ResponseTask> cb) -> RequestModel.getDefault().doTask("task_id=3&timestamp=1", cb));
        await((HttpCallbackAdapter<ResponseCoinExChange> cb) -> RequestModel.getDefault().coinExchange("timestamp=1", cb));
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        TextView balance = income.findViewById(R.id.tv_balance);
        waitFor("balance", () -> balance.getText().length() > 0);
        assertEquals("余额：1.00元", balance.getText().toString());

        tap(income, R.id.btn_cashout_info);
        Intent next = shadowOf(income).getNextStartedActivity();
        AccountInfoActivity form = Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
        // The form checks the account before the name; each empty field gets its own toast and no
        // request is sent.
        tap(form, R.id.tv_confirm);
        assertEquals(form.getString(R.string.enter_your_ali_account), ShadowToast.getTextOfLatestToast());
        form.<EditText>findViewById(R.id.cet_account).setText("pay@example.com");
        tap(form, R.id.tv_confirm);
        assertEquals(form.getString(R.string.enter_your_name), ShadowToast.getTextOfLatestToast());
        form.<EditText>findViewById(R.id.cet_name).setText("Li Lei");
        tap(form, R.id.tv_confirm);
        waitFor("saved", () -> form.getString(R.string.enter_your_info_success).equals(ShadowToast.getTextOfLatestToast()));
        DataUserBean user = UserManager.getInstance().getUser();
        assertEquals("pay@example.com", user.getAlipay_account());
        assertEquals("Li Lei", user.getReal_name());
        // The server's copy is read back as well, which shows the save reached the backend and not
        // just UserManager.
        ResponseUserData fresh = await(cb -> RequestModel.getDefault().getUserInfo(cb));
        assertEquals("pay@example.com", fresh.getData().getAlipay_account());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(form.isFinishing());
    }

    @Test
    public void accountCancellationConfirmsLocally() {
        AccountCancellationActivity screen = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        // No sign-in is needed. The delete button starts disabled, and ticking the apply box
        // enables it.
        assertFalse(screen.findViewById(R.id.btn_del_account).isEnabled());
        screen.<CheckBox>findViewById(R.id.cb_apply).setChecked(true);
        tap(screen, R.id.btn_del_account);
        Dialog confirm = latestDialog();
        clickInDialog(confirm, R.id.tv_dialog_confirm);
        // The success dialog appears only after a delay, so the looper is moved on a second and
        // the newest dialog must be a different one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog success = latestDialog();
        assertTrue(success != confirm && success.isShowing());
        clickInDialog(success, R.id.tv_dialog_confirm);
        assertTrue(screen.isFinishing());
    }

    /** A user's tap: the app drops a second tap within 500 ms. */
    private static void tap(Activity activity, int id) {
        // 600 ms is past the 500 ms window, so taps in a row each count. Idling also runs pending
        // main-looper work before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppTestSupport.click(activity, id);
    }

    /** Signs in through the login screen as a new WeChat account. */
    private static DataUserBean signIn() {
        System.setProperty("wechat.openid", "me-" + System.nanoTime());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(login, R.id.btn_login);
        waitFor("login", () -> UserManager.getInstance().isLogin());
        return UserManager.getInstance().getUser();
    }

    /** Another account signs up by /auth/login through RequestModel, without touching the stored user. */
    private static DataUserBean signUp(String inviteCode) {
        Map<String, String> p = new HashMap<>();
        // Each sign-up uses a new openid, and the invite code is added only when given, so null
        // makes an account with no inviter.
        p.put("openid", "friend-" + System.nanoTime());
        if (inviteCode != null) {
            p.put("invite_code", inviteCode);
        }
        String query = UrlParamBuilder.buildQueryString(p);
        return await((HttpCallbackAdapter<ResponseUserData> cb) -> RequestModel.getDefault().login(query, cb)).getData();
    }

    @SuppressWarnings("unchecked")
    private static <R> R await(Consumer<HttpCallbackAdapter<R>> request) {
        // Both callbacks write the same slot, so a failure also ends the wait and then fails the
        // assert with the error's text.
        Object[] out = new Object[1];
        request.accept(new HttpCallbackAdapter<R>() {
            @Override
            public void completed(R response) {
                out[0] = response;
            }

            @Override
            public void failure(Throwable error) {
                out[0] = error;
            }
        });
        waitFor("reply", () -> out[0] != null);
        assertFalse(String.valueOf(out[0]), out[0] instanceof Throwable);
        return (R) out[0];
    }
}
