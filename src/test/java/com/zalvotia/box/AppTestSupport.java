/*
 * Shared helpers for the Robolectric tests. backend() starts one BackendServer per sandbox on a
 * free port and publishes its address through system properties the app reads, so it must run
 * before the application is created. Tests drive the UI with click or clickInDialog, which idle
 * the main looper after each tap. They wait on asynchronous replies with waitFor or
 * waitForReplies, which keep idling the looper between checks. whileServerDown swaps the address
 * for a closed port and rebuilds the API service on the way in and on the way out, so requests
 * fail only inside its steps.
 */
package com.zalvotia.box;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.zalvotia.backend.BackendServer;
import com.zalvotia.box.api.NetServiceCreateFactory;
import com.zalvotia.box.api.RequestModel;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * What the tests share: the backend replacement on a free port, the app pointed at it, and waiting
 * for replies that come back through the main looper.
 */
public final class AppTestSupport {

    /**
     * Static, so every test in one sandbox shares the same server; it stays null until backend()
     * first runs.
     */
    public static BackendServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the backend once per Robolectric sandbox (each graphics mode loads this class anew) and
     * points the app at it; call before the application starts.
     */
    public static synchronized BackendServer backend() {
        if (server == null) {
            // Port 0 lets the system choose a free port.
            server = BackendServer.start(0);
        }
        // Written on every call, not only on the first start, so the property holds this server's
        // address even when the server already existed.
        System.setProperty("box.baseUrl", server.baseUrl());
        System.setProperty("box.mappedHosts", "content.example");
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, which idling the looper does not advance.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before the check lets reply callbacks already queued on the main looper run
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only once the deadline has passed; otherwise the 20 ms sleep gives background
            // threads time to deliver.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the steps with the app pointed at a closed port, so every request fails, then points it back. */
    public static <T> T whileServerDown(Callable<T> steps) throws Exception {
        String baseUrl = System.getProperty("box.baseUrl");
        // The socket is bound only to learn a free port and is closed when the try block ends, so
        // the URL points at a port nobody listens on and connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("box.baseUrl", "http://localhost:" + closed.getLocalPort() + "/");
        }
        // The model has to rebuild its service to read the changed property; without this,
        // requests would still go to the old address.
        RequestModel.getDefault().resetApiService();
        try {
            return steps.call();
        } finally {
            // Restoring in finally brings back the server address even when the steps throw.
            System.setProperty("box.baseUrl", baseUrl);
            RequestModel.getDefault().resetApiService();
        }
    }

    /** Runs the main looper until no request is in flight and the last replies are handled. */
    public static void waitForReplies() throws ReflectiveOperationException {
        // Reads NetServiceCreateFactory's private client by reflection; get(null) works because
        // the field is static.
        Field client = NetServiceCreateFactory.class.getDeclaredField("sClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // Zero running calls means OkHttp has finished every call; the extra idle then runs the
        // callbacks those calls posted to the main looper.
        waitFor("replies", () -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickInDialog(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
