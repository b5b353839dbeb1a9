/*
 * Starts the app and holds back everything that needs consent until the stored agreement flag is
 * set. onCreate runs initAfterAgree at once when the flag is already set. agreePolicy stores the
 * user's choice and runs initAfterAgree when they agree. initAfterAgree starts the ad SDK,
 * preloads a splash ad and requests the app config. saveAppConfig then copies the config fields
 * into preferences. The database session is created on first request and shared after that.
 */
package com.zalvotia.box.app;

import android.content.Context;

import com.zalvotia.box.ad.AdConfigHelper;
import com.zalvotia.box.api.HttpCallbackAdapter;
import com.zalvotia.box.api.RequestModel;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.greendao.DaoMaster;
import com.zalvotia.box.greendao.DaoSession;
import com.zalvotia.box.greendao.GreenDaoMaster;
import com.zalvotia.box.model.bean.DataAppConfig;
import com.zalvotia.box.model.bean.DataConfig;
import com.zalvotia.box.model.bean.DataConfigGlobal;
import com.zalvotia.box.model.response.ResponseAppConfig;
import com.zalvotia.box.utils.PreferenceUtils;
import com.zalvotia.box.utils.ToastUtils;

/**
 * The application: start-up, the database session, and what starts once the privacy policy is
 * agreed (the SDKs and the app config).
 */
public class App extends BaseApp {

    private static final String KEY_AGREE_POLICY = "USER_HAS_AGREE_POLICY";
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Toasts are set up before the consent check, so they work whether or not the user has
        // agreed.
        ToastUtils.init(this);
        if (PreferenceUtils.getBoolean(KEY_AGREE_POLICY, false)) {
            initAfterAgree();
        }
    }

    /**
     * Synchronized so that two threads can't each open a session on "box.db".
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            GreenDaoMaster helper = new GreenDaoMaster(context.getApplicationContext(), "box.db", null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public static void agreePolicy(boolean agree) {
        PreferenceUtils.putBoolean(KEY_AGREE_POLICY, agree);
        // Disagreeing only stores false; nothing that already started is stopped.
        if (agree) {
            initAfterAgree();
        }
    }

    /**
     * Does the same as agreePolicy under a second name.
     */
    public static void setUserAgreePolicy(boolean agree) {
        agreePolicy(agree);
    }

    private static void initAfterAgree() {
        // init runs before loadSplashAd because the load uses the SDK that init starts.
        AdConfigHelper.getInstance().init(getContext());
        AdConfigHelper.getInstance().loadSplashAd(getContext());
        // The config request runs whether or not the SDK started. A failed request is ignored, so
        // earlier stored values stay.
        RequestModel.getDefault().getAppConfig(new HttpCallbackAdapter<ResponseAppConfig>() {
            @Override
            public void completed(ResponseAppConfig response) {
                saveAppConfig(response.getData());
            }

            @Override
            public void failure(Throwable httpException) {
            }
        });
    }

    /**
     * Writes the server's config to the preference keys the screens read.
     */
    private static void saveAppConfig(DataAppConfig appConfig) {
        // A reply without data leaves every key as it was; the same holds for a missing config
        // part or a missing global part.
        if (appConfig == null) {
            return;
        }
        DataConfig config = appConfig.getConfig();
        if (config != null) {
            PreferenceUtils.putBoolean("HAS_INVITE_ENTER", config.isInvite());
            PreferenceUtils.putBoolean("HAS_CHECK_VIRTUAL", config.isDevice_status());
            PreferenceUtils.putBoolean("HAS_GOLD", config.isGold());
            PreferenceUtils.putBoolean("ISINRODUCTION", config.isIntroduction());
            PreferenceUtils.putString("POST_URL", config.getPost_url());
            PreferenceUtils.putString("POST_IMAGE", config.getPost_image());
            PreferenceUtils.putString("INVITE_OICQ", config.getInvite_oicq());
            PreferenceUtils.putString("INVITE_OICQ_KEY", config.getInvite_oicq_key());
        }
        DataConfigGlobal global = appConfig.getGlobal();
        if (global != null) {
            // The exchange rate is stored as a long, while the other numbers are stored as ints.
            PreferenceUtils.putLong("exchange_rate", global.getCoin_to_money());
            PreferenceUtils.putString("INCOME_CASHOUT_NOTICE", global.getCashout_notice());
            PreferenceUtils.putString("INCOME_CASHOUT_NOTICE_2", global.getCashout_notice2());
            PreferenceUtils.putInt("INCOME_CASHOUT_MIN_LIMIT", global.getMin_cashout_money());
            PreferenceUtils.putInt("HEAD_INVITE_COUNT", global.getHead_invite_count());
            PreferenceUtils.putString("INVITE_CHANNELS_TEXT_1", global.getIncome_channels_text());
        }
    }
}
