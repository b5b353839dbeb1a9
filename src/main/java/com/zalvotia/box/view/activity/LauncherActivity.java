/*
 * An entry screen with no layout of its own. It hands control to PrivacyDialog.checkPrivacy and
 * routes from the callback. Both answers finish this activity, so Back never returns to it.
 */
package com.zalvotia.box.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.j.display.PrivacyDialog;

/**
 * The launcher: the privacy consent first, then the main screen for a stored user, else the login
 * screen. A final decline closes the app.
 */
public class LauncherActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyDialog.checkPrivacy(this, new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onAgree() {
                // Login state is read only once consent is given, at that moment.
                Class<?> next = UserManager.getInstance().isLogin() ? MainActivity.class : LoginActivity.class;
                startActivity(new Intent(LauncherActivity.this, next));
                finish();
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
    }
}
