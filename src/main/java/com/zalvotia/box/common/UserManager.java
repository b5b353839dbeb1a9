/*
 * Keeps the signed-in user as one JSON string under a single preferences key, reached through a
 * process-wide singleton. Nothing is cached in this class: every getter goes through getUser,
 * which reads and parses the stored string again, so each value reflects the last save. saveUser
 * merges into what is stored. logout clears the key, calls
 * NetServiceCreateFactory.clearApiServiceToken and, only if a user was stored, restarts at the
 * login screen.
 */
package com.zalvotia.box.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvotia.box.api.NetServiceCreateFactory;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.utils.JsonUtil;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.view.activity.LoginActivity;

/**
 * The signed-in user and the token, kept in the config preferences across restarts.
 */
public class UserManager {

    private static final String KEY_USER = "USER_INFO";
    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static final UserManager sInstance = new UserManager();

    public static UserManager getInstance() {
        return sInstance;
    }

    /**
     * A copy read from the preferences: change it and hand it to saveUser to keep the change.
     */
    public synchronized DataUserBean getUser() {
        // A missing or empty value means no user, and null is returned.
        String json = PreferenceUtils.getString(KEY_USER, null);
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJsonToClass(json, DataUserBean.class);
    }

    /**
     * Merges into the stored user, so a reply without a token or invite link keeps the old ones.
     */
    public synchronized void saveUser(DataUserBean bean) {
        if (bean == null) {
            return;
        }
        // This call runs under the same lock, since synchronized is reentrant, so another saveUser
        // cannot slip in between this read and the write below.
        DataUserBean current = getUser();
        // With nothing stored, the incoming bean is kept whole, including its token.
        if (current == null) {
            current = bean;
        } else {
            current.updateUserInfo(bean);
        }
        PreferenceUtils.putString(KEY_USER, JsonUtil.toJsonString(current));
    }

    public boolean isLogin() {
        // A stored user without a non-empty token also counts as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        DataUserBean bean = getUser();
        return bean == null ? null : bean.getToken();
    }

    public long getUserId() {
        DataUserBean bean = getUser();
        // 0 stands for no stored user.
        return bean == null ? 0 : bean.getId();
    }

    public String getInviteUrl() {
        DataUserBean bean = getUser();
        return bean == null ? null : bean.getInvite_url();
    }

    /**
     * Forgets the user and the token, and brings the login screen back when someone was signed in.
     */
    public void logout() {
        boolean wasLogin;
        synchronized (this) {
            // The check and the clear share one lock, so only the call that actually removes a
            // user opens the login screen; a second logout finds null and starts nothing.
            wasLogin = getUser() != null;
            PreferenceUtils.putString(KEY_USER, null);
        }
        NetServiceCreateFactory.clearApiServiceToken();
        Context context = BaseApp.getContext();
        if (wasLogin && context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK empties
            // the back stack so signed-in screens cannot be returned to.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
