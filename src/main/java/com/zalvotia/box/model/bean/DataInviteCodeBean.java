/*
 * Returns the two member ids linked by entering an invite code: the inviter and the member who
 * entered the code, both stored as int.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.api.bean.data.BaseData;

/**
 * 输入邀请码后返回的参数
 */
public class DataInviteCodeBean implements BaseData {


    /**
     * inviter_member_id : 1
     * member_id : 2
     */

    private int inviter_member_id;
    private int member_id;

    public int getInviter_member_id() {
        return inviter_member_id;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setInviter_member_id(int inviter_member_id) {
        this.inviter_member_id = inviter_member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }
}
