/*
 * Resolves the backend base URL and redirects requests aimed at mapped hosts. Both system
 * properties are read again on every call, so a change takes effect on the next request. mapHost
 * uses getBaseUrl to put the backend's scheme, host and port on a URL whose host is listed.
 */
package com.zalvotia.box.app.base;

import android.content.Context;
import android.text.TextUtils;

import com.zalvotia.box.R;

import okhttp3.HttpUrl;

/**
 * Where the backend is. The base URL is the setting "box.baseUrl" (a Java system property, as the
 * host sets it), else the resource base_url; hosts named in "box.mappedHosts" (comma separated)
 * are sent to the backend too.
 */
public class AppEnvironment {

    private static final AppEnvironment sInstance = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return BaseApp.getContext();
    }

    public String getBaseUrl() {
        String url = System.getProperty("box.baseUrl");
        if (TextUtils.isEmpty(url)) {
            url = getContext().getString(R.string.base_url);
        }
        // A trailing slash is ensured, so a base ending in "v1" becomes "v1/".
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The URL itself, or the same path on the backend when its host is a mapped one.
     */
    public HttpUrl mapHost(HttpUrl url) {
        // When the property is unset, the empty string splits into one empty name, and no URL host
        // matches it.
        String hosts = System.getProperty("box.mappedHosts", "");
        for (String host : hosts.split(",")) {
            if (host.trim().equalsIgnoreCase(url.host())) {
                HttpUrl base = HttpUrl.get(getBaseUrl());
                // Only scheme, host and port change. The path, query and fragment stay, so the
                // base URL's own path is not added.
                return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            }
        }
        return url;
    }
}
