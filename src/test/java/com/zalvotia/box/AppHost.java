/*
 * Runs one scripted walk as a single test. The backend is started and its URL put in system
 * properties, the launcher is built, and each screen is reached by following the intent the
 * previous one started. At every stop, save draws the given view tree into a bitmap and writes it
 * together with a dump of its visible texts. The shot counter numbers the files in the order they
 * are taken.
 */
package com.zalvotia.box;

import static com.zalvotia.box.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvotia.backend.BackendServer;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.view.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The host for the README's start command (not part of the test run): starts the backend
 * replacement, boots the app from the manifest's launcher through its Application, goes where a
 * new user goes (privacy consent, login, main screen) and leaves a PNG and the texts of each
 * screen in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppHost {

    private int shot;

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port unless a port property is given.
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
        // Set before the launcher is built, so the app starts with the local backend and the
        // mapped host already in place.
        System.setProperty("box.baseUrl", server.baseUrl());
        System.setProperty("box.mappedHosts", "content.example");
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        save("privacy-consent", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Confirming the consent dialog starts the next screen, which next() then picks up from
        // the intent it left.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        activity = next(activity);
        save("login", activity.getWindow().getDecorView());
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> UserManager.getInstance().isLogin());
        activity = next(activity);
        Thread.sleep(1000);
        waitFor("main screen", () -> true);
        save("main", activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog over the main screen is saved too, but only if it is still showing.
        if (dialog != null && dialog.isShowing()) {
            save("main-dialog", dialog.getWindow().getDecorView());
        }
        server.stop();
    }

    private Activity next(Activity from) {
        // Idling first lets pending work start the next activity. That intent, class and extras
        // included, is used to build the screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void save(String name, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // 360 by 640 at mdpi matches the configured qualifiers, where one dp is one pixel.
        int width = 360;
        int height = 640;
        // Height is AT_MOST, so the bitmap is as tall as the content and at least 1 px, since a
        // bitmap of zero height can't be created.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, width, Math.max(1, root.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The pre-increment numbers from 1, so the first shot is 01-privacy-consent.
        String base = String.format("%02d-%s", ++shot, name);
        try (FileOutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File(dir, base + ".txt"), "UTF-8")) {
            collectTexts(root, texts);
        }
        System.out.println("screen " + base + " -> target/screens/" + base + ".png");
    }

    private static void collectTexts(View view, PrintWriter out) {
        // A view that isn't VISIBLE is skipped along with all its children. The rest is walked
        // depth-first, printing each non-empty TextView, buttons and edit boxes included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
