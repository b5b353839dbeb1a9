// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the share/sign-in
// options (kept, not acted on).
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
