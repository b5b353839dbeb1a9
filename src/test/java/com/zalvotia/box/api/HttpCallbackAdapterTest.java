/*
 * Drives HttpCallbackAdapter.onCompleted directly with replies parsed from hand-built JSON, then
 * records which of its two overridden callbacks ran, if either did. Each check goes through
 * deliver, which resets the recorded outcome, feeds in the reply, and drains the main Looper so
 * that work the adapter posts there has run before the outcome is read. Logout is seen through the
 * shared UserManager singleton, so the tests that expect a logout sign a user in first. Toast text
 * is read back through Robolectric's ShadowToast.
 */
package com.zalvotia.box.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.model.response.ResponseUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The reply codes every screen rests on: which go to completed, which to failure, which log out.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackAdapterTest {

    /**
     * Holds the name of the callback that last ran; null after deliver means neither completed nor
     * failure was called.
     */
    private String outcome;

    private final HttpCallbackAdapter<ResponseUserData> callback = new HttpCallbackAdapter<ResponseUserData>() {
        @Override
        public void completed(ResponseUserData response) {
            outcome = "completed";
        }

        @Override
        public void failure(Throwable httpException) {
            outcome = "failure";
        }
    };

    private String deliver(int code, String msg) {
        // Reset first so that a reply which calls neither callback shows up as null rather than as
        // the previous check's result.
        outcome = null;
        // msg is spliced into the JSON unescaped, so it must not contain quotes or backslashes;
        // the HTTP status passed below is always 200, so only the body's code decides the outcome.
        ResponseUserData reply = new com.google.gson.Gson().fromJson(
                "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":{}}", ResponseUserData.class);
        callback.onCompleted(reply, null, 200, "OK");
        // Without draining the main Looper, callbacks the adapter posts would not have run yet and
        // outcome could still read null.
        shadowOf(Looper.getMainLooper()).idle();
        return outcome;
    }

    private void signIn() {
        DataUserBean user = new DataUserBean();
        user.setToken("t");
        // Stores a user with a non-null token so that a later logout shows as isLogin() turning
        // false.
        UserManager.getInstance().saveUser(user);
    }

    @Test
    public void successCodesComplete() {
        assertEquals("completed", deliver(200, "ok"));
        assertEquals("completed", deliver(0, "ok"));
    }

    @Test
    public void tokenRefusalLogsOutAndFails() {
        signIn();
        assertEquals("failure", deliver(14, "token"));
        assertFalse(UserManager.getInstance().isLogin());
        // Signs in again because the code-14 reply just logged the user out, and the next check
        // must see a fresh logout.
        signIn();
        assertEquals("failure", deliver(1025, "invite"));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void silentLogoutCodesCallNothing() {
        signIn();
        // A null outcome here means code 401 logs the user out without calling completed or
        // failure.
        assertNull(deliver(401, "gone"));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void otherCodesFailWithTheServersMessage() {
        assertEquals("failure", deliver(1021, "no such code"));
        assertEquals("no such code", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().getUser() == null);
    }

    @Test
    public void emptyBodyFailsWithTheHttpStatus() {
        // With no body, the toast is the HTTP status in brackets followed by the reason phrase,
        // e.g. 500 and "Server Error" give "[500]Server Error".
        callback.onCompleted(null, null, 500, "Server Error");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failure", outcome);
        assertEquals("[500]Server Error", ShadowToast.getTextOfLatestToast());
    }
}
