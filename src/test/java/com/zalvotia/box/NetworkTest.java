/*
 * Calls RequestModel directly against the backend, outside any screen. It checks the replies, the
 * token handling of logged-in calls, the logout that follows a rejected token, and the preferences
 * the config fills after consent. await turns a callback request into a return value by waiting on
 * a flag that the callback sets. login stores the user together with the token taken from the
 * reply's Authorization header, because later token calls read it from there. The tests share the
 * UserManager singleton and RequestModel.getDefault(), so whatever state one call leaves is what
 * the next call sees.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.backend;
import static com.zalvotia.box.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.TelephonyManager;

import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.app.App;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.model.bean.DataAppBean;
import com.zalvotia.box.model.bean.DataCategoryBean;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.model.response.ResponseCategoryList;
import com.zalvotia.box.model.response.ResponseGameList;
import com.zalvotia.box.model.response.ResponseIntroList;
import com.zalvotia.box.model.response.ResponseTaskInfo;
import com.zalvotia.box.model.response.ResponseUserData;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.view.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** RequestModel against the in-process backend; the app config fetched after consent. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @BeforeClass
    public static void server() {
        backend();
    }

    @Test
    public void catalogueLoginTokenPerCallAndBadTokenLogsOut() {
        ResponseCategoryList categories = await(cb -> RequestModel.getDefault().getCategoryList(cb));
        // The first category is Action with four games, and its scode is what the game list
        // request filters by.
        DataCategoryBean action = categories.getData().getData().get(0);
        assertEquals("Action", action.getName());
        assertEquals(4, action.getTotal());
        // Page 1 with 20 rows per page holds all four Action games, each tagged with the
        // category's name.
        ResponseGameList games = await(cb -> RequestModel.getDefault().getGameListByCategory(action.getScode(), 1, 20, cb));
        assertEquals(4, games.getData().getRecords().size());
        for (DataAppBean game : games.getData().getRecords()) {
            assertEquals("Action", game.getCategory_name());
        }
        // the intro list keeps its absolute URL; the run maps that host to the backend
        ResponseIntroList intros = await(cb -> RequestModel.getDefault().getIntroList(cb));
        assertEquals("Star Runner tips", intros.getData().getRecords().get(0).getTitle());

        // Logging in turns the getTaskInfo call below into a token call.
        login("h4-net");
        assertTrue(UserManager.getInstance().isLogin());
        // a token call, then at once a token-less one: the first still goes out with the token
        Object[] reply = new Object[2];
        // Each reply lands in its own slot, so their arrival order doesn't matter, and a failure
        // in either callback fails the test.
        RequestModel.getDefault().getTaskInfo(callback(r -> reply[0] = r));
        RequestModel.getDefault().getCategoryList(callback(r -> reply[1] = r));
        waitFor("both replies", () -> reply[0] != null && reply[1] != null);
        // The user is still logged in after the token-less call.
        assertTrue(((ResponseTaskInfo) reply[0]).isSuccess());
        assertTrue(UserManager.getInstance().isLogin());

        DataUserBean user = UserManager.getInstance().getUser();
        // Saved so that the next token call sends a token the backend rejects.
        user.setToken("not-a-token");
        UserManager.getInstance().saveUser(user);
        // getUserInfo fails, so await returns null, and the app then logs out and starts
        // LoginActivity.
        assertNull(NetworkTest.<ResponseUserData>await(cb -> RequestModel.getDefault().getUserInfo(cb)));
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configFetchedAfterConsentFillsThePreferences() {
        // Before consent the config has not run, so exchange_rate reads its default of 1.
        assertEquals(1L, PreferenceUtils.getLong("exchange_rate", 1L));
        // phone state granted, yet as on Android 10 and later the platform refuses the IMEI
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // Agreeing starts the config request, and exchange_rate reaching 100 marks the reply as
        // stored.
        App.agreePolicy(true);
        waitFor("config", () -> PreferenceUtils.getLong("exchange_rate", 1L) == 100L);
        // Each read uses a default that differs from the config's value, so any key the config did
        // not write fails its assertion.
        assertTrue(PreferenceUtils.getBoolean("HAS_GOLD", false));
        assertTrue(PreferenceUtils.getBoolean("HAS_INVITE_ENTER", false));
        assertFalse(PreferenceUtils.getBoolean("HAS_CHECK_VIRTUAL", true));
        assertEquals("https://example.com/event", PreferenceUtils.getString("POST_URL", ""));
        assertEquals(1, PreferenceUtils.getInt("INCOME_CASHOUT_MIN_LIMIT", 50));
        assertEquals(5, PreferenceUtils.getInt("HEAD_INVITE_COUNT", 200));
        assertEquals("10001", PreferenceUtils.getString("INVITE_OICQ", ""));
    }

    /** Logs in as LoginPresenter does: the token comes from the Authorization header. */
    static void login(String openid) {
        // Starts from no stored user, so the token saved below is the only one.
        UserManager.getInstance().logout();
        Object[] user = new Object[1];
        // The login body is a query string carrying the openid and the current Unix time in
        // seconds.
        RequestModel.getDefault().login("openid=" + openid + "&timestamp=" + System.currentTimeMillis() / 1000,
                new HttpCallbackAdapter<ResponseUserData>() {
                    @Override
                    public void completed(ResponseUserData response) {
                        DataUserBean bean = response.getData();
                        // headers comes from HttpCallbackAdapter, and the Authorization value
                        // becomes the token that later calls rely on.
                        bean.setToken(headers.get("Authorization"));
                        UserManager.getInstance().saveUser(bean);
                        user[0] = bean;
                    }

                    @Override
                    public void failure(Throwable e) {
                        // A failed login ends the test at once instead of waiting on a user that
                        // never arrives.
                        throw new AssertionError(e);
                    }
                });
        waitFor("login", () -> user[0] != null);
        assertNotNull(UserManager.getInstance().getToken());
    }

    /** The reply of a successful call, or null after failure (a refusal's msg is then the latest toast). */
    static <R> R await(Consumer<HttpCallbackAdapter<R>> request) {
        // The results live in arrays because the anonymous callback can only write through
        // effectively final locals; done is kept apart from reply so that a failure or a null
        // reply still ends the wait.
        Object[] reply = new Object[1];
        boolean[] done = new boolean[1];
        request.accept(new HttpCallbackAdapter<R>() {
            @Override
            public void completed(R response) {
                reply[0] = response;
                done[0] = true;
            }

            @Override
            public void failure(Throwable e) {
                done[0] = true;
            }
        });
        waitFor("reply", () -> done[0]);
        // Unchecked: reply holds whatever completed received, which is typed R.
        @SuppressWarnings("unchecked") R r = (R) reply[0];
        return r;
    }

    /**
     * Passes successful replies to the consumer and turns any failure into an AssertionError.
     */
    private static <R> HttpCallbackAdapter<R> callback(Consumer<R> completed) {
        return new HttpCallbackAdapter<R>() {
            @Override
            public void completed(R response) {
                completed.accept(response);
            }

            @Override
            public void failure(Throwable e) {
                throw new AssertionError(e);
            }
        };
    }
}
