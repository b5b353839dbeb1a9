// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves. Every platform counts as
// installed, and WeChat sign-in (getPlatformInfo) answers on the main thread with onStart then onComplete,
// carrying the profile of a local account set by the system properties wechat.openid, wechat.unionid,
// wechat.name, wechat.iconurl and wechat.gender.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * This is empty here, whereas the SDK passes the platform app's result on to the pending share
     * or sign-in callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * The activity and platform are ignored, so every sign-in gives the same local profile.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("openid", System.getProperty("wechat.openid", "local-openid"));
        data.put("unionid", System.getProperty("wechat.unionid", "local-unionid"));
        data.put("name", System.getProperty("wechat.name", "local user"));
        data.put("iconurl", System.getProperty("wechat.iconurl", ""));
        data.put("gender", System.getProperty("wechat.gender", "男"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }
}
