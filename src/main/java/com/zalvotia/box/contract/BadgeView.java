package com.zalvotia.box.contract;

import com.zalvotia.box.base.PageView;

/**
 * Receives the inviter's member id once the invite code is accepted.
 */
public interface BadgeView extends PageView {
    void showInviteCodeAccepted(int inviterId);
}
