// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
