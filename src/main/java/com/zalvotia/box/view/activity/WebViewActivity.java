/*
 * Shows a titled web page from two intent extras. startWithUrlAndTitle packs the url and title,
 * and onCreate reads them back to fill the title bar and load the page. Both sides must therefore
 * use the same keys.
 */
package com.zalvotia.box.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvotia.box.R;
import com.zalvotia.box.view.base.BaseActivity;

/**
 * A web page with its title: the user agreement and the privacy policy.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Extra keys shared by startWithUrlAndTitle and onCreate.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void startWithUrlAndTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_title_center)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // The left title icon acts as the back button.
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // The page loads with the WebView's default settings; nothing here changes them.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
